package com.ixderia.sgsdk.tgsdklib;

import java.util.TimerTask;

/**
 * Sends one heartbeat each time the heartbeat timer fires.
 */
final class HeartbeatTask extends TimerTask {
    private TGSDK sdk;

    HeartbeatTask(TGSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        sdk.sendHeartbeat();
    }
}
