// Stand-in for the NativeX monetization SDK: a static API with fetched ads kept in memory, no network.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

import java.util.HashSet;
import java.util.Set;

/**
 * createSession() succeeds at once. fetchAd() fetches nothing; it names the listener that hears
 * of the next fetched ad. {@link #markFetched(String)} makes one ad of a placement ready and sends
 * onEvent(FETCHED, null, placement) to that listener. showAd() of a ready placement sends
 * ALREADY_SHOWN, VIDEO_COMPLETED, AD_CONVERTED and DISMISSED to its listener and uses the ad up;
 * otherwise it sends NO_AD. Rewards are told by AD_CONVERTED only: the reward listener is never
 * called.
 */
public class MonetizationManager {

    private static OnAdEventV2 fetchListener = null;
    private static final Set<String> ready = new HashSet<String>();

    /**
     * Makes one ad of the placement ready and tells the listener of the last fetchAd.
     */
    public static void markFetched(String placementName) {
        ready.add(placementName);
        if (fetchListener != null) {
            fetchListener.onEvent(AdEvent.FETCHED, null, placementName);
        }
    }

    public static void enableLogging(boolean enabled) {
    }

    public static void createSession(Context context, String appId, SessionListener listener) {
        listener.createSessionCompleted(true, false, "standin-session");
    }

    public static void setRewardListener(RewardListener listener) {
    }

    public static void fetchAd(Activity activity, String placementName, OnAdEventV2 listener) {
        fetchListener = listener;
    }

    public static boolean isAdReady(String placementName) {
        return ready.contains(placementName);
    }

    public static void showAd(Activity activity, String placementName, OnAdEventV2 listener) {
        if (!ready.remove(placementName)) {
            listener.onEvent(AdEvent.NO_AD, null, placementName);
            return;
        }
        for (AdEvent event : new AdEvent[] { AdEvent.ALREADY_SHOWN, AdEvent.VIDEO_COMPLETED,
                AdEvent.AD_CONVERTED, AdEvent.DISMISSED }) {
            listener.onEvent(event, null, placementName);
        }
    }
}
