// Stand-in for the Unity Ads SDK: the listener handed to UnityAds.initialize.
package com.unity3d.ads;

/**
 * Receives the readiness, start, finish and error events of UnityAds.
 */
public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
