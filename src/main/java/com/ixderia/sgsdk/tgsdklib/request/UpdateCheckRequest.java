/*
 * Asks the API host whether a newer app build exists. addCommonParams replaces the base parameters
 * entirely, without calling super, using the check/plist action, app identity, user id and package
 * name. getUrl falls back to a secondary host when the primary one is unset. The reply's "data"
 * object fills updateUrl and latestVersion, which callers read through the getters after success;
 * the listener itself receives null as the map.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import android.content.Context;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCheckRequest extends BaseRequest {

    /**
     * Null until a reply supplies data.url. Fields are never cleared, so values from an earlier
     * reply remain when a later one lacks them.
     */
    private String updateUrl = null;
    private String latestVersion = null;

    public final String getUpdateUrl() {
        return updateUrl;
    }

    public final String getLatestVersion(){
        return latestVersion;
    }

    @Override
    protected final Map<String, String> parseResponse(final JSONObject root){
        try {
            if (root.has("data")) {
                JSONObject dataObj = root.getJSONObject("data");
                if (dataObj.has("url")) {
                    // Each field is set on its own, so a reply can update the version without the
                    // URL, or the reverse.
                    updateUrl = String.valueOf(dataObj.get("url"));
                }
                if (dataObj.has("version")) {
                    latestVersion = String.valueOf(dataObj.get("version"));
                }
            }
        } catch (JSONException e) {
            // A JSON error keeps whatever fields were already assigned before it.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final String getUrl() {
        String testSite = ServerHosts.getApiHost();
        // If both hosts are null, getUrl returns null and execute reports "Test Site not ready".
        if (testSite == null) {
            testSite = ServerHosts.getFallbackApiHost();
        }
        return testSite == null ? null : (testSite + "/api.php?");
    }

    @Override
    protected final void addCommonParams() {
        // Here "version" carries the app version from the SDK config, and the fixed SDK version
        // string goes in "sdkversion". This is the reverse of BaseRequest, where "version" holds
        // the fixed string.
        String sdkVersion = TGSDK.getSDKConfig("version");
        if (sdkVersion == null) {
            sdkVersion = "";
        }
        params.put("c", "check");
        params.put("a", "plist");
        params.put("appid", TGSDK.getInstance().appId);
        params.put("publisherid", TGSDK.getInstance().publisherId);
        params.put("version", sdkVersion);
        params.put("platform", "android");
        params.put("channelid", TGSDK.getInstance().channelId);
        params.put("sdkversion", "1.3.9.0.13");
        String tgid = TGSDK.getInstance().userId;
        if (tgid == null) {
            tgid = "";
        }
        params.put("tgid", tgid);
        String bundleId = null;
        Context context = TGSDK.getInstance().getContext();
        // Without a context, bundleid is sent empty.
        if (context != null) {
            bundleId = context.getPackageName();
        } else {
            bundleId = "";
        }
        params.put("bundleid", bundleId);
    }

}
