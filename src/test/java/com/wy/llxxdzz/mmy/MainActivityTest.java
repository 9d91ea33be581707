/*
 * Robolectric tests for MainActivity and the BriageJS bridge that the page reaches as "app".
 * Before each test, statics from the activity, the SDK holders, the reward and keep-alive
 * singletons and the anti-addiction kit are reset by reflection, so every test runs as if in a new
 * process; then the activity is built and set up. The tests call bridge methods the way page
 * script would and idle the main looper so that SDK callbacks posted there run. They then check
 * what the WebView loaded (javascript: callbacks or error data), along with toasts, the clipboard,
 * log lines, window flags and the banner frame. Some tests sleep in real time so that delayed
 * posts come due.
 */
package com.wy.llxxdzz.mmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.admediation.MediationAds;
import com.ss.union.game.sdk.vgame.core.keepalive.KeepAliveManager;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.wy.llxxdzz.mmy.config.GMAdManagerHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two flags the activity keeps set to hide navigation; checks mask with them so that other
     * visibility bits do not matter.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowWebView web;
    /**
     * The object registered as "app"; calling it plays the part of calls from the page's script.
     */
    private BriageJS app;

    /** Statics outlive a test method; each test starts as a new process would. */
    public static void reset(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds private fields, but only on the given class, and set with a null
        // target works only for static fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void launch() throws Exception {
        // All statics are reset before the activity is built, because setup runs onCreate, which
        // reads them.
        reset(MainActivity.class, "hasShow", false);
        reset(MainActivity.class, "Sdkuid", "");
        reset(MainActivity.class, "isInit", false);
        reset(GMAdManagerHolder.class, "sInit", false);
        reset(MediationAds.class, "appId", null);
        reset(RewardVideoActivity.class, "instance", null);
        reset(KeepAliveManager.class, "instance", null);
        // The kit keeps static state; exit clears the user, the age range and the in-game flag.
        AntiAddictionUIKit.exit();
        // This also drops the "exit" line just logged, so index 0 of a tag's log belongs to the
        // test.
        ShadowLog.clear();
        // setup drives create, start and resume, so the page load and SDK init have already begun.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = shadowOf((WebView) activity.findViewById(R.id.wv_oauth));
        app = (BriageJS) web.getJavascriptInterface("app");
    }

    private static void idle() {
        // Posted callbacks stay queued on the paused main looper until this runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void launchShowsGameWithBridge() {
        WebView webView = activity.findViewById(R.id.wv_oauth);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(web.getLastLoadedUrl().startsWith("https://web-version.example/mmy/index.html?"));
        assertTrue(web.getJavascriptInterface("app") instanceof BriageJS);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void splashFadesInOncePerProcess() throws Exception {
        // Real time has to pass for the splash fade; idling then applies the frames due, so the
        // first reading is mid-fade, between 0 and 255.
        Thread.sleep(100);
        idle();
        int first = activity.bgimageView.getImageAlpha();
        assertTrue(first > 0 && first < 255);
        Thread.sleep(200);
        idle();
        assertTrue(activity.bgimageView.getImageAlpha() > first);
        // A second activity in the same process gets no splash view, because the shown flag is
        // static.
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().bgimageView);
    }

    @Test
    public void navigationStaysHidden() throws Exception {
        View decor = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        // Clearing the flags by hand; pause and resume must set them again.
        decor.setSystemUiVisibility(0);
        controller.pause().resume();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        decor.setSystemUiVisibility(0);
        // The wait outlasts the activity's delayed re-hide, which restores the flags with no
        // lifecycle change.
        Thread.sleep(1200);
        idle();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
    }

    @Test
    public void loadErrorShowsNoticeThenRetries() throws Exception {
        String gameUrl = web.getLastLoadedUrl();
        WebView webView = activity.findViewById(R.id.wv_oauth);
        webView.loadUrl("about:blank");
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the game URL, so the handler treats
        // the game page as failed and loads the notice.
        web.getWebViewClient().onReceivedError(webView, -2, "offline", gameUrl);
        assertTrue(web.getLastLoadData().data.contains("没有网络"));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // After the retry delay has passed, the game URL is loaded again.
        Thread.sleep(3300);
        idle();
        assertEquals(gameUrl, web.getLastLoadedUrl());
    }

    @Test
    public void copyTextFillsClipboard() {
        app.copyText("role-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("role-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制到剪贴版", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAnswersUidAfterAgeCheck() {
        app.login();
        // A second login while the first is still queued; neither answers until the looper runs.
        app.login();
        assertFalse(web.getLastLoadedUrl().startsWith("javascript:"));
        idle();
        String answer = web.getLastLoadedUrl();
        // The answer passes the uid from SDK init, in the 36-character UUID form.
        assertTrue(answer.matches("javascript:loginCB\\('[0-9a-f-]{36}'\\)"));
        assertEquals(18, AntiAddictionUIKit.getAgeRange());
        ((WebView) activity.findViewById(R.id.wv_oauth)).loadUrl("about:blank");
        // Once signed in, login answers at once with the same uid, reloading the same loginCB
        // call.
        app.login();
        assertEquals(answer, web.getLastLoadedUrl());
    }

    @Test
    public void loginWithoutAgeCheckAndInitFailure() {
        // login(false) skips the age check, so the kit's startup is not called.
        app.login(false);
        // The SDK answers with a failure in place of the pending success.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        // The failure is only logged under the "---init" tag.
        activity.lgSdkInitCallback.onInitFailed(7, "no network");
        assertEquals("sdk init failed code = 7 msg: no network", logs("---init").get(0));
        // A later login starts init again, and this time it succeeds.
        app.login(false);
        idle();
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:loginCB('"));
        // The age range stays -1 because startup never ran.
        assertEquals(-1, AntiAddictionUIKit.getAgeRange());
    }

    @Test
    public void chooseRoleNeedsSidAndRoleid() {
        // Missing roleid and invalid JSON both skip enterGame, so nothing is logged under the
        // kit's tag.
        app.chooseRole("{\"sid\":\"1\"}");
        app.chooseRole("not json");
        idle();
        assertTrue(logs("AntiAddictionUIKit").isEmpty());
        app.chooseRole("{\"sid\":\"1\",\"roleid\":\"2\"}");
        idle();
        assertTrue(logs("AntiAddictionUIKit").get(0).startsWith("enterGame"));
    }

    @Test
    public void payLogsUnpaidResult() {
        // The pay result is only logged under the "----" tag; nothing is sent back to the page.
        app.pay("{\"productId\":\"gem_1\",\"price\":100}");
        idle();
        assertEquals("onPayResult: -1 unpaid: no billing service", logs("----").get(0));
    }

    @Test
    public void destroyLeavesGameThenExits() throws Exception {
        app.login();
        idle();
        app.chooseRole("{\"sid\":\"1\",\"roleid\":\"2\"}");
        // Destroying calls leaveGame and then exit; index 0 of the kit's log is the earlier
        // enterGame.
        controller.pause().stop().destroy();
        List<String> kit = logs("AntiAddictionUIKit");
        assertTrue(kit.get(1).startsWith("leaveGame"));
        assertEquals("exit", kit.get(2));
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        Thread.sleep(1200);
        idle();
        // After destroy, the delayed re-hide no longer restores the flags.
        assertEquals(0, decor.getSystemUiVisibility() & IMMERSIVE);
        // Reopened in the same process, login sets the kit up and checks the age again.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView reopenedWeb = shadowOf((WebView) reopened.findViewById(R.id.wv_oauth));
        ((BriageJS) reopenedWeb.getJavascriptInterface("app")).login();
        idle();
        assertTrue(reopenedWeb.getLastLoadedUrl().startsWith("javascript:loginCB('"));
        // Age 18 again shows that startup ran again after exit cleared it.
        assertEquals(18, AntiAddictionUIKit.getAgeRange());
    }

    @Test
    public void rewardedVideoReportsResult() {
        // Before sign-in no reward ad is ready, so the bridge answers 0 at once.
        app.dorewardedVideo();
        idle();
        assertEquals("javascript:dorewardedVideoResult(0)", web.getLastLoadedUrl());
        // Signing in and choosing a role, each followed by idling, lets an ad load before the next
        // play.
        app.login(false);
        idle();
        app.chooseRole("{\"sid\":\"1\",\"roleid\":\"2\"}");
        idle();
        app.dorewardedVideo();
        idle();
        // The shown ad verifies the reward and closes, so the result is 1.
        assertEquals("javascript:dorewardedVideoResult(1)", web.getLastLoadedUrl());
    }

    @Test
    public void bannerOpensAfterInitAndCloses() {
        FrameLayout frame = activity.findViewById(R.id.frameLayout);
        app.openBanner();
        idle();
        // Before SDK init the banner call adds no view.
        assertEquals(0, frame.getChildCount());
        app.login(false);
        idle();
        app.openBanner();
        idle();
        assertEquals(1, frame.getChildCount());
        // The banner is sized at 360 by 75 dp, converted with the activity's dip2px.
        assertEquals(activity.dip2px(activity, 360), frame.getChildAt(0).getLayoutParams().width);
        assertEquals(activity.dip2px(activity, 75), frame.getChildAt(0).getLayoutParams().height);
        app.closeBanner();
        idle();
        assertEquals(0, frame.getChildCount());
    }
}
