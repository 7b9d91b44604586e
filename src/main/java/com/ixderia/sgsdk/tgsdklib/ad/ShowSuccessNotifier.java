/*
 * Captures an ad and ad name so that running it later forwards the name to the ad listener's
 * onShowSuccess.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class ShowSuccessNotifier implements Runnable {
    private TGSDKAD ad;
    private String adName;
    
    
    ShowSuccessNotifier(TGSDKAD ad, String adName) {
        this.ad = ad;
        this.adName = adName;
    }
    
    @Override
    public final void run() {
        this.ad.adListener.onShowSuccess(this.adName);
    }
}
