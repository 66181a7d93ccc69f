/*
 * Exercises bannerad, whose show_banner is static, on a Robolectric MainActivity. Results come
 * from AdView load lines, TalkingData Banner_show events and the banner's visibility. The ad
 * networks' fill flags are static and outlive a test, so setUp and tearDown both reset them.
 */
package com.nordato.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.pelravio.MainActivity;
import com.pelravio.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BanneradTest {

    private MainActivity activity;
    /**
     * JUnit makes a new test object for each test, so every test gets its own bannerad.
     */
    private final bannerad ads = new bannerad();

    @Before
    public void setUp() {
        TestSupport.resetAdNetworks();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.resetAdNetworks();
    }

    private static int loads() {
        return TestSupport.countLog("AdView", "loadAd ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    private static int shownEvents() {
        return TestSupport.countLog("TalkingData", "onEvent Banner_show");
    }

    @Test
    public void bannerShownBeforeItLoadsAppearsOnceLoaded() {
        ads.setupAds();
        AdView banner = TestSupport.banner(activity);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.GONE, banner.getVisibility());

        // show_banner before the load has run leaves the banner GONE; idle runs the load, and its
        // completion makes the banner VISIBLE with one load and one event.
        bannerad.show_banner();
        assertEquals(View.GONE, banner.getVisibility());
        TestSupport.idle();

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, loads());
        assertEquals(1, shownEvents());
    }

    @Test
    public void hidingLoadsAFreshBannerThatShowsAtOnce() {
        ads.setupAds();
        TestSupport.idle();
        AdView banner = TestSupport.banner(activity);

        // Hiding a loaded banner starts a fresh load, giving two loads after idle, while the
        // banner stays GONE.
        ads.setBannerAdsVisible(0);
        TestSupport.idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(2, loads());

        // Showing uses the ad the hide loaded, so the load count stays at 2.
        ads.setBannerAdsVisible(1);
        TestSupport.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, loads());

        ads.setBannerAdsVisible(0);
        TestSupport.idle();
        int events = shownEvents();
        // After a hide has loaded, show_banner shows at once without idle and adds one
        // Banner_show; the third load is the one the preceding hide started.
        bannerad.show_banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(3, loads());
        assertEquals(events + 1, shownEvents());
    }

    @Test
    public void aFailedLoadCanBeRetried() {
        // With fill off the first load fails and logs error code 3; the later show_banner, with
        // fill back on, retries on the same AdView rather than making a new one.
        AdView.fill = false;
        ads.setupAds();
        TestSupport.idle();
        AdView banner = TestSupport.banner(activity);
        assertTrue(TestSupport.hasLog("crazy debug", "BannerAds::onAdError: 3"));

        AdView.fill = true;
        bannerad.show_banner();
        TestSupport.idle();
        assertSame(banner, TestSupport.banner(activity));
        assertEquals(2, loads());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
