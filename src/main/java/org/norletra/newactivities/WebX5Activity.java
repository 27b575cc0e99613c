/*
 * Shows a web page in a WebView whose URL, title and toolbar options come from the launching
 * intent; the WebView is built one handler message after onCreate. Page scripts reach native code
 * through a JsBridge that can open a pay dialog, and confirming that dialog sets flags that
 * onResume acts on later: reloading the page, running VipStatusChecker, and rewriting the current
 * URL with the user's URL-encoded openid. The checker's boolean result stores or removes a
 * preference key and starts or stops a floating window service. Links with other schemes go to
 * external apps, downloads are queued in DownloadManager, and long-pressed images can be saved.
 */
package org.norletra.newactivities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import org.norletra.AppApplication;
import org.norletra.activitis.BaseActivity;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.js.JsBridge;
import org.norletra.login.VipManager;
import org.norletra.media.capture.MediaFiles;
import org.norletra.receiver.DownloadCompleteReceiver;
import org.norletra.util.LoginLauncher;
import org.norletra.util.VipDialog;
import org.norletra.util.VipStatusChecker;

/**
 * Most of its state lives in plain fields shared by callbacks: the pay dialog and JsBridge set
 * boolean flags, and onResume and the WebView client read and clear them.
 */
public class WebX5Activity extends BaseActivity {

    /**
     * Only this value of the "intent_key_right_iv_type" extra shows the right toolbar icon; any
     * other value, empty or not, hides it.
     */
    public static final String helpIconType = "1";

    private static final String TAG = "WebX5Activity";

    /**
     * The one message kind messageHandler acts on; onCreate posts it with a 10 ms delay.
     */
    public static final int MSG_INIT_WEBVIEW = 1;

    Toolbar toolbar;

    TextView toolbarTitleView;

    ImageView rightIconView;



    boolean centerTitle;



    String rightIconType;

    /**
     * Created on the thread that builds the activity, so initWebView runs on the main thread.
     * onDestroy removes pending messages, so a message still queued then never reaches
     * initWebView.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INIT_WEBVIEW) {
                initWebView();
            }
            super.handleMessage(msg);
        }
    };

    private ViewGroup webContainer;

    private WebView webView;

    /**
     * Target URL from the "url" extra, or an empty string when absent; initWebView loads it once.
     */
    String url = "";

    private AlertDialog payDialog;
    /**
     * Set once payment is launched or after the openid reload; onResume calls checkLastVisit while
     * it is true. Once set it stays true, so every later resume repeats the check.
     */
    private boolean pendingVisitCheck;
    /**
     * Set by the JsBridge onGoPayAct callback or by confirming the pay dialog. onResume reloads
     * and clears it only when webView exists; otherwise it waits for the next resume.
     */
    private boolean needReloadAfterPay;
    /**
     * Set when a user who is not logged in is sent to DialogLoginActivity from a hot-chat page;
     * reloadWithOpenId consumes it on the next resume.
     */
    private boolean pendingLoginCheck;

    /**
     * Set just before the openid URL is loaded, so the next history update wipes earlier entries
     * and back cannot return to the page without openid.
     */
    private boolean historyClearPending;

    /**
     * From the "intent_key_is_hot_chat_page" extra; when true, the pay dialog demands a login
     * before payment.
     */
    boolean hotChatPage;

    // One receiver on the application context handles every completed download by its id.
    private static DownloadCompleteReceiver completeReceiver;



