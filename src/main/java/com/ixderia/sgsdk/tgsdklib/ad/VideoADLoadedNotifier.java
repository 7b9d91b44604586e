/*
 * Captures an ad and ad name so that running it later forwards the name to the preload listener's
 * onVideoADLoaded.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class VideoADLoadedNotifier implements Runnable {
    private TGSDKAD ad;
    private String adName;
    
    
    VideoADLoadedNotifier(TGSDKAD ad, String adName) {
        this.ad = ad;
        this.adName = adName;
    }
    
    @Override
    public final void run() {
        this.ad.preloadListener.onVideoADLoaded(this.adName);
    }
}
