// Stand-in for the Chartboost SDK: a static API with cached ads kept in memory, no network.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts with nothing cached; caching calls fetch nothing. {@link #markCached(String, boolean)}
 * caches one rewarded video or interstitial at a location and sends didCacheRewardedVideo or
 * didCacheInterstitial to the delegate. Showing a cached ad sends didDisplay..., then
 * didCompleteRewardedVideo (rewarded only), didClose... and didDismiss..., and uses it up; with
 * none cached it sends didFailToLoad... with NO_AD_FOUND.
 */
public class Chartboost {

    /** Reward amount every completed stand-in video grants. */
    private static final int REWARD = 1;

    private static ChartboostDelegate delegate = null;
    private static final Set<String> rewardedVideos = new HashSet<String>();
    private static final Set<String> interstitials = new HashSet<String>();

    /**
     * Caches one ad at the location and tells the delegate.
     */
    public static void markCached(String location, boolean rewarded) {
        (rewarded ? rewardedVideos : interstitials).add(location);
        if (delegate != null) {
            if (rewarded) {
                delegate.didCacheRewardedVideo(location);
            } else {
                delegate.didCacheInterstitial(location);
            }
        }
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setAutoCacheAds(boolean autoCacheAds) {
    }

    public static void cacheInterstitial(String location) {
    }

    public static void cacheRewardedVideo(String location) {
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showInterstitial(String location) {
        if (interstitials.remove(location)) {
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        } else {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static void showRewardedVideo(String location) {
        if (rewardedVideos.remove(location)) {
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, REWARD);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        } else {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onBackPressed() {
    }
}
