/*
 * Runs the SDK's ads. preload sends an ad-sense request with this object as its listener;
 * loadFromJSON stores an answer's ads in loaded, and onSuccess preloads each of them before they
 * become the configs the scenes pick from. CP ads ("tgcpad") get one platform per scene in
 * cpAdsByScene, while other platforms are shared by name in platforms; allPlatforms joins both, so
 * lifecycle calls and the reward listener reach every platform. show and couldShow go through
 * pick, which tries the show record's list before config order, and every event goes out through
 * report to TGSDK.SendCounter.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.content.Context;
import android.content.Intent;

import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.request.BaseRequest;
import com.ixderia.sgsdk.tgsdklib.request.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad manager: loads the ad-sense answer, preloads its platforms, picks what a scene shows and
 * reports ad events. Platform callbacks reach the app's listeners on the UI thread.
 */
public class TGSDKAD implements ITGADListener, ITGPreloadListener, RequestListener {
    /**
     * Host context, given to platforms through getContext and used to build the AdShowRecord.
     */
    private Context context;

    /**
     * Both listeners are checked before a notifier is posted, so while one is unset its callbacks
     * are dropped.
     */
    ITGADListener adListener = null;
    ITGPreloadListener preloadListener = null;
    /**
     * Kept so that platforms created later get it from initPlatform.
     */
    private ITGRewardVideoADListener rewardListener = null;

    boolean isShowing = false;
    /** Seconds since the epoch at which the current show started. */
    long showStartTime = 0;
    /**
     * Last config passed to show; reportAdError takes its scene, or "" while nothing has been
     * shown.
     */
    TGSDKADConfig currentShow = null;

    /** Scene to the CP platform made for it; filled on the thread the ad-sense answer arrives on. */
    Map<String, AdPlatform> cpAdsByScene = new ConcurrentHashMap<String, AdPlatform>();
    /** Platform name to its number of shows, sent with each ad-sense request. */
    Map<String, Long> playTimes = new HashMap<String, Long>();

    /**
     * What the scenes pick from; it is replaced by loaded only after onSuccess has preloaded those
     * ads, so pick never sees ads that have not been preloaded.
     */
    private List<TGSDKADConfig> configs = new ArrayList<TGSDKADConfig>();
    /** The ads of the last ad-sense answer, shown from once they are preloaded. */
    private List<TGSDKADConfig> loaded = new ArrayList<TGSDKADConfig>();
    /**
     * Non-CP platforms, one per name, created by loadADSDK.
     */
    private Map<String, AdPlatform> platforms = new HashMap<String, AdPlatform>();
    /**
     * Count per CP image, keyed by hashimg; it is held in memory only and starts empty for each
     * TGSDKAD.
     */
    private Map<String, Long> cpCounts = new HashMap<String, Long>();
    /**
     * Null until an answer carries "country_id".
     */
    private String countryId = null;
    /**
     * Null until an answer carries "record"; after that, pick asks it first.
     */
    private AdShowRecord record = null;

    public TGSDKAD(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Reads the same config map that the XML config and the promo plist entries are written to.
     */
    public String getFromSGPROMO(String key) {
        return TGSDK.getSDKConfig(key);
    }

    public String getCountryId() {
        return this.countryId;
    }

    public void setADListener(ITGADListener listener) {
        this.adListener = listener;
    }

    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        this.rewardListener = listener;
        // Reaches both the shared platforms and the per-scene CP platforms.
        for (AdPlatform sdk : allPlatforms())
            sdk.setRewardVideoADListener(listener);
    }

    /**
     * The listener is stored before the request goes out, so a failed request, reported through
     * onError, reaches it; each call replaces the previous listener.
     */
    public void preload(ITGPreloadListener listener) {
        this.preloadListener = listener;
        AdSenseRequest request = new AdSenseRequest(this);
        request.listener = this;
        request.execute();
    }

