// Stand-in for the AdColony SDK: a V4VC (rewarded) video ad of one zone.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyVideoAd {

    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }

    @Override
    public AdColonyV4VCAd withListener(AdColonyAdListener adListener) {
        listener = adListener;
        return this;
    }
}
