/*
 * Sits between a third-party ad SDK and the ad object. Each callback first updates the ad's
 * isShowing flag or reports an event tagged with the SDK and config, then passes the call on to
 * the ad's own handler. Show outcomes are also reported against the ad's currentShow.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.AdType;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;

import java.util.HashMap;

final class AdListenerForwarder  implements ITGADListener {
    private TGSDKAD ad;
    private AdPlatform adSdk;
    private String adName;
    private TGSDKADConfig config;
    
    AdListenerForwarder(TGSDKAD ad, AdPlatform sdk, String name, TGSDKADConfig config) {
        this.ad = ad;
        this.adSdk = sdk;
        this.adName = name;
        this.config = config;
    }

    @Override
    public final void onShowSuccess(String adName) {
        // Set before the ad's handler runs, so that a later onADClose sees the ad as showing and
        // can report playtime.
        this.ad.isShowing = true;
        this.ad.onShowSuccess(adName);
        this.ad.reportShowResult(this.ad.currentShow, true);
    }

    @Override
    public final void onShowFailed(String adName, String errorMsg) {
        this.ad.isShowing = false;
        // The error is reported under the name given at construction, while the ad's handler
        // receives the callback's name.
        this.ad.reportAdError(this.adSdk, this.adName, "3rd AD SDK Error");
        this.ad.onShowFailed(adName, errorMsg);
        this.ad.reportShowResult(this.ad.currentShow, false);
    }

    @Override
    public final void onADComplete(String adName) {
        this.ad.reportEvent(this.config, "ad_adcomplete", this.adSdk, null);
        this.ad.onADComplete(adName);
    }

    @Override
    public final void onADClick(String adName) {
        // CP-type configs report cp_adclick; all other configs report ad_adclick.
        if(this.config.type == AdType.TGAdTypeCP) {
            this.ad.reportEvent(this.config, "cp_adclick", this.adSdk, null);
        } else {
            this.ad.reportEvent(this.config, "ad_adclick", this.adSdk, null);
        }
        this.ad.onADClick(adName);
    }

    @Override
    public final void onADClose(String adName) {
        if (this.ad.isShowing && this.ad.showStartTime > 0) {
            // showStartTime is in whole seconds, e.g. started at 100 and closed at 130 gives
            // playtime 30, reported as ad_adfinish with bykill no.
            long playtime =  System.currentTimeMillis() / 1000 - this.ad.showStartTime;
            if (playtime > 0) {
                ServerHosts.log(adName + " has finished an AD with " + String.valueOf(playtime) + "seconds.");
                HashMap<String,String> extras = new HashMap<String,String>();
                extras.put("playtime", String.valueOf(playtime));
                extras.put("bykill","no");
                if (adName != null)
                    extras.put("adname",adName);
                this.ad.reportEvent(this.config, "ad_adfinish", this.adSdk, extras);
            }
        }
        // Cleared whether or not playtime was reported, so a second close reports nothing.
        this.ad.isShowing = false;
        this.ad.onADClose(adName);
    }
}
