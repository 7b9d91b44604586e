// Stand-in for the AppLovin SDK: makes the interstitial dialog and marks ads ready (no network).
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Ads start not loaded. {@link #markAdReady(boolean)} loads one ad into the last rewarded ad
 * (AppLovinIncentivizedInterstitial.create) or the last interstitial dialog (create) and sends
 * adReceived to that ad's load listener. Call it after both were made (the adapter's init).
 */
public class AppLovinInterstitialAd {

    private static AppLovinInterstitialAdDialog dialog = null;

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return dialog = new AppLovinInterstitialAdDialog();
    }

    /**
     * Loads one rewarded ad (true) or interstitial (false) and tells its load listener.
     */
    public static void markAdReady(boolean rewarded) {
        if (rewarded) {
            AppLovinIncentivizedInterstitial.last.load();
        } else {
            dialog.load();
        }
    }
}
