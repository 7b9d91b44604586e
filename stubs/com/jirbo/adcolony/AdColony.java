// Stand-in for the AdColony SDK: a static API with ready zones kept in memory, no network.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts with no zone ready. {@link #markAvailable(String)} makes one ad of a zone ready and sends
 * onAdColonyAdAvailabilityChange(true, zone) to the availability listener. It keeps one listener
 * of each kind: each add... call replaces the one before.
 */
public class AdColony {

    private static AdColonyAdAvailabilityListener availabilityListener = null;
    private static AdColonyV4VCListener v4vcListener = null;
    private static final Set<String> ready = new HashSet<String>();

    /**
     * Makes one ad of the zone ready and tells the availability listener.
     */
    public static void markAvailable(String zoneId) {
        ready.add(zoneId);
        if (availabilityListener != null) {
            availabilityListener.onAdColonyAdAvailabilityChange(true, zoneId);
        }
    }

    /** Takes the zone's ready ad, if any, and tells the availability listener it is gone. */
    static boolean useAd(String zoneId) {
        boolean had = ready.remove(zoneId);
        if (had && availabilityListener != null) {
            availabilityListener.onAdColonyAdAvailabilityChange(false, zoneId);
        }
        return had;
    }

    static void reward(AdColonyV4VCReward reward) {
        if (v4vcListener != null) {
            v4vcListener.onAdColonyV4VCReward(reward);
        }
    }

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListener = listener;
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListener = listener;
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
