/*
 * Keeps one lazily created analytics tracker for the process and sends a screen-view hit named by
 * the caller. getInstance is synchronized, so concurrent first calls build only one instance. Only
 * the first call's context is used, and it is reduced to the application context.
 */
package com.privavan.Vidzo.Analaytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's one analytics tracker, which reports the screens the user opens.
 */
public class AnalyticSingaltonClass {

    private static final String TRACKING_ID = "UA-00000000-1";
    private static AnalyticSingaltonClass instance;
    private Tracker mTracker;

    private AnalyticSingaltonClass(Context context) {
        mTracker = GoogleAnalytics.getInstance(context).newTracker(TRACKING_ID);
    }

    public static synchronized AnalyticSingaltonClass getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticSingaltonClass(context.getApplicationContext());
        }
        return instance;
    }

    public void sendScreenAnalytics(String screenName) {
        // The name is set before the hit is built, so the hit carries this screen.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
