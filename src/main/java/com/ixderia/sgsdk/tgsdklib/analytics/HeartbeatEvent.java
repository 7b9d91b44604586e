package com.ixderia.sgsdk.tgsdklib.analytics;

/**
 * One tick of the session timer.
 */
public final class HeartbeatEvent extends AnalyticsEvent {
    public HeartbeatEvent() {
        super("heartbeat");
    }
}
