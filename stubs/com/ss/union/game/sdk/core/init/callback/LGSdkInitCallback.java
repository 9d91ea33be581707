package com.ss.union.game.sdk.core.init.callback;

/**
 * Stand-in for the game SDK's init callback (the SDK is not served here).
 */
public interface LGSdkInitCallback {
    void onInitSuccess(String appId, String channel, String uid, String extra);

    void onInitFailed(int code, String msg);
}
