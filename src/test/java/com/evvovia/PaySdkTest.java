/*
 * Drives PAYSDK against a Robolectric MainActivity and checks results through log lines read back
 * by tag. setUp builds a fresh activity and PAYSDK and calls init before each test. The static
 * SDKCore.paidByTest flag decides whether a pay call completes, and it outlives a test, so
 * tearDown clears it.
 */
package com.evvovia;

import static com.pelravio.TestSupport.hasLog;
import static com.pelravio.TestSupport.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKCore;
import com.pelravio.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PAYSDK as the game's Unity scripts use it: init, pay by pay id, ondestroy. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {

    private static final String PAID = "ForAndroid.payResult(success)";

    private MainActivity activity;
    private PAYSDK paysdk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        paysdk = new PAYSDK();
        paysdk.init(activity);
    }

    @After
    public void tearDown() {
        SDKCore.paidByTest = false;
    }

    @Test
    public void payBuysTheProductOfItsPayIdAndAPaymentReachesUnity() {
        assertTrue(hasLog("NineGamePay", "initSDK app_id=YOUR_APP_ID"));

        paysdk.pay(activity, 11);
        idle();
        assertTrue(hasLog("NineGamePay", "pay Zombie Overkill product_id=8eb1470de582403ba49512b1fcee0d28"));
        // With paidByTest still false the pay request is logged but no payment reaches Unity.
        assertFalse(hasLog("Unity", PAID));

        // From here pay calls complete, so pay id 0 sends its product and the success line reaches
        // Unity once idle runs the queue.
        SDKCore.paidByTest = true;
        paysdk.pay(activity, 0);
        idle();
        assertTrue(hasLog("NineGamePay", "pay Zombie Overkill product_id=7503023530c242f5a3181aa1b24f1e1d"));
        assertTrue(hasLog("Unity", PAID));

        paysdk.ondestroy(activity);
        assertTrue(hasLog("NineGamePay", "exitSDK"));
    }

    @Test
    public void aSuccessAfterAnErrorOrWithoutAPurchaseReportsNothing() {
        // Neither success may count: the first comes with no pay before it, the second straight
        // after pay(2) before the queue has run.
        paysdk.onSuccessful(0, new Response(Response.PAY_SUCCESS));
        paysdk.pay(activity, 2);
        paysdk.onSuccessful(0, new Response(Response.PAY_SUCCESS));
        idle();
        assertFalse(hasLog("Unity", PAID));
    }
}
