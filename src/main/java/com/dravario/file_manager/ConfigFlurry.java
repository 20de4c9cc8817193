/*
 * Saves the remote config one value at a time: every setter opens the preference file named after
 * the app's package, writes one key and applies it. The key constants are shared with the readers,
 * and RemoteConfigTest reads these same keys from that file, so changing a key string loses the
 * values already saved under it. The class only writes; it has no getter.
 */
package com.dravario.file_manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the remote config that AdsManager reads, each value under its own key in the app's
 * preferences.
 */
public class ConfigFlurry {
    public static final String TYPE_ADS = "type_ads";
    public static final String ID_BANNER = "id_banner";
    public static final String ID_NATIVE = "id_native";
    public static final String ID_BANNER_ADMOB = "id_banner_admob";
    public static final String ID_NATIVE_ADMOB = "id_native_admob";
    public static final String ID_BANNER_FB = "id_banner_fb";
    public static final String ID_NATIVE_FB = "id_native_fb";
    /**
     * HOUR and MINUTE hold ints, though the sample config sends "9" and "30" as strings and
     * RemoteConfigTest expects 9 and 30 here.
     */
    public static final String HOUR = "notifi_hour";
    public static final String MINUTE = "notifi_minute";
    public static final String OPEN_NOTIFI = "notifi_is_show";
    public static final String SIZE_CONTENT_NOTIFI = "notifi_content_size";
    /**
     * All notification titles go into one string, and all texts into another: for titles A and B
     * the tests expect "A,B,", each item followed by a comma, while SIZE_CONTENT_NOTIFI holds the
     * count, 2.
     */
    public static final String CONTENT_NOTIFI_TITLE = "notifi_content_title";
    public static final String CONTENT_NOTIFI_TEXT = "notifi_content_text";
    /**
     * Filled from the "isOpen" field of the version_now section, while VERSION_NOW takes its
     * "version_name".
     */
    public static final String CONTROL_DIALOG_UPDATE = "dialog_update_is_open";
    public static final String VERSION_NOW = "version_now";

    /**
     * Opens the same private file on every call, so all setters and any reader that asks
     * getSharedPreferences for the package name share one store; each call returns a fresh editor.
     */
    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
    }

    public static void setSharePreTypeAds(Context context, String value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value but a failed disk write is not reported.
        edit(context).putString(TYPE_ADS, value).apply();
    }

    public static void setSharePreIdBanner(Context context, String value) {
        edit(context).putString(ID_BANNER, value).apply();
    }

    public static void setSharePreIdNative(Context context, String value) {
        edit(context).putString(ID_NATIVE, value).apply();
    }

    public static void setIdBannerAdmob(Context context, String value) {
        edit(context).putString(ID_BANNER_ADMOB, value).apply();
    }

    public static void setIdNativeAdmob(Context context, String value) {
        edit(context).putString(ID_NATIVE_ADMOB, value).apply();
    }

    public static void setIdBannerFb(Context context, String value) {
        edit(context).putString(ID_BANNER_FB, value).apply();
    }

    public static void setIdNativeFb(Context context, String value) {
        edit(context).putString(ID_NATIVE_FB, value).apply();
    }

    public static void setHour(Context context, int value) {
        edit(context).putInt(HOUR, value).apply();
    }

    public static void setMinute(Context context, int value) {
        edit(context).putInt(MINUTE, value).apply();
    }

    public static void setOpenNotifi(Context context, boolean value) {
        edit(context).putBoolean(OPEN_NOTIFI, value).apply();
    }

    public static void setSizeListContentNotifi(Context context, int value) {
        edit(context).putInt(SIZE_CONTENT_NOTIFI, value).apply();
    }

    public static void saveListContentNotifiTitle(Context context, String value) {
        edit(context).putString(CONTENT_NOTIFI_TITLE, value).apply();
    }

    public static void saveListContentNotifiText(Context context, String value) {
        edit(context).putString(CONTENT_NOTIFI_TEXT, value).apply();
    }

    public static void setControlDialogUpdate(Context context, boolean value) {
        edit(context).putBoolean(CONTROL_DIALOG_UPDATE, value).apply();
    }

    public static void setVersionNow(Context context, String value) {
        edit(context).putString(VERSION_NOW, value).apply();
    }
}
