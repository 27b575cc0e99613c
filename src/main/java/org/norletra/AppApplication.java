/*
 * Sets up process-wide state when the app starts. onCreate stores the application context and the
 * channel in static fields, then in a fixed order configures logging, activity tracking,
 * analytics, network and ad settings, payment, a local login receiver, downloads, speech, media,
 * dialogs, database and FFmpeg. Static getters expose the context and the instance recorded in
 * attachBaseContext. Low-memory callbacks and onTerminate shut AnalyticsManager down, and
 * onTerminate also unregisters the login receiver.
 */
package org.norletra;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.media.handler.Effect;
import com.android.media.handler.FmodModule;
import com.android.san.fushion.AppConfig;
import com.android.san.fushion.net.ConfigInfo;
import com.android.san.fushion.net.UrlTransformer;
import com.android.san.fushion.ssl.SslCrtUpdater;
import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.Logger;
import com.brivinex.dialog.dialog.DialogUIUtils;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.DefaultFlattener;
import com.elvishew.xlog.printer.ConsolePrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.example.cj.videoeditor.VideoEditorInitializer;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.iflytek.cloud.SpeechUtility;
import com.torletor.login.AppSession;
import com.network.common.config.ApiConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.stx.xhb.meituancategorydemo.MeituanInitializer;
import com.tamic.statinterface.stats.config.StatsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.wannengbxq.qwer.R;
import com.dornevex.x5web.WebViewInitializer;

import java.io.File;
import java.util.List;

import net.sourceforge.gallarel.ApiUrls;
import org.fmod.FMOD;
import org.norletra.ads.UserSession;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.net.ServerConfigBean;
import org.norletra.db.DatabaseManager;
import org.norletra.manager.DirectoryInitializer;
import org.norletra.receiver.LoginReceiver;
import org.norletra.util.ExecutorManager;
import org.norletra.util.VoiceUtils;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.ServerConfigCallback;

public class AppApplication extends Application {
    private static final String TAG = AppApplication.class.getSimpleName();

    /**
     * Set once in onCreate; static so initPayModule and initStatModule can read it, which means
     * they see null if called before onCreate.
     */
    private static String channel;
    /**
     * Seven days in milliseconds: 1000 × 60 × 60 × 24 × 7 = 604,800,000, computed in long
     * arithmetic because of the L suffixes.
     */
    private static final long ONE_WEEK_MILLIS = 1000L * 60L * 60L * 24L * 7L;
    /**
     * Null until the start of onCreate; every init helper and getAppContext rely on it being set
     * there.
     */
    private static Context appContext;
    /**
     * Kept in a field so onTerminate can unregister the same receiver object.
     */
    private LoginReceiver loginReceiver;

    /**
     * Set in attachBaseContext, which the framework calls before onCreate.
     */
    private static AppApplication instance;
    /**
     * Last activity passed to onActivityResumed; no other callback changes it.
     */
    private Activity currentActivity = null;


    @Override
    public void onCreate() {
        super.onCreate();
        
        // Must come first, because every later step and the static init methods read appContext.
        appContext = getApplicationContext();
        // The channel is needed below by initUmeng, initStatModule and initPayModule, so it is
        // read before any of them.
        channel = DeviceInfo.getInstance(appContext).getChannelFromRaw();

        initLogger();
        // Registered early so currentActivity follows the first activity that resumes.
        registerActivityTracking();
        initUmeng(channel);

        initAdSdk();

        ConfigInfo.getInstance().setInfo(ApiConfig.secureServerUrl(), ApiConfig.voiceChangeServerUrl(), ApiConfig.serverUrl());
        new SslCrtUpdater(appContext).updateCrt();

        // Both calls share one try, so an exception in initStatModule skips initPayModule; the
        // exception is discarded and startup goes on.
        try {
            initStatModule();
            initPayModule();
        } catch (Exception ignored) {
        }

        // One receiver handles three local actions: login, login failure and logout;
        // LocalBroadcastManager only delivers broadcasts sent inside this process.
        IntentFilter loginActions = new IntentFilter("ACTION_LOGIN");
        loginActions.addAction("ACTION_LOGIN_FAIL");
        loginActions.addAction("ACTION_LOGOUT");
        loginReceiver = new LoginReceiver();
        LocalBroadcastManager.getInstance(appContext).registerReceiver(loginReceiver, loginActions);

        initLibraryDefaults();
        initDownloader();
        DirectoryInitializer.initialize(appContext);
        ExecutorManager.warmUpExecutors();
        initSpeech();
        VideoEditorInitializer.initialize(appContext);
        MeituanInitializer.initialize(appContext);

        initReserved();
        WebViewInitializer.initialize(appContext);

        initFmod();
        DialogUIUtils.setContext(appContext);
        // These getInstance calls create the singletons during startup; their return values are
        // not used.
        VoiceUtils.getInstance(appContext);
        DatabaseManager.getInstance(appContext);
        initFfmpeg();
    }