    /**
     * The window format and flags are set before setContentView. The WebView itself is not created
     * here but by messageHandler a moment later, so webView is null during the first callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is a string; a parse failure lands in the catch and only skips the
            // acceleration flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_web_x5);

        // The WebView is added into this container later; onShowCustomView finds the same id and
        // casts it to FrameLayout, so the layout must keep that type.
        webContainer = (ViewGroup) findViewById(R.id.webView1);

        initViews();
        // Deferring by 10 ms lets onCreate and the first onResume finish before the WebView is
        // built and starts loading.
        messageHandler.sendEmptyMessageDelayed(MSG_INIT_WEBVIEW, 10);
    }

    /**
     * Order matters: the status check runs first, then the pending reload, then the login
     * follow-up. On the first resume webView is still null, so the reload branch keeps its flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingVisitCheck) {
            checkLastVisit();
        }
        if (needReloadAfterPay) {
            if (webView != null) {
                webView.reload();
                needReloadAfterPay = false;
            }
        }
        reloadWithOpenId();
    }

    /**
     * Clears pendingLoginCheck before the async check, so another resume while the check is
     * running does not start a second one. The callback runs only if the activity is still alive,
     * the check succeeds and an openid exists.
     */
    private void reloadWithOpenId() {
        if (pendingLoginCheck) {
            pendingLoginCheck = false;
            VipStatusChecker.check(this, new VipManager.VipCallbackAdapter() {
                @Override
                public void onResult(boolean success) {
                    if (isDestroyedOrFinishing()) {
                        return;
                    }
                    String openId = getEncodedOpenId();
                    if (success && !TextUtils.isEmpty(openId)) {
                        String url = webView.getUrl();
                        String unionUrl;
                        if (url.contains("?openid=")) {
                            unionUrl = url.replace("?openid=", "?openid=" + openId);
                        } else if (url.contains("&openid=")) {
                            unionUrl = url.replace("&openid=", "&openid=" + openId);
                        } else {
                            if (url.indexOf("?") > 0) {
                                url += "&";
                            } else {
                                url += "?";
                            }
                            url += "openid=";
                            unionUrl = url + openId;
                        }
                        Logger.debug(TAG, "url=====" + unionUrl);
                        // Must be set before loadUrl so that the history update from this load is
                        // the one that triggers clearHistory.
                        historyClearPending = true;
                        webView.loadUrl(unionUrl);
                        // Marks the check for later resumes and also runs it right away.
                        pendingVisitCheck = true;
                        checkLastVisit();
                    }
                }
            });
        }
    }

    /**
     * Returns the openid URL-encoded as UTF-8, or an empty string when there is no id or encoding
     * throws; callers treat empty as "skip".
     */
    private String getEncodedOpenId() {
        String openId = UserInfo.getInstance().getOpenId();
        String encodedId = "";
        if (!TextUtils.isEmpty(openId)) {
            try {
                encodedId = URLEncoder.encode(openId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encodedId;
    }

    /**
     * Reads every intent extra the screen uses. centerTitle must be read before initToolbar,
     * because setTitleText checks it to decide where the title goes.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        rightIconView = (ImageView) findViewById(R.id.toolbar_right_iv);

        url = getTargetUrl();

        String title = getIntent().getStringExtra("toolbarTitle") != null
                ? getIntent().getStringExtra("toolbarTitle") : "";

        centerTitle = getIntent().getBooleanExtra("intent_key_center_title", false);

        rightIconType = getIntent().getStringExtra("intent_key_right_iv_type");

        setupRightIcon(rightIconType);

        initToolbar(title);

        if (getIntent().getBooleanExtra("hideToolbar", false)) {
            toolbar.setVisibility(View.GONE);
        }

        hotChatPage = getIntent().getBooleanExtra("intent_key_is_hot_chat_page", false);

    }

    private String getTargetUrl() {
        String url = getIntent().getStringExtra("url") != null
                ? getIntent().getStringExtra("url") : "";
        return url;
    }


    /**
     * The up arrow behaves like the back key: it steps back in WebView history while possible and
     * otherwise finishes the activity.
     */
    private void initToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitleText(title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * A centered title goes in the separate TextView and the toolbar's own title is blanked;
     * otherwise the TextView is hidden. onPageFinished calls this again with each page title.
     */
    @Override
    protected void setTitleText(String title) {
        if (centerTitle) {
            toolbarTitleView.setVisibility(View.VISIBLE);
            toolbarTitleView.setText(title);
            toolbar.setTitle("");
        } else {
            toolbarTitleView.setVisibility(View.GONE);
            toolbar.setTitle(title);
        }
    }

    /**
     * Only helpIconType shows the help icon, which opens ChangeVoiceTutorialActivity; null, empty
     * and unknown types all hide it.
     */
    private void setupRightIcon(String rightIconType) {
        if (TextUtils.isEmpty(rightIconType)) {
            rightIconView.setVisibility(View.GONE);
        } else if (helpIconType.equals(rightIconType)) {
            rightIconView.setVisibility(View.VISIBLE);
            rightIconView.setImageResource(R.drawable.ic_help_small);
            rightIconView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                openActivity(ChangeVoiceTutorialActivity.class);
                        }
                    });
        }else {
            rightIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the page progress bar a range of 0 to 100 and its drawable.
     */
    private void initProgressBar() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.x5_color_progressbar));
    }

