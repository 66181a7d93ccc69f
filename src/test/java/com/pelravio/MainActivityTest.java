/*
 * Checks MainActivity's banner, interstitial, rewarded video, more-games, pay, exit and lifecycle
 * calls by what lands in the log under each tag. Every test gets a fresh activity taken through
 * create, start and resume, and the controller is kept so lifecycle steps can be driven by hand.
 * The ad networks' static fill and watch flags outlive a test, so they are reset before and after.
 * The rewarded video tests need no idle: request, play and report all log during the call.
 */
package com.pelravio;

import static com.pelravio.TestSupport.countLog;
import static com.pelravio.TestSupport.hasLog;
import static com.pelravio.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.ucweb.union.ads.InterstitialAd;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The calls that the Android host and the game's Unity scripts make on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tag of the activity's own debug lines.
     */
    private static final String TAG = "crazy debug";
    /**
     * Unity call that reports a rewarded video; the tests append (success) or (fail).
     */
    private static final String REWARD = "ForAndroid.rewardVideoAds";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetAdNetworks();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        TestSupport.resetAdNetworks();
    }

    /** setupAds, then a hide: the banner's static state is known whatever an earlier test left. */
    private AdView hiddenLoadedBanner() {
        activity.setupAds();
        activity.setBannerAdsVisible(0);
        idle();
        // Clearing here drops setup's loads and events, so each test's counts start from zero.
        ShadowLog.clear();
        return TestSupport.banner(activity);
    }

    @Test
    public void bannerShowsOnceLoadedAndHidesWithAFreshLoad() {
        AdView banner = hiddenLoadedBanner();
        assertEquals(View.GONE, banner.getVisibility());

        activity.setBannerAdsVisible(1);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(hasLog("TalkingData", "onEvent Banner_show"));

        activity.setBannerAdsVisible(0);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        // The one load counted is the fresh one started by the last hide; the show reused the ad
        // already loaded.
        assertEquals(1, countLog("AdView", "loadAd YOUR_ADMOB_BANNER_UNIT_ID"));
    }

    @Test
    public void bannerRepeatsAreNoOpsAndAFailedLoadIsRetriedOnTheNextShow() {
        AdView banner = hiddenLoadedBanner();
        activity.setBannerAdsVisible(1);
        // The repeated show is a no-op, so Banner_show is logged once.
        activity.setBannerAdsVisible(1);
        idle();
        assertEquals(1, countLog("TalkingData", "onEvent Banner_show"));

        // With fill off the hide's load fails with error code 3, and the repeated hide starts no
        // second load.
        AdView.fill = false;
        activity.setBannerAdsVisible(0);
        activity.setBannerAdsVisible(0);
        idle();
        assertEquals(1, countLog("AdView", "loadAd YOUR_ADMOB_BANNER_UNIT_ID"));
        assertTrue(hasLog(TAG, "BannerAds::onAdError: 3"));

        // Shown before an ad has loaded: the show starts the load and the banner appears with it.
        AdView.fill = true;
        activity.setBannerAdsVisible(1);
        idle();
        // The show retries the failed load, and the banner appears when that load completes,
        // adding the second Banner_show.
        assertEquals(2, countLog("AdView", "loadAd YOUR_ADMOB_BANNER_UNIT_ID"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, countLog("TalkingData", "onEvent Banner_show"));
    }

    @Test
    public void interstitialLoadsOnceShowsWhenLoadedAndLoadsAgainAfter() {
        activity.setupAds();
        idle();
        // The first call starts the only load; the second, made before the load finishes, starts
        // none, and the ad shows when idle completes the load.
        activity.displayInterstitial();
        activity.displayInterstitial();
        assertEquals(1, countLog("UnionAds", "interstitial loadAd YOUR_UC_PUB_ID"));
        assertFalse(hasLog("UnionAds", "interstitial shown"));

        idle();
        assertEquals(1, countLog("UnionAds", "interstitial shown"));

        // Once an ad has shown, the next call loads a new one and shows it in turn.
        activity.displayInterstitial();
        idle();
        assertEquals(2, countLog("UnionAds", "interstitial loadAd YOUR_UC_PUB_ID"));
        assertEquals(2, countLog("UnionAds", "interstitial shown"));
    }

    @Test
    public void aFailedInterstitialLoadShowsNothingAndCanLoadAgain() {
        activity.setupAds();
        // setupAds starts no interstitial load, as the single loadAd counted in the test above
        // shows, so the failing load is the one displayInterstitial starts.
        InterstitialAd.fill = false;
        activity.displayInterstitial();
        idle();
        assertFalse(hasLog("UnionAds", "interstitial shown"));

        InterstitialAd.fill = true;
        activity.displayInterstitial();
        idle();
        // Two loads: the failed one and the retry.
        assertEquals(2, countLog("UnionAds", "interstitial loadAd YOUR_UC_PUB_ID"));
        assertTrue(hasLog("UnionAds", "interstitial shown"));
    }

    @Test
    public void rewardedVideoPlaysOnOneNetworkAndReportsSuccessToUnity() {
        activity.showVideoAds();

        // The network is picked at random, so the request events are summed and exactly one must
        // have been sent.
        int requests = 0;
        for (String network : new String[] {"Vungle", "UnityAds", "Chartboost"}) {
            requests += countLog("TalkingData", "onEvent RequestVideo:" + network);
        }
        assertEquals(1, requests);
        assertTrue(hasLog("Unity", REWARD + "(success)"));
    }

    @Test
    public void rewardedVideoFailsOfflineOrWithNoNetworkReady() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network counts as offline: the call toasts, logs PoorNetwork and reports fail
        // to Unity without reaching the VideoAdUnavailable event.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.showVideoAds();
        assertEquals("Poor network, no ads to display.", ShadowToast.getTextOfLatestToast());
        assertTrue(hasLog("TalkingData", "onEvent VideoFailed:PoorNetwork"));
        assertTrue(hasLog("Unity", REWARD + "(fail)"));
        assertFalse(hasLog("TalkingData", "onEvent VideoFailed:VideoAdUnavailable"));

        // Back online with no network ready gives the other toast and event, and a second fail to
        // Unity.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        VunglePub.fill = false;
        UnityAds.fill = false;
        Chartboost.fill = false;
        activity.showVideoAds();
        assertEquals("Please watch it again later", ShadowToast.getTextOfLatestToast());
        assertTrue(hasLog("TalkingData", "onEvent VideoFailed:VideoAdUnavailable"));
        assertEquals(2, countLog("Unity", REWARD + "(fail)"));
    }

    /**
     * Whatever network the random pick tries first, the one that is ready plays; a video watched
     * to the end reports success and one skipped or left early reports fail with that network's
     * event.
     */
    @Test
    public void eachNetworkAloneReadyPlaysAndReportsThroughItsCallbacks() {
        // Each row pairs a network's tag with the TalkingData event that is logged only when its
        // video is left before the end.
        String[][] networks = {
                {"Vungle", "ShowVideo:VungleonAdEnd"},
                {"UnityAds", "ShowVideo:UnityAdError"},
                {"Chartboost", "ShowVideo:ChartBoostError"}};
        for (String[] network : networks) {
            VunglePub.fill = network[0].equals("Vungle");
            UnityAds.fill = network[0].equals("UnityAds");
            Chartboost.fill = network[0].equals("Chartboost");
            for (boolean watched : new boolean[] {true, false}) {
                VunglePub.watchToEnd = watched;
                UnityAds.watchToEnd = watched;
                Chartboost.watchToEnd = watched;
                // Ten runs per case give the random first pick room to land on the networks that
                // are not ready, which must then fall through to the ready one.
                for (int i = 0; i < 10; i++) {
                    ShadowLog.clear();
                    activity.showVideoAds();
                    String message = network[0] + (watched ? " watched" : " left");
                    assertTrue(message, hasLog("TalkingData", "onEvent RequestVideo:" + network[0]));
                    // Exactly one Unity line per call: falling through reports once, not once per
                    // network tried.
                    assertEquals(message, 1, TestSupport.logged("Unity").size());
                    assertTrue(message, hasLog("Unity", REWARD + (watched ? "(success)" : "(fail)")));
                    assertEquals(message, !watched, hasLog("TalkingData", "onEvent " + network[1]));
                }
            }
        }
    }

    @Test
    public void moreGamesLogsTheTouchAndShowsTheWall() {
        activity.moreGames();
        assertTrue(hasLog("TalkingData", "onEvent MoreGame_touch"));
        assertTrue(hasLog("MoreGames", "showMoreGame"));
        assertTrue(hasLog(TAG, "isShowMore:true"));
    }

    @Test
    public void payLogsTheEventOfItsCodeAndNothingForOtherCodes() {
        // Codes 2 to 7 and NoAds each log their own touch event first; 1 and 8 are outside the
        // table and log nothing.
        String[][] codeToEvent = {
                {"2", "20000coin_touch"}, {"3", "60000coin_touch"}, {"4", "150000coin_touch"},
                {"5", "500000coin_touch"}, {"6", "800000coin_touch"}, {"7", "2000000coin_touch"},
                {"NoAds", "removeads_touch"}};
        for (String[] c : codeToEvent) {
            ShadowLog.clear();
            activity.pay(c[0]);
            // Only the first TalkingData line is compared, so pay may log more after it.
            assertEquals(c[0], "onEvent " + c[1], TestSupport.logged("TalkingData").get(0));
        }
        ShadowLog.clear();
        activity.pay("1");
        activity.pay("8");
        assertTrue(TestSupport.logged("TalkingData").isEmpty());
    }

    @Test
    public void exitAsksAndNoDismisses() {
        activity.exitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit the game?", shadowOf(dialog).getMessage().toString());

        // The negative button only closes the dialog; idle runs the dismissal.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startEventByStrSendsTheEventToTalkingData() {
        activity.startEventByStr("level_1_clear");
        assertTrue(hasLog("TalkingData", "onEvent level_1_clear"));
    }

    @Test
    public void lifecycleReachesTheBannerAndTheSdks() {
        activity.setupAds();
        ShadowLog.clear();
        // setupAds made the banner, so pause reaches it along with TalkingData, Vungle, Chartboost
        // and the more-games wall, and stop reaches Chartboost.
        controller.pause().stop();
        assertTrue(hasLog("AdView", "pause"));
        assertTrue(hasLog("TalkingData", "onPause com.pelravio.MainActivity"));
        assertTrue(hasLog("Vungle", "onPause"));
        assertTrue(hasLog("Chartboost", "onPause"));
        assertTrue(hasLog("MoreGames", "onPause"));
        assertTrue(hasLog("Chartboost", "onStop"));

        // start and resume reach the same ones, and UnityAds is told the current activity.
        controller.start().resume();
        assertTrue(hasLog("Chartboost", "onStart"));
        assertTrue(hasLog("AdView", "resume"));
        assertTrue(hasLog("TalkingData", "onResume com.pelravio.MainActivity"));
        assertTrue(hasLog("UnityAds", "changeActivity com.pelravio.MainActivity"));
        assertTrue(hasLog("Vungle", "onResume"));
        assertTrue(hasLog("Chartboost", "onResume"));
        assertTrue(hasLog("MoreGames", "onResume"));

        controller.pause().stop().destroy();
        assertTrue(hasLog("Chartboost", "onDestroy"));
        // Vungle's listeners are gone: a video played now reports nothing to Unity.
        VunglePub.getInstance().playAd();
        assertTrue(TestSupport.logged("Unity").isEmpty());
    }
}
