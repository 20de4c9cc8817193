/*
 * Stand-in for Google's mobile ads SDK (play-services-ads is not served whole here): the one call
 * the app makes. It only logs that the SDK was initialised.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    /**
     * Only logs here, unlike Google's Mobile Ads SDK, whose initialize actually starts the SDK.
     */
    public static void initialize(Context context) {
        Log.d("MobileAds", "initialized for " + context.getPackageName());
    }
}
