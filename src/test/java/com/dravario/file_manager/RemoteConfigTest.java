/*
 * Checks how the served remote config lands in the preference file that ConfigFlurry writes: every
 * value after a full config, and what remains when values are missing or a section is broken.
 */
package com.dravario.file_manager;

import static com.dravario.file_manager.AdsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.filexplorer.filemanager.esfile.explorer.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private static SharedPreferences prefs(MainActivity activity) {
        // The same file that ConfigFlurry.edit writes: private mode, named after the package.
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void initFinishedStoresEveryValue() throws Exception {
        resetAds(sampleConfig(), false);
        MainActivity activity = launch();
        SharedPreferences prefs = prefs(activity);
        assertEquals("native", prefs.getString(ConfigFlurry.TYPE_ADS, null));
        assertEquals("b1", prefs.getString(ConfigFlurry.ID_BANNER, null));
        assertEquals("n1", prefs.getString(ConfigFlurry.ID_NATIVE, null));
        assertEquals("ba", prefs.getString(ConfigFlurry.ID_BANNER_ADMOB, null));
        assertEquals("na", prefs.getString(ConfigFlurry.ID_NATIVE_ADMOB, null));
        assertEquals("bf", prefs.getString(ConfigFlurry.ID_BANNER_FB, null));
        assertEquals("nf", prefs.getString(ConfigFlurry.ID_NATIVE_FB, null));
        // Hour and minute arrive as strings and are stored as ints; the two notification contents
        // give a count of 2, and titles and texts are each joined with a comma after every item.
        assertEquals(9, prefs.getInt(ConfigFlurry.HOUR, -1));
        assertEquals(30, prefs.getInt(ConfigFlurry.MINUTE, -1));
        assertTrue(prefs.getBoolean(ConfigFlurry.OPEN_NOTIFI, false));
        assertEquals(2, prefs.getInt(ConfigFlurry.SIZE_CONTENT_NOTIFI, -1));
        assertEquals("A,B,", prefs.getString(ConfigFlurry.CONTENT_NOTIFI_TITLE, null));
        assertEquals("a,b,", prefs.getString(ConfigFlurry.CONTENT_NOTIFI_TEXT, null));
        assertTrue(prefs.getBoolean(ConfigFlurry.CONTROL_DIALOG_UPDATE, false));
        assertEquals("2.0", prefs.getString(ConfigFlurry.VERSION_NOW, null));
        // The more_app section is kept as the raw JSON string.
        assertEquals(MORE_APPS, AdsManager.getDataMoreApp(activity));
    }

    @Test
    public void missingValuesKeepStoredOnesAndABrokenSectionLeavesTheNext() throws Exception {
        resetAds(sampleConfig(), false);
        launch();
        resetAds(new HashMap<String, String>(), false);
        MainActivity activity = launch();
        // An empty config overwrites nothing, so the values from the first launch remain.
        SharedPreferences prefs = prefs(activity);
        assertEquals("native", prefs.getString(ConfigFlurry.TYPE_ADS, null));
        assertEquals("ba", prefs.getString(ConfigFlurry.ID_BANNER_ADMOB, null));
        assertEquals(9, prefs.getInt(ConfigFlurry.HOUR, -1));
        assertEquals("2.0", prefs.getString(ConfigFlurry.VERSION_NOW, null));
        assertEquals(MORE_APPS, AdsManager.getDataMoreApp(activity));

        Map<String, String> config = new HashMap<>();
        config.put("config_ads", "{broken");
        config.put("config_notifi", "{\"hour\":\"7\"}");
        config.put("version_now", "{\"version_name\":\"3.0\",\"isOpen\":false}");
        resetAds(config, false);
        launch();
        // The broken config_ads section keeps "native", and a notification section holding only
        // hour stores none of its values, so the hour stays 9 rather than 7; the version section
        // after them still applies.
        assertEquals("native", prefs.getString(ConfigFlurry.TYPE_ADS, null));
        assertEquals(9, prefs.getInt(ConfigFlurry.HOUR, -1));
        assertEquals("3.0", prefs.getString(ConfigFlurry.VERSION_NOW, null));
        // The default here is true, so this passes only if isOpen false was actually stored.
        assertFalse(prefs.getBoolean(ConfigFlurry.CONTROL_DIALOG_UPDATE, true));
    }
}
