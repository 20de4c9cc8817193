/*
 * Keeps the newest instance in a static field and hands all ad set-up to AdsManager.
 */
package com.filexplorer.filemanager.esfile.explorer;

import android.app.Activity;
import android.os.Bundle;

import com.dravario.file_manager.AdsManager;

/**
 * The app's start: shows the main screen and starts the ads, with the banner at its bottom.
 */
public class MainActivity extends Activity {
    private static final String ADS_ID = "file_manager_ads";
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance returns null until the first onCreate, and afterwards the most recently
        // created MainActivity.
        instance = this;
        setContentView(R.layout.activity_main);
        AdsManager.start(this, ADS_ID);
        // Runs after setContentView, since the banner goes into the layout's native_banner
        // container, as the tests check.
        AdsManager.setBanner(this);
    }
}