    /**
     * Takes in the ad-sense answer: the ads, the country, the show record and one CP platform per
     * CP scene.
     */
    void loadFromJSON(JSONObject root) {
        // Built in a fresh list and assigned only after the loop, so loaded switches from the old
        // answer to the new one in a single assignment.
        List<TGSDKADConfig> ads = new ArrayList<TGSDKADConfig>();
        JSONArray array = root.optJSONArray("ads");
        // A missing "ads" array leaves the list empty, so the scenes have nothing to show after
        // the next onSuccess.
        for (int i = 0; array != null && i < array.length(); ++i) {
            TGSDKADConfig config = new TGSDKADConfig(array.optJSONObject(i));
            ads.add(config);
            // Only the first CP ad of a scene creates a platform, and a later answer keeps the
            // scene's existing one, because this class never removes entries from cpAdsByScene.
            if (config.name.equalsIgnoreCase("tgcpad") && !this.cpAdsByScene.containsKey(config.scene))
                this.cpAdsByScene.put(config.scene, initPlatform(TGSDKADSDKFactory.sdk(config.name)));
        }
        this.loaded = ads;
        // When the key is absent, the earlier answer's value is kept; the same holds for record.
        if (root.has("country_id"))
            this.countryId = root.optString("country_id");
        if (root.has("record"))
            this.record = new AdShowRecord(this.context, root.optJSONObject("record"));
    }

    /**
     * Every platform passes through here once: init comes first, then the current reward listener.
     */
    private AdPlatform initPlatform(AdPlatform sdk) {
        sdk.init(this);
        sdk.setRewardVideoADListener(this.rewardListener);
        return sdk;
    }

    /**
     * One platform per name, initialised when first asked for.
     */
    AdPlatform loadADSDK(String name) {
        // Example: the first loadADSDK("x") creates, initialises and caches the platform; a second
        // call returns that same object.
        AdPlatform sdk = this.platforms.get(name);
        if (sdk == null) {
            sdk = initPlatform(TGSDKADSDKFactory.sdk(name));
            this.platforms.put(name, sdk);
        }
        return sdk;
    }

    /**
     * A CP ad uses its scene's platform; every CP config from an answer has one, because
     * loadFromJSON creates it.
     */
    private AdPlatform platformOf(TGSDKADConfig config) {
        if (config.name.equalsIgnoreCase("tgcpad"))
            return this.cpAdsByScene.get(config.scene);
        return loadADSDK(config.name);
    }

    /**
     * A new list each time, so callers iterate a snapshot of both maps.
     */
    private List<AdPlatform> allPlatforms() {
        List<AdPlatform> all = new ArrayList<AdPlatform>(this.platforms.values());
        all.addAll(this.cpAdsByScene.values());
        return all;
    }

    /**
     * Keeps config order, which pick uses as its fallback priority.
     */
    private List<TGSDKADConfig> configsOf(String scene) {
        List<TGSDKADConfig> list = new ArrayList<TGSDKADConfig>();
        for (TGSDKADConfig config : this.configs)
            if (config.scene.equals(scene))
                list.add(config);
        return list;
    }

    /**
     * Returns the scene's first CP config in config order, or null; it is also null before the
     * first onSuccess, because configs starts empty.
     */
    private TGSDKADConfig cpConfigOf(String scene) {
        for (TGSDKADConfig config : configsOf(scene))
            if (config.name.equalsIgnoreCase("tgcpad"))
                return config;
        return null;
    }

    /**
     * The config a scene would show: the record's show list first, then config order; the first
     * whose platform could show. With take set, the show-list entry used is removed.
     */
    private TGSDKADConfig pick(String scene, boolean take) {
        List<TGSDKADConfig> sceneConfigs = configsOf(scene);
        if (this.record != null) {
            // Called before the show list is read.
            this.record.refreshIfExpired();
            List<String> showList = this.record.getShowList();
            // Example: show list ["b","a"], scene configs [a, b], both able to show. At i=0 b
            // matches, so b is returned and entry 0 is removed when take is set; if b could not
            // show, i=1 returns a.
            for (int i = 0; showList != null && i < showList.size(); ++i) {
                for (TGSDKADConfig config : sceneConfigs) {
                    if (config.name.equalsIgnoreCase(showList.get(i)) && platformOf(config).couldShow(config)) {
                        if (take)
                            this.record.removeShowAt(i);
                        return config;
                    }
                }
            }
        }
        // Reached when there is no record, the list is empty or no listed platform can show; the
        // first config in order that can show wins.
        for (TGSDKADConfig config : sceneConfigs)
            if (platformOf(config).couldShow(config))
                return config;
        return null;
    }

