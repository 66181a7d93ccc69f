/*
 * Checks myad, the object the Unity scripts make on each launch, against a Robolectric
 * MainActivity whose setupAds has built the interstitial. Each new myad is one launch, and the
 * launch count carries across myad objects within a test, so repeated launch() calls build on each
 * other. show_video and show_pause share one ten-second window, the video calls have another, and
 * the clock is moved on with later() to open them. setUp clears the log last, so only each test's
 * own calls are counted.
 */
package com.nordato.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.pelravio.MainActivity;
import com.pelravio.TestSupport;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * myad times its calls with System.currentTimeMillis(), which reads Robolectric's clock only in
 * instrumented packages; that clock starts at 0.1 s, so each test first moves it past 10 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nordato.ads")
public class MyadTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetAdNetworks();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.setupAds(); // makes the interstitial that myad shows
        later();
        ShadowLog.clear();
    }

    /** A launch: the Unity scripts make a myad. */
    private myad launch() {
        myad ads = new myad(activity);
        TestSupport.idle();
        return ads;
    }

    private static void later() {
        // Eleven seconds clears one ten-second window; idleFor also runs anything the main looper
        // had scheduled within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    private static int interstitials() {
        return TestSupport.countLog("UnionAds", "interstitial shown");
    }

    private static int videos() {
        // A video plays on any one of three networks, so each network's play line is summed.
        return TestSupport.countLog("Vungle", "playAd") + TestSupport.countLog("UnityAds", "show")
                + TestSupport.countLog("Chartboost", "showRewardedVideo Default");
    }

    private static boolean flurry(String event) {
        return TestSupport.hasLog("Flurry", "onEvent " + event);
    }

    private static boolean talkingData(String event) {
        return TestSupport.hasLog("TalkingData", "onEvent " + event);
    }

    @Test
    public void fromTheThirdLaunchOnTheStartInterstitialShows() {
        launch();
        launch();
        // Launches one and two only count up: no interstitial and no TalkingData event.
        assertEquals(0, interstitials());
        assertFalse(talkingData("enterInterstitial_show"));

        launch();
        assertEquals(1, interstitials());
        assertTrue(talkingData("enterInterstitial_show"));
        // Every launch after the third shows the start interstitial again.
        launch();
        assertEquals(2, interstitials());
    }

    @Test
    public void aNonZeroShowAdFlagTurnsTheAdCallsOff() {
        // commit writes synchronously, so the flag is stored before the next myad reads it; the
        // third launch is the one that would otherwise show the start interstitial.
        activity.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putInt("showad", 1).commit();
        launch();
        launch();
        myad ads = launch();
        ads.show_video();
        ads.show_pause();
        ads.play_audio_ad();
        ads.show_banner();
        ads.close_banner();
        ads.exit();
        ads.show_banner_left();
        ads.onstart();
        ads.onresume();
        ads.onpause();
        ads.onstop();
        ads.ondestroy();
        TestSupport.idle();

        // No ad, analytics or more-games tag may log anything, including the start interstitial of
        // the third launch.
        for (String tag : new String[] {"Flurry", "TalkingData", "UnionAds", "AdView", "Vungle", "UnityAds",
                "Chartboost", "MoreGames"}) {
            assertEquals(tag, Collections.emptyList(), TestSupport.logged(tag));
        }
    }

    @Test
    public void interstitialCallsShareTenSecondsAndTheVideoHasItsOwn() {
        myad ads = launch();
        // show_video here shows an interstitial, not a video, and opens the shared ten-second
        // window.
        ads.show_video();
        TestSupport.idle();
        assertEquals(1, interstitials());

        // Inside that window show_pause does nothing, not even its Flurry event, while
        // play_audio_ad plays one video; the second play_audio_ad is held by the video's own
        // window.
        ads.show_pause();
        ads.play_audio_ad();
        TestSupport.idle();
        assertEquals(1, interstitials());
        assertFalse(flurry("show_pause"));
        assertEquals(1, videos());
        ads.play_audio_ad();
        TestSupport.idle();
        assertEquals(1, videos());

        // After eleven seconds both windows are open again, so show_pause and play_audio_ad each
        // act once.
        later();
        ads.show_pause();
        ads.play_audio_ad();
        TestSupport.idle();
        assertEquals(2, interstitials());
        assertTrue(flurry("show_pause"));
        assertEquals(2, videos());
        assertEquals(2, TestSupport.countLog("Flurry", "onEvent show_video"));

        // The show_pause just above opened a new window, so this show_video shows nothing.
        ads.show_video();
        TestSupport.idle();
        assertEquals(2, interstitials());
    }

    @Test
    public void showAndCloseBannerGoThroughBannerad() {
        myad ads = launch();
        ads.show_banner();
        TestSupport.idle();
        // The banner is the one bannerad put in the activity's view tree.
        AdView banner = TestSupport.banner(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(flurry("show_banner"));

        ads.close_banner();
        TestSupport.idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void exitAndShowInnerShowTheInterstitial() {
        myad ads = launch();
        ads.exit();
        TestSupport.idle();
        assertEquals(1, interstitials());
        assertTrue(talkingData("exitInterstitial_show"));
        assertTrue(flurry("show_exit"));

        // show_inner right after exit still shows, so these calls are not held by a ten-second
        // window.
        ads.show_inner();
        TestSupport.idle();
        assertEquals(2, interstitials());
        assertTrue(talkingData("statementsInterstitial_show"));
    }

    @Test
    public void moreGameShowsTheWallAndLeftBannerIsLogged() {
        myad ads = launch();
        ads.more_game();
        ads.show_banner_left();
        TestSupport.idle();

        assertTrue(TestSupport.hasLog("MoreGames", "showMoreGame"));
        assertTrue(flurry("more_game"));
        assertTrue(flurry("MoreGame_succ"));
        assertTrue(flurry("left_banner"));
    }

    @Test
    public void rateOpensTheStorePage() {
        // rate starts a view intent on the store's market URI and logs a Flurry event.
        launch().rate();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dorrovik.zombieoverkill.ninegame", intent.getDataString());
        assertTrue(flurry("rate"));
    }

    @Test
    public void lifecycleIsForwardedToVideoAds() {
        myad ads = launch();
        // Clears what launch logged so only the forwarded calls are compared, in their order.
        ShadowLog.clear();
        ads.onstart();
        ads.onresume();
        ads.onpause();
        ads.onstop();
        ads.ondestroy();

        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy"),
                TestSupport.logged("Chartboost"));
        // Vungle only gets resume and pause, and UnityAds only gets its activity change.
        assertEquals(Arrays.asList("onResume", "onPause"), TestSupport.logged("Vungle"));
        assertEquals(Arrays.asList("changeActivity com.pelravio.MainActivity"), TestSupport.logged("UnityAds"));

        // video_ads' Vungle listener is gone: a video played now does not reach it.
        VunglePub.getInstance().playAd();
        assertFalse(TestSupport.hasLog("video_ads", "vungle: onAdStart"));
    }
}
