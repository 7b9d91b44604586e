package com.ixderia.sgsdk.tgsdklib.analytics;

import java.util.HashMap;

/**
 * A counter the app or SDK sent, with its values (may be null).
 */
public final class CustomEvent extends AnalyticsEvent {
    private final HashMap<String, String> values;

    public CustomEvent(String name, HashMap<String, String> values) {
        super(name);
        this.values = values;
    }

    @Override
    public String toString() {
        return super.toString() + " " + values;
    }
}
