package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Ad show callbacks; each names the platform that sent it.
 */
public interface ITGADListener {
    void onShowSuccess(String adName);

    void onShowFailed(String adName, String errorMsg);

    void onADComplete(String adName);

    void onADClick(String adName);

    void onADClose(String adName);
}
