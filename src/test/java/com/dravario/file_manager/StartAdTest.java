/*
 * Tests the start ad shown when MainActivity starts: the loading dialog that comes before it, and
 * nothing at all when there is no network.
 */
package com.dravario.file_manager;

import static com.dravario.file_manager.AdsTestSupport.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.filexplorer.filemanager.esfile.explorer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartAdTest {
    @Before
    public void setUp() throws Exception {
        resetAds(sampleConfig(), false);
    }

    @Test
    public void startShowsLoadingDialogThenTheStartAd() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The loading dialog is up as soon as setup returns, before any looper work; the ad shows
        // within 500 ms of idle, and the dialog is gone 2 s later.
        assertNotNull(showingDialog("Ads Loading..."));
        assertNull(showingDialog("Ad: start_app"));
        idle();
        idleFor(500);
        assertNotNull(showingDialog("Ad: start_app"));
        idleFor(2000);
        assertNull(showingDialog("Ads Loading..."));
    }

    @Test
    public void withoutNetworkNoDialogAndNoStartAd() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; even after 20 s, neither the dialog nor the
        // start ad appears.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        idleFor(20000);
        assertNull(showingDialog("Ads Loading..."));
        assertNull(showingDialog("Ad: start_app"));
    }
}
