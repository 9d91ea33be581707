package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;

/**
 * Stand-in for the anti-addiction kit (real-name age check and play sessions), a sign-in service
 * that can't be had here. startup records the player as checked and adult, then answers 500 (the
 * player may play) on the main thread. Sessions are logged under the tag "AntiAddictionUIKit".
 */
public class AntiAddictionUIKit {
    private static final String TAG = "AntiAddictionUIKit";
    private static AntiAddictionUICallback callback;
    private static String userId;
    private static int ageRange = -1;
    private static boolean inGame;

    public static void init(Activity activity, Config config, AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
    }

    public static int getAgeRange() {
        return ageRange;
    }

    public static void startup(Activity activity, String player) {
        userId = player;
        ageRange = 18;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(500, new HashMap<String, Object>());
            }
        });
    }

    public static void enterGame() {
        inGame = true;
        Log.d(TAG, "enterGame " + userId);
    }

    public static void leaveGame() {
        if (inGame) {
            inGame = false;
            Log.d(TAG, "leaveGame " + userId);
        }
    }

    public static void exit() {
        inGame = false;
        userId = null;
        ageRange = -1;
        Log.d(TAG, "exit");
    }
}
