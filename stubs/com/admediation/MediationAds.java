package com.admediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ad mediation network, which can't be had here. Nothing is fetched or drawn:
 * a reward ad loads once the SDK is initialised and, when shown, reports the reward and then the
 * close; a banner is a plain solid-colour view. Callbacks come on the main thread.
 */
public class MediationAds {
    private static String appId;

    public interface RewardLoadListener {
        void onRewardAdLoaded(RewardAd ad);

        void onRewardAdLoadFail(String msg);
    }

    public interface RewardAdListener {
        void onRewardVerify(boolean rewarded);

        void onAdClosed();
    }

    public static class RewardAd {
        public void show(Activity activity, final RewardAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVerify(true);
                    listener.onAdClosed();
                }
            });
        }
    }

    public static void init(Context context, String adAppId) {
        appId = adAppId;
    }

    public static void loadRewardAd(final String unitId, final RewardLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null) {
                    listener.onRewardAdLoadFail("not initialised, unit " + unitId);
                } else {
                    listener.onRewardAdLoaded(new RewardAd());
                }
            }
        });
    }

    /**
     * Returns null while the SDK is not initialised. The caller's layout params size the banner.
     */
    public static View loadBanner(Context context, String unitId) {
        if (appId == null) {
            return null;
        }
        View banner = new View(context);
        banner.setBackgroundColor(0xFF2E7D32);
        return banner;
    }
}
