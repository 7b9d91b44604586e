/*
 * Tests TGSDK's ad layer end to end against a local server: preloading, Wi-Fi-only preloading,
 * showing award ads in order, scene counters and the CP ad's page. setUp resets and initialises
 * the SDK, waits for config version "3" and registers one Rec as ad and reward listener; tearDown
 * calls TGSDK.onDestroy before stopping the server. Helpers preload and clear the log, mark award
 * ads ready, show an ad and check its four callbacks, open the CP page, find views, set the
 * network state, count adsense requests, and count events whose metadata matches. Rec stores each
 * callback as kind:name with any error appended, and notes any callback that arrives off the main
 * looper.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.ixderia.sgsdk.adsdk.TGCPADActivity;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TestSupport;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.SDKServer;

@RunWith(RobolectricTestRunner.class)
public class TGSDKADTest {
    /**
     * The CP ad's link as served; the intent that opens the page and the one started by tapping
     * the image must both carry it.
     */
    private static final String LINK = "http://127.0.0.1:28631/promo/app";
    private SDKServer server;
    private Activity activity;
    private final Rec rec = new Rec();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.init(activity);
        TestSupport.await(() -> "3".equals(TGSDK.getSDKConfig("version")));
        // Rec is the SDK's ad and reward listener here; preload passes it again as the preload
        // listener.
        TGSDK.setADListener(rec);
        TGSDK.setRewardVideoADListener(rec);
    }

    @After
    public void tearDown() {
        // Tells the SDK and its adapters the activity is gone before the server stops.
        TGSDK.onDestroy();
        server.stop();
    }

    /** preloadAd loads the ad-sense answer, preloads its platforms and downloads the CP image; a CP ad with no config is skipped. */
    @Test
    public void preloadAd() throws Exception {
        preload();
        // A PreloadTask for tgcpad with a null config sends nothing, so the adsense count checked
        // next stays at one.
        new PreloadTask(adManager(), "tgcpad", null).run();
        assertEquals(1, adsenseRequests());
        assertTrue(server.requests.contains("GET /cpad.png"));
        assertEquals("86", adManager().getCountryId());
        // applovin reports loaded only after it is marked ready, and that callback must also
        // arrive on the main looper.
        AppLovinInterstitialAd.markAdReady(false);
        TestSupport.await(() -> rec.events.contains("loaded:applovin"));
        assertFalse(rec.offMain);
    }

    /** With the server down, preloadAd reports onPreloadFailed with no platform name. */
    @Test
    public void preloadFailsWhenServerDown() throws Exception {
        server.stop();
        // The platform part is empty, so the recorded event starts with "preloadFailed::".
        TGSDK.preloadAd(rec);
        TestSupport.await(() -> !rec.events.isEmpty());
        assertTrue(rec.events.get(0).startsWith("preloadFailed::"));
    }

    /** preloadAdOnlyWIFI refuses on mobile data only and preloads on Wi-Fi. */
    @Test
    public void preloadAdOnlyWifi() throws Exception {
        // With Wi-Fi down and mobile up, preloadAdOnlyWIFI fails at once with NOWIFI and makes no
        // request, which the single adsense request counted later confirms.
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, true);
        TGSDK.preloadAdOnlyWIFI(rec);
        idle();
        assertEquals(List.of("preloadFailed::NOWIFI"), rec.events);
        network(ConnectivityManager.TYPE_WIFI, true);
        TGSDK.preloadAdOnlyWIFI(rec);
        TestSupport.await(() -> rec.events.contains("cp:tgcpad"));
        assertEquals(1, adsenseRequests());
        // The adsense request tells the server that Wi-Fi is up through iswifi=1.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("c=adsense") && r.contains("iswifi=1")));
    }

    /** showAd shows the record's show list first, then config order, and reports each show. */
    @Test
    public void showAd() throws Exception {
        preload();
        // vungle and unityads are marked ready and report loaded in that order.
        markAwardAds();
        assertTrue(TGSDK.couldShowAd("award_scene"));
        // vungle is shown first. The stored show_list then reads "level2unityads", and the next
        // show goes to unityads.
        show("award_scene", "vungle");
        assertEquals(Long.valueOf(1), adManager().playTimes.get("vungle"));
        assertEquals("level2unityads",
                activity.getSharedPreferences(AdShowRecord.class.getName(), 0).getString("show_list", null));
        show("award_scene", "unityads");
        // Once the listed ad has been shown, show_list is removed.
        assertNull(activity.getSharedPreferences(AdShowRecord.class.getName(), 0).getString("show_list", null));
        markAwardAds();
        // In the third round unityads is shown before vungle, which brings its play count to two.
        show("award_scene", "unityads");
        show("award_scene", "vungle");
        assertEquals(Long.valueOf(2), adManager().playTimes.get("unityads"));
        // Each pair after the counter name is a metadata key and its expected value; at least two
        // events of each kind must arrive.
        TestSupport.await(() -> count("ad_adshow", "scene", "award_scene", "platform", "2", "result", "1",
                "country_id", "86") >= 2 && count("ad_adcomplete", "scene", "award_scene", "platform", "5") >= 2);
        // Both award ads were shown after the last mark, so nothing is ready, and each showAd
        // reports onShowFailed with an empty name and the scene in the message.
        assertFalse(TGSDK.couldShowAd("award_scene"));
        assertFalse(TGSDK.couldShowAd("nope"));
        TGSDK.showAd("award_scene");
        TGSDK.showAd("nope");
        idle();
        assertEquals(List.of("failed::No AD could show in scene award_scene", "failed::No AD could show in scene nope"),
                rec.events);
        assertFalse(rec.offMain);
    }

    /** showAdScene and reportAdRejected send their counters with the scene. */
    @Test
    public void sceneCounters() throws Exception {
        // Both counters are sent with no preload first.
        TGSDK.showAdScene("award_scene");
        TGSDK.reportAdRejected("award_scene");
        TestSupport.await(() -> count("ad_adscene", "scene", "award_scene") == 1
                && count("ad_adreject", "scene", "award_scene") == 1);
    }

    /** The CP ad: its image, its page (tap and close button), its show limit and its counters. */
    @Test
    public void cpAd() throws Exception {
        // There is no CP image path before preload.
        assertNull(TGSDK.getCPImagePath("cp_scene"));
        preload();
        // The CP image is stored under the storage path as cpad_1.png.
        String file = new File(ServerHosts.getStoragePath(), "cpad_1.png").getAbsolutePath();
        assertEquals(file, TGSDK.getCPImagePath("cp_scene"));
        assertTrue(TGSDK.couldShowAd("cp_scene"));
        TGCPADActivity page = showCP(file);
        // Tapping the image opens LINK with ACTION_VIEW and gives success, award, click and close,
        // in that order.
        find(page.findViewById(android.R.id.content), ImageView.class).performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
        idle();
        assertEquals(List.of("success:tgcpad", "award:tgcpad", "click:tgcpad", "close:tgcpad"), rec.events);
        page = showCP(file);
        // The close button gives awardFailed with "user close ad" and then close. The third
        // request, made right after, fails because the CP ad's show limit is used up.
        find(page.findViewById(android.R.id.content), Button.class).performClick();
        TGSDK.showCPView("cp_scene");
        idle();
        assertEquals(List.of("success:tgcpad", "awardFailed:tgcpad:user close ad", "close:tgcpad",
                "failed:tgcpad:No CP AD could show in scene cp_scene"), rec.events);
        assertFalse(TGSDK.couldShowAd("cp_scene"));
        TGSDK.reportCPClick("cp_scene");
        TGSDK.reportCPClose("cp_scene");
        // cp_adclick is counted at least twice, from the page tap and from reportCPClick;
        // cp_adclose is counted exactly once, so closing the page sent none.
        TestSupport.await(() -> count("cp_adclick", "scene", "cp_scene", "platform", "0") >= 2
                && count("cp_adclose", "scene", "cp_scene", "platform", "0") == 1);
        assertFalse(rec.offMain);
    }

    /**
     * Waits for tgcpad's cp event, which comes last, then clears the log so each test starts with
     * it empty.
     */
    private void preload() throws InterruptedException {
        TGSDK.preloadAd(rec);
        TestSupport.await(() -> rec.events.contains("cp:tgcpad"));
        rec.events.clear();
    }

    private void markAwardAds() {
        VunglePub.markAdReady();
        UnityAds.markReady("rewardedVideoZone");
        idle();
        assertEquals(List.of("loaded:vungle", "loaded:unityads"), rec.events);
        rec.events.clear();
    }

    /**
     * A successful award show must give award, success, complete and close, in that order, before
     * idle returns.
     */
    private void show(String scene, String name) {
        TGSDK.showAd(scene);
        idle();
        assertEquals(List.of("award:" + name, "success:" + name, "complete:" + name, "close:" + name), rec.events);
        rec.events.clear();
    }

    /**
     * showCPView starts TGCPADActivity with scene, file and link extras; the page is then built
     * from that intent so its views can be tapped.
     */
    private TGCPADActivity showCP(String file) {
        rec.events.clear();
        TGSDK.showCPView("cp_scene");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TGCPADActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cp_scene", intent.getStringExtra("scene"));
        assertEquals(file, intent.getStringExtra("file"));
        assertEquals(LINK, intent.getStringExtra("link"));
        return Robolectric.buildActivity(TGCPADActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Sets Robolectric's connectivity shadow so the network of the given type reads as connected
     * or disconnected.
     */
    private void network(int type, boolean up) {
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up));
    }

    /**
     * Counts only api.php GET requests with c=adsense, so image and plist downloads are left out.
     */
    private long adsenseRequests() {
        return server.requests.stream().filter(r -> r.startsWith("GET /api.php?") && r.contains("c=adsense")).count();
    }

    private static TGSDKAD adManager() throws Exception {
        Field field = TGSDK.class.getDeclaredField("adManager");
        field.setAccessible(true);
        return (TGSDKAD) field.get(TGSDK.getInstance());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * meta holds key and value pairs. An event counts only if its counterid matches and each key's
     * metadata value equals the given text; optString reads a missing key as empty, so such an
     * event does not match.
     */
    private int count(String counter, String... meta) {
        int n = 0;
        try {
            for (String body : server.events) {
                JSONObject event = new JSONObject(body);
                JSONObject data = new JSONObject(event.getString("metadata"));
                boolean match = counter.equals(event.getString("counterid"));
                for (int i = 0; i < meta.length; i += 2)
                    match &= meta[i + 1].equals(data.optString(meta[i]));
                n += match ? 1 : 0;
            }
        } catch (JSONException e) {
            // A body that is not the expected JSON fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        return n;
    }

    private static final class Rec implements ITGADListener, ITGPreloadListener, ITGRewardVideoADListener {
        /**
         * A thread-safe list and a volatile flag, since callbacks may come from other threads
         * while the test reads them.
         */
        final List<String> events = new CopyOnWriteArrayList<String>();
        volatile boolean offMain;

        private void add(String event) {
            // Once any callback runs off the main looper this stays true; tests assert it is still
            // false.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            events.add(event);
        }

        public void onShowSuccess(String name) { add("success:" + name); }
        public void onShowFailed(String name, String error) { add("failed:" + name + ":" + error); }
        public void onADComplete(String name) { add("complete:" + name); }
        public void onADClick(String name) { add("click:" + name); }
        public void onADClose(String name) { add("close:" + name); }
        public void onPreloadFailed(String name, String error) { add("preloadFailed:" + name + ":" + error); }
        public void onCPADLoaded(String name) { add("cp:" + name); }
        public void onVideoADLoaded(String name) { add("loaded:" + name); }
        public void onADAwardSuccess(String name) { add("award:" + name); }
        public void onADAwardFailed(String name, String error) { add("awardFailed:" + name + ":" + error); }
    }
}
