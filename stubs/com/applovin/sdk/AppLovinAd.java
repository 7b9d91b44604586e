// Stand-in for the AppLovin SDK: one ad made ready by AppLovinInterstitialAd.markAdReady.
package com.applovin.sdk;

/**
 * A video ad with a number unique in this process.
 */
public class AppLovinAd {

    private static long lastId = 0;

    private final long id = ++lastId;

    public long getAdIdNumber() {
        return id;
    }

    public boolean isVideoAd() {
        return true;
    }
}
