/*
 * Stand-in for the ad SDK's banner and native listener (no SDK is served here). The project only
 * hands it on, so it declares no calls.
 */
package com.a.a;

public interface NTBNListener {
}
