/*
 * Runs when the process starts, before any Activity: it initialises the more-games SDK with the
 * debug flag, then starts the ads SDK.
 */
package com.evvovia;

import android.app.Activity;
import android.app.Application;

import com.magicell.moregamesdk.MoreGameApplication;
import com.ucweb.union.ads.UnionAdsSdk;

public class gameapplication extends Application 
{
    private Activity act;
    public static boolean debug = false;

    @Override
    public void onCreate() 
    {
        super.onCreate();
        // 初始化广告
        MoreGameApplication.init(this, debug);
        UnionAdsSdk.start(this);
        
    }	
}
