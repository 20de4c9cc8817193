/*
 * Stand-in for the ad SDK that AdsManager drives (no SDK is served here). It serves placeholder
 * ads with no network: loads finish on the main looper, an interstitial is a dialog with one solid
 * shape and a Close button, banners and native ads are solid views put into their container.
 * Its remote config, its mediation and the tags it has no fill for are what configure() gives it.
 */
package com.a.a;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AdCenter {
    private static final long LOAD_MILLIS = 500;
    private static final String NO_VALUE = "-1";

    private static Map<String, String> remoteConfig = new HashMap<>();
    private static boolean ironMediation;
    private static final Set<String> noFill = new HashSet<>();
    private static final Set<String> loaded = new HashSet<>();
    private static boolean enabled = true;
    private static long loadMillis = LOAD_MILLIS;
    private static AdsListener adsListener;

    private AdCenter() {
    }

    /**
     * Sets what the SDK serves from now on, as a freshly started SDK: ads enabled, nothing loaded,
     * loads that take half a second.
     */
    public static void configure(Map<String, String> config, boolean iron, String... noFillTags) {
        remoteConfig = new HashMap<>(config);
        ironMediation = iron;
        noFill.clear();
        for (String tag : noFillTags) noFill.add(tag);
        loaded.clear();
        enabled = true;
        loadMillis = LOAD_MILLIS;
    }

    /** For tests: how long each load takes from now on. */
    public static void setLoadMillis(long millis) {
        loadMillis = millis;
    }

    /**
     * Reports each created and started screen to the listener, then finishes on the main looper:
     * status 1 for a non-empty id, 0 otherwise. n is not used here.
     */
    public static void init(Activity activity, String id, int n, final RequestListener listener) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity screen, Bundle state) {
                listener.onScreenCreated(screen);
            }

            @Override
            public void onActivityStarted(Activity screen) {
                listener.onScreenStart(screen);
            }

            @Override
            public void onActivityResumed(Activity screen) {
            }

            @Override
            public void onActivityPaused(Activity screen) {
            }

            @Override
            public void onActivityStopped(Activity screen) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity screen, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity screen) {
            }
        });
        final boolean valid = id != null && !id.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(valid ? 1 : 0, valid ? "ok" : "empty id");
            }
        });
    }

    public static void setAdListener(AdsListener listener) {
        adsListener = listener;
    }

    /** The remote-config value for the key, "-1" where none is served. */
    public static Object getObjectFl(Context context, String key, int n) {
        String value = remoteConfig.get(key);
        return value == null ? NO_VALUE : value;
    }

    public static boolean isIron(Context context) {
        return ironMediation;
    }

    public static void setEnableAds(boolean enable) {
        enabled = enable;
    }

    public static void loadAds(Activity activity, String tag) {
        load(activity, tag, false);
    }

    public static void loadAndShow(Activity activity, String tag) {
        load(activity, tag, true);
    }

    private static void load(final Activity activity, final String tag, final boolean show) {
        if (!enabled) return;
        if (adsListener != null) adsListener.onStartLoad(tag);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!enabled || adsListener == null) return;
                if (noFill.contains(tag)) {
                    adsListener.onError(tag, "no fill");
                    return;
                }
                loaded.add(tag);
                adsListener.onLoaded(tag);
                if (show) showAds(activity, tag);
            }
        }, loadMillis);
    }

    /** Shows a loaded ad once; an ad that is not loaded is an error. */
    public static void showAds(Activity activity, final String tag) {
        if (!enabled || adsListener == null) return;
        if (!loaded.remove(tag)) {
            adsListener.onError(tag, "not loaded");
            return;
        }
        final Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(placeholder(activity, "Ad: " + tag, Color.rgb(21, 101, 192)),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (adsListener != null) adsListener.onDismissed(tag);
            }
        });
        content.addView(close);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.show();
        adsListener.onAdOpened(tag);
    }

    public static void showBanner(String tag, Activity activity, String containerName, NTBNListener listener) {
        int id = activity.getResources().getIdentifier(containerName, "id", activity.getPackageName());
        showBanner(tag, activity, (ViewGroup) activity.findViewById(id), listener);
    }

    public static void showBanner(String tag, Activity activity, ViewGroup container, NTBNListener listener) {
        fill(container, placeholder(activity, "Banner ad", Color.rgb(46, 125, 50)));
    }

    public static void showNative(String tag, Activity activity, ViewGroup layout, NTBNListener listener) {
        fill(layout, placeholder(activity, "Native ad", Color.rgb(106, 27, 154)));
    }

    private static void fill(ViewGroup container, View ad) {
        if (!enabled || container == null) return;
        container.removeAllViews();
        container.addView(ad);
    }

    private static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        return view;
    }
}
