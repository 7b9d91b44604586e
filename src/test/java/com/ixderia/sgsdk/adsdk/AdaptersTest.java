/*
 * Tests each ad adapter that TGSDKADSDKFactory returns by name. Each test marks the adapter's SDK
 * class ready, then checks which ad types couldShow accepts and the exact order of listener calls.
 * setUp resets the SDK, starts a local server, initialises against a Robolectric activity and
 * waits for config version "3" before it builds the TGSDKAD that every adapter is given. check
 * drives one adapter through init, preload, listener setup, readiness, two shows and destroy. Rec
 * turns each callback into one word, so a whole run compares as a single string.
 */
package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.ixderia.sgsdk.tgsdklib.AdType;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TestSupport;
import com.ixderia.sgsdk.tgsdklib.ad.AdPlatform;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.jirbo.adcolony.AdColony;
import com.nativex.monetization.MonetizationManager;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import standin.SDKServer;

/**
 * Robolectric provides the Android classes, so activities, SharedPreferences and bitmap decoding
 * work in a JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private SDKServer server;
    /**
     * The one ad manager passed to every adapter's init, preload and show calls.
     */
    private TGSDKAD ad;
    /**
     * A single recorder serves as preload, ad and reward listener, so events from all three
     * interfaces keep their relative order in one list.
     */
    private final Rec rec = new Rec();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.init(activity);
        // Tests start only after the config from the server is in place.
        TestSupport.await(() -> "3".equals(TGSDK.getSDKConfig("version")));
        ad = new TGSDKAD(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Each adapter by name with an award ad: load notice, types it could show, a show, a show with none ready. */
    @Test
    public void awardAds() throws Exception {
        AdType award = AdType.TGAdType3rdAward;
        // Expected words for vungle: loaded from the readiness mark, then success, complete, award
        // and close from the first show, then failed from the second show.
        check("vungle", award, VunglePub::markAdReady, "3rdVideo 3rdAward",
                "loaded success complete award close failed");
        check("unityads", award, () -> UnityAds.markReady("rewardedVideoZone"), "3rdAward",
                "loaded success award complete close failed");
        check("chartboost", award, () -> Chartboost.markCached("Default", true), "3rdAward",
                "loaded success complete award close");
        check("adcolony", award, () -> AdColony.markAvailable("adc-zone-incentivized"), "3rdAward",
                "loaded success award complete failed");
        check("applovin", award, () -> AppLovinInterstitialAd.markAdReady(true), "3rdAward",
                "loaded success complete award close failed");
        check("nativex", award, () -> MonetizationManager.markFetched("nativex-placement-01"),
                "CP 3rdVideo 3rdAward 3rdCP 3rdPop", "loaded success complete award close");
        // An unknown name still gives an adapter object; it can show no type, and both shows
        // report failed.
        check("nope", award, () -> { }, "", "failed failed");
    }

    /** The adapters' plain video, CP and pop-up ads, which use their other zones or ad objects and grant no award. */
    @Test
    public void videoAndPopAds() throws Exception {
        AdType video = AdType.TGAdType3rdVideo;
        // The same vungle readiness makes both video and award showable, and a video show hears no
        // award.
        check("vungle", video, VunglePub::markAdReady, "3rdVideo 3rdAward", "loaded success complete close failed");
        check("unityads", video, () -> UnityAds.markReady("defaultZone"), "3rdVideo",
                "loaded success complete close failed");
        // When cached with false, the pop ad reports cp instead of loaded, and its second show
        // triggers no callback at all.
        check("chartboost", AdType.TGAdType3rdPop, () -> Chartboost.markCached("Default", false), "3rdPop",
                "cp success close");
        // This zone makes the adapter showable for video, CP and pop; the CP show reports no
        // close.
        check("adcolony", AdType.TGAdType3rdCP, () -> AdColony.markAvailable("adc-zone-interstitial"),
                "3rdVideo 3rdCP 3rdPop", "cp success complete failed");
        check("applovin", video, () -> AppLovinInterstitialAd.markAdReady(false), "3rdVideo",
                "loaded success complete close failed");
    }

    /** A Vungle award ad closed before its end reports an award failure and no completion. */
    @Test
    public void vungleAwardAdClosedEarly() throws Exception {
        // The cast lets the test call onVideoView itself, as the video SDK would.
        TGSDKADVungle vungle = (TGSDKADVungle) TGSDKADSDKFactory.sdk("vungle");
        vungle.init(ad);
        vungle.setADListener(rec);
        vungle.setRewardVideoADListener(rec);
        VunglePub.markAdReady();
        vungle.show(ad, config(AdType.TGAdType3rdAward));
        // Drops the show's own events, so only what onVideoView and onDestroy add is checked.
        rec.clear();
        // false as the first argument is the early close this test covers; awardFailed must be the
        // only event that follows.
        vungle.onVideoView(false, 5000, 15000);
        vungle.onDestroy();
        assertEquals("awardFailed", String.join(" ", rec));
    }

    /** A CP image that does not decode is neither kept on disk nor showable. */
    @Test
    public void cpImageThatIsNotAnImage() throws Exception {
        // Robolectric's BitmapFactory now rejects bytes that are not a real image, so decoding the
        // downloaded plist fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The hashimg name is the file the adapter would keep; the img URL serves promo.plist,
        // which is not an image.
        TGSDKADConfig config = config(new JSONObject().put("name", "tgcpad").put("scene", "s")
                .put("type", "TGAdTypeCP").put("hashimg", "plist.png")
                .put("img", "http://127.0.0.1:" + TestSupport.PORT + "/promo.plist?as=image"));
        AdPlatform sdk = TGSDKADSDKFactory.sdk("tgcpad");
        sdk.init(ad);
        sdk.preload(ad, config, rec);
        // The logged request shows the download has started; the sleep gives the adapter time to
        // handle the bytes before the file is checked.
        TestSupport.await(() -> server.requests.contains("GET /promo.plist?as=image"));
        Thread.sleep(500);
        assertFalse(new File(ServerHosts.getStoragePath(), "plist.png").exists());
        assertFalse(sdk.couldShow(config));
    }

    /**
     * types is the space-separated list of AdType names, first eight characters dropped, that
     * couldShow accepts; for example TGAdType3rdAward becomes 3rdAward. heard is the recorder's
     * words in order.
     */
    private void check(String name, AdType type, Runnable markReady, String types, String heard) throws Exception {
        AdPlatform sdk = TGSDKADSDKFactory.sdk(name);
        TGSDKADConfig config = config(type);
        sdk.init(ad);
        sdk.preload(ad, config, rec);
        sdk.setADListener(rec);
        sdk.setRewardVideoADListener(rec);
        // Drops what init and preload reported, so heard starts at the readiness mark.
        rec.clear();
        markReady.run();
        String could = "";
        // Tries every AdType in declaration order, building for vungle " 3rdVideo 3rdAward", which
        // trim turns into the expected text.
        for (AdType each : AdType.values())
            could += sdk.couldShow(config(each)) ? " " + each.name().substring(8) : "";
        // The second show runs with no new readiness mark, which is where most adapters report
        // failed.
        sdk.show(ad, config);
        sdk.show(ad, config);
        sdk.onDestroy();
        // The adapter name is the assertion message, so a failure says which adapter broke.
        assertEquals(name, types, could.trim());
        assertEquals(name, heard, String.join(" ", rec));
    }

    private static TGSDKADConfig config(AdType type) throws Exception {
        return config(new JSONObject().put("name", "x").put("scene", "s").put("type", type.name()));
    }

    private static TGSDKADConfig config(JSONObject json) throws Exception {
        // The JSON constructor is called through reflection with setAccessible, so tests can build
        // configs from plain JSON.
        Constructor<TGSDKADConfig> constructor = TGSDKADConfig.class.getDeclaredConstructor(JSONObject.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    /**
     * Extends ArrayList so String.join reads the words directly. Each callback appends one word
     * and ignores the name and any error text.
     */
    private static final class Rec extends ArrayList<String>
            implements ITGADListener, ITGPreloadListener, ITGRewardVideoADListener {
        public void onShowSuccess(String name) { add("success"); }
        public void onShowFailed(String name, String error) { add("failed"); }
        public void onADComplete(String name) { add("complete"); }
        public void onADClick(String name) { add("click"); }
        public void onADClose(String name) { add("close"); }
        public void onPreloadFailed(String name, String error) { add("preloadFailed"); }
        public void onCPADLoaded(String name) { add("cp"); }
        public void onVideoADLoaded(String name) { add("loaded"); }
        public void onADAwardSuccess(String name) { add("award"); }
        public void onADAwardFailed(String name, String error) { add("awardFailed"); }
    }
}
