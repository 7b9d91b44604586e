package com.ixderia.sgsdk.tgsdklib;

import java.util.Map;

/**
 * The app's result callback for initialisation and account requests; tag is the one the app gave.
 */
public interface TGSDKServiceResultCallBack {
    void onSuccess(Object tag, Map<String, String> result);

    void onFailure(Object tag, String error);
}
