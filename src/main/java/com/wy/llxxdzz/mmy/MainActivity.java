/*
 * Hosts a web game in a full-screen WebView and connects it to native login, anti-addiction,
 * payment, banner and rewarded-ad services. onCreate fades a splash image in and out and
 * configures the WebView. It registers the bridge under the name "app", loads the game URL, keeps
 * the navigation bar hidden with a repeating timer and starts the keep-alive link. Page calls
 * reach login, chooseRole, pay and the ad methods, and results go back as javascript: URLs that
 * call loginCB and dorewardedVideoResult. Login state sits in static fields, so it survives
 * activity recreation within the process.
 */
package com.wy.llxxdzz.mmy;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.admediation.MediationAds;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.ss.union.game.sdk.v.pay.VGamePay;
import com.ss.union.game.sdk.vgame.core.keepalive.KeepAliveManager;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.wy.llxxdzz.mmy.config.GMAdManagerHolder;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {


    private WebView webView;
    private FrameLayout frameLayout;
    private LinearLayout.LayoutParams bannerParams;

    /**
     * Math.random() * 99999 adds a fresh fractional number, for example bb=41234.56..., so the URL
     * differs for each activity instance.
     */
    private String url = "https://web-version.example/mmy/index.html?b=1&channel=taptap&a=1&bb=" + Math.random() * 99999;

    /**
     * Set in onCreate to the newest instance; BriageJS and the SDK callbacks reach the activity
     * through it.
     */
    public static MainActivity mGameMainActivity;
    /**
     * True while an SDK init started by login is still pending; further logins return early until
     * an init callback clears it.
     */
    private   Boolean isShowLogin = false;

    /**
     * Each Timer runs its tasks on its own background thread, so every task below posts its work
     * with runOnUiThread.
     */
    Timer splashTimer;
    Timer hideNavigationTimer;
    Timer reloadTimer;

    // 设置开屏的容器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建 RelativeLayout
        RelativeLayout startLayout = new RelativeLayout(this);

        // 定义 LayoutParams 用于设置布局的参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,  // 使用 WRAP_CONTENT 让布局自适应内容
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = 0;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // startLayout is added over activity_main, so the splash image covers the page while it
        // fades.
        addContentView(startLayout, params);


        // 开屏图片淡入淡出
        if (!hasShow) {
            hasShow =true;
            bgimageView = new ImageView(this);
            bgimageView.setImageResource(R.drawable.splash);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            startLayout.addView(bgimageView, lp);
            // Traced at one tick every 20 ms: curAlpha rises by 6 and is drawn clamped to 255. At
            // tick 84 it reaches 504, so it resets to 255 and steps by -5. About 52 ticks later it
            // drops below 0, is pinned at 0 and the timer stops, so the whole fade lasts about 2.7
            // s.
            alphaStep = 6;
            splashTimer = new Timer();
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            curAlpha += alphaStep;
                            // isshow marks that the fade-out has passed below alpha 100.
                            if (!isshow && curAlpha < 100 && alphaStep < 0) {
                                isshow = true;
                            }

                            // Pinning to 0 before cancelling leaves the image fully transparent;
                            // the view itself stays in the layout.
                            if (curAlpha < 0) {
                                curAlpha = 0;
                                splashTimer.cancel();
                            }

                            if (curAlpha < 500) {
                                if (curAlpha <= 255) {
                                    bgimageView.setImageAlpha(curAlpha);//设置透明度
                                } else {
                                    bgimageView.setImageAlpha(255);//设置透明度
                                }
                            } else {
                                curAlpha = 255;
                                alphaStep = -5;
                            }

                        }
                    });
                }
            };
            splashTimer.schedule(tt, 0, 20);
        }


        mGameMainActivity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        frameLayout = findViewById(R.id.frameLayout);

        // The banner box is 360x75 dp converted to pixels; at density 2.0 that is 720x150 px.
        int bannerWidthDp = 360;
        int bannerHeightDp = 75;
        bannerParams = new LinearLayout.LayoutParams(dip2px(mGameMainActivity, bannerWidthDp), dip2px(mGameMainActivity, bannerHeightDp));


        bannerParams.leftMargin = dip2px(frameLayout.getContext(), 0);
        bannerParams.rightMargin = dip2px(frameLayout.getContext(), 0);

        webView = findViewById(R.id.wv_oauth);


        //WebView相关配置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        //注意安卓端的mode设置
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {

            // Shows an offline message, then reloads the game URL after 3 s. The timer cancels
            // itself in its first run, so each error schedules exactly one reload, and a failed
            // reload starts the cycle again.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.loadData("<html><body>没有网络，请连接网络后重新打开游戏</body></html>", "text/html", null);
                Toast.makeText(mGameMainActivity, "网络连接失败", Toast.LENGTH_SHORT).show();

                reloadTimer = new Timer();
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                reloadTimer.cancel();
                                webView.loadUrl(url);
                            }
                        });
                    }
                };
                reloadTimer.schedule(tt, 3000, 3000);
            }
        });


        //根据域名缓存相关页面
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        //设置访问一下file:///这个并不是url 做业务逻辑需要从本地拿去数据时候需要吧
        settings.setAllowFileAccessFromFileURLs(false);
        //file:///页面不能通过js读取其他来源的数据
        settings.setAllowUniversalAccessFromFileURLs(false);
        //注入js
        webView.addJavascriptInterface(new BriageJS(), "app");
        //加载网页
        webView.loadUrl(url);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The bar is hidden at once and then hidden again every 3 s after a 1 s delay, because the
        // system shows it again after user interaction.
        controlBottomNavigation(false);
        hideNavigationTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        controlBottomNavigation(false);
                    }
                });
            }
        };
        hideNavigationTimer.schedule(tt, 1000, 3000);
        KeepAliveManager.getInstance(this).startKeepAlive();


    }

    //动态计算出需要高度
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @JavascriptInterface
    public void copyText(String buff) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clipData = ClipData.newPlainText("simple text", buff);
        //添加ClipData对象到剪切板中
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(this, "复制到剪贴版", Toast.LENGTH_LONG).show();
    }

    /**
     * true only lays the content out behind the system bars; false hides the navigation bar in
     * immersive mode. Every call shown passes false.
     */
    private void controlBottomNavigation(boolean bHide) {
        if (bHide) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        controlBottomNavigation(false);

    }


    /**
     * The last showAge passed to login; the asynchronous callbacks read it later.
     */
    private static boolean showAge = true;
    /**
     * 游戏主动请求登录
     */
    public void login(boolean _showAge) {
        showAge = _showAge;
        // Sdkuid stays empty until onInitSuccess sets it, and becomes empty again in onDestroy.
        if (Sdkuid != "") {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //检测是否可以主动限制
                    if (AntiAddictionUIKit.getAgeRange() >= 0 || !showAge) {
                        webView.loadUrl("javascript:loginCB('" + Sdkuid + "')");
                    }
                }
            });
            return;
        }
        // Ignores repeat requests while init is pending. onInitSuccess and onInitFailed clear
        // this flag.
        if (isShowLogin) {
            return;
        }
        // isInit is static, so the SDKs are initialised once until init fails or the activity is
        // destroyed.
        if(!isInit){
            isInit = true;
            AntiAddictionUIKit.init(this, new Config.Builder()
                    .withClientId("YOUR_CLIENT_ID") // 游戏的 Client ID
                    .enableTapLogin(false) // 是否启用 TapLogin
                    .showSwitchAccount(false) // 是否显示切换账号按钮
                    .build(), new AntiAddictionUICallback() {
                @Override
                public void onCallback(int code, Map<String, Object> data) {
                    if (code == 500) {
                        Log.d("TapTap-AntiAddiction", "玩家登录后判断当前玩家可以进行游戏");
                    }
                    if(AntiAddictionUIKit.getAgeRange()<0 && showAge){
                        AntiAddictionUIKit.startup(mGameMainActivity, Sdkuid);
                    }else{
                        webView.loadUrl("javascript:loginCB('" + Sdkuid + "')");
                    }

                }
            });
            GMAdManagerHolder.init(this);
            VGameCore.init(this, lgSdkInitCallback);
        }

        // Set even when init was skipped because isInit was already true; only the init callbacks
        // clear it.
        isShowLogin = true;
    }

    /**
     * 进入游戏后回调
     */
    public void chooseRole(String json) {
        // The JSON must contain string fields "sid" and "roleid", which are read only to validate
        // it. If parsing fails or either key is missing, the method returns without preloading the
        // ad or reporting game entry.
        JSONObject joSource;
        try {
            joSource = new JSONObject(json);
            joSource.getString("sid");
            joSource.getString("roleid");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        RewardVideoActivity.getInstance().preloadRewardAd();
        AntiAddictionUIKit.enterGame();
    }



    /**
     * SDK 初始化回调
     */
    LGSdkInitCallback lgSdkInitCallback = new LGSdkInitCallback() {
        @Override
        public void onInitSuccess(String appId, String channel, String uid,String extra) {
            // String concatenation always gives a non-null value; a null uid becomes the text
            // "null".
            Sdkuid = uid + "";
            isShowLogin = false;
            //检测是否可以主动限制
            if(AntiAddictionUIKit.getAgeRange()<0 &&showAge){
                //启动防沉迷系统
                AntiAddictionUIKit.startup(mGameMainActivity, uid);
            }else{
                // A negative age range with the check requested hands control to the
                // anti-addiction kit, whose callback in login later sends loginCB; otherwise the
                // page is told at once.
                webView.loadUrl("javascript:loginCB('" + Sdkuid + "')");
            }
        }

        @Override
        public void onInitFailed(int code, String msg) {
            android.util.Log.e("---init", "sdk init failed code = " + code + " msg: " + msg);
            // A later login runs init again.
            isShowLogin = false;
            isInit = false;
        }
    };


    /**
     * 游戏商品支付（无账号支付）
     */
    public void pay(String json) {

        // Passes the page's JSON unchanged to the no-account payment service; the result is only
        // logged and nothing goes back to the page.
        VGamePay.getPayNoAccountService().tryPayNoAccount(
                json,
                //支付回调
                new LGPayCallback() {
                    @Override
                    public void onPayResult(int resultCode, String msg) {
                        android.util.Log.d("----", "onPayResult: " + resultCode + " " + msg);
                    }

                }
        );

    }


    /**
     * 激励广告
     */
    @JavascriptInterface
    public void dorewardedVideo() {
        Log.d("----", "---dorewardedVideo--");
        // The outcome reaches the page later through dorewardedVideoResult.
        RewardVideoActivity.getInstance().playRewardAd();

    }

    /**
     * 激励广告
     */
    public void dorewardedVideoResult(Boolean success) {
        Log.d("----", "---dorewardedVideoResult--" + success);
        if (success) {
            webView.loadUrl("javascript:dorewardedVideoResult(1)");
        } else {
            webView.loadUrl("javascript:dorewardedVideoResult(0)");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timer threads must be stopped here or their tasks keep posting to a destroyed
        // activity.
        hideNavigationTimer.cancel();
        if (reloadTimer != null) {
            reloadTimer.cancel();
        }
        AntiAddictionUIKit.leaveGame();
        AntiAddictionUIKit.exit();
        // The kit is shut down, so the next login in this process initialises it again.
        isInit = false;
        Sdkuid = "";
    }

    // 打开横幅
    @JavascriptInterface
    public void openBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result leaves any current banner in place; otherwise the new one replaces
                // everything in frameLayout.
                View banner = MediationAds.loadBanner(mGameMainActivity, "YOUR_BANNER_UNIT_ID");
                if (banner != null) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(banner, bannerParams);
                }
            }
        });
    }

    // 关闭横幅
    @JavascriptInterface
    public void closeBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameLayout.removeAllViews();
            }
        });
    }

    /**
     * The splash image; it is created only on the first onCreate of the process.
     */
    ImageView bgimageView;
    /**
     * These statics outlive activity recreation within the process; onDestroy clears Sdkuid and
     * isInit.
     */
    private static String Sdkuid = "";
    private static Boolean isInit = false;
    /**
     * Static, so it outlives activity recreation and prevents the splash from playing again.
     */
    private static boolean hasShow = false;

    /**
     * Fade state for the splash timer; alphaStep is replaced by 6 before the timer starts and by
     * -5 at the peak.
     */
    int curAlpha = 0;
    int alphaStep = 1;
    boolean isshow = false;


    private void initLGAccountSDK() {

    }
}
