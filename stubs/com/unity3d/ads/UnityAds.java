// Stand-in for the Unity Ads SDK: a static API with ready placements kept in memory, no network.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts with no placement ready. {@link #markReady(String)} makes one ad of a placement ready and
 * sends onUnityAdsReady to the listener given to initialize. show() of a ready placement sends
 * onUnityAdsStart and onUnityAdsFinish(COMPLETED) and uses the ad up; otherwise it sends
 * onUnityAdsError(SHOW_ERROR, ...).
 */
public class UnityAds {

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INIT_SANITY_CHECK_FAIL, AD_BLOCKER_DETECTED,
        FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR, VIDEO_PLAYER_ERROR
    }

    private static IUnityAdsListener listener = null;
    private static final Set<String> ready = new HashSet<String>();

    /**
     * Makes one ad of the placement ready and tells the listener.
     */
    public static void markReady(String placementId) {
        ready.add(placementId);
        if (listener != null) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static PlacementState getPlacementState(String placementId) {
        return isReady(placementId) ? PlacementState.READY : PlacementState.WAITING;
    }

    public static void show(Activity activity, String placementId) {
        if (ready.remove(placementId)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        } else {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " not ready");
        }
    }
}
