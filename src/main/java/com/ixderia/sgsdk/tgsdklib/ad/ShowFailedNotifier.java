/*
 * Captures an ad, ad name and error message so that running it later passes both strings to the ad
 * listener's onShowFailed.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class ShowFailedNotifier implements Runnable {
    private TGSDKAD ad;
    private String adName;
    private String errMsg;
    
    ShowFailedNotifier(TGSDKAD ad, String adName, String errMsg) {
        this.ad = ad;
        this.adName = adName;
        this.errMsg = errMsg;
    }
    
    @Override
    public final void run() {
        this.ad.adListener.onShowFailed(this.adName, this.errMsg);
    }
}
