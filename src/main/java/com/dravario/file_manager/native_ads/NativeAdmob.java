/*
 * Starts Google's mobile ads SDK each time initAdMob is called; the class keeps no state of its
 * own.
 */
package com.dravario.file_manager.native_ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

public class NativeAdmob {
    private static final String TAG = "NativeAdmob";

    /**
     * Initialises Google's mobile ads SDK for the native ads. A failure is only logged, as the
     * remote config is still read after it.
     */
    public static void initAdMob(Activity activity) {
        try {
            MobileAds.initialize(activity);
        } catch (Exception e) {
            Log.e(TAG, "initAdMob: " + e.getMessage());
        }
    }
}
