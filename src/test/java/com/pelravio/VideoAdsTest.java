/*
 * Tests video_ads directly, on a fresh instance over a Robolectric MainActivity, by counting each
 * network's play line and the toasts shown. The networks' static fill flags are reset around every
 * test, and setUp clears the log so the activity's start lines don't count.
 */
package com.pelravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.chartboost.sdk.Chartboost;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {

    /** Each network's tag and the line it logs when it plays a video. */
    private static final String[][] PLAYS = {
            {"Vungle", "playAd"}, {"UnityAds", "show"}, {"Chartboost", "showRewardedVideo Default"}};

    private MainActivity activity;
    private video_ads ads;

    @Before
    public void setUp() {
        TestSupport.resetAdNetworks();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ads = new video_ads(activity);
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        TestSupport.resetAdNetworks();
    }

    private static int plays(int network) {
        return TestSupport.countLog(PLAYS[network][0], PLAYS[network][1]);
    }

    /**
     * Ten calls raise the chance that the random pick starts on each network at least once; idle
     * then runs anything they queued.
     */
    private void showTenTimes() {
        for (int i = 0; i < 10; i++) {
            ads.showVideoAds();
        }
        TestSupport.idle();
    }

    @Test
    public void offlineToastsPoorNetwork() {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ads.showVideoAds();
        TestSupport.idle();

        assertEquals("Poor network, no ads to display.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, plays(0) + plays(1) + plays(2));
    }

    @Test
    public void noNetworkReadyToastsWatchLater() {
        VunglePub.fill = false;
        UnityAds.fill = false;
        Chartboost.fill = false;
        showTenTimes();

        // Each failed call toasts, so ten calls give ten toasts.
        assertEquals(10, ShadowToast.shownToastCount());
        assertEquals("Please watch it again later", ShadowToast.getTextOfLatestToast());
        assertEquals(0, plays(0) + plays(1) + plays(2));
    }

    @Test
    public void whicheverNetworkIsPickedTheOneReadyPlays() {
        for (int ready = 0; ready < 3; ready++) {
            VunglePub.fill = ready == 0;
            UnityAds.fill = ready == 1;
            Chartboost.fill = ready == 2;
            ShadowLog.clear();
            showTenTimes();
            for (int n = 0; n < 3; n++) {
                // The ready network must play all ten times and the others never, whatever order
                // the pick tried them in.
                assertEquals(PLAYS[ready][0] + " ready: " + PLAYS[n][0], n == ready ? 10 : 0, plays(n));
            }
        }
        // No call in any round fell back to a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
