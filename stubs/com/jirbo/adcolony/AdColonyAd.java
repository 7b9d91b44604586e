// Stand-in for the AdColony SDK: an ad of one zone, shown at once with no player.
package com.jirbo.adcolony;

/**
 * show() of a zone with a ready ad uses it up (onAdColonyAdAvailabilityChange(false, zone)), then
 * sends onAdColonyAdStarted with shown() true, onAdColonyV4VCReward(success) for a V4VC ad and
 * onAdColonyAdAttemptFinished (not canceled). With no ready ad it sends onAdColonyAdStarted with
 * shown() false.
 */
public abstract class AdColonyAd {

    private final String zoneId;
    AdColonyAdListener listener = null;
    private boolean shown = false;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean shown() {
        return shown;
    }

    public boolean canceled() {
        return false;
    }

    public void show() {
        shown = AdColony.useAd(zoneId);
        listener.onAdColonyAdStarted(this);
        if (shown) {
            if (this instanceof AdColonyV4VCAd) {
                AdColony.reward(new AdColonyV4VCReward(true, zoneId));
            }
            listener.onAdColonyAdAttemptFinished(this);
        }
    }
}
