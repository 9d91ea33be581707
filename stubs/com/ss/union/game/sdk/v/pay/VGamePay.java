package com.ss.union.game.sdk.v.pay;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.pay.callback.LGPayCallback;

/**
 * Stand-in for the game SDK's billing service, which can't be had here: every order is answered
 * unpaid, on the main thread.
 */
public class VGamePay {
    private static final int UNPAID = -1;
    private static final PayNoAccountService SERVICE = new PayNoAccountService();

    public static PayNoAccountService getPayNoAccountService() {
        return SERVICE;
    }

    public static class PayNoAccountService {
        public void tryPayNoAccount(String json, final LGPayCallback callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onPayResult(UNPAID, "unpaid: no billing service");
                }
            });
        }
    }
}
