/*
 * Constant log tag strings for the app.
 */
package com.wy.llxxdzz.mmy;

public class AppConst {
    public static final String TAG_PRE = "TMediationSDK_DEMO_";
    public static final String TAG = "TTMediationSDK";
}
