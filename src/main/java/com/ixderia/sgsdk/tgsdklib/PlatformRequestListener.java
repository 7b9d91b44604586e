package com.ixderia.sgsdk.tgsdklib;

import com.ixderia.sgsdk.tgsdklib.request.BaseRequest;
import com.ixderia.sgsdk.tgsdklib.request.RequestListener;

import java.util.Map;

/**
 * Listener of the SDK's account, device and event requests. A user answer updates and saves the
 * tgid and register date; the app callback registered for the request, if any, is then told.
 */
final class PlatformRequestListener implements RequestListener {
    private TGSDK sdk;

    PlatformRequestListener(TGSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onSuccess(BaseRequest request, Map<String, String> root) {
        TGSDKServiceResultCallBack callback = sdk.serviceCallbacks.remove(request);
        if (root != null && root.containsKey("id")) {
            sdk.userId = root.get("id");
            sdk.saveTgid(sdk.userId);
            if (root.containsKey("register_time")) {
                sdk.registerDate = root.get("register_time");
                sdk.saveRegisterDate(sdk.registerDate);
            }
        }
        if (callback != null)
            callback.onSuccess(request.tag, root);
    }

    @Override
    public final void onError(BaseRequest request, String error) {
        TGSDKServiceResultCallBack callback = sdk.serviceCallbacks.remove(request);
        if (callback != null)
            callback.onFailure(request.tag, error);
    }
}
