// Stand-in for the MoreGames SDK (a cross-promotion ad service): no wall is fetched; showing the
// wall is logged and reported to the callback that init gave.
package com.magicell.moregamesdk;

import android.app.Activity;
import android.util.Log;

public class MoreGames {

    public interface ShowMoreGameCallBack {
        void isShowMore(boolean isShow);
    }

    private static MoreGames instance;

    private final ShowMoreGameCallBack callBack;

    private MoreGames(ShowMoreGameCallBack callBack) {
        this.callBack = callBack;
    }

    public static void init(Activity activity, ShowMoreGameCallBack callBack) {
        Log.i("MoreGames", "init " + activity.getLocalClassName());
        instance = new MoreGames(callBack);
    }

    public static MoreGames getInstance() {
        return instance;
    }

    public void showMoreGame() {
        Log.i("MoreGames", "showMoreGame");
        callBack.isShowMore(true);
    }

    public void onPause() {
        Log.i("MoreGames", "onPause");
    }

    public void onResume() {
        Log.i("MoreGames", "onResume");
    }
}
