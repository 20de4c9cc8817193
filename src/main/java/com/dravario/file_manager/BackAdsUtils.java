/*
 * Returns the user to the main screen, reusing the MainActivity instance that is already running.
 */
package com.dravario.file_manager;

import android.app.Activity;
import android.content.Intent;

import com.filexplorer.filemanager.esfile.explorer.MainActivity;

public class BackAdsUtils {
    /** Brings the main screen back to the front, closing the screens above it. */
    public static void backToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With clear-top, single-top makes Android hand this intent to the existing MainActivity
        // rather than create a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
