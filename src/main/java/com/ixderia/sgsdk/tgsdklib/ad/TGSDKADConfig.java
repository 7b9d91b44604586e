package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.AdType;

import org.json.JSONObject;

/**
 * One ad of one scene, as the ad-sense answer lists it under "ads".
 */
public final class TGSDKADConfig {
    /** Platform name, as TGSDKADSDKFactory.sdk takes it. */
    public String name;
    public String scene;
    public AdType type;
    /** CP ads: image URL, the file name it is stored under, the link and the promoted app. */
    public String img;
    public String hashimg;
    public String url;
    public String toappid;
    /** CP ads: shows so far and the most allowed (0 or less for no limit). */
    public long showtimes;
    public long showlimit;

    TGSDKADConfig(JSONObject ad) {
        this.name = ad.optString("name");
        this.scene = ad.optString("scene");
        this.type = AdType.valueOf(ad.optString("type"));
        this.img = ad.optString("img");
        this.hashimg = ad.optString("hashimg");
        this.url = ad.optString("url");
        this.toappid = ad.optString("toappid");
        this.showtimes = ad.optLong("showtimes");
        this.showlimit = ad.optLong("showlimit");
    }

    /**
     * The type's wire name.
     */
    public final String adType() {
        return this.type.name();
    }
}
