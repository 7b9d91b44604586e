/*
 * Captures an ad, ad name and error message so that running it later passes both strings to the
 * preload listener's onPreloadFailed.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class PreloadFailedNotifier implements Runnable {
    private TGSDKAD ad;
    private String adName;
    private String errMsg;
    
    
    PreloadFailedNotifier(TGSDKAD ad, String adName, String errMsg) {
        this.ad = ad;
        this.adName = adName;
        this.errMsg = errMsg;
    }
    
    @Override
    public final void run() {
        this.ad.preloadListener.onPreloadFailed(this.adName, this.errMsg);
    }
}
