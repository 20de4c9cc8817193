/*
 * Set-up shared by the ad tests: a remote config served by the AdCenter test SDK, a reset of
 * AdsManager's static state, helpers that start the app, and finders that walk dialog views by
 * their text. Waits use the paused main looper, so posted and delayed work runs only inside idle
 * and idleFor.
 */
package com.dravario.file_manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.AdCenter;
import com.filexplorer.filemanager.esfile.explorer.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import billing.StoreBilling;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: the sample remote config, the app's start, the looper and the dialogs. */
public final class AdsTestSupport {
    private AdsTestSupport() {
    }

    /**
     * A single app, Notes; RemoteConfigTest expects getDataMoreApp to return this exact string.
     */
    public static final String MORE_APPS = "[{\"name\":\"Notes\",\"package\":\"com.example.notes\"}]";

    public static Map<String, String> sampleConfig() {
        // A new map on every call, so a test can remove keys without affecting other tests; hour,
        // minute and is_show are sent as strings.
        Map<String, String> config = new HashMap<>();
        config.put("config_ads", "{\"type_ads\":\"native\",\"id_banner\":\"b1\",\"id_native\":\"n1\"}");
        config.put("config_ads_new", "{\"id_banner_admob\":\"ba\",\"id_native_admob\":\"na\","
                + "\"id_banner_fb\":\"bf\",\"id_native_fb\":\"nf\"}");
        config.put("more_app", MORE_APPS);
        config.put("config_notifi", "{\"hour\":\"9\",\"minute\":\"30\",\"is_show\":\"true\",\"notifi_content\":"
                + "[{\"content_title\":\"A\",\"content_text\":\"a\"},{\"content_title\":\"B\",\"content_text\":\"b\"}]}");
        config.put("version_now", "{\"version_name\":\"2.0\",\"isOpen\":true}");
        return config;
    }

    /** A fresh ad SDK and billing, and AdsManager's static ad state as at the app's first start. */
    public static void resetAds(Map<String, String> config, boolean iron, String... noFillTags) throws Exception {
        AdCenter.configure(config, iron, noFillTags);
        StoreBilling.setAnswerForTest(false);
        // AsyncTask work then runs at once on the calling thread instead of in a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Without this reset, static fields would carry ad state from one launch to the next, even
        // within one test. Every non-final static StringBuilder is emptied in place, so it must
        // already be non-null, and every static boolean is set to false; fields of other types are
        // left to the set calls below.
        for (Field field : AdsManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
            field.setAccessible(true);
            if (field.getType() == StringBuilder.class) ((StringBuilder) field.get(null)).setLength(0);
            if (field.getType() == boolean.class) field.setBoolean(null, false);
        }
        set("param_startapp", null);
        set("param_current", "");
        set("mDialog", null);
        AdsManager.listMoreApp.clear();
    }

    private static void set(String name, Object value) throws Exception {
        // A field renamed in AdsManager makes this throw NoSuchFieldException, which breaks the
        // set-up of every test.
        Field field = AdsManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the app and runs the main looper until the ad SDK's init has finished. */
    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() has already created, started and resumed the screen; idle() runs only the tasks
        // that are already due, not delayed ones.
        idle();
        return activity;
    }

    /** Starts the app, lets the start ad show and closes it, which opens the more-apps list. */
    public static MainActivity launchAndCloseStartAd() {
        MainActivity activity = launch();
        // 2.5 s is long enough for the start ad to show and its loading dialog to close, as
        // StartAdTest checks.
        idleFor(2500);
        click("Ad: start_app", "Close");
        return activity;
    }

    /** Preloads the tag, shows it and closes it. */
    public static void showAndClose(MainActivity activity, String tag) {
        AdsManager.loadAds(activity, tag);
        idleFor(500);
        AdsManager.runAds(activity, tag);
        click("Ad: " + tag, "Close");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The showing dialog that holds a view with this text, or null. */
    public static Dialog showingDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dismissed dialogs, hence the isShowing check; the first
            // match in show order is returned.
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) return dialog;
        }
        return null;
    }

    /** Clicks the view with this text in the showing dialog that holds it. */
    public static void click(String dialogText, String buttonText) {
        // Throws NullPointerException when no showing dialog holds the text, so the test fails
        // here; idle then runs whatever the click posted.
        find(showingDialog(dialogText).getWindow().getDecorView(), buttonText).performClick();
        idle();
    }

    public static View find(View view, String text) {
        // contentEquals compares characters, so styled text also matches; the search is
        // depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
