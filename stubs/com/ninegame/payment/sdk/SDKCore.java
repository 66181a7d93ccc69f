// Stand-in for the NineGame payment SDK (a billing service): no payment is taken. Every purchase
// is answered unpaid, with an error, unless a test's own call sets paidByTest.
package com.ninegame.payment.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class SDKCore {

    /** Set only by a test, to have purchases answered as paid. */
    public static boolean paidByTest = false;

    private static final String TAG = "NineGamePay";

    public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) {
        Log.i(TAG, "initSDK app_id=" + intent.getStringExtra("app_id"));
        listener.onSuccessful(0, new Response(Response.INIT_SUCCESS));
    }

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
        String productId = intent.getStringExtra("product_id");
        Log.i(TAG, "pay " + intent.getStringExtra("app_name") + " product_id=" + productId);
        if (paidByTest) {
            listener.onSuccessful(0, new Response(Response.PAY_SUCCESS));
        } else {
            listener.onErrorResponse(new SDKError("Payment not completed: " + productId));
        }
    }

    public static void exitSDK(Activity activity) {
        Log.i(TAG, "exitSDK");
    }
}
