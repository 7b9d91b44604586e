package com.ixderia.sgsdk.tgsdklib.analytics;

/**
 * The first start on this device (no tgid saved yet).
 */
public final class ActivationEvent extends AnalyticsEvent {
    public ActivationEvent() {
        super("activation");
    }
}
