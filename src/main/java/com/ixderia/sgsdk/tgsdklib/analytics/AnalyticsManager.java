/*
 * Single shared sink for analytics events: getInstance returns the one eagerly created manager,
 * and addEvent writes only the event's text to the debug log, so nothing is written while
 * debugging is off.
 */
package com.ixderia.sgsdk.tgsdklib.analytics;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;

/**
 * Receives the SDK's analytics events; each is logged.
 */
public final class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void addEvent(AnalyticsEvent event) {
        ServerHosts.log("Event " + event);
    }
}