    /**
     * Builds the WebView in code and fills the container with it. Clients and listeners are
     * attached before the settings and loadUrl, so the first load already runs through
     * UrlWebViewClient. Cache, database and geolocation storage use app-private directories from
     * getDir.
     */
    @SuppressWarnings("deprecation")
    private void initWebView() {
        webView = new WebView(this, null);
        webContainer.addView(webView, new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));

        initProgressBar();
        initWebViewClient();
        initWebChromeClient();

        initDownloadListener();
        initLongClickListener();

        WebSettings webSetting = webView.getSettings();

        // Enabling file page
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        // Support zoom
        webSetting.setSupportZoom(true);
        // Display Zoom Control Component
        webSetting.setBuiltInZoomControls(true);
        // When the page contained the viewport meta tag to wider than screen, adjusted to full screen
        webSetting.setUseWideViewPort(true);
        // Whether to allow multiple windows
        webSetting.setSupportMultipleWindows(false);
        // Turn on application cache
        webSetting.setAppCacheEnabled(true);
        // Enable DOM storage
        webSetting.setDomStorageEnabled(true);
        // Enable JavaScript
        webSetting.setJavaScriptEnabled(true);
        // Enable geolocation
        webSetting.setGeolocationEnabled(true);
        // Set the maximum size of the Cache Storage website.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Set up the Application caches cache directory data.
        String appCachePath = getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(appCachePath);
        // Set database caching path
        String databasePath = getDir("databases", Context.MODE_PRIVATE)
                .getPath();
        webSetting.setDatabasePath(databasePath);
        // Set geolocation database path
        String geolocationDatabasePath = getDir("geolocation",
                Context.MODE_PRIVATE).getPath();
        webSetting.setGeolocationDatabasePath(geolocationDatabasePath);

        webSetting.setPluginState(PluginState.ON_DEMAND);

        // Page scripts see the bridge as the global "JsBridge"; its callbacks open the pay dialog
        // or mark the page for reload.
        webView.addJavascriptInterface(createJsBridge(), "JsBridge");

        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Times only the loadUrl call, which returns before the page has loaded.
        long start = System.currentTimeMillis();
        webView.loadUrl(url);
        Logger.info("time-cost", "cost time: " + (System.currentTimeMillis() - start));

        // The sync manager must be created before getInstance can be used.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * limitName from the page is ignored, so every limit opens the same pay dialog. onGoPayAct
     * only flags a reload, which onResume performs when the user comes back.
     */
    private JsBridge createJsBridge() {
        JsBridge bridge = new JsBridge();
        bridge.setShowPayEntranceDialogListener(new JsBridge.IShowPayEntranceDialogListener() {
            @Override
            public void onShowPayEntranceDialog(String limitName) {
                showPayDialog();
            }

            @Override
            public void onGoPayAct() {
                needReloadAfterPay = true;
            }
        });
        return bridge;
    }

    private void initWebViewClient() {
        webView.setWebViewClient(new UrlWebViewClient());
    }

    /**
     * Handles full-screen content by swapping views inside the container's parent, and leaves
     * alert and confirm dialogs to the default handling.
     */
    private void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            // These keep the full-screen view, the container it replaced and the system callback
            // between show and hide.
            View myVideoView;
            View myNormalView;
            CustomViewCallback callback;

            // Swap the web container for the full-screen view
            @SuppressWarnings("deprecation")
            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // The container is taken out of its parent and the full-screen view put in its
                // place; onHideCustomView uses the full-screen view's parent to put the container
                // back.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.webView1);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }



