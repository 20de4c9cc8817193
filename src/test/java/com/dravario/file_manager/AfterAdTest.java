/*
 * Tests what follows a closed ad: the more-apps list after the start ad, the return to the main
 * screen after the exit ad, and the remove-ads offer after the complete ad, including whether a
 * purchase turns the ads off at the next start.
 */
package com.dravario.file_manager;

import static com.dravario.file_manager.AdsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.a.a.AdCenter;
import com.filexplorer.filemanager.esfile.explorer.MainActivity;
import com.filexplorer.filemanager.esfile.explorer.R;

import java.util.Map;

import billing.StoreBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AfterAdTest {
    private static final String REMOVE_ADS_TEXT = "Enjoy the file manager without ads.";

    @Test
    public void closedStartAdShowsMoreAppsWhenThereAreAny() throws Exception {
        Map<String, String> noMoreApps = sampleConfig();
        noMoreApps.remove("more_app");
        resetAds(noMoreApps, false);
        launchAndCloseStartAd();
        // Without more_app in the config, closing the start ad opens no list.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        resetAds(sampleConfig(), false);
        MainActivity activity = launchAndCloseStartAd();
        AlertDialog moreApps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(moreApps.isShowing());
        // The list shows each name and keeps the package at the same index; tapping item 0 starts
        // a store intent for that package.
        assertEquals("Notes", shadowOf(moreApps).getItems()[0].toString());
        assertEquals("com.example.notes", AdsManager.listMoreApp.get(0).getPackageName());
        shadowOf(moreApps).clickOnItem(0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.notes", store.getDataString());
    }

    @Test
    public void startAdTimeoutShowsMoreAppsOnlyIfTheAdNeverOpened() throws Exception {
        resetAds(sampleConfig(), false);
        launch();
        // At 16 s, the start ad, shown at about 500 ms, has not been followed by a list, so the
        // start timeout did nothing; closing the ad then opens exactly one list.
        idleFor(16000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click("Ad: start_app", "Close");
        int moreAppsShown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) moreAppsShown++;
        }
        assertEquals(1, moreAppsShown);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        resetAds(sampleConfig(), false);
        AdCenter.setLoadMillis(20000);
        launch();
        // With a 20 s load the ad never opens, and the list is already showing at 15 s.
        idleFor(15000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void closedExitAdBringsMainBack() throws Exception {
        resetAds(sampleConfig(), false);
        MainActivity activity = launchAndCloseStartAd();
        AdsManager.loadAds(activity, "back_ads_exit");
        idleFor(500);
        // The flag is set once the exit ad has loaded and is cleared after the ad is shown and
        // closed.
        assertTrue(AdsManager.isLoadedBackExitAds);
        AdsManager.runAds(activity, "back_ads_exit");
        click("Ad: back_ads_exit", "Close");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // The mask checks that both flags are set while allowing other flags.
        assertEquals(flags, main.getFlags() & flags);
        assertFalse(AdsManager.isLoadedBackExitAds);
    }

    @Test
    public void closedCompleteAdOffersRemovalAndOnlyAPaidPurchaseTurnsAdsOff() throws Exception {
        resetAds(sampleConfig(), false);
        MainActivity activity = launchAndCloseStartAd();
        showAndClose(activity, "complete_activity");
        click(REMOVE_ADS_TEXT, "Remove ads");
        // An unpaid answer leaves isBuy false and still closes the offer.
        assertFalse(AdsManager.isBuy(activity, "a"));
        assertNull(showingDialog(REMOVE_ADS_TEXT));

        StoreBilling.setAnswerForTest(true);
        showAndClose(activity, "complete_activity");
        click(REMOVE_ADS_TEXT, "Remove ads");
        assertTrue(AdsManager.isBuy(activity, "a"));
        AdCenter.configure(sampleConfig(), false); // the app starts anew, its ad SDK with it
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After a paid answer, a fresh start shows no loading dialog and leaves the banner
        // container empty.
        assertNull(showingDialog("Ads Loading..."));
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.native_banner)).getChildCount());
    }
}
