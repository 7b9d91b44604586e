// Stand-in for Google Play Games services (sign-in, leaderboards, achievements): a client starts
// signed out; only a test signs it in, and the calls it gets are recorded for tests to read.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Games client of one activity. The leaderboard and achievements screens are plain Intents.
 */
public class GamesClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    /** Submitted scores as "leaderboardId=score", oldest first. */
    public static final List<String> scores = new ArrayList<String>();
    /** Unlocked achievement ids, oldest first. */
    public static final List<String> achievements = new ArrayList<String>();

    private static GamesClient connecting;
    private final Runnable onConnected;
    private boolean signedIn;

    /**
     * @param onConnected run when the client becomes signed in
     */
    public GamesClient(Runnable onConnected) {
        this.onConnected = onConnected;
    }

    /** Starts signing in: this becomes the client that signIn() completes. */
    public void connect() {
        connecting = this;
    }

    /** Test call: signs in the client that connected last and tells its callback. */
    public static void signIn() {
        connecting.signedIn = true;
        connecting.onConnected.run();
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void submitScore(String leaderboardId, long score) {
        scores.add(leaderboardId + "=" + score);
    }

    public void unlockAchievement(String achievementId) {
        achievements.add(achievementId);
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }
}
