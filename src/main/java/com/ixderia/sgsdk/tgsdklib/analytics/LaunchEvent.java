package com.ixderia.sgsdk.tgsdklib.analytics;

/**
 * The app was started and the SDK initialised.
 */
public final class LaunchEvent extends AnalyticsEvent {
    public LaunchEvent() {
        super("launch");
    }
}
