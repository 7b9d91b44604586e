/*
 * Wraps the Chartboost SDK as an AdPlatform that serves rewarded videos for
 * AdType.TGAdType3rdAward and interstitials for AdType.TGAdType3rdPop, both from the "Default"
 * location. init starts the SDK with this class as its delegate and turns on auto-caching. preload
 * and show then request caching through fetch, and couldShow asks the SDK whether a cached ad
 * exists. Delegate callbacks are forwarded to the registered TGSDK listeners and then to the
 * superclass. Two flags are shared across calls: hasPreload limits the first fetch to one run, and
 * hasComplete lets a dismissal before the reward is earned be reported as a failed show. The
 * lifecycle methods pass the stored Activity on to the SDK.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.ixderia.sgsdk.tgsdklib.AdType;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.ad.AdPlatform;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADChartboost extends ChartboostDelegate implements AdPlatform {

    private Activity activity = null;
    private ITGADListener listener = null;
    /**
     * One-shot guard that limits the fetch made by preload to its first call; it is never reset.
     */
    private boolean hasPreload = false;
    /**
     * Cleared when a rewarded video is shown and set when Chartboost reports completion;
     * didDismissRewardedVideo reads it to decide whether the dismissal was a failure.
     */
    private boolean hasComplete = false;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;

    @Override
    public String name() {
        return "chartboost";
    }


    @Override
    public String platformId() {
        return "3";
    }

    @Override
    public void init(TGSDKAD object) {
        activity = (Activity)object.getContext();

        String appId = object.getFromSGPROMO("ChartboostAppId");
        String appSignature = object.getFromSGPROMO("ChartboostAppSignature");
        // Credentials come from the promo configuration, and the delegate must be set so this
        // class receives the did* callbacks that drive every listener forward.
        Chartboost.startWithAppId(activity, appId, appSignature);
        Chartboost.setDelegate(this);
        Chartboost.setAutoCacheAds(true);
        // onCreate and onStart are called here so the SDK is active immediately; later lifecycle
        // events arrive through onStart, onStop and the other forwards below.
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
    }

    /**
     * Requests caching of both ad kinds at the single "Default" location that couldShow and show
     * also use.
     */
    private void fetch(){
        Chartboost.cacheInterstitial("Default");
        Chartboost.cacheRewardedVideo("Default");
    }

    @Override
    public void preload(TGSDKAD object, TGSDKADConfig config, ITGPreloadListener delegate){
        preloadListener = delegate;
        // Later preload calls still replace preloadListener, but they fetch nothing because of
        // this flag.
        if (!hasPreload) {
            hasPreload = true;
            fetch();
        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig config){
        // Each supported type maps to a "has cached ad" check at "Default"; any other type reports
        // false.
        if (config.type == AdType.TGAdType3rdAward) {
            return Chartboost.hasRewardedVideo("Default");
        }
        else if (config.type == AdType.TGAdType3rdPop) {
            return Chartboost.hasInterstitial("Default");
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
        if (AdType.TGAdType3rdAward == config.type) {
            // Reset before each rewarded show so a completion from an earlier video cannot mask a
            // dismissal of this one.
            hasComplete = false;
            Chartboost.showRewardedVideo("Default");
        }
        else if (AdType.TGAdType3rdPop == config.type) {
            Chartboost.showInterstitial("Default");
        }
        else {
            // Types other than award and 3rdPop are refused, both in the log and through
            // onShowFailed with the same message.
            ServerHosts.log("I am Chartboost, I could play award ad or 3rdPop ad.");
            if (null != listener) {
                listener.onShowFailed(name(), "I am Chartboost, I could play award ad or 3rdPop ad.");
            }
        }
        // A fetch runs after every show, including refused types, so the next ad is requested
        // while this one is on screen.
        fetch();
    }

    public void back(){
        // The boolean result of Chartboost.onBackPressed is discarded, so callers cannot tell
        // whether the SDK consumed the back press.
        Chartboost.onBackPressed();
    }

    @Override
    public void onPause(){
        // These forwards use the Activity stored in init, so they should not be called before
        // init.
        Chartboost.onPause(activity);
    }

    @Override
    public void onResume(){
        Chartboost.onResume(activity);
    }

    @Override
    public void onStart() {
        Chartboost.onStart(activity);
    }

    @Override
    public void onStop() {
        Chartboost.onStop(activity);
    }

    @Override
    public void onDestroy() {
        Chartboost.onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void didDisplayInterstitial(String location) {
        ServerHosts.log("Chartboost didDisplayInterstitial: " + location);
        if (null != listener) {
            listener.onShowSuccess(name());
        }
        // Each callback forwards to the listener first and then calls the superclass
        // implementation.
        super.didDisplayInterstitial(location);
    }

    @Override
    public void didCacheInterstitial(String location) {
        ServerHosts.log("Chartboost didCacheInterstitial: " + location);
        if (null != preloadListener) {
            // A cached interstitial is reported through onCPADLoaded, while a cached rewarded
            // video uses onVideoADLoaded further down.
            preloadListener.onCPADLoaded(name());
        }
        super.didCacheInterstitial(location);
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        // Load failures are only logged; no listener is told, so couldShow stays false until a
        // later cache succeeds.
        ServerHosts.log("Chartboost didFailToLoadInterstitial : " + location + " - " + error.toString());
        super.didFailToLoadInterstitial(location, error);
    }

    @Override
    public void didDismissInterstitial(String location) {
        ServerHosts.log("Chartboost didDismissInterstitial: " + location);
        super.didDismissInterstitial(location);
    }

    @Override
    public void didCloseInterstitial(String location) {
        ServerHosts.log("Chartboost didCloseInterstitial: " + location);
        if (null != listener) {
            listener.onADClose(name());
        }
        super.didCloseInterstitial(location);
    }

    @Override
    public void didClickInterstitial(String location) {
        ServerHosts.log("Chartboost didClickInterstitial: " + location);
        if (null != listener) {
            listener.onADClick(name());
        }
        super.didClickInterstitial(location);
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        ServerHosts.log("Chartboost didDisplayRewardedVideo: " + location);
        if (null != listener) {
            listener.onShowSuccess(name());
        }
        super.didDisplayRewardedVideo(location);
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        ServerHosts.log("Chartboost didCacheRewardedVideo: " + location);
        if (null != preloadListener) {
            preloadListener.onVideoADLoaded(name());
        }
        super.didCacheRewardedVideo(location);
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        ServerHosts.log("Chartboost didFailToLoadRewardedVideo : " + location + " - " + error.toString());
        super.didFailToLoadRewardedVideo(location, error);
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        ServerHosts.log("Chartboost didDismissRewardedVideo: " + location);
        // A dismissal that arrives while hasComplete is still false is reported as a failed show.
        // Once didCompleteRewardedVideo has set the flag, a dismissal passes silently.
        if (null != listener && !hasComplete) {
            listener.onShowFailed(name(), "Chartboost didDismissRewardedVideo: " + location);
        }
        super.didDismissRewardedVideo(location);
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        ServerHosts.log("Chartboost didCloseRewardedVideo: " + location);
        if (null != listener) {
            listener.onADClose(name());
        }
        super.didCloseRewardedVideo(location);
    }

    @Override
    public void didClickRewardedVideo(String location) {
        ServerHosts.log("Chartboost didClickRewardedVideo: " + location);
        if (null != listener) {
            listener.onADClick(name());
        }
        super.didClickRewardedVideo(location);
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        ServerHosts.log("Chartboost didCompleteRewardedVideo: " + location);
        // Set before the listeners are called so any later dismissal callback sees the video as
        // completed.
        hasComplete = true;
        if (null != listener) {
            listener.onADComplete(name());
        }
        if (null != rewardAdListener) {
            // The reward amount from Chartboost is not forwarded; the reward listener only learns
            // that the award succeeded.
            rewardAdListener.onADAwardSuccess(name());
        }
        super.didCompleteRewardedVideo(location, reward);
    }

}
