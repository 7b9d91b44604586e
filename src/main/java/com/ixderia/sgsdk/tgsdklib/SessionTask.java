package com.ixderia.sgsdk.tgsdklib;

import java.util.TimerTask;

/**
 * Tracks one heartbeat event each time the session timer fires.
 */
final class SessionTask extends TimerTask {
    private TGSDK sdk;

    SessionTask(TGSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        sdk.trackHeartbeat();
    }
}
