/*
 * Tests the TGSDK facade against a local server on TestSupport.PORT. It covers init from arguments
 * and config assets, platform and partner accounts, counters and payments, events kept while the
 * event host is down, lifecycle timers, the promo plist and EventStore order. Before each test the
 * SDK singleton is reset and the server started; afterwards the test waits briefly, resets again
 * and stops the server. Helpers call an API with a Result and wait for the answer, count server
 * requests and event bodies by substring, pull one counter's metadata out of the posted bodies,
 * and read TGSDK's private timer fields through reflection.
 */
package com.ixderia.sgsdk.tgsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixderia.sgsdk.tgsdklib.TestSupport.Result;
import com.ixderia.sgsdk.tgsdklib.request.EventReportRequest;
import com.ixderia.sgsdk.tgsdklib.store.EventStore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SDKServer;

@RunWith(RobolectricTestRunner.class)
public class TGSDKTest {
    /**
     * The host and port the config assets use; used to restore ClientApiHost after a test points
     * it elsewhere.
     */
    private static final String HOST = "http://127.0.0.1:" + TestSupport.PORT;
    private Activity ctx;
    private SDKServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        ctx = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Gives background requests started by the test a moment to finish before the SDK is
        // dropped and the server stops.
        Thread.sleep(200);
        TestSupport.resetSdk();
        server.stop();
    }

    /**
     * userId can still be empty when init reports success, so it is awaited separately.
     */
    private void init() throws InterruptedException {
        assertTrue(TestSupport.init(ctx).success);
        TestSupport.await(() -> TGSDK.getInstance().userId.length() > 0);
    }

    /**
     * Passes a fresh Result to the call under test and runs the main looper until that Result gets
     * an answer.
     */
    private static Result call(Consumer<Result> request) throws InterruptedException {
        Result r = new Result();
        request.accept(r);
        TestSupport.await(r::done);
        return r;
    }

    private static long count(List<String> list, String part) {
        return list.stream().filter(s -> s.contains(part)).count();
    }

    /**
     * The match includes the quotes around the id, so counter c1 does not also count c10.
     */
    private long sent(String counter) {
        return count(server.events, "\"counterid\":\"" + counter + "\"");
    }

    /**
     * Waits for the counter, then parses the first matching body. Its metadata arrives as a JSON
     * string, not a nested object, so it is parsed a second time.
     */
    private JSONObject meta(String counter) throws Exception {
        TestSupport.await(() -> sent(counter) > 0);
        for (String body : server.events) {
            JSONObject event = new JSONObject(body);
            if (counter.equals(event.getString("counterid")))
                return new JSONObject(event.getString("metadata"));
        }
        return null;
    }

    /**
     * Reads a private TGSDK field through reflection; the lifecycle tests use it to tell stopped
     * timers, which are null, from running ones.
     */
    private static Object timer(String name) throws Exception {
        Field field = TGSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(TGSDK.getInstance());
    }

    /** initSDK: ids from the arguments or the config, plist loaded, device tgid kept for the next start, a second call answers at once. */
    @Test
    public void initSdk() throws Exception {
        // appid comes from the argument "a1", while the publisher and channel ids, passed as empty
        // and null, are read from tgsdk.xml.
        assertTrue(call(c -> TGSDK.initSDK(ctx, "a1", "", null, false, "tgsdk.xml", c)).success);
        TGSDK sdk = TGSDK.getInstance();
        assertEquals("a1", sdk.appId);
        assertEquals("a1", TGSDK.getSDKConfig("appid"));
        assertEquals("pub01", sdk.publisherId);
        assertEquals("ch01", sdk.channelId);
        // VungleAppId only appears once the promo plist has been fetched, so the test waits for it
        // instead of reading it at once.
        TestSupport.await(() -> "vungle-app-01".equals(TGSDK.getSDKConfig("VungleAppId")));
        assertEquals("3", TGSDK.getSDKConfig("version"));
        TestSupport.await(() -> sdk.userId.length() > 0);
        String id = sdk.userId;
        Result again = new Result();
        // A second initSDK on a running SDK succeeds straight away with a null map.
        TGSDK.initSDK(ctx, again);
        assertTrue(again.success);
        assertNull(again.map);
        // After a reset, the next init reuses the stored tgid. There are two device requests in
        // all, and exactly one of them carries tgid= with that id.
        TestSupport.resetSdk();
        assertTrue(call(c -> TGSDK.initSDK(ctx, "tgsdk.xml", c)).success);
        assertEquals(id, TGSDK.getInstance().userId);
        TestSupport.await(() -> count(server.requests, "a=device") == 2);
        assertEquals(1, count(server.requests, "tgid=" + id));
    }

    /** initSDK with no server: onFailure with the error, and a later initSDK succeeds once the server runs. */
    @Test
    public void initSdkWithoutServer() throws Exception {
        // With the server stopped, init must fail with an error message; a second init after
        // restarting the server must succeed.
        server.stop();
        Result failed = TestSupport.init(ctx);
        assertFalse(failed.success);
        assertNotNull(failed.error);
        server = TestSupport.startServer();
        assertTrue(TestSupport.init(ctx).success);
    }

    /** Platform register then login give the user, the tag and userId; a wrong password or a taken name fail with the server's message. */
    @Test
    public void platformAccount() throws Exception {
        init();
        Result reg = call(c -> TGSDK.userPlatformRegister("alice", "pw1", "t1", c));
        String id = reg.map.get("id");
        assertEquals("t1", reg.tag);
        assertEquals(id, TGSDK.getInstance().userId);
        // Clearing userId shows that login sets it again, not the earlier register.
        TGSDK.getInstance().userId = "";
        Result login = call(c -> TGSDK.userPlatformLogin("alice", "pw1", "t2", c));
        assertEquals("t2", login.tag);
        assertEquals(id, login.map.get("id"));
        assertEquals(id, TGSDK.getInstance().userId);
        // Errors join the server's code and message, for example "1002 : wrong username or
        // password", and the tag still comes back.
        Result wrong = call(c -> TGSDK.userPlatformLogin("alice", "bad", "t3", c));
        assertEquals("1002 : wrong username or password", wrong.error);
        assertEquals("t3", wrong.tag);
        assertEquals("1001 : username already registered", call(c -> TGSDK.userPlatformRegister("alice", "pw2", "t4", c)).error);
        // The failed register leaves userId as the last successful login set it.
        assertEquals(id, TGSDK.getInstance().userId);
    }

    /** Partner register, login and bind: one user id, and bind tells a new partner user ("1") from an existing one ("0"). */
    @Test
    public void partnerAccount() throws Exception {
        init();
        String id = call(c -> TGSDK.userPartnerRegister("fb-1", "facebook", "r", c)).map.get("id");
        assertEquals(id, TGSDK.getInstance().userId);
        Result login = call(c -> TGSDK.userPartnerLogin("fb-1", "facebook", "l", c));
        assertEquals("l", login.tag);
        assertEquals(id, login.map.get("id"));
        // Binding the partner user already registered gives is_new "0"; a new partner id gives "1"
        // and becomes the current user.
        assertEquals("0", call(c -> TGSDK.userPartnerBind("fb-1", "facebook", "b", c)).map.get("is_new"));
        Result bind = call(c -> TGSDK.userPartnerBind("fb-2", "facebook", "b", c));
        assertEquals("1", bind.map.get("is_new"));
        assertEquals(bind.map.get("id"), TGSDK.getInstance().userId);
    }

    /** SendCounter's four forms and PaymentCounter reach the server with their values and the country id. */
    @Test
    public void counters() throws Exception {
        init();
        // The country id comes from the ad manager after preloadAd, and every counter below must
        // carry it.
        TGSDK.preloadAd();
        TestSupport.await(() -> TGSDK.getInstance().adManager.getCountryId() != null);
        HashMap<String, String> values = new HashMap<>();
        values.put("level", "5");
        TGSDK.SendCounter("c1");
        TGSDK.SendCounter("c2", false);
        TGSDK.SendCounter("c3", values);
        TGSDK.SendCounter("c4", new HashMap<>(values), false);
        for (String counter : new String[] {"c1", "c2", "c3", "c4"})
            assertEquals("86", meta(counter).getString("country_id"));
        assertEquals("5", meta("c3").getString("level"));
        assertEquals("5", meta("c4").getString("level"));
        // The float arguments come back as their text, for example 0.99f as "0.99" and 2.97f as
        // "2.97".
        TGSDK.PaymentCounter("gem10", "card", "tx1", "USD", 0.99f, 3, 2.97f, 30);
        JSONObject pay = meta("payment");
        // Key and expected value alternate; the loop uses the key as the assertion message.
        String[] want = {"unitPrice", "0.99", "quantity", "3", "paymentAmount", "2.97", "goodsAmount", "30",
                "productId", "gem10", "transactionId", "tx1", "currency", "USD", "country_id", "86",
                "userid", TGSDK.getInstance().userId};
        for (int i = 0; i < want.length; i += 2)
            assertEquals(want[i], want[i + 1], pay.getString(want[i]));
    }

    /** With the client host down an async event is kept and checkCounter sends it later; a heartbeat is not kept. */
    @Test
    public void counterKeptWhileHostDown() throws Exception {
        init();
        // Waits for the first heartbeat, so the heartbeat count below starts from one.
        TestSupport.await(() -> sent("heartbeat") == 1);
        // Points the client host at an address with no server, so the heartbeat and the counter
        // below cannot be delivered.
        TGSDK.setSDKConfig("ClientApiHost", "http://127.0.0.1:1");
        TGSDK.getInstance().sendHeartbeat();
        TGSDK.SendCounter("kept");
        Thread.sleep(500);
        TGSDK.setSDKConfig("ClientApiHost", HOST);
        assertEquals(0, sent("kept"));
        // Two checkCounter calls still send the kept event only once, because nextPendingRequest
        // removes it from the store when it is first taken.
        TGSDK.checkCounter();
        TGSDK.checkCounter();
        TestSupport.await(() -> sent("kept") == 1);
        Thread.sleep(300);
        // The heartbeat sent while the host was down was not kept, so the count is still one.
        assertEquals(1, sent("heartbeat"));
        assertEquals(1, sent("kept"));
    }

    /** Lifecycle: nothing before init; after init onPause stops both timers, onResume sends session and starts them. */
    @Test
    public void lifecycle() throws Exception {
        // Every lifecycle call before init is ignored, and no request reaches the server.
        TGSDK.onResume();
        TGSDK.onPause();
        TGSDK.onStart();
        TGSDK.onStop();
        TGSDK.onDestroy();
        TGSDK.onActivityResult(1, 0, null);
        assertTrue(server.requests.isEmpty());
        init();
        TestSupport.await(() -> sent("heartbeat") == 1);
        // onPause sets both timer fields to null.
        TGSDK.onPause();
        assertNull(timer("sessionTimer"));
        assertNull(timer("heartbeatTimer"));
        TGSDK.onResume();
        // onResume sends one session event and brings the heartbeat count to two, and both timers
        // exist again.
        TestSupport.await(() -> sent("session") == 1 && sent("heartbeat") == 2);
        assertNotNull(timer("sessionTimer"));
        assertNotNull(timer("heartbeatTimer"));
    }

    /** The promo plist is not downloaded again for the stored version, only when fetchConfig forces it. */
    @Test
    public void promoPlistVersion() throws Exception {
        init();
        TestSupport.await(() -> "3".equals(TGSDK.getSDKConfig("version")));
        // Without force, the stored version means no second plist download, although a second
        // device request still goes out.
        ServerHosts.fetchConfig(false, new InitCallback(null));
        TestSupport.await(() -> count(server.requests, "a=device") == 2);
        ServerHosts.fetchConfig(true, new InitCallback(null));
        TestSupport.await(() -> count(server.requests, "GET /promo.plist") == 2 && "3".equals(TGSDK.getSDKConfig("version")));
        // One plist download from init and one forced by fetchConfig(true), no more.
        assertEquals(2, count(server.requests, "GET /promo.plist"));
    }

    /** A missing config asset, or none named, falls back to tgsdk_default.xml: hosts set, no appid. */
    @Test
    public void configFallback() throws Exception {
        // Naming an asset that does not exist, and naming none, both fall back to
        // tgsdk_default.xml, which sets the hosts but no appid.
        assertTrue(call(c -> TGSDK.initSDK(ctx, "missing.xml", c)).success);
        assertEquals(HOST, ServerHosts.getApiHost());
        assertNull(TGSDK.getSDKConfig("appid"));
        TestSupport.resetSdk();
        assertTrue(call(c -> TGSDK.initSDK(ctx, c)).success);
        assertEquals(HOST, ServerHosts.getClientApiHost());
        assertNull(TGSDK.getSDKConfig("appid"));
    }

    /** An empty, non-numeric or zero heartbeatInterval starts no heartbeat timer. */
    @Test
    public void heartbeatInterval() throws Exception {
        init();
        // Each bad value gets a pause and a resume, so the timer from the round before is stopped
        // first; the value is the assertion message.
        for (String interval : new String[] {"", "x", "0"}) {
            TGSDK.onPause();
            TGSDK.setSDKConfig("heartbeatInterval", interval);
            TGSDK.onResume();
            assertNotNull(timer("sessionTimer"));
            assertNull(interval, timer("heartbeatTimer"));
        }
    }

    /** EventStore gives kept events back oldest first, then null. */
    @Test
    public void eventStoreOrder() {
        // EventStore reaches SharedPreferences through TGSDK's context, so the context is set
        // directly and no init is needed.
        TGSDK.getInstance().context = ctx;
        EventStore store = EventStore.getInstance();
        assertNull(store.nextPendingRequest());
        // Only the counter id is checked after each event's round trip through the stored JSON
        // array.
        store.add(new EventReportRequest("first", null));
        store.add(new EventReportRequest("second", null));
        assertEquals("first", store.nextPendingRequest().getCounterId());
        assertEquals("second", store.nextPendingRequest().getCounterId());
        assertNull(store.nextPendingRequest());
    }

    /** Promo plist values: string, integer and real as their text, true as "true". */
    @Test
    public void plistValueKinds() throws Exception {
        init();
        // PlistRatio is awaited as the sign that the plist has been read; the other keys come from
        // the same file.
        TestSupport.await(() -> TGSDK.getSDKConfig("PlistRatio") != null);
        assertEquals("vungle-app-01", TGSDK.getSDKConfig("VungleAppId"));
        assertEquals("3", TGSDK.getSDKConfig("PlistRevision"));
        assertEquals("0.5", TGSDK.getSDKConfig("PlistRatio"));
        assertEquals("true", TGSDK.getSDKConfig("PlistEnabled"));
    }
}
