// Stand-in for the MoreGames SDK's start-up from the Application (a cross-promotion ad service).
package com.magicell.moregamesdk;

import android.app.Application;
import android.util.Log;

public class MoreGameApplication {

    public static void init(Application application, boolean debug) {
        Log.i("MoreGames", "application init " + application.getPackageName() + " debug=" + debug);
    }
}
