/*
 * Stand-in for the ad SDK's init listener (no SDK is served here): the calls AdsManager implements.
 */
package com.a.a;

public interface RequestListener {
    void onFinish(int status, String message);

    void onUpdate(boolean update);

    void onScreenCreated(Object activity);

    void onScreenStart(Object activity);
}
