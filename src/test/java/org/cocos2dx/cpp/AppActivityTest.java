/*
 * Runs the game activity under Robolectric against a local event server and checks what the
 * JniHelper entry points do: SDK start-up and lifecycle counters, ads, purchases, Play Games
 * calls, outgoing intents and the elapsed clock. setUp resets the SDK, starts a fresh server and
 * empties the recorded scores and achievements. Every test but elapsedSeconds begins with launch,
 * which takes the activity through create, start and resume and waits for the SDK config and the
 * first session and heartbeat events. Results are read from three places: the server's recorded
 * events and requests, the intents the shadow activity started, and the Runnables queued on the
 * engine view, which queued() turns into native method names.
 */
package org.cocos2dx.cpp;

import static com.ixderia.sgsdk.tgsdklib.TestSupport.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.android.vending.billing.BillingClient;
import com.google.android.gms.games.GamesClient;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TestSupport;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import standin.SDKServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Started anew in setUp for each test; count reads its events and start reads its raw request
     * lines.
     */
    private SDKServer server;
    /**
     * Set only by launch, so it stays null in a test that never launches, such as elapsedSeconds;
     * tearDown checks for that.
     */
    private ActivityController<AppActivity> c;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        // GamesClient keeps scores and achievements in static lists, so without clearing them
        // playGames would see entries from earlier tests.
        GamesClient.scores.clear();
        GamesClient.achievements.clear();
    }

    @After
    public void tearDown() {
        // The activity is wound down before server.stop(), so anything it sends on pause still
        // reaches a running server.
        if (c != null)
            c.pause().stop().destroy();
        server.stop();
    }

    /** Creates the activity, waits for the SDK's init and plist, then starts and resumes it. */
    private AppActivity launch() throws Exception {
        c = Robolectric.buildActivity(AppActivity.class).create();
        // start() and resume() must wait until the config reads version "3", because the next step
        // awaits the events that resume produces.
        await(() -> "3".equals(TGSDK.getSDKConfig("version")));
        c.start().resume();
        // The counts must be exactly 1 here; start later expects 2 after a second pause and
        // resume, so each resume adds one session and one heartbeat event.
        await(() -> count("session", "") == 1 && count("heartbeat", "") == 1);
        return c.get();
    }

    private long count(String id, String text) {
        // Matches the pair "counterid":"id" with its closing quote, so "ad_adscene" does not match
        // a longer id, and then looks for text anywhere in the event; an empty text matches every
        // event, so count("session", "") counts all session events.
        return server.events.stream().filter(e -> e.contains("\"counterid\":\"" + id + '"') && e.contains(text)).count();
    }

    private static void idle() {
        // Runs the main looper's pending tasks, so work that JniHelper posts to the main thread is
        // done before the assertions read its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine view's queued events as native method names, OnPurchasedNative with its sku. */
    private static List<String> queued() throws Exception {
        List<String> names = new ArrayList<>();
        for (Runnable r : Cocos2dxGLSurfaceView.getInstance().getQueuedEvents()) {
            String name = null;
            try {
                // Each queued Runnable is run once to find its name; the code relies on the native
                // call throwing UnsatisfiedLinkError, whose message names the method.
                r.run();
            } catch (UnsatisfiedLinkError e) {
                // Takes the first word directly followed by "(" as the name; if the message has no
                // such word, the whole message is used.
                Matcher m = Pattern.compile("(\\w+)\\(").matcher(e.getMessage());
                name = m.find() ? m.group(1) : e.getMessage();
            }
            // Each String field of the Runnable, such as the sku a lambda captured, is appended in
            // parentheses, giving for example "OnPurchasedNative(gems)".
            for (Field f : r.getClass().getDeclaredFields())
                if (f.getType() == String.class) {
                    f.setAccessible(true);
                    name += "(" + f.get(r) + ")";
                }
            names.add(name);
        }
        return names;
    }

    /** Start: the activity initialises the SDK from its config, preloads ads and hands pause and resume to the SDK. */
    @Test
    public void start() throws Exception {
        AppActivity a = launch();
        assertSame(a, AppActivity.app);
        assertNotNull(a.mHandler);
        assertEquals("game01", TGSDK.getInstance().appId);
        // A GET to /api.php with c=adsense is taken as the sign that ads were preloaded.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /api.php?") && r.contains("c=adsense")));
        // The second pause and resume must bring both counters to 2, which shows the activity
        // passes its lifecycle on to the SDK.
        c.pause().resume();
        await(() -> count("session", "") == 2 && count("heartbeat", "") == 2);
    }

    /** Ads: scene and reject counters reach the server, an award success and a show failure reach the engine. */
    @Test
    public void ads() throws Exception {
        launch();
        JniHelper.ShowAdScene("scene_shown");
        JniHelper.ReportAdRejected("scene_rejected");
        // Readies a rewarded zone so CouldShowAd can turn true; the await also waits for the scene
        // and reject counters, which arrive asynchronously.
        UnityAds.markReady("rewardedVideoZone");
        await(() -> JniHelper.CouldShowAd("award_scene") && count("ad_adscene", "scene_shown") == 1
                && count("ad_adreject", "scene_rejected") == 1);
        JniHelper.ShowAd("award_scene");
        // no_scene has no ready ad, so it is expected to end in OnFailVideoAd, queued after
        // award_scene's OnCompleteVideoAd.
        JniHelper.ShowAd("no_scene");
        await(() -> count("ad_adcomplete", "award_scene") == 1);
        // Showing used the ready ad up, so the scene can't show again until another is marked
        // ready.
        assertFalse(JniHelper.CouldShowAd("award_scene"));
        assertEquals(asList("OnCompleteVideoAd", "OnFailVideoAd"), queued());
    }

    /** Purchase and RestoreBuy: only a paid purchase and the owned items reach the engine. */
    @Test
    public void purchases() throws Exception {
        launch();
        JniHelper.Purchase("gems");
        JniHelper.RestoreBuy();
        idle();
        // With nothing marked paid or owned, the purchase comes back unpaid and the restore finds
        // nothing, so nothing reaches the engine.
        assertEquals(asList(), queued());
        // setPaid and setOwned act on the BillingClient made last, here the activity's, so they
        // must come after launch.
        BillingClient.setPaid("gems");
        BillingClient.setOwned("coins", "noads");
        JniHelper.Purchase("gems");
        JniHelper.RestoreBuy();
        idle();
        assertEquals(asList("OnPurchasedNative(gems)", "OnPurchasedNative(coins)", "OnPurchasedNative(noads)"), queued());
    }

    /** Play Games: nothing is sent signed out; signed in, scores, achievements and their screens go through. */
    @Test
    public void playGames() throws Exception {
        ShadowActivity a = shadowOf(launch());
        // The same four calls are made signed out and then signed in, and idle lets posted work
        // finish before anything is checked.
        Runnable calls = () -> {
            JniHelper.ReportLeaderboardScore(42);
            JniHelper.UnlockAchievement("first_win");
            JniHelper.ShowLeaderboard();
            JniHelper.ShowAchievements();
            idle();
        };
        assertFalse(JniHelper.CanUnlockAchievement());
        calls.run();
        assertEquals(asList(), GamesClient.scores);
        assertEquals(asList(), GamesClient.achievements);
        assertNull(a.getNextStartedActivity());
        assertEquals(asList(), queued());
        GamesClient.signIn();
        assertTrue(JniHelper.CanUnlockAchievement());
        // Signing in alone queues ReportAchievementsOnConnected for the engine, before any of the
        // calls are repeated.
        assertEquals(asList("ReportAchievementsOnConnected"), queued());
        calls.run();
        assertEquals(asList("leaderboard_best_score=42"), GamesClient.scores);
        assertEquals(asList("first_win"), GamesClient.achievements);
        // The test expects started intents back in reverse call order: ShowAchievements, called
        // last, comes out first.
        assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, a.getNextStartedActivity().getAction());
        Intent board = a.getNextStartedActivity();
        assertEquals(GamesClient.ACTION_SHOW_LEADERBOARD, board.getAction());
        // The board is opened under the same id the score of 42 was reported to.
        assertEquals("leaderboard_best_score", board.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));
    }

    /** Praise, Share, OpenFacebook and ExitGame: the store page, an image send, the game's page, finishing. */
    @Test
    public void intents() throws Exception {
        AppActivity activity = launch();
        ShadowActivity a = shadowOf(activity);
        JniHelper.Praise();
        JniHelper.Share("/sdcard/shot.png");
        JniHelper.OpenFacebook();
        JniHelper.ExitGame();
        idle();
        // Again in reverse call order: OpenFacebook's page first, then Share's chooser, then
        // Praise's store page.
        Intent page = a.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/ixderia", page.getDataString());
        Intent chooser = a.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser; the image path comes back as a file Uri
        // in EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent praise = a.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, praise.getAction());
        assertEquals("market://details?id=org.cocos2dx.cpp", praise.getDataString());
        // ExitGame's effect is checked as the activity finishing.
        assertTrue(activity.isFinishing());
    }

    /** GetSystemElapsedRealtimeSec: whole seconds of the elapsed clock, deep sleep included. */
    @Test
    public void elapsedSeconds() {
        // Sets the elapsed clock to exactly 3,723,999 ms whatever it read before; that is 3723.999
        // s, and the expected 3723 shows the seconds are truncated, not rounded.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3_723_999 - SystemClock.elapsedRealtime()));
        assertEquals(3723, JniHelper.GetSystemElapsedRealtimeSec());
        // One millisecond of deep sleep takes the clock to 3,724,000 ms, that is 3724 s, so the
        // call must read a clock that counts deep sleep.
        ShadowSystemClock.simulateDeepSleep(Duration.ofMillis(1));
        assertEquals(3724, JniHelper.GetSystemElapsedRealtimeSec());
    }
}
