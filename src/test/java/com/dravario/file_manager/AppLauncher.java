/*
 * Runs the real start-up path once and reports what is on screen instead of asserting, so it
 * passes unless something throws. It sets no billing answer and resets no static ad state, so it
 * sees whatever values those hold when it runs.
 */
package com.dravario.file_manager;

import static com.dravario.file_manager.AdsTestSupport.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.AdCenter;
import com.filexplorer.filemanager.esfile.explorer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, its host here (run by name, see README): launches MainActivity
 * as Android would, with the sample remote config served, lets the main looper run for three
 * seconds, then prints the app's log and the dialogs on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        // Robolectric's log then goes to standard output, so the app's Log calls appear in the
        // run.
        ShadowLog.stream = System.out;
        AdCenter.configure(sampleConfig(), false);
        Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(3000);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dismissed dialogs, so only the dialogs still showing are
            // printed.
            if (!dialog.isShowing()) continue;
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("On screen, a dialog:" + texts);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Buttons are TextViews, so their labels appear too; texts come out depth-first, each in
        // brackets.
        if (view instanceof TextView) texts.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
