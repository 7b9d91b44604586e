package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Award callbacks of reward ads.
 */
public interface ITGRewardVideoADListener {
    void onADAwardSuccess(String adName);

    void onADAwardFailed(String adName, String errorMsg);
}
