/*
 * Checks what a plain launch leaves behind: the manifest's Application class, the static activity
 * references, each SDK's start line, and how the SIM operator code picks the TalkingData account
 * type. Everything is read back from the log, where each SDK call records what it received.
 */
package com.pelravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.evvovia.gameapplication;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationAndActivityComeUpAndStartTheSdks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof gameapplication);
        // After setup the same activity is held both by MainActivity's own static and by
        // UnityPlayer's.
        assertSame(activity, MainActivity.get_instance());
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(TestSupport.hasLog("MoreGames", "application init com.dorrovik.zombieoverkill.ninegame debug=false"));
        assertTrue(TestSupport.hasLog("UnionAds", "start com.dorrovik.zombieoverkill.ninegame"));
        assertTrue(TestSupport.hasLog("Vungle", "init YOUR_VUNGLE_APP_ID"));
        assertTrue(TestSupport.hasLog("UnityAds", "init YOUR_UNITY_ADS_GAME_ID"));
        assertTrue(TestSupport.hasLog("crazy debug", "Chartboost: DID CACHE REWARDED VIDEO: 'Default'"));
        assertTrue(TestSupport.hasLog("MoreGames", "init com.pelravio.MainActivity"));
    }

    @Test
    public void accountTypeFollowsTheSimOperator() {
        // Known operator codes map to their own type; an unknown code or no SIM operator falls
        // back to ANONYMOUS.
        String[][] operatorToType = {
                {"46002", "TYPE1"}, {"46001", "TYPE2"}, {"46003", "TYPE3"}, {"46011", "ANONYMOUS"}, {null, "ANONYMOUS"}};
        for (String[] c : operatorToType) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
            // The operator is set on the controller's activity before create, because create reads
            // it.
            shadowOf(controller.get().getSystemService(TelephonyManager.class)).setSimOperator(c[0]);
            controller.create();

            List<String> talkingData = TestSupport.logged("TalkingData");
            // Logs pile up across the loop, so the newest TalkingData line is the one this create
            // made; the type is the word after its last space.
            String last = talkingData.get(talkingData.size() - 1);
            assertTrue(last, last.startsWith("setAccountType "));
            assertEquals(c[0], c[1], last.substring(last.lastIndexOf(' ') + 1));
        }
    }
}
