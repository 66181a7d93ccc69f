/*
 * Shows a rewarded video from one of three ad networks, chosen at random for each request, and
 * falls back to the other two when the chosen one has nothing ready. The constructor stores the
 * activity and queues setup of all three SDKs on the Unity player's UI thread. showVideoAds checks
 * connectivity, then picks one of three Rdm* routines; each checks readiness in its own order and
 * posts the show call to the UI thread. SDK callbacks update a shared static flag, and the host
 * activity must forward its lifecycle calls here.
 */
package com.pelravio;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.Random;

public class video_ads implements IUnityAdsListener{
	
	private String TAG="video_ads";
	/**
	 * Static, so every instance shares it. It becomes true when Vungle starts a video, when
	 * Chartboost reports a completed reward, or when Unity reports a video that was not skipped.
	 * It becomes false when an ad is hidden, closed or ended, and Vungle's view callback sets it
	 * to whether the view completed.
	 */
	private static boolean VideoAdStarted=false;
	
	/**
	 * Activity that every SDK call receives; toasts and the connectivity check also use it.
	 */
	private Activity act;
	final VunglePub vunglePub = VunglePub.getInstance();
	
	/**
	 * With no active network (null NetworkInfo) this returns false; otherwise a network that is
	 * still connecting counts as online.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(act.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return ni.isConnectedOrConnecting();
		}
		return false;
	}
	
	public void showVideoAds() {
		// Without a network no SDK is asked for an ad; the user only sees a short toast.
		if (!isNetworkConnected()) {
			showVideoAdsToast("Poor network, no ads to display.");
			return;
		}
		Random rdm = new Random();
		// nextInt(1000) gives 0..999, and because 1000 is a multiple of 10 the remainder is spread
		// evenly over 0..9; for example, 437 gives 7, which picks Unity.
		int randomIndex = rdm.nextInt(1000) % 10;

		Log.i(TAG,"showVideoAds randomIndex:"+randomIndex);

		// The ten values split 5/3/2, so Vungle is preferred about half the time, Unity about 30%
		// and Chartboost about 20%.
		if (randomIndex >= 0 && randomIndex <= 4) {// vungle
			RdmVungle();
		} else if (randomIndex >= 5 && randomIndex <= 7) {// unity
			RdmUnityAds();
		} else if (randomIndex >= 8 && randomIndex <= 9) {// chartBoost
			RdmChartBoost();
		}
	}
	
	/**
	 * Setup runs later on the UI thread of UnityPlayer.currentActivity, so a call made right after
	 * construction may find no ad ready yet.
	 */
	public void init(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				init_vungle();
				init_unity();
				init_chartboost();
			}
		});
	}
	
	/**
	 * Apart from logging, only the start, end and view-completion callbacks touch VideoAdStarted.
	 */
	private final EventListener vungleListener = new EventListener() {

        @Override
        public void onAdEnd(final boolean wasCallToActionClicked) {
            Log.i(TAG,"vungle: onAdEnd");
			VideoAdStarted=false;
        }

        @Override
        public void onAdStart() {
            Log.i(TAG,"vungle: onAdStart");
			VideoAdStarted=true;
        }

        @Override
        public void onAdUnavailable(final String reason) {
            Log.i(TAG,"vungle: onAdUnavailable reason:" + reason);
        }

        @Override
        public void onAdPlayableChanged(final boolean isAdPlayable) {
            Log.i(TAG,"vungle: onAdPlayableChanged , isAdPlayable: " + isAdPlayable);
        }

        @Override
        public void onVideoView(boolean isCompletedView, final int watchedMillis, final int videoDurationMillis) {
            Log.i(TAG,"vungle: onVideoView,isCompletedView: " + isCompletedView);
			VideoAdStarted=isCompletedView;
        }
    };

	private void init_vungle(){
		// Runs before setEventListeners and before any isAdPlayable or playAd call.
		vunglePub.init(act, "YOUR_VUNGLE_APP_ID");
		vunglePub.setEventListeners(vungleListener);
	}
	
	private void init_unity(){
		// Passing this makes the Unity Ads callbacks arrive in the on* methods below.
		UnityAds.init(act, "YOUR_UNITY_ADS_GAME_ID", this);
	}
	
	private	void init_chartboost(){
		Chartboost.startWithAppId(act, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setLoggingLevel(CBLogging.Level.ALL); 
		
		// The delegate is set before onCreate and caching, so cache success or failure reaches the
		// logging callbacks.
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(act);

		// Starts loading a video for the "Default" location; hasRewardedVideo and
		// showRewardedVideo use the same name, so all three must match for Chartboost ever to be
		// picked.
		Chartboost.cacheRewardedVideo("Default");
	}
	
	public void play(){
	}
	
	private void event(String name){
	}
	
	// ----------------------------------show----------------------------------
	private void RdmVungle() {
		// Order is Vungle, then Unity, then Chartboost; the toast appears only when none of them
		// is ready.
		if (vunglePub.isAdPlayable()) {
			showVungle();
		} else {
			if (UnityAds.canShowAds()) {
				showUnityAds();
			} else {
				if (Chartboost.hasRewardedVideo("Default")) {
					showChartboost();
				} else {
					showVideoAdsToast("Please watch it again later");
				}
			}
		}
	}

	private void RdmUnityAds() {
		// Same chain with Unity first, then Vungle, then Chartboost.
		if (UnityAds.canShowAds()) {
			showUnityAds();
		} else {
			if (vunglePub.isAdPlayable()) {
				showVungle();
			} else {
				if (Chartboost.hasRewardedVideo("Default")) {
					showChartboost();
				} else {
					showVideoAdsToast("Please watch it again later");
				}
			}
		}
	}

	private void RdmChartBoost() {
		// Chartboost first, then Vungle, then Unity.
		if (Chartboost.hasRewardedVideo("Default")) {
			showChartboost();
		} else {
			if (vunglePub.isAdPlayable()) {
				showVungle();
			} else {
				if (UnityAds.canShowAds()) {
					showUnityAds();
				} else {
					showVideoAdsToast("Please watch it again later");
				}
			}
		}
	}
	// ----------------------------------show_private----------------------------------
	private void showVideoAdsToast(final String msg) {
		// Posting to the UI thread lets any thread that calls showVideoAds show the toast.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showChartboost() {
		Log.i(TAG, "showChartboost");
		// Like the other show helpers, this only posts the call; the Rdm* caller has already
		// checked readiness.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Chartboost.showRewardedVideo("Default");
			}
		});
	}

	private void showVungle() {
		Log.i(TAG, "showVungle");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				vunglePub.playAd();
			}
		});
	}

	private void showUnityAds() {
		Log.i(TAG, "unityads: showUnityAds");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				UnityAds.show();
			}
		});
	}
	
	// ----------------------------------unity listener----------------------------------
	@Override
	public void onFetchCompleted() {
		Log.i(TAG, "unityads: onFetchCompleted");
	}

	@Override
	public void onFetchFailed() {
		System.out.println("unityads onfetchfailed");
	}

	@Override
	public void onHide() {
		Log.i(TAG, "unityads: onHide");
		VideoAdStarted=false;
	}

	@Override
	public void onShow() {
		Log.i(TAG, "unityads: onShow");
	}

	@Override
	public void onVideoCompleted(String placementId, boolean skipped) {
		Log.i(TAG, "unityads: onVideoCompleted skipped:" + skipped);
		// A skipped video leaves the flag false; a completed one sets it true.
		VideoAdStarted=!skipped;
	}

	@Override
	public void onVideoStarted() {
		Log.i(TAG, "unityads: onVideoStarted");
	}
	// ----------------------------------chartboost
	// listener----------------------------------

	private ChartboostDelegate delegate = new ChartboostDelegate() {

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			Log.i(TAG, String.format("Chartboost: SHOULD DISPLAY REWARDED VIDEO: '%s'",
					(location != null) ? location : "null"));
			// Returning true lets any cached rewarded video be displayed, whatever its location.
			return true;
		}

		/**
		 * Called after a video has been cached.
		 * 
		 * @param location
		 *            The name of the location.
		 */
		@Override
		public void didCacheRewardedVideo(String location) {

			Log.i(TAG, String.format("Chartboost: DID CACHE REWARDED VIDEO: '%s'",
					(location != null) ? location : "null"));

		}

		/**
		 * Called after a video has failed to load.
		 * 
		 * @param location
		 *            The name of the location.
		 * @param error
		 *            The reason for the error defined via a {@link CBError.CBImpressionError}.
		 */
		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
			Log.i(TAG, String.format(
					"Chartboost: DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
					(location != null) ? location : "null", error.name()));
		}

		/**
		 * Called after a video has been dismissed.
		 * 
		 * @param location
		 *            The name of the location.
		 */
		@Override
		public void didDismissRewardedVideo(String location) {
			Log.i(TAG, String.format("Chartboost: DID DISMISS REWARDED VIDEO '%s'",
					(location != null) ? location : "null"));

		}

		/**
		 * Called after a rewarded video has been closed.
		 * 
		 * @param location
		 *            The name of the location.
		 */
		@Override
		public void didCloseRewardedVideo(String location) {

			Log.i(TAG, String.format("Chartboost: DID CLOSE REWARDED VIDEO '%s'",
					(location != null) ? location : "null"));
			
			VideoAdStarted=false;
		}

		/**
		 * Called after a video has been clicked.
		 * 
		 * @param location
		 *            The name of the location.
		 */
		@Override
		public void didClickRewardedVideo(String location) {
			Log.i(TAG, String.format("Chartboost: DID CLICK REWARDED VIDEO '%s'",
					(location != null) ? location : "null"));
		}

		/**
		 * Called after a rewarded video has been viewed completely, user is
		 * eligible for reward.
		 * 
		 * @param location
		 *            The name of the location.
		 * @param reward
		 *            The reward.
		 */
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			Log.i(TAG,
					String.format("Chartboost: DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
							(location != null) ? location : "null", reward));
			VideoAdStarted=true;
		}

		/**
		 * Called after a rewarded video has been displayed.
		 * 
		 * @param location
		 *            The name of the location.
		 */
		@Override
		public void didDisplayRewardedVideo(String location) {
			Log.i(TAG,
					String.format("Chartboost:DID DISPLAY REWARDED VIDEO '%s' FOR REWARD",
							location));
		}

		@Override
		public void willDisplayVideo(String location) {
			Log.i(TAG, String.format("Chartboost:WILL DISPLAY VIDEO '%s",  location));
		}
		
	};
	// -----------------------------------------------------------------------------------------------
	public video_ads(Activity activity) {
		act = activity;
		// init() only queues setup on the UI thread, and that setup reads act, so act is assigned
		// first.
		init();
    }


	/**
	 * Only Vungle and Chartboost receive pause; Unity Ads is pointed at the activity on resume
	 * instead.
	 */
	public void onPause() {
		vunglePub.onPause();
		Chartboost.onPause(act);
	}

	public void onResume() {
		// Unity Ads is given act again each time the host resumes.
		UnityAds.changeActivity(act);
		vunglePub.onResume();
		Chartboost.onResume(act);
	}
	
	public void onDestroy(){
		// Removes vungleListener, so Vungle callbacks stop reaching this object.
		vunglePub.clearEventListeners();
		Chartboost.onDestroy(act);
	}
	/**
	 * Only Chartboost receives start and stop.
	 */
	public void onStart() {
		Chartboost.onStart(act);
	}

	public void onStop() {
		Chartboost.onStop(act);
	}
}
