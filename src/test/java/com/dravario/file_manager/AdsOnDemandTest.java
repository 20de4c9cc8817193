/*
 * Robolectric tests of the ads that AdsManager runs on demand by tag, against the AdCenter test
 * SDK. They cover preloading, the "Ads Loading..." dialog and its timeout, load errors, which
 * screen an ad opens on, banner and native views, and iron mode. Time passes only through idleFor
 * on the paused main looper, so each wait is exact. Most tests close the start ad first, so the
 * only ad dialog left is the one under test.
 */
package com.dravario.file_manager;

import static com.dravario.file_manager.AdsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a.a.AdCenter;
import com.filexplorer.filemanager.esfile.explorer.MainActivity;
import com.filexplorer.filemanager.esfile.explorer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsOnDemandTest {
    /** The screen that the showing dialog with this text was opened on. */
    private static Context shownOn(String text) {
        // A dialog's context wraps the screen it was created with, so the base context is that
        // Activity.
        return ((ContextWrapper) showingDialog(text).getContext()).getBaseContext();
    }

    @Before
    public void setUp() throws Exception {
        // The "no_fill" tag fails to load in every test here until the SDK is configured again.
        resetAds(sampleConfig(), false, "no_fill");
    }

    @Test
    public void preloadedAdShowsOnRun() {
        MainActivity activity = launchAndCloseStartAd();
        AdsManager.loadAds(activity, "tag_a");
        idleFor(500);
        // A load by itself shows nothing; the run that follows shows the ad at once, with no
        // idling, because the ad is already loaded.
        assertNull(showingDialog("Ad: tag_a"));
        AdsManager.runAds(activity, "tag_a");
        assertNotNull(showingDialog("Ad: tag_a"));
    }

    @Test
    public void runWhileLoadingWaitsBehindTheDialogUntilTheTimeout() {
        MainActivity activity = launchAndCloseStartAd();
        // Here the ad takes 20 s to load: the loading dialog is gone by 10 s, and at 20 s the late
        // ad still does not show.
        AdCenter.setLoadMillis(20000);
        AdsManager.loadAds(activity, "tag_a");
        AdsManager.runAds(activity, "tag_a");
        assertNotNull(showingDialog("Ads Loading..."));
        idleFor(10000);
        assertNull(showingDialog("Ads Loading..."));
        idleFor(10000);
        assertNull(showingDialog("Ad: tag_a"));
    }

    @Test
    public void adErrorClosesTheDialogAndResetsTheTag() {
        MainActivity activity = launchAndCloseStartAd();
        AdsManager.loadAds(activity, "no_fill");
        AdsManager.runAds(activity, "no_fill");
        assertNotNull(showingDialog("Ads Loading..."));
        idleFor(500);
        // The failure closes the loading dialog within 500 ms; once the SDK is reconfigured with
        // no failing tags, the same tag loads and shows again, so the error left no stale state
        // for that tag.
        assertNull(showingDialog("Ads Loading..."));
        AdCenter.configure(sampleConfig(), false);
        AdsManager.loadAds(activity, "no_fill");
        idleFor(500);
        AdsManager.runAds(activity, "no_fill");
        assertNotNull(showingDialog("Ad: no_fill"));
    }

    @Test
    public void loadAndRunShowsTheAdOnceLoaded() {
        MainActivity activity = launchAndCloseStartAd();
        AdsManager.loadAndRunads(activity, "tag_a");
        assertNotNull(showingDialog("Ads Loading..."));
        // The ad is up by 500 ms, and the loading dialog closes by 2.5 s.
        idleFor(500);
        assertNotNull(showingDialog("Ad: tag_a"));
        idleFor(2000);
        assertNull(showingDialog("Ads Loading..."));
    }

    @Test
    public void screenEventsMakeTheScreenCurrentAndQueueNoSecondStartAd() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(2500);
        click("Ad: start_app", "Close");
        AdsManager.loadAds(main.get(), "tag_a");
        AdsManager.runAds(main.get(), "tag_a");
        // Resuming another screen before the ad loads makes that screen current, so the ad opens
        // on it rather than on the screen that ran it.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        idleFor(500);
        assertSame(other, shownOn("Ad: tag_a"));
        click("Ad: tag_a", "Close");

        AdsManager.loadAds(other, "tag_b");
        AdsManager.runAds(other, "tag_b");
        // Bringing main back through restart and resume makes it current again for tag_b; onCreate
        // does not run again, so no second start ad appears.
        main.pause().stop().restart().start().resume();
        idleFor(500);
        assertSame(main.get(), shownOn("Ad: tag_b"));
        assertNull(showingDialog("Ad: start_app"));
    }

    @Test
    public void bannerAndNativeFillTheirContainersUntilPurchased() {
        MainActivity activity = launch();
        ViewGroup banner = activity.findViewById(R.id.native_banner);
        assertNotNull(find(banner, "Banner ad"));
        banner.removeAllViews();
        // Refills the emptied native_banner container under the decor view.
        AdsManager.setBanner(activity, activity.getWindow().getDecorView());
        assertNotNull(find(banner, "Banner ad"));
        LinearLayout layout = new LinearLayout(activity);
        new AdsManager().createNative(activity, layout, null);
        assertNotNull(find(layout, "Native ad"));

        AdsManager.setBilling(activity, true);
        AdCenter.configure(sampleConfig(), false); // the ad SDK as at the next start
        banner.removeAllViews();
        layout.removeAllViews();
        AdsManager.setBanner(activity, activity.getWindow().getDecorView());
        new AdsManager().createNative(activity, layout, null);
        // After the purchase, neither the banner nor the native ad adds a view.
        assertEquals(0, banner.getChildCount());
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void ironModeKeepsLoadedAdsUntilOneIsClosed() throws Exception {
        resetAds(sampleConfig(), true);
        MainActivity activity = launchAndCloseStartAd();
        AdsManager.loadAds(activity, "tag_a");
        AdsManager.loadAds(activity, "tag_b");
        idleFor(500);
        // In iron mode, clear leaves a loaded tag_a able to show, and closing that ad drops
        // tag_b's loaded ad as well.
        AdsManager.clear("tag_a");
        AdsManager.runAds(activity, "tag_a");
        click("Ad: tag_a", "Close");
        AdsManager.runAds(activity, "tag_b");
        assertNull(showingDialog("Ad: tag_b"));
    }
}
