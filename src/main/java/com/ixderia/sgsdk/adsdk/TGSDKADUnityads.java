/*
 * Connects the Unity Ads SDK to the AdPlatform interface through two placements: defaultZone for
 * TGAdType3rdVideo and rewardedVideoZone for TGAdType3rdAward. Other ad types are never showable.
 * init starts Unity Ads with this object as its listener. From then on, Unity Ads callbacks drive
 * the TGSDK listeners: ready maps to a video-loaded preload event, start to show success, finish
 * to award, complete and close, and error to show failure. preload only stores the listener, so
 * loading is left entirely to the SDK. init must run first, because show uses the Activity it
 * stores.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.AdPlatform;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class TGSDKADUnityads implements AdPlatform, IUnityAdsListener {

    /**
     * Placement ids passed to UnityAds. onUnityAdsFinish compares its placement against
     * rewardedVideoZone by string equality to decide whether to report an award.
     */
    private static final String rewardedVideoZone = "rewardedVideoZone";
    private static final String defaultZone = "defaultZone";
    private Activity activity = null ;

    private ITGADListener listener = null ;
    private ITGPreloadListener preloadListener = null ;
    private ITGRewardVideoADListener rewardAdListener = null ;

    @Override
    public String platformId() {
        return "5";
    }

    @Override
    public void init(TGSDKAD sdk) {
        // Keeps the Activity that show later passes to UnityAds.show.
        activity = (Activity)sdk.getContext();

        String appId = sdk.getFromSGPROMO("UnityadsGameId");

        // The debug flag is passed as the test-mode argument and also turns on Unity Ads debug
        // logging.
        UnityAds.initialize(activity,appId,this, TGSDK.getInstance().debugEnabled);
        if (TGSDK.getInstance().debugEnabled) {
            UnityAds.setDebugMode(true);
        }
    }

    @Override
    public String name() {
        return "unityads" ;
    }

    @Override
    public void preload(TGSDKAD sdk, TGSDKADConfig adconfig, ITGPreloadListener listener) {
        // No load request is made. Readiness is reported later through onUnityAdsReady.
        preloadListener = listener ;
    }

    /**
     * Turns a placement state into its name for logging only. A state not listed keeps "unknow".
     */
    private String showPlacementState(String pid){
        UnityAds.PlacementState st = UnityAds.getPlacementState(pid);
        String stateStr = "unknow";
        switch(st){
            case DISABLED:
                stateStr = "DISABLED";
                break;
            case NO_FILL:
                stateStr = "NO_FILL";
                break;
            case NOT_AVAILABLE:
                stateStr = "NOT_AVAILABLE";
                break;
            case READY:
                stateStr = "READY";
                break;
            case WAITING:
                stateStr = "WAITING";
                break;
        }
        return stateStr;
    }

    @Override
    public boolean couldShow(TGSDKADConfig adconfig) {
        boolean ret = false;
        // Any ad type other than the two listed leaves ret false. Placement state is queried only
        // for the debug log.
        switch (adconfig.type) {
            case TGAdType3rdVideo:
                if (TGSDK.getInstance().debugEnabled) {
                    ServerHosts.log("UnityAds Video AD " + defaultZone + " State : " + showPlacementState(defaultZone));
                }
                ret = UnityAds.isReady(defaultZone);
                break;
            case TGAdType3rdAward:
                if (TGSDK.getInstance().debugEnabled) {
                    ServerHosts.log("UnityAds Reward AD " + rewardedVideoZone + " State : " + showPlacementState(rewardedVideoZone));
                }
                ret = UnityAds.isReady(rewardedVideoZone);
                break;
        }
        return ret;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.listener = listener ;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener rewardListener) {
        rewardAdListener = rewardListener ;
    }

    @Override
    public void show(TGSDKAD sdk, TGSDKADConfig adconfig) {

        // Readiness is checked again, since a placement can stop being ready between couldShow and
        // show.
        switch (adconfig.type) {
            case TGAdType3rdVideo: {
                if(UnityAds.isReady(defaultZone)){
                    UnityAds.show(activity, defaultZone);
                } else{
                    if(this.listener != null){
                        this.listener.onShowFailed(name() , "UnityAds AD " + defaultZone + " not ready");
                    }
                }
            }break;
            case TGAdType3rdAward:{
                if(UnityAds.isReady(rewardedVideoZone)){
                    UnityAds.show(activity, rewardedVideoZone);
                } else{
                    if(this.listener != null){
                        this.listener.onShowFailed(name() , "UnityAds AD " + rewardedVideoZone + " not ready");
                    }
                }
            }break;
            // Types without a placement fail at once with a logged message.
            default: {
                ServerHosts.log("I am UnityAds, I could to play video ad.");
                if (this.listener != null) {
                    this.listener.onShowFailed(name(), "I am UnityAds, I could to play video ad.");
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

    @Override
    public void onPause(){

    }

    @Override
    public void onResume(){

    }

    @Override
    public void onDestroy(){

    }

    public void back(){

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        // Every Unity Ads error is reported as a show failure, including errors that do not come
        // from a show call.
        String error_code = "unknow";
        switch(unityAdsError){
            case AD_BLOCKER_DETECTED:
                error_code = "AD_BLOCKER_DETECTED";
                break;
            case DEVICE_ID_ERROR:
                error_code = "DEVICE_ID_ERROR";
                break;
            case FILE_IO_ERROR:
                error_code = "FILE_IO_ERROR";
                break;
            case INIT_SANITY_CHECK_FAIL:
                error_code = "INIT_SANITY_CHECK_FAIL";
                break;
            case INITIALIZE_FAILED:
                error_code = "INITIALIZE_FAILED";
                break;
            case INTERNAL_ERROR:
                error_code = "INTERNAL_ERROR";
                break;
            case NOT_INITIALIZED:
                error_code = "NOT_INITIALIZED";
                break;
            case SHOW_ERROR:
                error_code = "SHOW_ERROR";
                break;
            case VIDEO_PLAYER_ERROR:
                error_code = "VIDEO_PLAYER_ERROR";
                break;
        }

        ServerHosts.log("UnityAds onUnityAdsError: " + s + ", " + error_code);

        if(this.listener != null) {
            this.listener.onShowFailed(name() , error_code);
        }
    }

    @Override
    public void onUnityAdsFinish(String placement, UnityAds.FinishState completeState) {
        // Only COMPLETED counts as success. States not listed are logged as "OTHER".
        boolean success = false;

        String statestr = "OTHER";
        switch (completeState) {
            case COMPLETED:{
                statestr = "COMPLETED";
                success = true;
            }break;
            case ERROR:{
                statestr = "ERROR";
            }break;
            case SKIPPED:{
                statestr = "SKIPPED";
            } break;
        }
        String msg = "UnityAds onUnityAdsFinish: " + placement + ", " + statestr;
        ServerHosts.log(msg);

        // Only the reward placement reports an award, and only COMPLETED counts as one. ERROR,
        // SKIPPED and unknown states all report an award failure.
        if (this.rewardAdListener != null && rewardedVideoZone.equals(placement)) {
            if (success) {
                this.rewardAdListener.onADAwardSuccess(name());
            } else {
                this.rewardAdListener.onADAwardFailed(name() , "unityads AD not completed");
            }
        }

        // Example: a completed default-zone ad gives onADComplete and then onADClose, with no
        // award callback. A skipped reward ad gives onADAwardFailed and then onADClose. Close is
        // reported for every finish.
        if (this.listener != null) {
            if(success) {
                this.listener.onADComplete(name());
            }
            this.listener.onADClose(name());
        }
    }

    /**
     * Unity Ads reports readiness per placement, so onVideoADLoaded can fire once for each of the
     * two placements.
     */
    @Override
    public void onUnityAdsReady(String s) {
        ServerHosts.log("UnityAds onUnityAdsReady");
        if (this.preloadListener != null) {
            this.preloadListener.onVideoADLoaded(name());
        }
    }

    /**
     * Show success comes from Unity Ads starting playback, not from the UnityAds.show call itself.
     */
    @Override
    public void onUnityAdsStart(String s) {
        ServerHosts.log("UnityAds onUnityAdsStart");
        if (listener != null) {
            listener.onShowSuccess(name());
        }
    }
}
