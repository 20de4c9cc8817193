/*
 * Stand-in for the ad SDK's ad event listener (no SDK is served here): the calls AdsManager implements.
 */
package com.a.a;

public interface AdsListener {
    void onDismissed(String tag);

    void onError(String tag, String message);

    void onLoaded(String tag);

    void onStartLoad(String tag);

    void onAdOpened(String tag);
}
