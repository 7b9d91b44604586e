// Stand-in for the Vungle publisher SDK: the events VunglePub sends to its registered listeners.
package com.vungle.publisher;

/**
 * Receives VunglePub's ad events.
 */
public interface EventListener {

    void onAdEnd(boolean wasCallToActionClicked);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
