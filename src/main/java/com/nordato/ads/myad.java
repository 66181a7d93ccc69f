/*
 * Connects the game's ad calls to the banner, interstitial, video and more-games services. The
 * constructor loads stored DATA and saves a launch count one higher than it read. It sets up the
 * services only when get_showad() returns 0. Most later calls check that flag again before
 * touching AD or VADS, and hop to the UI thread. Interstitial calls from show_video and show_pause
 * share one 10-second gap through last_time, while play_audio_ad uses its own timestamp.
 */
package com.nordato.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;
import com.magicell.moregamesdk.MoreGames;
import com.pelravio.video_ads;
import com.pelravio.MainActivity;

public class myad {
/**
 * Static and assigned only by init_banner's UI-thread runnable; close_banner reads it.
 */
private static bannerad AD;

private Activity activity;

private video_ads VADS; //定义视频广告
/**
 * The launch count as read, before the increment is saved.
 */
private int start_nums; //定义启动页次数

public 	myad(Activity act) {

	activity =act;



	// Constructed before every DATA.get_instance() call in this class.
	new DATA(act);
	DATA.get_instance().load();
	start_nums = DATA.get_instance().get_start_nums();
	DATA.get_instance().set_start_nums(start_nums + 1);



	// When the flag is not 0, AD and VADS stay null; the lifecycle and banner methods test the
	// same flag before using them.
	if (DATA.get_instance().get_showad()==0)
	{
		init_banner();
		MoreGames.init(act, new MoreGames.ShowMoreGameCallBack() {


			@Override
			public void isShowMore(boolean isShow) {
				event("MoreGame_succ");
			}

		});

		// Example: a stored count of 2 gives start_nums 2, so the launch interstitial shows and 3
		// is saved.
		if (start_nums >= 2)
			show_start();
		init_video();
	}



}

private void init_video()
{
	//调用视频广告的类
	VADS = new video_ads(activity);

}


private void init_banner()
{
	activity.runOnUiThread(new Runnable(){
		public void run() {
			AD = new bannerad();
			AD.initAdPopupWindow();
		}});


}


private void show_start()
{
	MainActivity.get_instance().runOnUiThread(new Runnable() {
		@Override
		public void run() {
			MainActivity.get_instance().displayInterstitial();
			MainActivity.get_instance().startEventByStr("enterInterstitial_show");
		}
	});

}

public static void event(String key)
{

	FlurryAgent.onEvent(key);

}


/**
 * Both start at 0, so the first call to each timed method always passes its gap check.
 */
private long last_time;
private long last_video_time;


public void show_video()
{

	if (DATA.get_instance().get_showad()==0) {
		MainActivity.get_instance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The gap must exceed 10000 ms: a last show at 5 s and a call at 12 s gives 7000
				// ms, so nothing shows.
				if ((System.currentTimeMillis() - last_time) > 10 * 1000) {

					// Despite its name, show_video shows an interstitial; play_audio_ad is the
					// method that plays VADS video ads.
					MainActivity.get_instance().displayInterstitial();
					last_time = System.currentTimeMillis();
				}
			}
		});
	}

}

public void play_audio_ad()
{

	if (DATA.get_instance().get_showad()==0) {
		MainActivity.get_instance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ((System.currentTimeMillis() - last_video_time) > 10 * 1000) {

					System.out.println("show_video++++++++++++++++++++");
					VADS.showVideoAds();//显示视频广告
					event("show_video");
					last_video_time = System.currentTimeMillis();
				}
			}
		});
	}

}


public void show_pause() {
	if (DATA.get_instance().get_showad()==0) {
		// Posts its own runnable, so the banner request and this interstitial run as separate
		// UI-thread tasks.
		show_banner();
		MainActivity.get_instance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shares last_time with show_video, so an interstitial from either call blocks
				// both for 10 seconds.
				if ((System.currentTimeMillis() - last_time) > 10 * 1000) {

					MainActivity.get_instance().displayInterstitial();
					event("show_pause");
					last_time = System.currentTimeMillis();
				}
			}
		});
	}
}


public void more_game() {
	MainActivity.get_instance().runOnUiThread(new Runnable() {
		@Override
		public void run() {

				MoreGames.getInstance().showMoreGame();
				event("more_game");

		}
	});
}

public void show_banner() {
	if (DATA.get_instance().get_showad()==0) {
		MainActivity.get_instance().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The event is recorded on every call, even when the banner has not loaded yet.
				bannerad.show_banner();
				event("show_banner");

			}
		});
	}

}





public void exit() {
	if (DATA.get_instance().get_showad()==0) {
		MainActivity.get_instance().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				MainActivity.get_instance().displayInterstitial();//点击退出游戏弹出的Interstitial广告
				MainActivity.get_instance().startEventByStr("exitInterstitial_show");
				event("show_exit");
			}
		});

	}
}

public void show_banner_left() {
	if (DATA.get_instance().get_showad()==0) {
		MainActivity.get_instance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only records an event; no banner is shown.
				event("left_banner");

			}
		});
	}
}


public void show_inner() {
	// Not gated by the flag and runs on the caller's thread.
	MainActivity.get_instance().displayInterstitial();
	MainActivity.get_instance().startEventByStr("statementsInterstitial_show");
}



public void close_banner() {
	if (DATA.get_instance().get_showad()==0) {
		// Needs no UI-thread hop, because setBannerAdsVisible hands the work to bannerad's
		// handler.
		AD.setBannerAdsVisible(0);
	}
}


public void rate()
{
	final String appPackageName = activity.getPackageName();
	try {
		// Opens the store listing for this package; the event is recorded only when an activity
		// handled the intent.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		event("rate");
	} catch (android.content.ActivityNotFoundException anfe) {
	}
}

public void onstart() {

	// Gated on the same flag that decided whether VADS was created.
	if (DATA.get_instance().get_showad() == 0) {
		VADS.onStart(); //进入应用程序时（onStart）调用广告管理的onStart函数
	}
}

public void onstop() {
	if (DATA.get_instance().get_showad() == 0) {
		VADS.onStop(); //onStop时调用广告管理的onStop函数
	}

}

public void onfinish() {

}

public void onresume() {
	if (DATA.get_instance().get_showad() == 0) {
		VADS.onResume(); //进入应用程序时（onResume）调用广告管理的onResume函数
	}

}

public void ondestroy() {
	if (DATA.get_instance().get_showad() == 0) {
		VADS.onDestroy(); //onDestroy时调用广告管理的onDestroy函数
	}
}

public void onpause() {
	if (DATA.get_instance().get_showad() == 0) {
		VADS.onPause(); //onPause时调用广告管理的onPause函数
	}

}
}
