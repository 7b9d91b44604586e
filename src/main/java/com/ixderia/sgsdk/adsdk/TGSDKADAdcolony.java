/*
 * Adapts the AdColony ad network to the SDK's AdPlatform interface, turning AdColony callbacks
 * into calls on the SDK's listeners. init reads the app and zone ids from the SDK's promo
 * settings, configures AdColony on the host activity and registers this object for availability
 * and reward callbacks, so it has to run before show and the lifecycle hooks. AdColony reports
 * zone availability asynchronously. Those reports set the two could-show flags that couldShow
 * reads, and they notify the preload listener. show plays a rewarded (V4VC) ad or a plain video ad
 * depending on the ad type, and play events come back through the started, finished and reward
 * callbacks.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.AdPlatform;
import com.ixderia.sgsdk.tgsdklib.AdType;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;

public class TGSDKADAdcolony implements
        AdColonyAdAvailabilityListener, AdColonyAdListener,AdColonyV4VCListener, AdPlatform{
    /**
     * Host activity taken from the SDK's context in init; onResume hands it back to AdColony.
     */
    private Activity activity = null;
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;

    /**
     * The zone ids are kept to match availability callbacks against. The flags hold the last
     * availability AdColony reported for each zone and start false, so couldShow answers no until
     * a report arrives.
     */
    private String incentivizedZoneId = null;
    private String interstitialZoneId = null;
    private boolean incentivizedCouldShow = false;
    private boolean interstitialCouldShow = false;

    @Override
    public void init(TGSDKAD sdk) {
        Context context = sdk.getContext();
        // The cast requires the SDK context to be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = ((Activity)context);

        String adcolonyAppId = sdk.getFromSGPROMO("AdcolonyAppId");
        this.interstitialZoneId = sdk.getFromSGPROMO("AdcolonyInterstitialZoneId");
        this.incentivizedZoneId = sdk.getFromSGPROMO("AdcolonyIncentivizedZoneId");

        AdColony.configure(this.activity, null, adcolonyAppId, this.interstitialZoneId, this.incentivizedZoneId);
        AdColony.addAdAvailabilityListener(this);
        AdColony.addV4VCListener(this);
    }

    @Override
    public String name() {
        return "adcolony";
    }

    @Override
    public String platformId() {
        return "4";
    }

    @Override
    public void preload(TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener listener) {
        // No request is made here. The stored listener is only notified later, from
        // onAdColonyAdAvailabilityChange, when AdColony reports a zone available.
        this.preloadListener = listener;
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        // Award ads use the incentivized zone's flag, and video, CP and pop ads share the
        // interstitial flag. Any other type is never showable.
        if (config.type == AdType.TGAdType3rdAward) {
            return incentivizedCouldShow;
        } else if (config.type == AdType.TGAdType3rdVideo
                || config.type == AdType.TGAdType3rdCP
                || config.type == AdType.TGAdType3rdPop) {
            return interstitialCouldShow;
        } else {
            return false;
        }
    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        this.rewardAdListener = listener;
    }

    @Override
    public void show(TGSDKAD sdk, TGSDKADConfig config) {
        // Rewarded ads play on the incentivized zone; video, CP and pop ads on the interstitial zone.
        if (AdType.TGAdType3rdAward == config.type) {
            // The zone id is read again from the promo settings, not taken from the field stored
            // in init.
            String zoneId = sdk.getFromSGPROMO("AdcolonyIncentivizedZoneId");
            AdColonyV4VCAd AdcolonyTgAd = new AdColonyV4VCAd(zoneId).withListener(this);
            AdcolonyTgAd.show();
        } else if (AdType.TGAdType3rdVideo == config.type
                || AdType.TGAdType3rdCP == config.type
                || AdType.TGAdType3rdPop == config.type) {
            String zoneId = sdk.getFromSGPROMO("AdcolonyInterstitialZoneId");
            AdColonyVideoAd AdcolonyTgAd = new AdColonyVideoAd(zoneId).withListener(this);
            AdcolonyTgAd.show();
        } else {
            // Any other ad type is logged and reported to the ad listener as a show failure with
            // the same message.
            ServerHosts.log("I am adcolony, I could to play vedio ad.");
            if (listener != null) {
                listener.onShowFailed(this.name(), "I am adcolony, I could to play vedio ad.");
            }
        }
    }

    public void back() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        // Forwards the host's pause to AdColony; onResume passes back the activity stored in init,
        // so init must have run first.
        AdColony.pause();
    }

    @Override
    public void onResume() {
        AdColony.resume(activity);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward newReward) {
        ServerHosts.log("Adcolony onAdColonyV4VCReward: " + newReward.name());
        if (rewardAdListener != null) {
            // A successful reward reports award success; otherwise award failure with an empty
            // reason. Nothing is reported if no reward listener is set.
            if (newReward.success()) {
                rewardAdListener.onADAwardSuccess(name());
            } else {
                rewardAdListener.onADAwardFailed(name(), "");
            }
        }
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd adcolonyAd) {
        ServerHosts.log("Adcolony onAdColonyAdAttemptFinished: " + adcolonyAd.toString());
        if (this.listener != null) {
            // A canceled attempt maps to close, and anything else, including a finished view, maps
            // to complete.
            if (adcolonyAd.canceled()) {
                this.listener.onADClose(name());
            } else {
                this.listener.onADComplete(name());
            }
        }
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd adcolonyAd) {
        ServerHosts.log("Adcolony onAdColonyAdStarted: " + adcolonyAd.toString());
        if (this.listener != null) {
            // The started callback serves as the show result: shown() true reports success,
            // otherwise a failure with an empty reason.
            if (adcolonyAd.shown()) {
                this.listener.onShowSuccess(name());
            } else {
                this.listener.onShowFailed(this.name(), "");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ServerHosts.log("Adcolony onActivityResult");
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
        ServerHosts.log("Adcolony onAdColonyAdAvailabilityChange");
        // Zone ids are compared ignoring case, and the incentivized zone is checked first, so if
        // both ids were equal only its flag would change. A true report sets the flag and notifies
        // the preload listener once per report; a false report only clears the flag. A null zone
        // or any other zone is ignored.
        if (zoneId != null) {
            if (incentivizedZoneId != null 
                    && zoneId.equalsIgnoreCase(this.incentivizedZoneId)) {
                this.incentivizedCouldShow = available;
                if (available && preloadListener != null) {
                    preloadListener.onVideoADLoaded(this.name());
                }
            } else if (interstitialZoneId != null 
                    && zoneId.equalsIgnoreCase(this.interstitialZoneId)) {
                this.interstitialCouldShow = available;
                if (available && preloadListener != null) {
                    preloadListener.onCPADLoaded(this.name());
            }
          }
        }
  }

}