    private void initReserved() {

    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Recorded here, before onCreate, so getInstance works from the earliest point the
        // framework allows.
        instance = this;
        // Installs MultiDex before onCreate, so classes in secondary dex files can load when
        // onCreate uses them.
        MultiDex.install(base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AnalyticsManager.shutdown();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level is not checked, so every trim level, mild or severe, shuts analytics down.
        AnalyticsManager.shutdown();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Undoes the registration from onCreate; the platform does not call onTerminate on
        // production devices, so this cleanup is not relied on there.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        AnalyticsManager.shutdown();
    }

    private void initLogger() {
        // With LogLevel.NONE, XLog filters out every log level, even though both printers are set
        // up.
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.NONE)
                .tag("MY_TAG")
                .build();

        // One folder per package, e.g. package a.b gives /sdcard/0log/a.b/.
        String logDir = "/sdcard/0log/" + appContext.getPackageName() + "/";
        Printer consolePrinter = new ConsolePrinter();
        // Files are named by date, and the clean strategy removes those last modified more than
        // ONE_WEEK_MILLIS ago.
        Printer filePrinter = new FilePrinter.Builder(logDir)
                .fileNameGenerator(new DateFileNameGenerator())
                .cleanStrategy(new FileLastModifiedCleanStrategy(ONE_WEEK_MILLIS))
                .flattener(new DefaultFlattener())
                .build();

        XLog.init(config, consolePrinter, filePrinter);
    }

    private void initUmeng(final String channel) {
        // Only the pre-initialization step runs here, tagged with the channel read in onCreate.
        UMConfigure.preInit(appContext, "", channel);
    }

    private void initAdSdk() {
        // Fills the AppConfig singleton with the context, the host list and certificate ids from
        // ApiConfig, and a transformer that passes every URL through Effect.SignArgs.
        AppConfig config = AppConfig.getInstance();
        config.setContext(appContext);
        config.setKeys(ApiConfig.allowedHosts);
        config.setCodes(ApiConfig.certificateRawIds);
        config.setListener(new UrlTransformer() {
            @Override
            public String transformUrl(String original) {
                return Effect.SignArgs(original);
            }
        });
    }

    /**
     * Public and static, yet it reads the static appContext and channel, so it must only run after
     * onCreate has set them. It first initializes ApiUrls with the web index URL, then sets each
     * payment field.
     */
    public static void initPayModule() {
        ApiUrls apiUrls = ApiUrls.getInstance();
        apiUrls.init(appContext, channel, ApiConfig.webIndexUrl());
        apiUrls.setAppId("");
        apiUrls.setAppSecret("");
        apiUrls.setMchId("");
        apiUrls.setApiKey("");
        apiUrls.setNotifyUrl("");
        apiUrls.setSignType("");
        apiUrls.setBody("");
        apiUrls.setTotalFee("");
        apiUrls.setAttach("");
        apiUrls.setOutTradeNo("");
        apiUrls.setNonce("");
        apiUrls.setDeviceInfo("");
        apiUrls.setSpbillCreateIp("");
        apiUrls.setTradeType("");
        apiUrls.setPartnerKey("");
        Log.e(TAG, "initPayModule");
    }

    /**
     * Turns StatsConfig off, initializes AnalyticsManager with the channel and flushes pending
     * events, then asks VoicePackApi for the log-hub config. AliLog is set up later, and only if
     * onConfigLoaded is invoked.
     */
    public static void initStatModule() {
        StatsConfig.setEnabled(false);
        AnalyticsManager.init(appContext, channel);
        AnalyticsManager.setDeviceTag("report");
        boolean enableContent = ApiConfig.isFeatureOff();
        AnalyticsManager.setEnabled(enableContent);
        AnalyticsManager.sendPending();

        VoicePackApi tedVoicePackApi = new VoicePackApi(appContext);
        tedVoicePackApi.loadAliConfig(new ServerConfigCallback() {
            @Override
            public void onConfigLoaded(ServerConfigBean.ResultBean.AliyunLogHub response) {
                // Passes the five log-hub fields from the response to AnalyticsManager.initAliLog.
                AnalyticsManager.initAliLog(appContext, response.getAccessId(), response.getProject(),
                        response.getEndpoint(), response.getAccessKey(), response.getLogStore());
            }

            @Override
            public void onError(String error) {
                // A failed load is only logged, and AliLog is not set up.
                Logger.debug("statUtil", "onGetConfig onFail");
            }
        });
        Log.e(TAG, "initStatModule");
    }

