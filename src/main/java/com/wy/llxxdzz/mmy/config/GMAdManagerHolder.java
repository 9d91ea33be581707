package com.wy.llxxdzz.mmy.config;

import android.content.Context;

import com.admediation.MediationAds;

/**
 * Holds the ad SDK: initialises it once with the app's ad id.
 */
public class GMAdManagerHolder {
    private static final String APP_ID = "YOUR_AD_APP_ID";
    private static boolean sInit;

    public static void init(Context context) {
        if (!sInit) {
            sInit = true;
            MediationAds.init(context, APP_ID);
        }
    }
}
