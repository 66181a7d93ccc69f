/*
 * Connects a Unity game to Android services: a bottom banner, an interstitial shown on request,
 * rewarded videos from three ad networks, a more-games panel, purchase analytics and an exit
 * dialog. Unity calls the public methods on the instance returned by get_instance, and results go
 * back through UnitySendMessage to the ForAndroid object's rewardVideoAds and payResult methods.
 * onCreate has to run first, then setupAds, before any banner or interstitial request. A
 * rewarded-video request picks a network by a weighted random draw and falls back to the other
 * two. The callbacks of all three networks share the VideoAdStarted flag to decide whether to
 * report success or fail.
 */
package com.pelravio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.magicell.moregamesdk.MoreGames;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.InterstitialAd;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.Random;

/**
 * Also acts as the Unity Ads listener. Unity Ads is initialised with this activity in onCreate, so
 * onHide and onVideoCompleted arrive here.
 */
public class MainActivity extends UnityPlayerActivity implements IUnityAdsListener{

	//The activity object is kept in a static field so the static handler and callbacks can reach it.
    private static MainActivity _instance;

    /**
     * Shared log tag for every message in this class.
     */
    private static String TAG = "crazy debug";

    /**
     * Interstitial and its request are built once in initInterstitial, and the same request is
     * reused for every load.
     */
    private static InterstitialAd interstitial;
    private static AdRequest adRequest;

    /**
     * Banner view. It stays null until initBannerAds runs, and the handler and loadBanner
     * dereference it without a check.
     */
    private static AdView mAdView;
    /**
     * True once a banner has loaded and not yet been hidden. The handler uses it to show the
     * banner at once instead of loading another.
     */
    private static boolean isAdLoaded  = false;
    /**
     * Whether Unity currently wants the banner on screen. onAdLoaded reads it to decide if a
     * finished load should become visible.
     */
    private static boolean canShowBanner  = false;
    /**
     * Guards against overlapping banner loads. It is set in loadBanner and cleared by both
     * onAdLoaded and onAdFailedToLoad.
     */
    private static boolean isLoadingBanner  = false;

    /**
     * One flag shared by all three video networks. Each network's callbacks set it when the reward
     * is earned, and its close callback reads it and then resets it, so only one video should be
     * in flight at a time.
     */
    private static boolean VideoAdStarted  = false;
    /**
     * Set when an interstitial load starts and cleared by both listener outcomes, so repeated
     * display requests don't stack loads.
     */
    private static boolean isLoadingInterstitialAd = false;

    /**
     * Returns null until onCreate has run.
     */
    public static MainActivity get_instance() {
        return _instance;
    }
    
    /**
     * Returns false when there is no active network; a network that is still connecting already
     * counts as connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Marks the load as pending before requesting it, so a visibility change that arrives
     * meanwhile won't start a second load.
     */
    private static void loadBanner() {
        isLoadingBanner  = true;
        // Fully qualified because the imported AdRequest belongs to the interstitial library. A
        // fresh request is built for every load.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
            .build();
        mAdView .loadAd(adRequest);
    }

