/*
 * Turns the stored JSON into the shared AdsManager.listMoreApp and a dialog of names; a tap looks
 * the app up again in that list by its position.
 */
package com.dravario.file_manager.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dravario.file_manager.AdsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemotesMoreApp {
    /**
     * Lists the apps of the stored more-app data, a JSON array of {"name", "package"} objects, and
     * opens the store page of the one tapped. Shows nothing when there is no data.
     */
    public static void showMoreApp(final Activity activity) throws JSONException {
        String data = AdsManager.getDataMoreApp(activity);
        if (data.equals("")) return;
        // Text that is not a JSON array throws JSONException out to the caller before the shared
        // list is touched.
        JSONArray apps = new JSONArray(data);
        // Cleared first so that a second call does not append duplicates; names[i] and list entry
        // i must stay aligned, because the tap handler reads the list at the tapped position.
        AdsManager.listMoreApp.clear();
        String[] names = new String[apps.length()];
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            // An entry without "name" or "package" throws here, leaving the list with only the
            // entries before it.
            MoreApp item = new MoreApp(app.getString("name"), app.getString("package"));
            AdsManager.listMoreApp.add(item);
            names[i] = item.getName();
        }
        // An empty array "[]" gets past the empty-string check and stops here, so no dialog is
        // shown.
        if (names.length == 0) return;
        new AlertDialog.Builder(activity)
                .setTitle("More apps")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = AdsManager.listMoreApp.get(which).getPackageName();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }
}
