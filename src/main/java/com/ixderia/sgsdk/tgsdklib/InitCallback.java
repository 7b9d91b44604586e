package com.ixderia.sgsdk.tgsdklib;

import com.ixderia.sgsdk.tgsdklib.request.BaseRequest;
import com.ixderia.sgsdk.tgsdklib.request.RequestListener;
import com.ixderia.sgsdk.tgsdklib.request.UpdateCheckRequest;

import java.util.Map;

/**
 * Finishes initSDK when the config check has answered, then tells the app's callback, if any.
 */
final class InitCallback implements RequestListener {
    private TGSDKServiceResultCallBack callback;

    InitCallback(TGSDKServiceResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(BaseRequest request, Map<String, String> root) {
        TGSDK sdk = TGSDK.getInstance();
        sdk.initialized = true;
        sdk.initializing = false;
        UpdateCheckRequest check = (UpdateCheckRequest) request;
        sdk.downloadPromoPList(check.getLatestVersion(), check.getUpdateUrl());
        // No tgid saved yet ("") means this is the first start on this device.
        sdk.userId = sdk.loadTgid();
        if (sdk.userId.length() == 0)
            sdk.trackActivation();
        sdk.trackLaunch();
        sdk.startSessionTimer();
        sdk.requestDeviceInfo();
        if (callback != null)
            callback.onSuccess(request.tag, root);
    }

    @Override
    public final void onError(BaseRequest request, String error) {
        TGSDK.getInstance().initializing = false;
        if (callback != null)
            callback.onFailure(request.tag, error);
    }
}
