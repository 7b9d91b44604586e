/*
 * Wraps the NativeX monetization SDK as an AdPlatform that serves one configurable placement,
 * whatever ad type is requested. init stores the TGSDKAD and its Activity, picks the placement
 * name and calls onResume. onResume opens a session and, once that completes, fetches an ad for
 * the placement. Every SDK event arrives in onEvent, which forwards the meaningful ones to the
 * registered preload, ad and reward listeners and only logs the rest. Because onResume reads
 * _tgsdkad, init must run before any resume.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.AdPlatform;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADNativex implements OnAdEventV2, RewardListener, AdPlatform {

    /**
     * Kept so onResume can read the context and the app id each time a session is created.
     */
    private TGSDKAD _tgsdkad = null;
    Activity _activity = null;

    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;

    /**
     * Used when the promo configuration supplies no placement name; init replaces it only with a
     * non-empty value.
     */
    String _placementName = "adscene";

    @Override
    public String name() {
        return "nativex";
    }

    @Override
    public String platformId() {
        return "9";
    }

    @Override
    public void init(TGSDKAD object){
        _tgsdkad = object;
        _activity = (Activity)object.getContext();
        String tmpplace = object.getFromSGPROMO("NativeXPlacementName");
        // A missing or empty "NativeXPlacementName" keeps the default, so an empty string never
        // becomes the placement.
        if (null != tmpplace && tmpplace.length() > 0) {
            _placementName = tmpplace;

        }
        // Logging in the SDK follows the TGSDK debug flag as it stands when init runs.
        MonetizationManager.enableLogging(TGSDK.getInstance().debugEnabled);
        // Calling onResume here starts the first session and fetch without waiting for a real
        // activity resume.
        onResume();
    }

    @Override
    public void preload(TGSDKAD object, TGSDKADConfig config, ITGPreloadListener delegate){
        // A null delegate keeps the previously registered preload listener instead of clearing it.
        if (null != delegate) {
            preloadListener = delegate;
        }
        // preload itself fetches nothing; fetching happens when a session completes in onResume,
        // and this call only registers the reward listener.
        MonetizationManager.setRewardListener(this);
    }

    @Override
    public boolean couldShow(TGSDKADConfig config){
        // The config type is ignored, so every ad type is answered by the readiness of the one
        // placement.
        return MonetizationManager.isAdReady(_placementName);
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
        // Passing this as the event listener routes display, dismiss and conversion events for the
        // shown ad into onEvent.
        MonetizationManager.showAd(this._activity, _placementName, this);
    }

    public void back(){
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        // Start a session; once it is ready, fetch an ad for the placement
        MonetizationManager.createSession(this._tgsdkad.getContext().getApplicationContext(), _tgsdkad.getFromSGPROMO("NativeXAPPID"), new SessionListener() {
            @Override
            public void createSessionCompleted(boolean success, boolean offerWallEnabled, String sessionId) {
                ServerHosts.log("NativeX createSessionCompleted(" + String.valueOf(success) + ", " + String.valueOf(offerWallEnabled) + ", " + sessionId + ",)");
                // The fetch runs whatever the success flag is, so a failed session still leads to
                // a fetch attempt for the placement.
                MonetizationManager.fetchAd(_activity, _placementName, TGSDKADNativex.this);
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRedeem(RedeemRewardData rewardData) {

    }

    /**
     * Events map to listener calls as follows: ALREADY_SHOWN to onShowSuccess, DISMISSED to
     * onADClose, FETCHED to onVideoADLoaded, USER_NAVIGATES_OUT_OF_APP to onADClick, AD_CONVERTED
     * to onADAwardSuccess and VIDEO_COMPLETED to onADComplete. All other events are only logged.
     */
    @Override
    public void onEvent(AdEvent event, AdInfo info, String message) {
        switch (event) {
        case ALREADY_FETCHED:
            ServerHosts.log("NativeX onEvent(ALREADY_FETCHED, " + message + ")");
            break;
        case ALREADY_SHOWN:
            ServerHosts.log("NativeX onEvent(ALREADY_SHOWN, " + message + ")");
            // A show is reported as a success on ALREADY_SHOWN rather than on DISPLAYED, which is
            // only logged.
            if (null != listener) {
                listener.onShowSuccess(name());
            }
            break;
        case BEFORE_DISPLAY:
            ServerHosts.log("NativeX onEvent(BEFORE_DISPLAY, " + message + ")");
            break;
        case DISMISSED:
            ServerHosts.log("NativeX onEvent(DISMISSED, " + message + ")");
            if (null != listener) {
                listener.onADClose(name());
            }
            break;
        case DISPLAYED:
            ServerHosts.log("NativeX onEvent(DISPLAYED, " + message + ")");
            break;
        case DOWNLOADING:
            ServerHosts.log("NativeX onEvent(DOWNLOADING, " + message + ")");
            break;
        // ERROR, EXPIRED and NO_AD produce no listener call, so no onShowFailed is ever raised and
        // a failure is visible only through couldShow.
        case ERROR:
            ServerHosts.log("NativeX onEvent(ERROR, " + message + ")");
            break;
        case EXPIRED:
            ServerHosts.log("NativeX onEvent(EXPIRED, " + message + ")");
            break;
        case FETCHED:
            ServerHosts.log("NativeX onEvent(FETCHED, " + message + ")");
            if (null != preloadListener) {
                preloadListener.onVideoADLoaded(name());
            }
            break;
        case NO_AD:
            ServerHosts.log("NativeX onEvent(NO_AD, " + message + ")");
            break;
        case USER_NAVIGATES_OUT_OF_APP:
            ServerHosts.log("NativeX onEvent(USER_NAVIGATES_OUT_OF_APP, " + message + ")");
            if (null != listener) {
                listener.onADClick(name());
            }
            break;
        case IMPRESSION_CONFIRMED:
            ServerHosts.log("NativeX onEvent(IMPRESSION_CONFIRMED, " + message + ")");
            break;
        case AD_CONVERTED:
            ServerHosts.log("NativeX onEvent(AD_CONVERTED, " + message + ")");
            // The reward is granted on AD_CONVERTED, not on VIDEO_COMPLETED, which only reports
            // completion to the general listener.
            if (null != rewardAdListener) {
                rewardAdListener.onADAwardSuccess(name());
            }
            break;
        case VIDEO_COMPLETED:
            ServerHosts.log("NativeX onEvent(VIDEO_COMPLETED, " + message + ")");
            if (null != listener) {
                listener.onADComplete(name());
            }
            break;
        default:
            // Any event not listed above is logged as UNKNOW with its message and otherwise
            // ignored.
            ServerHosts.log("NativeX onEvent(UNKNOW, " + message + ")");
            break;
        }
    }
}