            @Override
            public void onHideCustomView() {
                // The system callback is notified and cleared first, then the views are swapped
                // back.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }

        });
    }

    /**
     * On every download start the file is queued, a toast says the download started, and the
     * completion receiver is registered if it is not already.
     */
    private void initDownloadListener() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                Logger.info(TAG, "url: " + url);
                Logger.warn("WebAct", "url================" + url);
                downloadFile(url, contentDisposition, mimetype);
                Toast.makeText(WebX5Activity.this, "开始下载...", Toast.LENGTH_LONG).show();
                registerDownloadReceiver();
            }

        });
    }

    /**
     * Only long presses on images (plain or inside a link) are consumed and open the save dialog;
     * any other hit returns false so the WebView's default handling continues.
     */
    private void initLongClickListener() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final WebView.HitTestResult hitResult = webView.getHitTestResult();

                if (hitResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(WebX5Activity.this);
                    dialog.setTitle("提示");
                    dialog.setMessage("保存图片到本地");
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // For image hits the extra holds the image URL; hitResult is final so
                            // the dialog button can read it later.
                            String picUrl = hitResult.getExtra();

                            saveImage(picUrl);
                        }
                    });

                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
                    dialog.create().show();

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * webView can still be null just after onCreate, so the null check makes back simply close the
     * activity then.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignored unless the new intent has a data URI and the WebView exists. It still loads the
     * "url" extra, not the data URI, and setIntent must come first so getTargetUrl reads the new
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null || webView == null || intent.getData() == null) {
            return;
        } else {
            setIntent(intent);
            webView.loadUrl(getTargetUrl());
        }
    }

    /**
     * Cleanup runs before super: the permission listener, the pay dialog and queued messages are
     * released, then the WebView is detached from its parent and destroyed.
     */
    @Override
    protected void onDestroy() {
        if (floatWindowCallback != null) {
            FloatPermissionManager.getInstance().removeCallback(floatWindowCallback);
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * VipDialog.show returns the dialog, which is kept so onDestroy can dismiss it. On confirm, a
     * hot-chat page needs a logged-in user before payment; otherwise payment starts directly, and
     * both payment paths flag the status check and reload for the next resume.
     */
    public void showPayDialog() {
        payDialog = new VipDialog().show(this, 1, new VipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (hotChatPage) {
                    if (UserInfo.getInstance().getLoggedIn()) {
                        launchPayment();
                        pendingVisitCheck = true;
                        needReloadAfterPay = true;
                    } else {
                        Intent intent = new Intent(WebX5Activity.this, DialogLoginActivity.class);
                        // Uses the same refer code as launchPayment.
                        intent.putExtra("refer", "1017");
                        intent.putExtra("lotteryCode", "");
                        startActivity(intent);
                        pendingLoginCheck = true;
                    }
                } else {
                    launchPayment();
                    pendingVisitCheck = true;
                    needReloadAfterPay = true;
                }
            }
        });
    }

    /**
     * Payment goes through LoginLauncher.launchLogin with refer code "1017"; the result is seen
     * only through the flags checked in onResume.
     */
    public void launchPayment() {
        LoginLauncher.launchLogin("1017", this);
    }

    /**
     * Runs asynchronously. A true result stores "key_is_last_visit" and starts the floating
     * window; false removes the key and stops the service. The work is posted through
     * rightIconView so preferences and UI change on the main thread, and a destroyed or finishing
     * activity skips it.
     */
    public void checkLastVisit() {
        VipStatusChecker.check(getActivityContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(final boolean isLogin) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                final SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(getActivityContext());
                rightIconView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLogin) {
                            preferences.edit().putBoolean("key_is_last_visit", true).apply();
                            startFloatWindow();

                            // The help dialog appears only on devices whose Build.BRAND equals
                            // this literal, ignoring case.
                            if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                                showFloatWindowHelpDialog();
                            }
                        } else {
                            preferences.edit().remove("key_is_last_visit").apply();
                            stopFloatWindow();
                        }
                    }
                });
            }
        });
    }

    /**
     * The positive button opens the same tutorial as the toolbar help icon, and analytics event
     * "1706" is tracked each time the dialog is shown.
     */
    private void showFloatWindowHelpDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this)
                .setTitle("温馨提醒")
                .setMessage("如悬浮窗未成功开启, 请前往手机管家或安全中心中打开悬浮窗权限")
                .setPositiveButton("查看帮助", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        openActivity(ChangeVoiceTutorialActivity.class);
                    }
                })
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
        AnalyticsManager.trackEvent("1706");
    }

    /**
     * Only one permission listener is registered at a time; it is replaced before each new
     * registration and removed in onDestroy.
     */
    private FloatPermissionManager.PermissionListener floatWindowCallback;
    /**
     * Does nothing while the service is running. A denial clears the stored visit key and stops
     * the service. When checkOrRequest returns false the same toast appears on every SDK level;
     * only true starts the service.
     */
    private void startFloatWindow() {
        if (FloatMonkManager.getInstance().isRunning()) {
            return;
        }
        if (floatWindowCallback != null) {
            FloatPermissionManager.getInstance().removeCallback(floatWindowCallback);
        }
        floatWindowCallback = new FloatPermissionManager.PermissionListener() {
            @Override
            public void onDenied() {
                PreferenceManager.getDefaultSharedPreferences(getActivityContext())
                       .edit()
                       .remove("key_is_last_visit").apply();
                stopFloatWindow();
            }

            @Override
            public void onGranted() {

            }
        };
        FloatPermissionManager.getInstance()
                .addCallback(floatWindowCallback);
        boolean permission = FloatPermissionManager.getInstance()
                .checkOrRequest(this);
        if (permission == false && Build.VERSION.SDK_INT >= 24) {
            Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else if (permission) {
            FloatMonkManager.getInstance()
                    .startMonkService(this);
        } else {
            Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopFloatWindow() {
        FloatMonkManager.getInstance().stopMonkService(getActivityContext());
    }


    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("webview", "url=============" + (WebX5Activity.this.url == null ? "" : WebX5Activity.this.url));

            try {
                // intent:// links are handed to an installed third-party app
                if (url.startsWith("intent://")) {
                    // The parsed intent gets BROWSABLE, and its component and selector are cleared
                    // so only activities matching its action, data and category can resolve. It
                    // starts only if one resolves, but true is returned either way so the WebView
                    // never loads the intent URL. A parse failure falls through to the next check.
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        PackageManager packageManager = AppApplication.getAppContext().getPackageManager();
                        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent, 0);
                        if (infoList.size() > 0) {
                            startActivityIfNeeded(intent, -1);
                        }
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Other non-http schemes are opened externally
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    Logger.debug("webview", "处理自定义scheme-->" + url);
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivityContext(), "您所打开的第三方App未安装！", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // http and https URLs fall through to the default, which lets the WebView load them
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Empty titles are skipped, so the toolbar keeps the last non-empty title.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps the default handling, which cancels the load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clears history once, on the first update after the openid URL is loaded, then resets
            // the flag.
            if (historyClearPending) {
                historyClearPending = false;
                view.clearHistory();
            }
        }
    }

    /**
     * The download runs on a new thread and the result toast is posted back to the UI thread. The
     * application context keeps the toast working after the activity has finished.
     */
    private void saveImage(final String picUrl) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final boolean result = MediaFiles.downloadImage(picUrl);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result) {
                            Toast.makeText(AppApplication.getAppContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AppApplication.getAppContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }).start();
    }

    private void downloadFile(String url, String contentDisposition, String mimetype) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        //设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //不在下载管理界面中显示该记录
        request.setVisibleInDownloadsUi(false);
        //允许漫游时下载
        request.setAllowedOverRoaming(true);
        // The guessed name sets both the save target and the path checked for an old file below.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        Logger.debug("fileName:{}", filename);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        try {
            File apkFile = new File(Environment.DIRECTORY_DOWNLOADS
                    + File.separator + filename);
            if (apkFile.exists()) {
                apkFile.delete();
            }
        } catch (Exception e) {
        }

        //获取DownloadManager
        DownloadManager downloadManager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);
        //将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id，
        //通过该id可以取消任务，重启任务、获取下载的文件等等
        long downloadId = downloadManager.enqueue(request);
        Logger.debug("downloadId:{}", String.valueOf(downloadId));
    }


    /**
     * completeReceiver is static and registered on the application context, so it is registered
     * once per process and outlives this activity.
     */
    private void registerDownloadReceiver() {
        if (completeReceiver != null) {
            return;
        }
        completeReceiver = new DownloadCompleteReceiver();
        //动态注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        AppApplication.getAppContext().registerReceiver(completeReceiver, intentFilter);
    }

}
