/*
 * Runs one preload: it picks the ad SDK for the name, then calls that SDK's preload with the ad
 * object and config.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class PreloadTask implements Runnable {
    private TGSDKAD ad;
    private String adName;
    private TGSDKADConfig config;
    
    PreloadTask(TGSDKAD ad, String name, TGSDKADConfig config) {
        this.ad = ad;
        this.adName = name;
        this.config = config;
    }
    
    @Override
    public final void run() {
        AdPlatform adSdk;
        // The name tgcpad, in any letter case, selects the CP ad registered for the config's
        // scene; any other name goes through loadADSDK.
        if (this.adName.equalsIgnoreCase("tgcpad"))
            adSdk = this.config == null ? null : this.ad.cpAdsByScene.get(this.config.scene);
        else
            adSdk = this.ad.loadADSDK(this.adName);
        if (adSdk == null || this.config == null) {
            // Nothing to preload without an ad SDK and a config.
            return;
        }
        adSdk.preload(this.ad, this.config, this.ad);
    }
}
