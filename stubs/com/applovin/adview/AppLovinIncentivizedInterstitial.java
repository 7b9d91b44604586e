// Stand-in for the AppLovin SDK: the rewarded ad, loaded only by AppLovinInterstitialAd.markAdReady(true).
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

/**
 * preload() fetches nothing; it names the listener that hears of the next loaded ad. show() plays
 * a loaded ad at once (adDisplayed, videoPlaybackBegan, videoPlaybackEnded, userRewardVerified,
 * adHidden) and uses it up; with none loaded it does nothing.
 */
public class AppLovinIncentivizedInterstitial {

    /** The last one made, which markAdReady(true) loads. */
    static AppLovinIncentivizedInterstitial last = null;

    private AppLovinAdLoadListener loadListener = null;
    private AppLovinAd ad = null;

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return last = new AppLovinIncentivizedInterstitial();
    }

    void load() {
        ad = new AppLovinAd();
        if (loadListener != null) {
            loadListener.adReceived(ad);
        }
    }

    public void preload(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener,
            AppLovinAdClickListener clickListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        displayListener.adDisplayed(shown);
        playbackListener.videoPlaybackBegan(shown);
        playbackListener.videoPlaybackEnded(shown, 100, true);
        rewardListener.userRewardVerified(shown, Collections.<String, String>emptyMap());
        displayListener.adHidden(shown);
    }
}
