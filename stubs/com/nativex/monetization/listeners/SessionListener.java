// Stand-in for the NativeX monetization SDK: told when a session has been created.
package com.nativex.monetization.listeners;

public interface SessionListener {

    void createSessionCompleted(boolean success, boolean offerWallEnabled, String sessionId);
}
