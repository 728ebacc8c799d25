package com.privavan.Vidzo;

import android.app.Application;
import android.os.Environment;

import com.privavan.Vidzo.Ads.PreLoadIntersitial;
import com.privavan.Vidzo.Analaytics.AnalyticSingaltonClass;

/**
 * Holds the app-wide state: the save folder's parent (downloads go to path + "/" + app_name), the
 * preloaded interstitial and the analytics tracker.
 */
public class MySuperAppApplication extends Application {

    public static String path;
    public static PreLoadIntersitial mPreLoadIntersitial;
    public static AnalyticSingaltonClass googleAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // The settings' folder picker overwrites this, so read it when it is needed rather than
        // keeping a copy.
        path = Environment.getExternalStorageDirectory().getPath();
    }
}
