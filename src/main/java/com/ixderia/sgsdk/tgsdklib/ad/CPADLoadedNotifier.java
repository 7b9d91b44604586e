/*
 * Captures an ad and ad name so that running it later forwards the name to the preload listener's
 * onCPADLoaded.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class CPADLoadedNotifier implements Runnable {
    private TGSDKAD ad;
    private String adName;
    
    
    CPADLoadedNotifier(TGSDKAD ad, String adName) {
        this.ad = ad;
        this.adName = adName;
    }
    
    @Override
    public final void run() {
        this.ad.preloadListener.onCPADLoaded(this.adName);
    }
}
