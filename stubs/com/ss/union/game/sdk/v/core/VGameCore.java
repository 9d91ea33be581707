package com.ss.union.game.sdk.v.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.UUID;

/**
 * Stand-in for the game SDK's sign-in service, which can't be had here. init signs the player in
 * as a guest: the uid is made once per install and kept in the app's SharedPreferences. The
 * callback comes on the main thread.
 */
public class VGameCore {
    public static void init(final Context context, final LGSdkInitCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("vgame_core", Context.MODE_PRIVATE);
        String saved = prefs.getString("uid", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            prefs.edit().putString("uid", saved).apply();
        }
        final String uid = saved;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitSuccess(context.getPackageName(), "", uid, "");
            }
        });
    }
}