    /**
     * Passes take=false, so asking leaves the show list untouched.
     */
    public boolean couldShow(String scene) {
        return pick(scene, false) != null;
    }

    public void show(String scene) {
        // Passes take=true, so the record's entry is used up even if the platform then fails to
        // show.
        TGSDKADConfig config = pick(scene, true);
        // The failure goes out with an empty ad name.
        if (config == null)
            onShowFailed("", "No AD could show in scene " + scene);
        else
            show(config);
    }

    private void show(TGSDKADConfig config) {
        AdPlatform sdk = platformOf(config);
        // Each show gets a new forwarder bound to this platform and config, which replaces the
        // platform's previous listener.
        sdk.setADListener(new AdListenerForwarder(this, sdk, config.name, config));
        // Set before sdk.show, so callbacks fired during the show see this show's config and start
        // time.
        this.currentShow = config;
        this.showStartTime = System.currentTimeMillis() / 1000;
        sdk.show(this, config);
    }

    /**
     * Skips pick and the show record: only the scene's first CP config is tried.
     */
    public void showCPView(String scene) {
        TGSDKADConfig config = cpConfigOf(scene);
        if (config != null && platformOf(config).couldShow(config))
            show(config);
        else
            onShowFailed("tgcpad", "No CP AD could show in scene " + scene);
    }

    /**
     * The downloaded CP image of the scene, or null when there is none yet.
     */
    public String getCPImagePath(String scene) {
        TGSDKADConfig config = cpConfigOf(scene);
        if (config == null)
            return null;
        // The image is looked for under its hashimg name in the app's files dir; length() is 0 for
        // a missing file, so a missing or empty file gives null.
        File image = new File(ServerHosts.getStoragePath(), config.hashimg);
        return image.length() > 0 ? image.getAbsolutePath() : null;
    }

    public void setTGCPADCount(String hashimg, long count) {
        this.cpCounts.put(hashimg, count);
    }

    public long getTGCPADCount(String hashimg) {
        Long count = this.cpCounts.get(hashimg);
        return count == null ? 0 : count;
    }

    /**
     * Example: the first count of an image reads 0 and stores 1.
     */
    public void countTGCPAD(String hashimg) {
        setTGCPADCount(hashimg, getTGCPADCount(hashimg) + 1);
    }

    /**
     * CP events carry the scene's CP platform; a scene without one sends no platform or adname.
     */
    public void reportCPClick(String scene) {
        report("cp_adclick", scene, this.cpAdsByScene.get(scene), null);
    }

    public void reportCPClose(String scene) {
        report("cp_adclose", scene, this.cpAdsByScene.get(scene), null);
    }

    /**
     * Rejected and pre-show events carry only the scene.
     */
    public void reportADRejected(String scene) {
        report("ad_adreject", scene, null, null);
    }

    public void reportADPreShow(String scene) {
        report("ad_adscene", scene, null, null);
    }

    void reportEvent(TGSDKADConfig config, String event, AdPlatform platform, HashMap<String, String> extras) {
        report(event, config.scene, platform, extras);
    }

    void reportAdError(AdPlatform platform, String adName, String msg) {
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("adname", adName);
        extras.put("message", msg);
        // The adname put in extras here takes precedence over the platform's name in report.
        report("ad_aderror", this.currentShow == null ? "" : this.currentShow.scene, platform, extras);
    }

