/*
 * Builds the adsense API request. addCommonParams fills the query from the SDK singleton, this
 * request's scene and the ad's play-time counters, and getUrl picks the server. parseResponse
 * hands the reply to the ad object, so every effect of the response lands there rather than in the
 * returned map.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AdSenseRequest extends BaseRequest {
    /**
     * Read while the common params are built, so set it before addCommonParams runs.
     */
    public String scene = null;
    private TGSDKAD ad = null;
    
    public AdSenseRequest(TGSDKAD ad) {
        this.ad = ad;
    }
    
    @Override
    protected final void addCommonParams() {
        this.params.put("c", "adsense");
        this.params.put("a", "api");
        String tgid = TGSDK.getInstance().userId;
        // A missing user id or register time is sent as an empty value, not omitted.
        String userId = tgid == null ? "" : tgid;
        this.params.put("tgid", userId);
        String registerTime = TGSDK.getInstance().registerDate;
        String registerDate = "";
        if (registerTime == null) {
            registerDate = "";
        } else {
            try {
                registerDate = URLEncoder.encode(registerTime, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                registerDate = "";
            }
        }
        this.params.put("register_time", registerDate);
        this.params.put("area", "");
        this.params.put("scene", this.scene);
        this.params.put("appid", TGSDK.getInstance().appId);
        this.params.put("area", ServerHosts.getArea(TGSDK.getInstance().locale));
        this.params.put("iswifi", String.valueOf(TGSDK.isWIFI()));
        // Each play-time entry becomes its own parameter under its map key; a null value would
        // throw on longValue().
        if (this.ad.playTimes != null && !this.ad.playTimes.isEmpty()) {
            Set<String> keys = this.ad.playTimes.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Long playTime = this.ad.playTimes.get(key);
                this.params.put(key, String.valueOf(playTime.longValue()));
            }
        }
    }

    @Override
    protected final Map<String, String> parseResponse(JSONObject result) {
        this.ad.loadFromJSON(result);
        return new HashMap<String,String>();
    }

    @Override
    protected final String getUrl() {
        String baseURL = ServerHosts.getServerUrl();
        if (baseURL == null) {
            baseURL = ServerHosts.getDefaultServerUrl();
        }
        // Falls back to the default host. With neither host available it returns null, otherwise a
        // base B yields B/api.php?.
        return baseURL == null ? null : baseURL + "/api.php?";
    }
    
}
