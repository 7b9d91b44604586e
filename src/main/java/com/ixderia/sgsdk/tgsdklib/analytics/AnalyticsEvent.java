package com.ixderia.sgsdk.tgsdklib.analytics;

/**
 * An analytics event: a name, and in subclasses its values, which toString adds.
 */
public abstract class AnalyticsEvent {
    private final String name;

    AnalyticsEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
