/*
 * Bridges the native game to Android services. onCreate builds a main-looper Handler whose what
 * codes 1 to 13 turn each posted request into a purchase, an ad call, a Play Games screen or
 * report, a link, a share sheet or finishing the activity. It then starts TGSDK from the tgsdk.xml
 * asset, preloads ads once init succeeds, and registers ad and reward-video listeners whose
 * outcomes go back to native code through JniHelper. Finally it connects the games client and
 * creates the billing client. Each lifecycle override and onActivityResult calls the superclass
 * first and then the matching TGSDK method.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.vending.billing.BillingClient;
import com.google.android.gms.games.GamesClient;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.util.Map;

/**
 * The game's activity. It sets up the ad SDK, Play Games and billing, and carries out on the main
 * thread the requests JniHelper posts to mHandler; results go back to native code through JniHelper.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Both getLeaderboardIntent and submitScore use this id, so the board shown is the one scores
     * are sent to.
     */
    private static final String LEADERBOARD_ID = "leaderboard_best_score";
    private static final String FACEBOOK_PAGE = "https://www.facebook.com/ixderia";
    /**
     * Request code for the leaderboard and achievements screens; onActivityResult never checks it
     * and hands every result to TGSDK.
     */
    private static final int RC_GAMES_UI = 9001;

    /**
     * Set at the start of onCreate, right after the superclass call; onDestroy leaves it
     * unchanged.
     */
    public static AppActivity app;
    /**
     * Runs each request on the main looper whatever thread posted it; msg.what picks the action,
     * and obj or arg1 carries its argument.
     */
    public Handler mHandler;
    /**
     * Every leaderboard and achievement action checks isSignedIn first and does nothing when
     * signed out.
     */
    private GamesClient games;
    /**
     * Created last in onCreate, so purchase and restoreBuy can only run after onCreate has
     * finished.
     */
    private BillingClient billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the handler and the SDKs are created, so it already points at this activity
        // while they start.
        app = this;
        // Each case matches the what code of one JniHelper method.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Codes outside 1 to 13 match no case and are ignored. Codes 1, 2, 5, 7, 8 and 12
                // cast obj to String, and code 4 reads the score from arg1.
                switch (msg.what) {
                    case 1: purchase((String) msg.obj); break;
                    case 2: TGSDK.showAd((String) msg.obj); break;
                    case 3: showLeaderboard(); break;
                    case 4: reportLeaderboardScore(msg.arg1); break;
                    case 5: unlockAchievement((String) msg.obj); break;
                    case 6: openUrl("market://details?id=" + getPackageName()); break;
                    case 7: TGSDK.showAdScene((String) msg.obj); break;
                    case 8: TGSDK.reportAdRejected((String) msg.obj); break;
                    case 9: showAchievements(); break;
                    case 10: openUrl(FACEBOOK_PAGE); break;
                    case 11: restoreBuy(); break;
                    case 12: share((String) msg.obj); break;
                    // Ending the activity runs onPause, onStop and onDestroy, so TGSDK is told
                    // through the overrides below.
                    case 13: finish(); break;
                }
            }
        };

        // The ids are empty so that they are read from the config asset.
        TGSDK.initSDK(this, "", "", "", false, "tgsdk.xml", new TGSDKServiceResultCallBack() {
            @Override
            public void onSuccess(Object tag, Map<String, String> result) {
                ServerHosts.log("TGSDK init success");
                // Ads are preloaded once the SDK is initialised.
                TGSDK.preloadAd();
            }

            @Override
            public void onFailure(Object tag, String error) {
                // A failed init is only logged: no preload happens, and nothing here retries it.
                ServerHosts.log("TGSDK init failed: " + error);
            }
        });
        TGSDK.setADListener(new ITGADListener() {
            @Override
            public void onShowSuccess(String adName) {
            }

            // A failed show of any ad reaches native code through the same OnFailVideoAdProxy call
            // as a failed award; the other four callbacks do nothing.
            @Override
            public void onShowFailed(String adName, String errorMsg) {
                JniHelper.OnFailVideoAdProxy();
            }

            @Override
            public void onADComplete(String adName) {
            }

            @Override
            public void onADClick(String adName) {
            }

            @Override
            public void onADClose(String adName) {
            }
        });
        // Award success and award failure each map to one native callback, so native code gets one
        // signal per rewarded ad.
        TGSDK.setRewardVideoADListener(new ITGRewardVideoADListener() {
            @Override
            public void onADAwardSuccess(String adName) {
                JniHelper.OnCompleteVideoAdProxy();
            }

            @Override
            public void onADAwardFailed(String adName, String errorMsg) {
                JniHelper.OnFailVideoAdProxy();
            }
        });

        // The runnable given to GamesClient asks native code, through JniHelper, to report its
        // achievements.
        games = new GamesClient(new Runnable() {
            @Override
            public void run() {
                JniHelper.ReportAchievementsOnConnectedProxy();
            }
        });
        games.connect();
        billing = new BillingClient();
    }

    /**
     * Answers at once, unlike the handler actions, with TGSDK's view of whether the scene has an
     * ad ready to show.
     */
    public boolean CouldShowAd(String scene) {
        return TGSDK.couldShowAd(scene);
    }

    /**
     * Uses the same signed-in test that guards the leaderboard and achievement actions.
     */
    public boolean CanUnlockAchievement() {
        return games.isSignedIn();
    }

    private void purchase(String sku) {
        billing.purchase(this, sku, new BillingClient.PurchaseListener() {
            @Override
            public void onPurchaseFinished(String sku, boolean paid) {
                // Only a paid purchase reaches native code through OnPurchased; an unpaid one is
                // logged with its sku and native code is not told.
                if (paid)
                    JniHelper.OnPurchased(sku);
                else
                    ServerHosts.log("Purchase not paid: " + sku);
            }
        });
    }

    /** Every item the player owns is delivered again. */
    private void restoreBuy() {
        // Each owned sku gets the same OnPurchased call as a new purchase; when nothing is owned,
        // nothing is sent.
        for (String sku : billing.getOwnedSkus())
            JniHelper.OnPurchased(sku);
    }

    private void showLeaderboard() {
        // When the player is signed out the request is dropped and no sign-in is started.
        if (games.isSignedIn())
            startActivityForResult(games.getLeaderboardIntent(LEADERBOARD_ID), RC_GAMES_UI);
    }

    private void showAchievements() {
        if (games.isSignedIn())
            startActivityForResult(games.getAchievementsIntent(), RC_GAMES_UI);
    }

    private void reportLeaderboardScore(int score) {
        if (games.isSignedIn())
            games.submitScore(LEADERBOARD_ID, score);
    }

    private void unlockAchievement(String achievementId) {
        if (games.isSignedIn())
            games.unlockAchievement(achievementId);
    }

    private void openUrl(String url) {
        // Serves both the market: link and the https page; ACTION_VIEW lets the system choose the
        // app that handles each scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void share(String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Like the other lifecycle overrides, the superclass runs first and TGSDK hears of the
        // change after it.
        TGSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TGSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TGSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TGSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TGSDK.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, including RC_GAMES_UI, is passed on to TGSDK.
        TGSDK.onActivityResult(requestCode, resultCode, data);
    }
}
