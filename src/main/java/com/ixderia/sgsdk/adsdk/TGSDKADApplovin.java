/*
 * Wraps the AppLovin SDK as an AdPlatform so the host ad layer can preload, check and show two
 * kinds of AppLovin ad: an interstitial dialog for AdType.TGAdType3rdVideo and an incentivized
 * (rewarded) interstitial for AdType.TGAdType3rdAward. init must run first, because it creates
 * both ad objects and stores the Activity that the other methods use. The class is itself the
 * listener for every AppLovin callback and turns each one into a call on whichever TGSDK listener
 * was registered: the general ad listener, the preload listener or the reward listener. Each
 * forward is skipped while that listener is null.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.ixderia.sgsdk.tgsdklib.AdType;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.ad.AdPlatform;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.util.Map;

public class TGSDKADApplovin implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener, AdPlatform {

    /**
     * Set in init from the TGSDKAD context and later passed to rewardAd.show; it stays null until
     * init runs.
     */
    private Activity activity = null;
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;

    @Override
    public String name() {
        return "applovin";
    }


    @Override
    public String platformId() {
        return "6";
    }

    @Override
    public void init(TGSDKAD object) {
        // The cast throws ClassCastException if the context is not an Activity, so callers must
        // supply an Activity-backed TGSDKAD.
        activity = (Activity)object.getContext();

        String apikey = object.getFromSGPROMO("ApplovinSDKKey");
        // The SDK key comes from the promo configuration under "ApplovinSDKKey", and the same key
        // is used both to get the instance and to initialize it.
        AppLovinSdk sdk = AppLovinSdk.getInstance(apikey, null, activity);
        sdk.initialize(apikey, null, activity);

        ad = AppLovinInterstitialAd.create(sdk, activity);
        // The rewarded ad gets no listeners here; they are supplied per show in show(), unlike the
        // interstitial below.
        rewardAd = AppLovinIncentivizedInterstitial.create(sdk);

        // Registering this class on the interstitial dialog routes its click, display, load and
        // playback events to the callback methods further down.
        ad.setAdClickListener(this);
        ad.setAdDisplayListener(this);
        ad.setAdLoadListener(this);
        ad.setAdVideoPlaybackListener(this);
    }

    @Override
    public void preload(TGSDKAD object, TGSDKADConfig config, ITGPreloadListener delegate){
        preloadListener = delegate;
        // Only the rewarded ad is requested here, with this class as load listener, so adReceived
        // is what tells the preload delegate that it finished.
        rewardAd.preload(this);
    }

    @Override
    public boolean couldShow(TGSDKADConfig config){
        // Readiness is checked against whichever object serves the requested type; any other type
        // reports false without asking the SDK.
        if (AdType.TGAdType3rdAward == config.type) {
            return rewardAd.isAdReadyToDisplay();
        }
        else if (AdType.TGAdType3rdVideo == config.type) {
            return ad.isAdReadyToDisplay();
        }
        else {
            return false;
        }
    }

    @Override
    public void setADListener(ITGADListener delegate){
        listener = delegate;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener delegate){
        rewardAdListener = delegate;
    }

    @Override
    public void show(TGSDKAD object, TGSDKADConfig config){
        // Types other than award and video fall through both branches, so no ad is shown and no
        // listener is called.
        if (AdType.TGAdType3rdAward == config.type) {
            if (rewardAd.isAdReadyToDisplay()) {
                // This class fills all four listener roles, so rewarded-ad reward, playback,
                // display and click events reach the same methods the interstitial uses.
                this.rewardAd.show(activity, this, this, this, this);
            }
            else {
                // A not-ready ad is reported as a show failure with a fixed reason; it is not
                // retried or preloaded here.
                if (null != listener) {
                    listener.onShowFailed(name(), "applovin not ready");
                }
            }
        }
        else if (AdType.TGAdType3rdVideo == config.type) {
            if (ad.isAdReadyToDisplay()) {
                this.ad.show();
            }
            else {
                if (null != listener) {
                    listener.onShowFailed(name(), "applovin not ready");
                }
            }
        }
    }

    @Override
    public void onStart(){
    }
    @Override
    public void onStop(){
    }

    public void back(){
    }

    @Override
    public void onPause(){
    }

    @Override
    public void onResume(){
    }

    @Override
    public void onDestroy(){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        // Reward outcomes go only to rewardAdListener; each failure case passes its own reason
        // string so the caller can tell them apart.
        ServerHosts.log("applovin onADAwardFailed : userDeclinedToViewAd");
        if (null != rewardAdListener) {
            rewardAdListener.onADAwardFailed(name(), "userDeclinedToViewAd");
        }
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map map) {
        ServerHosts.log("applovin onADAwardFailed : userOverQuota");
        if (null != rewardAdListener) {
            rewardAdListener.onADAwardFailed(name(), "userOverQuota");
        }
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
        ServerHosts.log("applovin onADAwardFailed : userReqardRejected");
        if (null != rewardAdListener) {
            rewardAdListener.onADAwardFailed(name(), "userRewardRejected");
        }
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
        ServerHosts.log("applovin onADAwardSuccess : applovin");
        if (null != rewardAdListener) {
            rewardAdListener.onADAwardSuccess(name());
        }
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
        ServerHosts.log("applovin onADAwardFailed : validationRequestFailed");
        if (null != rewardAdListener) {
            // The HTTP response code is appended to the reason, so a code of 500 yields
            // "validationRequestFailed : 500".
            rewardAdListener.onADAwardFailed(name(), "validationRequestFailed : " + String.valueOf(responseCode));
        }
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        ServerHosts.log("applovin onADClick");
        if (listener != null) {
            listener.onADClick(name());
        }
    }

    /**
     * Both fields are null until init assigns them; preload, couldShow, show and adHidden
     * dereference them without checks.
     */
    AppLovinInterstitialAdDialog ad = null;
    AppLovinIncentivizedInterstitial rewardAd = null;

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        ServerHosts.log("applovin videoPlaybackBegan");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        // Completion is reported whatever percentViewed and fullyWatched say, so a skipped video
        // still produces onADComplete.
        ServerHosts.log("applovin onADComplete");
        if (listener != null) {
            listener.onADComplete(name());
        }
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        ServerHosts.log("applovin onShowSuccess");
        if (listener != null) {
            listener.onShowSuccess(name());
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Any hidden ad, interstitial or rewarded, triggers a fresh rewarded preload before
        // onADClose, so the next rewarded ad can be loading while the caller handles the close.
        rewardAd.preload(this);
        ServerHosts.log("applovin onADClose");
        if (listener != null) {
            listener.onADClose(name());
        }
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        ServerHosts.log("applovin onVideoADLoaded: " + String.valueOf(appLovinAd.getAdIdNumber()));
        if (null != preloadListener) {
            // Only video ads count as loaded for the preload delegate; other ad kinds are logged
            // and ignored.
            if (appLovinAd.isVideoAd()) {
                preloadListener.onVideoADLoaded(name());
            }
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // Load failures are only logged, so the preload delegate receives no signal and has to
        // rely on couldShow.
        ServerHosts.log("applovin failedToReceiveAd : " + String.valueOf(errorCode));
    }


}
