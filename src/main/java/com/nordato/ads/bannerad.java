/*
 * Manages one AdMob banner kept in static fields. initAdPopupWindow builds the AdView on the UI
 * thread, pins it to the bottom-left of the activity's content and starts a hidden load.
 * show_banner, and the handler behind setBannerAdsVisible, set whether showing is wanted. The
 * banner appears once a load has finished and showing is wanted, whichever of the two happens
 * last. isLoadingBanner stops a second load from starting while one is running, and
 * initAdPopupWindow must run before any show or hide call.
 */
package com.nordato.ads;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelravio.MainActivity;

public class bannerad {

	private static  String TAG = "crazy debug";
	/**
	 * Set true only by onAdLoaded and cleared on hide, so after a hide the next show waits for a
	 * fresh load.
	 */
	private  static boolean isAdLoaded = false;
	private static boolean canShowBanner = false;
	private static boolean isLoadingBanner = false;
	private static boolean VideoAdStarted = false;
	private static AdView mAdView;

	private static bannerad _instance = null;

	
	
	public bannerad()
	{
			
	}

	@SuppressLint("HandlerLeak")
	private static Handler adHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "setBannerAdsVisible handleMessage");
			switch (msg.what) {
			// Hiding also starts a reload, unless one is already running, so a new ad is ready for
			// the next show; what values other than 0 and 1 are ignored.
			case 0:
				Log.d(TAG, "setBannerAdsVisible false");
				canShowBanner = false;
				if (!isLoadingBanner) {
					loadBanner();
				}
				mAdView.setVisibility(View.GONE);
				isAdLoaded = false;
				break;
			case 1:
				canShowBanner = true;

				// canShowBanner was just set, so only isAdLoaded decides here; the "Banner_show"
				// event is sent by show_banner and onAdLoaded but not by this path.
				if (isAdLoaded && canShowBanner) {
					Log.d(TAG, "setBannerAdsVisible true");
					mAdView.setVisibility(View.VISIBLE);
							mAdView.resume();
							

				} else {
					if (!isLoadingBanner) {
						loadBanner();
					}
				}
				break;
			}
		}
	};

	public static void show_banner()
	{
		canShowBanner = true;

		if (isAdLoaded && canShowBanner) {
			Log.d(TAG, "setBannerAdsVisible true");
			mAdView.setVisibility(View.VISIBLE);
				mAdView.resume();
			MainActivity.get_instance().startEventByStr("Banner_show");


		} else {
			if (!isLoadingBanner) {
				loadBanner();
			}
		}
	}
	
	/**
	 * mAdView must already exist; isLoadingBanner is cleared again only by onAdLoaded or
	 * onAdFailedToLoad.
	 */
	private static void loadBanner() {
		isLoadingBanner = true;
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	
	private void initBannerAds() {
		Log.d(TAG, "initBannerAds");

		isAdLoaded = false;

		mAdView = new AdView(MainActivity.get_instance());
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.d(TAG, "BannerAds::onAdOpened");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				Log.d(TAG, "BannerAds::onAdLoaded");
				isLoadingBanner = false;
				isAdLoaded = true; // update banner status

				// Covers a show requested before the load ended, e.g. show_banner starts a load,
				// then this callback makes the banner visible.
				if (isAdLoaded && canShowBanner) {
					mAdView.setVisibility(View.VISIBLE);
					mAdView.resume();
											MainActivity.get_instance().startEventByStr("Banner_show");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				Log.d(TAG, "BannerAds::onAdError: " + errorCode);
				// No retry happens here; the next show or hide call starts a new load.
				isLoadingBanner = false;

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				Log.d(TAG, "BannerAds::onAdClosed");

			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();

				Log.d(TAG, "BannerAds::onAdLeftApplication");

			}
		});

		loadBanner();
	}

public void initAdPopupWindow() {
	// AdView creation and the addContentView calls run on the UI thread.
	MainActivity.get_instance().runOnUiThread(new Runnable(){
		public void run() {
		Log.d(TAG, "initAdPopupWindow");

		initBannerAds();

		RelativeLayout bannerShowArea = new RelativeLayout(
				MainActivity.get_instance().getApplicationContext());
		MainActivity.get_instance().addContentView(bannerShowArea,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		/* Add the banner */
		bannerShowArea.addView(mAdView, lp);
		// Starts hidden, even if the load finishes first, until a show call arrives.
		mAdView.setVisibility(View.GONE);
	}});
}

	public void setupAds() {
		Log.d(TAG, "setupAds()");

		initAdPopupWindow();
	}

	public void setBannerAdsVisible(int show) {
		Log.d(TAG, "setBannerAdsVisible() " + show);

		// The argument becomes msg.what directly: 0 hides, 1 shows.
		Message msg = new Message();
		msg.what = show;
		adHandler.sendMessage(msg);
	}


	
	
	public void displayInterstitial() {
	
	}

}
