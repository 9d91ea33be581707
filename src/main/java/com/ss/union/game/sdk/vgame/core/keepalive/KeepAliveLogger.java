/*
 * Writes keep-alive debug messages to Logcat under one fixed tag.
 */
package com.ss.union.game.sdk.vgame.core.keepalive;

import android.util.Log;

class KeepAliveLogger {
    private static final String TAG = "KeepAlive";

    static void log(String msg) {
        Log.d(TAG, msg);
    }
}
