package com.ss.union.game.sdk.pay.callback;

/**
 * Stand-in for the game SDK's pay callback (the SDK is not served here).
 */
public interface LGPayCallback {
    void onPayResult(int resultCode, String msg);
}
