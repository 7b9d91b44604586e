package com.ixderia.sgsdk.tgsdklib;

import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;

/**
 * Starts the ad manager's preload with the app's listener (may be null), posted by preloadAd.
 */
final class PreloadTask implements Runnable {
    private ITGPreloadListener listener;

    PreloadTask(ITGPreloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        TGSDK.getInstance().adManager.preload(listener);
    }
}
