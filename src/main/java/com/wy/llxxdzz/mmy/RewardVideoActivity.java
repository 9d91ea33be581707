/*
 * Keeps one lazily created instance that holds at most one loaded reward ad. preloadRewardAd asks
 * the mediation SDK for an ad, and the load listener stores it in mRewardAd. playRewardAd runs on
 * the game activity's UI thread, takes that ad, clears the field and shows the ad. The show
 * listener records whether the reward was verified. When the ad closes, it reports that result to
 * MainActivity.mGameMainActivity and preloads the next ad. getInstance wires both listeners but
 * does not preload, so nothing plays until preloadRewardAd has run and its load has succeeded.
 */
package com.wy.llxxdzz.mmy;

import android.util.Log;

import com.admediation.MediationAds;

/**
 * Loads and plays the reward ad for MainActivity. It is used through getInstance(), not started
 * as an activity.
 */
public class RewardVideoActivity extends BaseActivity {
    private static final String REWARD_UNIT_ID = "YOUR_REWARD_UNIT_ID";
    /**
     * Created on the first getInstance call and kept for the process; tests clear it by
     * reflection.
     */
    private static RewardVideoActivity instance;

    private MediationAds.RewardAdListener mRewardListener;
    private MediationAds.RewardLoadListener mLoadListener;
    private MediationAds.RewardAd mRewardAd;
    /**
     * Set by onRewardVerify and read on close; playRewardAd resets it before each show so an
     * earlier reward does not carry over.
     */
    private boolean mRewarded;

    public static RewardVideoActivity getInstance() {
        if (instance == null) {
            instance = new RewardVideoActivity();
            instance.initListener();
            instance.initAdLoader();
        }
        return instance;
    }

    @Override
    public void initListener() {
        mRewardListener = new MediationAds.RewardAdListener() {
            @Override
            public void onRewardVerify(boolean rewarded) {
                Log.d(AppConst.TAG, "onRewardVerify " + rewarded);
                mRewarded = rewarded;
            }

            @Override
            public void onAdClosed() {
                Log.d(AppConst.TAG, "onAdClosed");
                // If no verify callback came, this reports false, left from the reset before the
                // show.
                MainActivity.mGameMainActivity.dorewardedVideoResult(mRewarded);
                // Loads the next ad right away so the following play has one ready.
                preloadRewardAd();
            }
        };
    }

    @Override
    public void initAdLoader() {
        mLoadListener = new MediationAds.RewardLoadListener() {
            @Override
            public void onRewardAdLoaded(MediationAds.RewardAd ad) {
                Log.d(AppConst.TAG, "onRewardAdLoaded");
                // A newer load replaces any ad that has not been shown yet.
                mRewardAd = ad;
            }

            @Override
            public void onRewardAdLoadFail(String msg) {
                // mRewardAd is left as it was, which is null after a play, so the next play
                // reports false.
                Log.e(AppConst.TAG, "onRewardAdLoadFail " + msg);
            }
        };
    }

    public void preloadRewardAd() {
        MediationAds.loadRewardAd(REWARD_UNIT_ID, mLoadListener);
    }

    public void playRewardAd() {
        MainActivity.mGameMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no ad ready, the game gets false at once rather than waiting for a load.
                if (mRewardAd == null) {
                    MainActivity.mGameMainActivity.dorewardedVideoResult(false);
                    return;
                }
                MediationAds.RewardAd ad = mRewardAd;
                // The field is cleared before showing, so one ad is shown only once; a play before
                // the next load finishes gets false.
                mRewardAd = null;
                mRewarded = false;
                ad.show(MainActivity.mGameMainActivity, mRewardListener);
            }
        });
    }
}