    void reportShowResult(TGSDKADConfig config, boolean success) {
        if (success) {
            // Only successful shows count toward playTimes: a name with no entry gets 1, then 2,
            // and so on.
            Long times = this.playTimes.get(config.name);
            this.playTimes.put(config.name, times == null ? 1 : times + 1);
        }
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("result", success ? "1" : "0");
        // The result goes out as "1" or "0".
        report("ad_adshow", config.scene, platformOf(config), extras);
    }

    /**
     * Sends an ad event with its scene, the platform's id and the ad name (the platform's name
     * unless the extras give one).
     */
    private void report(String event, String scene, AdPlatform platform, HashMap<String, String> extras) {
        // Given extras are filled in place and sent, so the caller's map gains scene, platform and
        // adname.
        HashMap<String, String> values = extras == null ? new HashMap<String, String>() : extras;
        // Overwrites any scene already in the extras.
        values.put("scene", scene);
        if (platform != null) {
            values.put("platform", platform.platformId());
            if (!values.containsKey("adname"))
                values.put("adname", platform.name());
        }
        TGSDK.SendCounter(event, values);
    }

    /**
     * Every listener callback in this class goes through here.
     */
    private void post(Runnable notifier) {
        TGSDK.getInstance().runAtUIThread(notifier);
    }

    @Override
    public void onShowSuccess(String adName) {
        // The listener is checked when the platform calls, not when the posted task runs.
        if (this.adListener != null)
            post(new ShowSuccessNotifier(this, adName));
    }

    @Override
    public void onShowFailed(String adName, String errorMsg) {
        if (this.adListener != null)
            post(new ShowFailedNotifier(this, adName, errorMsg));
    }

    @Override
    public void onADComplete(String adName) {
        if (this.adListener != null)
            post(new ADCompleteNotifier(this, adName));
    }

    @Override
    public void onADClick(String adName) {
        if (this.adListener != null)
            post(new ADClickNotifier(this, adName));
    }

    @Override
    public void onADClose(String adName) {
        if (this.adListener != null)
            post(new ADCloseNotifier(this, adName));
    }

    @Override
    public void onPreloadFailed(String adName, String errorMsg) {
        if (this.preloadListener != null)
            post(new PreloadFailedNotifier(this, adName, errorMsg));
    }

    @Override
    public void onCPADLoaded(String adName) {
        if (this.preloadListener != null)
            post(new CPADLoadedNotifier(this, adName));
    }

    @Override
    public void onVideoADLoaded(String adName) {
        if (this.preloadListener != null)
            post(new VideoADLoadedNotifier(this, adName));
    }

    /**
     * The ad-sense answer is loaded: each of its ads is preloaded, then the scenes show them.
     */
    @Override
    public void onSuccess(BaseRequest request, Map<String, String> root) {
        // run() is called directly, so each preload runs one after another on the thread that
        // delivered the answer, before configs is switched; root is not read.
        for (TGSDKADConfig config : this.loaded)
            new PreloadTask(this, config.name, config).run();
        // configs and loaded now share one list until the next answer replaces loaded.
        this.configs = this.loaded;
    }

    @Override
    public void onError(BaseRequest request, String error) {
        // A failed ad-sense request reaches the preload listener with an empty ad name, and
        // configs keeps the previous answer's ads.
        onPreloadFailed("", error);
    }

    /**
     * Lifecycle calls reach every platform created so far; platforms created later miss the
     * earlier calls.
     */
    public void onStart() {
        for (AdPlatform sdk : allPlatforms())
            sdk.onStart();
    }

    public void onStop() {
        for (AdPlatform sdk : allPlatforms())
            sdk.onStop();
    }

    public void onPause() {
        for (AdPlatform sdk : allPlatforms())
            sdk.onPause();
    }

    public void onResume() {
        for (AdPlatform sdk : allPlatforms())
            sdk.onResume();
    }

    public void onDestroy() {
        for (AdPlatform sdk : allPlatforms())
            sdk.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AdPlatform sdk : allPlatforms())
            sdk.onActivityResult(requestCode, resultCode, data);
    }
}
