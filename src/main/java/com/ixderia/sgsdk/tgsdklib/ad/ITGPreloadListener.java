package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Preload callbacks; each names the platform that sent it.
 */
public interface ITGPreloadListener {
    void onPreloadFailed(String adName, String errorMsg);

    void onCPADLoaded(String adName);

    void onVideoADLoaded(String adName);
}
