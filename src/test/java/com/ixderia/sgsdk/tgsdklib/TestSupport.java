package com.ixderia.sgsdk.tgsdklib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.SDKServer;

/**
 * Shared test steps: a fresh SDK, the stand-in server on the port the config assets name, and
 * waiting for answers while the main looper runs.
 */
public final class TestSupport {
    /** The port of the hosts in src/main/assets. */
    public static final int PORT = 28631;

    private TestSupport() {
    }

    /** Stops the running SDK's timers and drops it, so the next call makes a new one. */
    public static void resetSdk() throws Exception {
        Field field = TGSDK.class.getDeclaredField("instance");
        field.setAccessible(true);
        TGSDK old = (TGSDK) field.get(null);
        if (old != null && old.initialized)
            TGSDK.onPause();
        field.set(null, null);
    }

    public static SDKServer startServer() throws java.io.IOException {
        SDKServer server = new SDKServer(PORT);
        server.start();
        return server;
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Initialises the SDK with the game's config asset and waits for the answer. */
    public static Result init(Context context) throws InterruptedException {
        Result result = new Result();
        TGSDK.initSDK(context, "", "", "", false, "tgsdk.xml", result);
        await(result::done);
        return result;
    }

    /** Records what a service callback was told. */
    public static final class Result implements TGSDKServiceResultCallBack {
        public volatile Object tag;
        public volatile Map<String, String> map;
        public volatile String error;
        public volatile boolean success;

        @Override
        public void onSuccess(Object tag, Map<String, String> result) {
            this.tag = tag;
            this.map = result;
            this.success = true;
        }

        @Override
        public void onFailure(Object tag, String error) {
            this.tag = tag;
            this.error = error;
        }

        public boolean done() {
            return success || error != null;
        }
    }
}
