package com.privavan.Vidzo.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial ad as soon as it is made, so that it is ready when it is to be shown.
 */
public class PreLoadIntersitial {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    private InterstitialAd mInterstitialAd;

    public PreLoadIntersitial(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(AD_UNIT_ID);
        // The load starts in the constructor, so an instance made early has time to receive its ad
        // before it is shown.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
