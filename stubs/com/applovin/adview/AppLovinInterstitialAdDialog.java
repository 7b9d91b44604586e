// Stand-in for the AppLovin SDK: the interstitial, loaded only by AppLovinInterstitialAd.markAdReady(false).
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * show() plays a loaded ad at once (adDisplayed, videoPlaybackBegan, videoPlaybackEnded, adHidden)
 * and uses it up; with none loaded it does nothing.
 */
public class AppLovinInterstitialAdDialog {

    private AppLovinAdClickListener clickListener = null;
    private AppLovinAdDisplayListener displayListener = null;
    private AppLovinAdLoadListener loadListener = null;
    private AppLovinAdVideoPlaybackListener playbackListener = null;
    private AppLovinAd ad = null;

    void load() {
        ad = new AppLovinAd();
        if (loadListener != null) {
            loadListener.adReceived(ad);
        }
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show() {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        displayListener.adDisplayed(shown);
        playbackListener.videoPlaybackBegan(shown);
        // Always reports 100 percent viewed and fully watched, whereas the AppLovin SDK reports
        // how much of the video was actually played.
        playbackListener.videoPlaybackEnded(shown, 100, true);
        displayListener.adHidden(shown);
    }
}
