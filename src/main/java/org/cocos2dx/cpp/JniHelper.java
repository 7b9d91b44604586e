/*
 * Bridges the native game code and the Android layer in both directions through static methods.
 * Requests from native code are packed into Messages for AppActivity.app.mHandler, each with its
 * own what code, and carry a string in obj or an int in arg1; they are sent without waiting. The
 * two boolean queries call AppActivity.app directly and return its answer. Results going back are
 * wrapped in Runnables and queued on the GL surface view, so the native callbacks run on its
 * render thread. Every outbound method needs AppActivity.app to be set already.
 */
package org.cocos2dx.cpp;

import android.os.Message;
import android.os.SystemClock;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class JniHelper
{
    public static int GetSystemElapsedRealtimeSec()
    {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and integer
        // division truncates to whole seconds, so 3,725,400 ms gives 3725.
        return (int)(SystemClock.elapsedRealtime() / 1000);
    }

    public static boolean CouldShowAd(String adUnit) {
        // Runs on the caller's thread and returns at once, unlike the message-posting methods
        // below.
        return AppActivity.app.CouldShowAd(adUnit);
    }
    // cpp call java
    public static void ShowAd(String adUnit)
    {
        // obtainMessage binds the message to mHandler, so sendToTarget delivers it on that
        // handler's looper thread while this call returns immediately.
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = adUnit;
        msg.sendToTarget();
    }
    public static void ShowAdScene(String adUnit)
    {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 7;
        msg.obj = adUnit;
        msg.sendToTarget();
    }
    public static void ReportAdRejected(String adUnit)
    {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 8;
        msg.obj = adUnit;
        msg.sendToTarget();
    }
    public static void Praise()
    {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 6;
        msg.sendToTarget();
    }
    public static void Share(String fullPathToImage)
    {
        android.os.Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 12;
        msg.obj = fullPathToImage;
        msg.sendToTarget();
    }
    public static void OpenFacebook() {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 10;
        msg.sendToTarget();
    }

    public static void ShowLeaderboard() {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 3;
        msg.sendToTarget();
    }

    public static void ShowAchievements() {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 9;
        msg.sendToTarget();
    }

    public static void ReportLeaderboardScore(int score) {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 4;
        // The score travels as a primitive in arg1, so no object goes in obj.
        msg.arg1 = score;
        msg.sendToTarget();
    }

    public static boolean CanUnlockAchievement() {
        return AppActivity.app.CanUnlockAchievement();
    }

    public static void UnlockAchievement(String achievementId) {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 5;
        msg.obj = achievementId;
        msg.sendToTarget();
    }

    public static void RestoreBuy()
    {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 11;
        msg.sendToTarget();
    }
    public static void Purchase(String item)
    {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = item;
        msg.sendToTarget();
    }

    // java call cpp
    public static native void OnPurchasedNative(String item);
    public static void OnPurchased(final String sku) {
        // Native engine callbacks must run on the GL render thread, so the call is deferred there;
        // sku is final so the Runnable can capture it.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                OnPurchasedNative(sku);
            }
        });
    }
    public static native void OnCompleteVideoAd();
    public static void OnCompleteVideoAdProxy() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                OnCompleteVideoAd();
            }
        });
    }
    public static native void OnFailVideoAd();
    public static void OnFailVideoAdProxy() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                OnFailVideoAd();
            }
        });
    }
    public static native void ReportAchievementsOnConnected();
    public static void ReportAchievementsOnConnectedProxy() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                ReportAchievementsOnConnected();
            }
        });
    }

    public static void ExitGame()
    {
        Message msg = AppActivity.app.mHandler.obtainMessage();
        // Like the other requests, exit is only posted here and happens whenever the handler
        // processes code 13.
        msg.what = 13;
        msg.sendToTarget();
    }

}