    /**
     * Funnels visibility requests from setBannerAdsVisible into one place. A message of 0 hides
     * the banner, 1 shows it, and any other value is ignored.
     */
    private static Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG , "setBannerAdsVisible handleMessage");
            switch (msg.what) {
                // Hiding only acts if the banner was allowed. It also starts a fresh load, whose
                // onAdLoaded sets isAdLoaded while canShowBanner is false, so the next show can
                // display it at once.
                case 0:
                    Log.d(TAG, "setBannerAdsVisible false");
                    if(canShowBanner){
                        canShowBanner = false;
                        if(!isLoadingBanner){
                            loadBanner();
                        }
                        mAdView.setVisibility(View.GONE);
                        isAdLoaded  = false;
                    }
                    break;
                // A repeated show request changes nothing. Otherwise a loaded banner appears now;
                // if none is loaded, onAdLoaded will show it once the load finishes, because
                // canShowBanner is already true.
                case 1:
                    if(!canShowBanner){
                        canShowBanner = true;
                        if(isAdLoaded){
                            Log.d(TAG, "setBannerAdsVisible true");
                            mAdView.setVisibility(View.VISIBLE);
                            mAdView.resume();
                            _instance.startEventByStr("Banner_show");
                        }else{
                            if(!isLoadingBanner){
                                loadBanner();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Creates the banner and its listener and starts the first load. Runs on the UI thread from
     * initAdPopupWindow.
     */
    private void initBannerAds() {
        Log.d(TAG, "initBannerAds");
        isAdLoaded  = false;
        mAdView  = new AdView(UnityPlayer.currentActivity);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");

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
                // Clearing the pending flag here lets the handler start another load later.
                isLoadingBanner  = false;
                isAdLoaded = true;
                // The GONE check keeps a load that finishes while the banner is already visible
                // from logging Banner_show a second time.
                if(isAdLoaded && canShowBanner){
                    if( mAdView.getVisibility() == View.GONE){
                        mAdView.setVisibility(View.VISIBLE);
                        mAdView.resume();
                        startEventByStr("Banner_show");
                    }
                }
            }
        
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d(TAG, "BannerAds::onAdError: " + errorCode);
                // Only the pending flag is cleared, and isAdLoaded is left as it was, so the next
                // show request retries the load.
                isLoadingBanner  = false;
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

    /**
     * Builds the banner on the UI thread and places it in a new layout laid over the Unity
     * content.
     */
    public void initAdPopupWindow() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG , "initAdPopupWindow");
                initBannerAds();

                RelativeLayout bannerShowArea = new RelativeLayout(UnityPlayer.currentActivity.getApplicationContext());
                // The wrapper is added on top of the existing content rather than replacing it, so
                // the game view stays underneath.
                UnityPlayer.currentActivity.addContentView(bannerShowArea , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
                // Full width and pinned to the bottom-left of the wrapper.
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM , RelativeLayout.TRUE);
                rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT , RelativeLayout.TRUE);
                bannerShowArea.addView(mAdView , rp);
                // Starts hidden. Only the handler or onAdLoaded makes it visible.
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets up every SDK. The order matters: _instance has to exist before any callback can use it.
     */
    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first, because the network callbacks and the handler reach the activity through
        // this static field.
        _instance = this;

        // Initialize Vungle with the app id and register the event listener.
        vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
        vunglePub.setEventListeners(vungleListener);

        // Passing this registers the activity as the Unity Ads listener.
        UnityAds.init(this,  "YOUR_UNITY_ADS_GAME_ID", this);

        // Initialize the Chartboost library
        Chartboost.startWithAppId(
            MainActivity.this, 
            "YOUR_CHARTBOOST_APP_ID", 
            "YOUR_CHARTBOOST_APP_SIGNATURE");
        // The delegate must be registered before Chartboost.onCreate, and the Default location
        // cached here is the one the fallback methods check with hasRewardedVideo.
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(delegate);
        Chartboost.onCreate(this);
        // Pre-cache a rewarded video for the default location.
        Chartboost.cacheRewardedVideo("Default");

        // more game
        MoreGames.init(this, new MoreGames.ShowMoreGameCallBack() {
            @Override
            public void isShowMore(boolean isShow) {
                Log.d(TAG, "isShowMore:" + isShow);
            }
        });

        // Registers the analytics account once the SDKs are up.
        setTGUserData();
    }

    /**
     * Must be called from Unity before setBannerAdsVisible or displayInterstitial. Until then
     * mAdView and interstitial are null.
     */
    public void setupAds() {
        Log.d(TAG , "setupAds()");
        initAdPopupWindow();
        initInterstitial();
    }

    /**
     * Pass 0 to hide the banner or 1 to show it. The flag goes through adHandler as the message
     * code.
     */
    public void setBannerAdsVisible(int flag){
        Log.d(TAG, "setBannerAdsVisible() " + flag);
        Message msg = new Message();
        msg.what = flag;
        adHandler.sendMessage(msg);
    }

    /**
     * Does not show anything directly. It starts a load, and the listener shows the ad when the
     * load succeeds.
     */
    public void displayInterstitial() {
        Log.d(TAG, "displayInterstitial()");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns quietly if setupAds has not run yet.
                if (interstitial == null) {
                    return;
                }
                // A second call while a load is pending is ignored. The pending load will still
                // show its ad.
                if(!isLoadingInterstitialAd){
                    isLoadingInterstitialAd = true;
                    interstitial.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * The listener shows the interstitial once it has loaded. Both outcomes clear
     * isLoadingInterstitialAd, so displayInterstitial can load again.
     */
    private void initInterstitial(){
        // Uses the same adRequest for every load.
        interstitial = new InterstitialAd(UnityPlayer.currentActivity);
        adRequest = AdRequest.newBuilder().pub("YOUR_UC_PUB_ID").build();
        interstitial.setAdListener(new com.ucweb.union.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Interstitial::onAdLoaded");
                isLoadingInterstitialAd = false;
                // Shows the ad as soon as it has loaded. A failed load shows nothing and only
                // clears the pending flag.
                interstitial.show();
            }

            @Override
            public void onAdError(int errorCode) {
                Log.d(TAG, "Interstitial::onAdError: " + errorCode);
                isLoadingInterstitialAd = false;
            }
        });
    }

    /**
     * Entry point for rewarded videos. The outcome always reaches Unity later as "success" or
     * "fail" through afterShowVideoAds.
     */
    public void showVideoAds() {
        // When offline, no network is tried: the player sees a toast, Unity is told "fail" and an
        // analytics event is recorded.
        if(!isNetworkConnected()){
            showVideoAdsToast( "Poor network, no ads to display.");
            afterShowVideoAds("fail");
            _instance.startEventByStr("VideoFailed:PoorNetwork");
            return;
        }

        Random rd = new Random();
        // nextInt(1000) gives 0 to 999, and each remainder 0 to 9 occurs 100 times, so the draw is
        // uniform. For example, 437 gives 7.
        int randomIndex = rd.nextInt(1000) % 10; //make 10 choices for 3 kinds ad.
        Log.d(TAG , "showVideoAds randomIndex:" + randomIndex);

        // Indices 0 to 4 go to Vungle (50%), 5 to 7 to Unity Ads (30%) and 8 to 9 to Chartboost
        // (20%). With 7, RdmUnityAds runs.
        if(randomIndex >= 0 && randomIndex < 5){
            RdmVungle();
        }else if(randomIndex >= 5 && randomIndex < 8){
            RdmUnityAds();
        }else if(randomIndex >= 8 && randomIndex < 10){
            RdmChartBoost();
        }
    }

    /**
     * Tries Vungle first, then Unity Ads, then Chartboost.
     */
    private void RdmVungle(){
        if (vunglePub.isAdPlayable()) {
            //1  vungle
            showVungle();
        }else{
            if(UnityAds.canShowAds()){
                //2 unityads
                showUnityAds();
            }else if (Chartboost.hasRewardedVideo("Default")) {
                //3 chartboost
                showChartboost();
            }else{
                // No network had a video ready: the failure is recorded, Unity gets "fail" and the
                // player is asked to try later.
                _instance.startEventByStr("VideoFailed:VideoAdUnavailable");
                afterShowVideoAds("fail");
                showVideoAdsToast("Please watch it again later");
            }
        }
    }

    /**
     * Tries Unity Ads first, then Vungle, then Chartboost, and fails the same way as RdmVungle
     * when none is ready.
     */
    private void RdmUnityAds(){
        if(UnityAds.canShowAds()){
            //2 unityads
            showUnityAds();
        }else{
            if (vunglePub.isAdPlayable()) {
                //1  vungle
                showVungle();
            }else if (Chartboost.hasRewardedVideo("Default")) {
                //3 chartboost
                showChartboost();
            }else{
                _instance.startEventByStr("VideoFailed:VideoAdUnavailable");
                afterShowVideoAds("fail");
                showVideoAdsToast("Please watch it again later");
            }
        }
    }

    /**
     * Tries Chartboost first, then Vungle, then Unity Ads, with the same failure path.
     */
    private void RdmChartBoost(){
        if (Chartboost.hasRewardedVideo("Default")) {
            //3 chartboost
            showChartboost();
        }else{
            if (vunglePub.isAdPlayable()) {
                //1  vungle
                showVungle();
            }else if(UnityAds.canShowAds()){
                //2 unityads
                showUnityAds();
            }else{
                _instance.startEventByStr("VideoFailed:VideoAdUnavailable");
                afterShowVideoAds("fail");
                showVideoAdsToast("Please watch it again later");
            }
        }
    }

    /**
     * Records the touch and opens the more-games panel on the UI thread.
     */
    public void moreGames(){
        Log.d(TAG, " moreGames");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startEventByStr("MoreGame_touch");
                MoreGames.getInstance().showMoreGame();
            }
        });
    }

    /**
     * Runs on the UI thread and passes "success" or "fail" to the rewardVideoAds method of the
     * Unity object ForAndroid.
     */
    private void afterShowVideoAds(final String showResult){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("ForAndroid" , "rewardVideoAds" , showResult);
            }
        });
    }

    /**
     * Only records an analytics event for the chosen product and sends no result. Codes it doesn't
     * recognise record nothing, and a null payCode throws on equals.
     */
    public void pay(String payCode) {
        if(payCode.equals("2")) {
            startEventByStr("20000coin_touch");
        }else if(payCode.equals("3")){
            startEventByStr("60000coin_touch");
        }else if(payCode.equals("4")){
            startEventByStr("150000coin_touch");
        }else if(payCode.equals("5")){
            startEventByStr("500000coin_touch");
        }else if(payCode.equals("6")){
            startEventByStr("800000coin_touch");
        }else if(payCode.equals("7")){
            startEventByStr("2000000coin_touch");
        }else if(payCode.equals("NoAds")){
            startEventByStr("removeads_touch");
        }
    }

    /**
     * Passes the result to the payResult method of the Unity object ForAndroid, on the UI thread.
     */
    private void payResult(final String result) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("ForAndroid" , "payResult" , result);
            }
        });
    }

    /**
     * Reports a successful purchase to Unity.
     */
    public void pay_success() {
        payResult("success");
    }

    /**
     * Asks for confirmation before quitting.
     */
    public void exitGame() {
        Log.d(TAG, "exitGame()");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
        @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                builder.setTitle("");
                builder.setMessage("Exit the game?");
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Yes ends the process at once; No only closes the dialog.
                    System.exit(0);
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            }
        });
    }

    //UnityAds
    private void showUnityAds(){
        // Logs the request before handing playback to Unity Ads. The outcome comes back through
        // onVideoCompleted and onHide.
        Log.d(TAG, "unityads: showUnityAds");
        _instance.startEventByStr("RequestVideo:UnityAds");
        UnityAds.show();
    }
    @Override
    public void onFetchCompleted() {
        Log.d(TAG , "unityads: "+"onFetchCompleted");
        // Unity Ads is now ready to show ads
    }

    @Override
    public void onFetchFailed() {
        Log.d(TAG , "unityads: "+"onFetchFailed");
        // Unity Ads failed to load the current ad
    }

    /**
     * Reports the result when the Unity Ads view closes. It is success only if onVideoCompleted
     * set the flag with an unskipped video.
     */
    @Override
    public void onHide() {
        Log.d(TAG , "unityads: "+"onHide");
        if(!VideoAdStarted){
            _instance.startEventByStr("ShowVideo:UnityAdError");
            afterShowVideoAds("fail");
        }else{
            afterShowVideoAds("success");
        }
        // Reset so the next video from any network starts with the flag clear.
        VideoAdStarted = false;
        // Ad has closed and control is returned to the current running activity of your app
    }

    @Override
    public void onShow() {
        Log.d(TAG , "unityads: "+"onShow");
        // Ad has been shown
    }

    @Override
    public void onVideoCompleted(String placementId, boolean skipped) {
        Log.d(TAG , "unityads: "+"onVideoCompleted skipped:" + skipped);
        // A skipped video leaves the flag clear, so the following onHide reports fail.
        VideoAdStarted = !skipped;
    }

    @Override
    public void onVideoStarted() {
        Log.d(TAG , "unityads: "+"onVideoStarted");
        // Ad has started video playback
    }

    // show toast
    private void showVideoAdsToast(final String message){
        // Runs on the UI thread so it can be called from Unity's thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //vungle
    private void showVungle(){
        Log.d(TAG, "showVungle");
        // The outcome arrives through vungleListener.
        _instance.startEventByStr("RequestVideo:Vungle");
        vunglePub.playAd();
    }

    /**
     * Instance field, so it is already set when onCreate runs.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    /**
     * Vungle callbacks: onAdStart and onVideoView set the shared flag, and onAdEnd reports the
     * outcome to Unity.
     */
    private final EventListener vungleListener = new EventListener(){
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            Log.d(TAG, "vungle: onVideoView,isCompletedView: " + isCompletedView);
            _instance.startEventByStr("ShowVideo:VungleCompleted " + isCompletedView);
            // Overwrites the true set by onAdStart. A view that wasn't completed clears the flag,
            // so an onAdEnd that runs after this reports fail.
            VideoAdStarted = isCompletedView;
        }

        @Override
        public void onAdStart() {
            Log.d(TAG, "vungle: onAdStart");
            // Marks the video as started. If no onVideoView clears it, onAdEnd reports success.
            VideoAdStarted = true;
        }

        @Override
        public void onAdEnd(boolean wasCallToActionClicked) {
            Log.d(TAG, "vungle: onAdEnd");
            // The flag decides the result sent to Unity, and the failure is also recorded in
            // analytics.
            if(!VideoAdStarted){
                _instance.startEventByStr("ShowVideo:VungleonAdEnd");
                afterShowVideoAds("fail");
            }else{
                afterShowVideoAds("success");
            }
            // Cleared for the next video.
            VideoAdStarted = false;
        }

        // These two callbacks only log. Readiness is checked directly with isAdPlayable before
        // each show.
        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.d(TAG, "vungle: onAdPlayableChanged , isAdPlayable: " + isAdPlayable);
        }

        @Override
        public void onAdUnavailable(String reason) {
            Log.d(TAG, "vungle: onAdUnavailable reason:" + reason);
        }
    };

    //chartboost
    private void showChartboost(){
        // The outcome arrives through the delegate's complete and close callbacks.
        Log.d(TAG, "showChartboost");
        _instance.startEventByStr("RequestVideo:Chartboost");
        Chartboost.showRewardedVideo("Default");
    }
    /**
     * Chartboost callbacks. Only didCompleteRewardedVideo and didCloseRewardedVideo affect the
     * result; the rest log.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            Log.d(TAG , String.format("Chartboost: SHOULD DISPLAY REWARDED VIDEO: '%s'", location == null?"null":location));
            // Returning true lets every cached rewarded video display.
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.d(TAG , String.format("Chartboost: DID CACHE REWARDED VIDEO: '%s'", location == null?"null":location));
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,CBError.CBImpressionError error) {
            Log.d(TAG , String.format("Chartboost: DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location == null?"null":location, error.name()));
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.d(TAG , String.format("Chartboost: DID DISMISS REWARDED VIDEO '%s'", location == null?"null":location));
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.d(TAG , String.format("Chartboost: DID CLOSE REWARDED VIDEO '%s'", location == null?"null":location));
            // Sends fail only when no completion set the flag. After a completed video, success
            // has already been sent, so the close adds nothing.
            if(!VideoAdStarted){
                _instance.startEventByStr("ShowVideo:ChartBoostError");
                afterShowVideoAds("fail");
            }
            VideoAdStarted = false;
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.d(TAG , String.format("Chartboost: DID CLICK REWARDED VIDEO '%s'", location == null?"null":location));
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.d(TAG , String.format("Chartboost: DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location == null?"null":location, reward));
            // Sets the flag so the didCloseRewardedVideo that follows won't also report fail, and
            // sends success right away.
            VideoAdStarted = true;
            afterShowVideoAds("success");
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.d(TAG , String.format("Chartboost:DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
        }

        @Override
        public void willDisplayVideo(String location) {
            Log.d(TAG , String.format("Chartboost:WILL DISPLAY VIDEO '%s", location));
        }
    };

    //tongji
    public void startEventByStr(String _event) {
        // Every ad, purchase and menu path logs through here. The event is sent to TalkingData
        // with no parameters.
        Log.d(TAG , "TCAgent: onEvent , _event :" + _event);
        TalkingDataGA.onEvent( _event, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The banner is paused before super.onPause, and then each SDK is told the activity is
     * pausing.
     */
    @Override
    public void onPause() {
        //ad
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        //tongji
        TalkingDataGA.onPause(this);
        //vungle
        vunglePub.onPause();
        //chartboost
        Chartboost.onPause(this);
        //more game
        MoreGames.getInstance().onPause();
    }
    /**
     * super.onResume runs first, and then each SDK resumes. changeActivity points Unity Ads at
     * this activity again.
     */
    @Override
    public void onResume() {
        super.onResume();
        //tongji
        TalkingDataGA.onResume(this);
        //ad 
        if (mAdView != null) {
            mAdView.resume();
        }
        //unityads
        UnityAds.changeActivity(this);

        //vungle
        vunglePub.onResume();

        //charboosst
        Chartboost.onResume(this);
        //more game
        MoreGames.getInstance().onResume();
    }

    /**
     * Releases the banner and removes the Vungle listener before super.onDestroy, so the listener
     * no longer receives callbacks on this activity.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        //vungle
        vunglePub.clearEventListeners();
        // Notify Chartboost of a user session stop.
        Chartboost.onDestroy(this);
        super.onDestroy();
    }

    /**
     * onStart and onStop only forward the lifecycle to Chartboost after calling super.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Add Chartboost activity handler
        Chartboost.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Add Chartboost activity handler
        Chartboost.onStop(this);
    }

    /**
     * Registers an analytics account keyed by the TalkingData device id. The account type comes
     * from the SIM operator code.
     */
    private void setTGUserData()
    {
        //账户
        TDGAAccount _account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
        // The code is matched by prefix; for example, "46002" starts with one of the first two
        // listed values and gives TYPE1.
        TelephonyManager _tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String _operatorStr = _tm.getSimOperator();
        // A null operator, or a code that matches none of the prefixes, makes the account
        // ANONYMOUS.
        if (_operatorStr == null) {
            _account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        } else if ((_operatorStr.startsWith("46000")) || (_operatorStr.startsWith("46002"))) {
            _account.setAccountType(TDGAAccount.AccountType.TYPE1);
        } else if (_operatorStr.startsWith("46001")) {
            _account.setAccountType(TDGAAccount.AccountType.TYPE2);
        } else if (_operatorStr.startsWith("46003")) {
            _account.setAccountType(TDGAAccount.AccountType.TYPE3);
        } else {
            _account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        }
    }
}
