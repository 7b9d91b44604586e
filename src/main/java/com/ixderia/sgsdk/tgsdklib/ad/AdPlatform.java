package com.ixderia.sgsdk.tgsdklib.ad;

import android.content.Intent;

/**
 * One ad platform adapter as TGSDKAD drives it: created by TGSDKADSDKFactory, initialised once,
 * preloaded per config, asked and shown per config, and told of the host activity's lifecycle.
 */
public interface AdPlatform {
    String platformId();

    String name();

    void init(TGSDKAD sdk);

    void preload(TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener listener);

    boolean couldShow(TGSDKADConfig config);

    void show(TGSDKAD sdk, TGSDKADConfig config);

    void setADListener(ITGADListener listener);

    void setRewardVideoADListener(ITGRewardVideoADListener listener);

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
