package com.ixderia.sgsdk.tgsdklib.request;

import android.net.Uri;
import android.os.Build;

/**
 * Registers this device (model and OS version) with the account server; the user answer gives
 * the device's tgid and register time.
 */
public final class DeviceInfoRequest extends AccountRequest {

    @Override
    protected final void addCommonParams(){
        super.addCommonParams();
        params.put("c", "user");
        params.put("a", "device");
        params.put("model", Uri.encode(Build.MODEL));
        params.put("osversion", Uri.encode(Build.VERSION.RELEASE));
    }

}
