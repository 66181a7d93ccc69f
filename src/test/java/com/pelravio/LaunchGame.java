/*
 * Runs one scripted session end to end with no assertions; the test passes unless a call throws,
 * and its value is the printed log.
 */
package com.pelravio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.evvovia.PAYSDK;
import com.nordato.ads.myad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its Android host does, from the manifest (the Application, then MainActivity
 * through create, start and resume), then makes the calls that the game's Unity scripts make. The
 * log goes to System.out: what reached Unity, the analytics and the ad networks shows there.
 * Run with: mvn -q test -Dtest=LaunchGame
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {

    @Test
    public void launch() {
        // The Application came up before this method: print its log, then stream the rest.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The letter is picked by the item's priority counted from Log.VERBOSE, giving the
            // one-letter level before tag and message.
            System.out.println("VDIWE".charAt(item.type - Log.VERBOSE) + "/" + item.tag + ": " + item.msg);
        }
        // From here ShadowLog prints each line as it is logged, so the loop above is needed only
        // for lines already stored.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each idle runs what the previous calls queued on the main thread, so their lines print
        // before the next step's.
        idle();

        activity.setupAds();
        activity.setBannerAdsVisible(1);
        idle();
        activity.showVideoAds();
        activity.moreGames();
        activity.pay("2");
        idle();

        myad ads = new myad(activity);
        ads.show_video();
        idle();

        PAYSDK paysdk = new PAYSDK();
        paysdk.init(activity);
        paysdk.pay(activity, 0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
