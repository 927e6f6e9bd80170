/*
 * Runs once per process before any activity: it initialises PrefUtils and then calls
 * UserInfo.getAccountInfo. It also exposes the screen size taken from the system display metrics.
 */
package com.prirazo.dlpark.global;

import android.app.Application;
import android.content.res.Resources;

import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.util.PrefUtils;

public class BotongparkApplacation extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtils.init(this);
        UserInfo.sharedUserInfo().getAccountInfo();
    }

    /**
     * Resources.getSystem reports the default display metrics without needing an app context.
     */
    public static int getWIDTH() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHEIGHT() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
