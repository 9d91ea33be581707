/*
 * A static bridge for page JavaScript. Each method forwards to the MainActivity held in
 * MainActivity.mGameMainActivity, so that activity must already have been created. Calls arrive on
 * the WebView's bridge thread, so the activity methods post UI work to the main thread themselves.
 * The no-argument login asks for the age check, like login(true).
 */
package com.wy.llxxdzz.mmy;

import android.webkit.JavascriptInterface;

public class BriageJS {
    @JavascriptInterface
    public static void openBanner() {
        MainActivity.mGameMainActivity.openBanner();
    }

    @JavascriptInterface
    public static void closeBanner() {
        MainActivity.mGameMainActivity.closeBanner();
    }

    @JavascriptInterface
    public static void dorewardedVideo() {
        MainActivity.mGameMainActivity.dorewardedVideo();
    }

    @JavascriptInterface
    public static void copyText(String buff) {
        MainActivity.mGameMainActivity.copyText(buff);
    }

    @JavascriptInterface
    public static void login() {
        MainActivity.mGameMainActivity.login(true);
    }

    @JavascriptInterface
    public static void login(boolean showAge) {
        MainActivity.mGameMainActivity.login(showAge);
    }

    @JavascriptInterface
    public static void chooseRole(String json) {
        MainActivity.mGameMainActivity.chooseRole(json);
    }

    @JavascriptInterface
    public static void pay(String json) {
        MainActivity.mGameMainActivity.pay(json);
    }
}