    private void initLibraryDefaults() {
        // Fills the AppSession singleton's app and platform credentials; the platform key takes
        // its second argument from Effect.getid().
        AppSession session = AppSession.getInstance();
        session.setAppId("");
        session.setAppKey("");
        session.setAppSecret("");
        session.setRedirectUrl("");
        session.setPlatformKey("", Effect.getid());
        session.setPlatformSecret("", "");

    }

    private void initSpeech() {
        // Builds the parameter string from the app_id resource and creates the SpeechUtility; any
        // exception, such as a missing resource, is discarded so startup goes on.
        try {
            // 设置你申请的应用appid
            StringBuffer param = new StringBuffer();
            param.append("appid=" + getAppContext().getString(R.string.app_id));
            param.append(",");
            param.append("=");
            SpeechUtility.createUtility(getAppContext(), param.toString());
        } catch (Exception ignored) {
        }
    }

    private void initDownloader() {
        // Setup comes first so the library is ready before its save root is changed.
        FileDownloader.setup(appContext);

        try {
            File externalStorageDir = appContext.getExternalFilesDir("");
            // getExternalFilesDir returns null when external storage is not available; then the
            // path is built from the library's current default root instead.
            if (externalStorageDir != null) {
                FileDownloadUtils.setDefaultSaveRootPath(externalStorageDir.getAbsolutePath());
            } else {
                FileDownloadUtils.setDefaultSaveRootPath(FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "");
            }
        } catch (Exception e) {
        }
    }

    private void initFmod() {
        FMOD.init(appContext);
        FmodModule.getInstance().init(appContext);
    }

    private void initFfmpeg() {
        FFmpeg fFmpegLoader = null;
        try {
            // If getInstance or loadBinary throws FFmpegNotSupportedException, the stack trace is
            // printed and startup goes on; load failures reach onFailure, which does nothing.
            fFmpegLoader = FFmpeg.getInstance(appContext);
            fFmpegLoader.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                }

            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void initTTSdk() {
        // Acts only in the main process: the current process name is compared with the
        // application's process name, and an empty name from a failed lookup counts as main. The
        // official-channel flag is true when the raw channel equals AppConstants.EMPTY_PREFIX.
        String packageName = getApplicationInfo().processName;
        String processName = getCurrentProcessName(getAppContext());
        if (TextUtils.isEmpty(processName) || processName.equals(packageName)) {
            Logger.debug(TAG, "initTT");
            final boolean isOfficialChannel = AppConstants.EMPTY_PREFIX.equals(DeviceInfo.getInstance(appContext).getChannelFromRaw());
            UserSession.saveUserInfo(appContext, "", false, isOfficialChannel);
        } else {
            Logger.debug(TAG, "not need initTT");
        }
    }

    /**
     * Scans the running processes for one whose pid matches this process and returns its name;
     * returns an empty string if none matches or if anything is thrown during the lookup.
     */
    private static String getCurrentProcessName(Context context) {
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    processName = procInfo.processName;
                    break;
                }
            }
        } catch (Throwable t) {
        }
        return processName;
    }

    /**
     * 监听应用页面情况
     */
    private void registerActivityTracking() {
        // Only onActivityResumed acts: it stores the activity in currentActivity and logs its
        // class name; the other callbacks are left empty.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
            }

            @Override public void onActivityStarted(final Activity activity) {
            }

            @Override public void onActivityResumed(final Activity activity) {
                currentActivity = activity;
                Logger.debug(TAG, currentActivity.getClass().getSimpleName());
            }

            @Override public void onActivityPaused(final Activity activity) {
            }

            @Override public void onActivityStopped(final Activity activity) {
            }

            @Override public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
            }

            @Override public void onActivityDestroyed(final Activity activity) {
            }
        });
    }

    /**
     * Returns the object recorded in attachBaseContext; null only before the framework has called
     * it.
     */
    public static synchronized AppApplication getInstance() {
        return instance;
    }

    /**
     * Null until some activity has been resumed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
