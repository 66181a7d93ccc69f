/*
 * Connects a game Activity to the payment SDK. init stores the Activity, builds the message
 * handler and registers this object as the SDK callback. pay maps a numeric item id to a product
 * code and starts a purchase, and the SDK answers through onSuccessful or onErrorResponse. The
 * is_paying flag is set by pay and cleared on either answer, so MainActivity's pay_success runs at
 * most once per purchase and only while one is pending. init must run before any error callback,
 * because onErrorResponse posts to the static handler that init creates.
 */
package com.evvovia;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKCallbackListener;
import com.ninegame.payment.sdk.SDKCore;
import com.ninegame.payment.sdk.SDKError;
import com.pelravio.MainActivity;

public class PAYSDK implements SDKCallbackListener
{
	private static final String TAG = "PAYSDK";
	/**
	 * Static, so every instance shares one handler; it stays null until initHandler runs from
	 * init.
	 */
	private static Handler handler;
	private Activity act;

	/**
	 * True from pay until a success or error callback clears it, so a result arriving with no
	 * pending purchase is not reported.
	 */
	private boolean is_paying;
	private static String paycode;
	private static final int HANDLER_SHOW_ERRORDIALOG = 2;
	public static final int HANDLER_SDK_CALLBACK = 14;
	private static final int HANDLER_FINISH_GAME = 12;
	public static final int HANDLER_LOADING_STEP = 18;
	public static final int HANDLER_HIDE_LOADING = 19;
	
	/* 负责衔接SDK和Activity */
	public void init(Activity actx) {
		act = actx;
		
		// Built before initSDK so that an error reported during initialisation already has a
		// handler to post to.
		initHandler();

		Intent initIntent = new Intent();
		initIntent.putExtra("app_id", "YOUR_APP_ID"); /* 需要申请ninegame, 然后设置APPID */

        try {
            /**
             *  初始化SDK
             *	act:				界面activity
             * 	intent				放入了app id 参数
             * 	SDKCallbackListener 注册的回调接口
             */
            SDKCore.initSDK(act, initIntent, this);

        } catch (Exception e) {
        }
	}
	
	public void ondestroy(Activity act) {
		/**
		 * 退出SDK
		 * act:	当前activity
		 */
    	SDKCore.exitSDK(act);
	}
	
	/* pay通过payid找到需要传进去的paycode */
	public void pay(Activity act, int payid) {
		is_paying = true;
		// Each payid from 0 to 11 selects one product code, which is then sent to the SDK as
		// product_id.
		switch(payid) {
		// 新道具cid
		case 0:paycode = "7503023530c242f5a3181aa1b24f1e1d";break;
		case 1:paycode = "dcdd62d5702043a0a27c20202eb11af0";break;
		case 2:paycode = "be41ebb538e349d2beb43afd48ade437";break;
		case 3:paycode = "377e58d61fd3488db02bd14e28131aa5";break;
		case 4:paycode = "c2f753d8b6784b1db642e3ec6cb0e9d3";break;
		case 5:paycode = "dc075218ec8f450481021be8b0c90f32";break;
		case 6:paycode = "752cf42eb5c34277874b77bb3862f84a";break;
		case 7:paycode = "f2052cf5c315419aa4a3dda2ba17ec8f";break;
		case 8:paycode = "40cf20ef53b74ec98c99da8cffb72dc1";break;
		case 9:paycode = "2d4e0f3da2dc4c6da67e9e1088c4869b";break;
		case 10:paycode = "9352514381594a47ac330fb3581ad67c";break;
		case 11:paycode = "8eb1470de582403ba49512b1fcee0d28";break;
		}
		/**
		 * 执行支付
		 * act:					当前activity
		 * intent				放置appname: 游戏的名称
		 * 						放置product_id: 商品的CP code
		 * 
		 * SDKCallbackListener	回调函数
		 */
		Intent payIntent = new Intent();
		payIntent.putExtra("app_name", "Zombie Overkill");
		payIntent.putExtra("product_id", paycode);
		try
		{
			SDKCore.pay(act, payIntent, this);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	private void initHandler() {
		
		handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg){
				switch(msg.what){
				case HANDLER_SHOW_ERRORDIALOG:
					break;
				}
			}
		};
	}

    @Override
    public void onErrorResponse(SDKError error) {
        String errorMsg = error.getMessage();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "SDK occur error!";
        }
        System.out.println("ERROR PAY " + errorMsg);
        Message msg = new Message();
        msg.what = HANDLER_SHOW_ERRORDIALOG;
        msg.obj = errorMsg;
        handler.sendMessage(msg);
        // An error counts as a failed purchase only while one is pending; otherwise it is only
        // logged.
        if (is_paying) 
        	pay_fail();
        is_paying = false;
    }
    
    /* 支付失败和支付成功的处理 */
    private void pay_fail()
    {
    	is_paying = false;
    }

    private void pay_success()
    {
    	// Only the first success after pay reaches MainActivity, and clearing the flag makes a
    	// repeated success callback do nothing.
    	if (is_paying) {
    		MainActivity.get_instance().pay_success();
    		is_paying = false;
    	}
    }
	
	/* SDK成功回调 */
	@Override
	public void onSuccessful(int status, Response response) {
		System.out.println("init successful " + response.getType());
	      // Only response type 101, payment success, is acted on; every other type is just printed
	      // above.
	      switch (response.getType()){
	        case 101: // 支付成功
	          pay_success();
	          break;
	      }
		
	}
}
