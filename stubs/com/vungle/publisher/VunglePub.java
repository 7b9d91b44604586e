// Stand-in for the Vungle publisher SDK: a singleton with one ad slot and no network.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts with no ad playable. {@link #markAdReady()} makes one playable and sends
 * onAdPlayableChanged(true) to every registered listener. playAd() plays it at once (onAdStart,
 * onVideoView(true, ...), onAdEnd(false)) and uses it up; with none playable it sends
 * onAdUnavailable.
 */
public class VunglePub {

    private static final VunglePub instance = new VunglePub();

    /** Duration every stand-in video reports, in milliseconds. */
    private static final int VIDEO_MILLIS = 15000;

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean adPlayable = false;

    public static VunglePub getInstance() {
        return instance;
    }

    /**
     * Makes one ad playable and tells the registered listeners.
     */
    public static void markAdReady() {
        instance.adPlayable = true;
        for (EventListener l : new ArrayList<EventListener>(instance.listeners)) {
            l.onAdPlayableChanged(true);
        }
    }

    public void init(Context context, String appId) {
    }

    public void addEventListeners(EventListener... eventListeners) {
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void removeEventListeners(EventListener... eventListeners) {
        listeners.removeAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable() {
        return adPlayable;
    }

    public void playAd() {
        boolean played = adPlayable;
        adPlayable = false;
        for (EventListener l : new ArrayList<EventListener>(listeners)) {
            if (played) {
                l.onAdStart();
                l.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                l.onAdEnd(false);
            } else {
                l.onAdUnavailable("no ad playable");
            }
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
