/*
 * Sets up process-wide state for the app and keeps it in static fields that other classes read
 * directly. attachBaseContext wraps the base context and applies a finalizer-watchdog workaround,
 * and onCreate registers for EventBus and builds the memory cache. A subclass then calls initApp,
 * which sets instance and buildConfig, so initPrivacy and initAria, which read both, must come
 * after it. initAria goes on through initUmeng, initPush and the abstract initModules, then starts
 * the WebSocket service. Activity lifecycle callbacks count started activities to spot foreground
 * and background switches, save usage statistics when the app leaves and reopen the launch screen
 * after a long absence.
 */
package com.example.threelibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.arialyy.aria.core.Aria;
import com.example.threelibrary.database.down.DownFileConfig;
import com.example.threelibrary.database.history.HistoryConfig;
import com.example.threelibrary.database.location.DLocationConfig;
import com.example.threelibrary.database.shelf.BookConfig;
import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.model.Config;
import com.example.threelibrary.model.DLNADeviceBean;
import com.example.threelibrary.model.TongjiBean;
import com.example.threelibrary.mymani.bd.BdAdKey;
import com.example.threelibrary.mymani.tt.TtAdKey;
import com.example.threelibrary.mymani.tx.TxAdKey;
import com.example.threelibrary.service.WebSocketService;
import com.example.threelibrary.util.AppContextHolder;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.ChannelInitializer;
import com.example.threelibrary.util.ColorUtil;
import com.example.threelibrary.util.CrashHandler;
import com.example.threelibrary.util.DeviceInfo;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.InstallationId;
import com.example.threelibrary.util.MemoryCache;
import com.example.threelibrary.util.PluginContext;
import com.example.threelibrary.util.PluginPackageManager;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.ToastUtil;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.debug.UMLog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.jessyan.autosize.AutoSizeConfig;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.AndroidLogAdapter;

public abstract class BaseApplication extends Application {

    /**
     * Pixel sizes filled by initScreenSize at the end of initApp; both stay 0 until then and are
     * not refreshed on rotation.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * These three are created in initApp from the application context; dataManager must exist
     * before handleCrash runs, which initApp guarantees by creating it first.
     */
    public static m3.a_2 cacheManager;
    public static o3.a_2 dataManager;
    public static n3.a_2 fileManager;
    /**
     * Created in onCreate with a capacity of 100 entries, so it is usable before initApp runs.
     */
    public static MemoryCache lruCache;
    public callback.PageCallback pageCallbackA;
    public bridge.ShellBridge pageCallbackB;
    public static boolean playing;
    public static DLNADeviceBean dlnaDevice;
    /**
     * Raw Stack kept by the lifecycle callbacks: created lazily on the first onActivityCreated,
     * each new activity added and each destroyed one removed; it stays null until an activity is
     * created, so readers need a null check.
     */
    public static Stack activityStack;
    public Integer retryCount;
    /**
     * Replaced with a fresh bean each time the last started activity stops, then persisted through
     * CacheUtil under the key "tongjiBean".
     */
    public TongjiBean tongjiBean;
    public String tag = "BaseApplication";
    /**
     * Set only in the push registration success callback; until then it is null, and background
     * statistics carry that null.
     */
    public static String deviceToken;
    /**
     * Assigned in initApp; the push click handler, initPrivacy and the lifecycle callbacks
     * dereference it, so it must be set before any of them runs.
     */
    public static BaseApplication instance;
    /**
     * Loaded in initApp; initPrivacy and initAria read its feature flags, so calling either before
     * initApp throws on the null.
     */
    public static BuildConfigBean buildConfig;
    public static List pendingItems = new ArrayList<>();
    public static List cachedItems = new ArrayList<>();
    public static String sessionKey;
    public static String randomId = TrStatic.generateRandomId();
    public static String token = "";
    public static String ttsBaseUrl = "http://tts.readerapp.example";
    public static String baseUrl = "file:///android_asset/h5/index.html";
    public static String testText = "我是测试哦";
    public static boolean enabled = true;
    public static int tongjiI = 3;
    public static boolean paused = false;
    public static boolean inBackground = false;
    public static String oaid = null;
    /**
     * Subtracted from the launch timestamp for the background statistics; left at 0 the result is
     * the raw timestamp, and a null here would be caught by the try around that arithmetic.
     */
    public static Long onlineStartMillis = 0L;
    //启动时间 秒
    public static int launchSeconds = TrStatic.getUnixTimeSeconds();
    public int eventId = 100046;
    /**
     * Started minus stopped activities; moving from 0 to 1 marks a return to the foreground, and
     * dropping from 1 to 0 marks the app leaving it.
     */
    public static int startedActivityCount = 0;
    /**
     * Unix seconds of the last move to the background and the last return; 0 means none has been
     * recorded, and both go back to 0 after the launch screen is reopened.
     */
    public int stopSeconds = 0;
    public int resumeSeconds = 0;
    public PushAgent pushAgent;
    /**
     * Defaults are written in initApp, with ad flags and urlType chosen by debugMode.
     */
    public static Config config = new Config();
    /**
     * Each handle is opened through x.getDb in initApp and stays null before that.
     */
    public static DbManager historyDb = null;
    public static DbManager downloadDb = null;

    public static DbManager locationDb = null;
    public static DbManager bookDb = null;
    public static DbManager unusedDb = null;

    /**
     * Boxed flag that initApp sets from the API host; the logger adapter and the debug-only toasts
     * read it on every use, while xUtils only takes its value once in initXUtils.
     */
    public static Boolean debugMode = Boolean.FALSE;
    public static boolean reviewMode = false;

    public static BdAdKey bdAdKey = new BdAdKey();
    public static TtAdKey ttAdKey = new TtAdKey();
    public static TxAdKey txAdKey = new TxAdKey();
    public static k3.a_2 adConfig = new k3.a_2();
    public static boolean soundEnabled = true;
    /** Set by the app class at start (logging, test build). */
    public static boolean showLog = false;
    public static boolean testMode = false;
    /** True once the privacy terms were accepted on the launch screen. */
    public static boolean appReady = false;
    /** The app's music/download services and the home-screen check, for the library's screens. */
    public basemethod.BaseMethod baseMethod = new basemethod.BaseMethod();
    /** A new id at every home-screen start. */
    public static String launchId;
    /** Whether the home screen asks /getNewConfig again. */
    public static boolean needNewConfig = false;
    /** Numbers the screens (DActivity.activity_id). */
    public static java.util.concurrent.atomic.AtomicInteger activityIdGen = new java.util.concurrent.atomic.AtomicInteger();
    /** Whether a permanent permission denial offers the settings dialog. */
    public static boolean showSettingsDialog = true;
    /** Read-aloud state: 100045 playing, 100046 paused. */
    public int playState = 100046;
    /** Port of the local TtsHttpServer. */
    public int httpPort = 0;
    public static List castDevices = new ArrayList<>();
    public static List castServices = new ArrayList<>();
    /** Download speed cap: applied when both are set. */
    public static boolean checkSpeedLimit = false;
    public static boolean limitSpeed = false;
    /** 1: back on the home screen uploads the statistics and ends the process. */
    public static int exitMode = 0;
    /** True when the process was started by the boot receiver. */
    public static boolean autoStarted = false;
    /** Whether the location screen explains its permission before asking. */
    public static boolean permissionDialogEnabled = true;
    public static boolean hideReputation = false;
    public static boolean hideThirdPartyLogin = false;
    public static boolean onlySmsShare = false;
    /** Port of the local video proxy (VideoGSYActivity). */
    public int proxyPort = 0;
    public static List<DLNADeviceBean> dlnaDeviceList = new ArrayList<>();

    /** A value the app declares in its manifest meta-data (ad ids "ad-vivo" ...), "" when none. */
    public String getValue(String key) {
        try {
            // Without GET_META_DATA the returned info has no metaData bundle, and every key would
            // fall back to "".
            android.content.pm.ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf is needed because the platform may store numeric or boolean
                // meta-data values as Integer or Boolean rather than as String.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private boolean hasCrashDetected() {
        // Reads the "crash_detected" flag from the private "app_prefs" file; the default false
        // covers a key that was never written.
        SharedPreferences prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("crash_detected", false);
    }

    private void handleCrash() {
        // Recovery runs first, and only then is the flag cleared, so a failure inside
        // dataManager.a() leaves the flag set for the next start.
        dataManager.a();
        // 恢复完毕，清除崩溃标记，避免在下次启动时再次执行此操作
        clearCrashFlag();
    }

    private void clearCrashFlag() {
        // apply() updates memory at once but writes to disk asynchronously, so a process that dies
        // before the write can see the flag again on the next start.
        getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("crash_detected", false).apply();
    }


    /**
     * On two device-model families, stops the runtime's FinalizerWatchdogDaemon by reflection,
     * calling its superclass's stop method on the static INSTANCE field, so a slow finalizer no
     * longer ends the process with a timeout.
     */
    private void fixOppoDaemon() {
        String model = DeviceInfo.getSystemModel();
        // An empty or null model returns here, so contains() below is never called on null.
        if (TextUtils.isEmpty(model)) {
            return;
        }
        if (model.contains("OPPO R9") || model.contains("OPPO A5")) {
            try {
                Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method stop = cls.getSuperclass().getDeclaredMethod("stop");
                stop.setAccessible(true);
                Field fieldCache = cls.getDeclaredField("INSTANCE");
                fieldCache.setAccessible(true);
                Object fieldValue = fieldCache.get(null); // we use static Daemons.FinalizerWatchdogDaemon.INSTANCE
                stop.invoke(fieldValue);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Everything this Application resolves through its base context goes through the v2.h_2
        // wrapper from here on; the watchdog workaround runs here so it is in place before
        // onCreate.
        super.attachBaseContext(new v2.h_2(base));
        fixOppoDaemon();
    }

    /**
     * 用包装后的包管理器创建上下文
     */
    public Context createPackageContext(String packageName) {
        // Builds a new PluginContext over the application context on every call, pairing the real
        // package manager with the given name; each SDK init below passes its own name, such as
        // "umeng", "gaode-1" or "Aria".
        PackageManager mPackageManager = getApplicationContext().getPackageManager();
        PluginPackageManager mPluginPackageManager = new PluginPackageManager(mPackageManager, packageName);
        PluginContext context = new PluginContext(getApplicationContext(), mPluginPackageManager);
        return context;
    }

    //获取当前的进程名称
    public String getProcessName(Context context) {
        //获取进程管理器
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取正在进行的应用列表
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessList = activityManager.getRunningAppProcesses();
        // Returns null both when the system gives no process list and when no entry matches this
        // process id.
        if (runningAppProcessList == null) {
            return null;
        }
        //遍历正在进行的应用列表，找到当前进程，返回
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                if (processInfo.processName != null) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    public static boolean initialized = false;
    public static int themeColor = android.graphics.Color.BLACK;

    private void initPush() {
        // pushAgent must already be assigned; initUmeng sets it just before calling here, and that
        // is the only call site.
        pushAgent.setNotificationPlaySound(1);
        pushAgent.setPushIntentServiceClass(null);
        // Caps how many notifications the push library keeps shown at once, here 10.
        pushAgent.setDisplayNotificationNumber(10);
        //对用户手动点击行为进行处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // instance.pageCallbackA must be assigned before a notification is clicked, since
                // it decides whether the app handles the payload directly or restarts through the
                // launch screen.
                if (instance.pageCallbackA.isAppAlive()) {
                    //直接在app里面处理跳转
                    r3.a_2.a(context, uMessage.custom);
                } else {
                    //跳转到启动页
                    Bundle bundle = new Bundle();
                    // When the app is not alive, the custom payload rides in the extras to
                    // BeginActivity; NEW_TASK is needed because the handler's context need not be
                    // an Activity.
                    bundle.putString("cn.upush.android.EXTRA", uMessage.custom);
                    Intent intent = new Intent(context, BeginActivity.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        };
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, UMessage msg) {
                // Custom, non-notification messages pass their payload straight on without showing
                // anything.
                r3.a_2.b(context, msg.custom);
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                Logger.d("推送过来了");
                // Calling super keeps the library's default notification display after logging.
                super.dealWithNotificationMessage(context, msg);
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
        pushAgent.setMessageHandler(messageHandler);
        // On success the token is stored and the installation id is bound as an "installId" alias;
        // a "uuid" alias is added as well unless getCurrentUuid returns "-1".
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.d("addAlias" + s);
                deviceToken = s;
                pushAgent.addAlias(InstallationId.getInstallationId(getApplicationContext()), "installId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        Logger.d(b);
                        Logger.d("installId" + InstallationId.getInstallationId(getApplicationContext()) + "成功" + s);
                    }
                });
                if (!TrStatic.getCurrentUuid().equals("-1")) {
                    pushAgent.addAlias(TrStatic.getCurrentUuid(), "uuid", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            Logger.d(b);
                            Logger.d("uuid" + TrStatic.getCurrentUuid() + "成功" + s);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.d("addAlias" + s + ", s1: " + s1);
            }
        });
        // Runs as soon as registration is requested, not when it succeeds, so initModules cannot
        // rely on deviceToken being set.
        initModules();
    }

    public void initScreenSize(Context context) {
        // Reads the current resource metrics, so the sizes match the orientation at the time of
        // the call.
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
    }

    /**
     * Subclass hook reached only through initPush, so it never runs when either Umeng key is
     * empty.
     */
    public abstract void initModules();

    /**
     * Shared Runnables for request failures: the server-error one toasts only in debug mode, while
     * the network-error one always does.
     */
    public static Runnable serverErrorTask = new Runnable() {
        @Override
        public void run() {
            if (debugMode) {
                TrStatic.showToast("服务器响应出错");
            }
        }
    };
    public static Runnable networkErrorTask = new Runnable() {
        @Override
        public void run() {
            TrStatic.showToast("请检查你的网络");
        }
    };

    public void initApp(BaseApplication app) {
        // Installed first so that failures in the remaining setup reach the crash handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // Debug mode comes from substrings of the API host: a host containing "192" anywhere, or
        // the tunnel host name, switches it on and points baseUrl at a local server.
        if (TrStatic.apiHost.indexOf("192") > -1) {
            debugMode = true;
            baseUrl = "http://192.168.20.57:8082/";
        } else if (TrStatic.apiHost.indexOf("devapi.ngrok.") > -1) {
            debugMode = true;
            baseUrl = "http://192.168.45.196:8082/";
        } else {
            debugMode = false;
        }
        String channelId = TrStatic.getChannelName(this);
        // preInit must come before UMConfigure.init, which initUmeng calls later through initAria.
        UMConfigure.preInit(createPackageContext("umeng"), TrStatic.clientSecret, channelId);
        instance = app;
        buildConfig = TrStatic.loadBuildConfig();
        // In debug builds the fixed local address inside each of the four URLs is replaced with
        // the IP from the build config, so one build can target different machines.
        if (debugMode) {
            TrStatic.apiHost = TrStatic.apiHost.replace("192.168.20.57", buildConfig.getIp());
            TrStatic.apiBaseUrl = TrStatic.apiBaseUrl.replace("192.168.20.57", buildConfig.getIp());
            TrStatic.npiBaseUrl = TrStatic.npiBaseUrl.replace("192.168.20.57", buildConfig.getIp());
            TrStatic.webBaseUrl = TrStatic.webBaseUrl.replace("192.168.20.57", buildConfig.getIp());
            baseUrl = "http://" + buildConfig.getIp() + ":8082/";
        }

        // Only builds with the exo2 flag switch the video player to the Exo manager and its cache
        // manager.
        if (buildConfig.hasExo2) {
            //exo2
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);//exo
            CacheFactory.setCacheManager(ExoPlayerCacheManager.class);//exo 缓存模式
            GSYVideoType.setRenderType(2);
        }

        debugMode.booleanValue();

        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//颜色在这里改
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });

        // xUtils must be initialised before x.getDb below opens the databases.
        initXUtils();
        BaseRequestOptions builder = new RequestOptions();
        builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        builder.centerCrop();
        cacheManager = new m3.a_2(getApplicationContext());
        dataManager = new o3.a_2(getApplicationContext());
        fileManager = new n3.a_2(getApplicationContext());
        try {
            historyDb = x.getDb(HistoryConfig.historyDaoConfig);
            downloadDb = x.getDb(DownFileConfig.downDaoConfig);
            locationDb = x.getDb(DLocationConfig.dlocationDaoConfig);
            bookDb = x.getDb(BookConfig.bookDaoConfig);
        } catch (DbException dbException) {
            // Rethrown unchecked, so startup fails outright instead of leaving the database
            // handles null.
            throw new RuntimeException(dbException);
        }
        // Must follow the creation of dataManager, because handleCrash calls it.
        if (hasCrashDetected()) {
            // 执行恢复操作
            handleCrash();
        }
        AppContextHolder.init(app);
        ToastUtil.setApplication(app);
        // The two branches differ only in the two ad flags, 0 in debug and 1 otherwise, and in
        // urlType, 2 in debug and 0 otherwise.
        if (debugMode) {
            config.setZhifubaoState(1);
            config.setZhifubaoContent("");
            config.setTxShiPinAD(0);
            config.setTxShouPingAD(0);
            config.setCachedTime(1000);
            config.setUrlType(2);
            config.setAdType("广点通");
            config.setReviewed(1);
        } else {
            config.setZhifubaoState(1);
            config.setZhifubaoContent("");
            config.setTxShiPinAD(1);
            config.setTxShouPingAD(1);
            config.setCachedTime(1000);
            config.setUrlType(0);
            config.setAdType("广点通");
            config.setReviewed(1);
        }
        initLogger();
        // Activity counting starts here, so activities started before initApp runs are not
        // counted.
        registerLifecycleCallbacks();
        initScreenSize(this);
    }

    public void initPrivacy() {
        // Needs instance, which initApp sets; the colour comes from colorPrimary passed through
        // ColorUtil.adjustColor.
        themeColor = ColorUtil.adjustColor(ContextCompat.getColor(BaseApplication.instance, R.color.colorPrimary));
        //初始化
        com.github.gzuliyujiang.oaid.DeviceIdentifier.register(this);
        // The OAID arrives asynchronously, so oaid stays null until the callback fires, and a
        // failure leaves it null with a toast only in debug mode.
        com.github.gzuliyujiang.oaid.DeviceID.getOAID(this, new com.github.gzuliyujiang.oaid.IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid1) {
                BaseApplication.oaid = oaid1;
                BaseApplication.oaid = oaid1;
            }

            @Override
            public void onOAIDGetError(Exception e) {
                if (debugMode) {
                    TrStatic.showToast("获取OAID出错了");
                }
            }
        });
        // An extra channel initializer runs only for channel type 13.
        if (TrStatic.equalsInt(TrStatic.channelType, 13)) {
            ChannelInitializer.getInstance().init(BaseApplication.instance);
        }

        //地图配置
        if (buildConfig.hasGaodeMap) {
            MapsInitializer.updatePrivacyShow(createPackageContext("gaode-1"), true, true);
            MapsInitializer.updatePrivacyAgree(createPackageContext("gaode-2"), true);
            ServiceSettings.updatePrivacyShow(createPackageContext("gaode-3"), true, true);
            ServiceSettings.updatePrivacyAgree(createPackageContext("gaode-4"), true);
        }
        //在隐私协议同意时初始化定位
        if (buildConfig.justLocation) {
            AMapLocationClient.updatePrivacyShow(createPackageContext("gaode-amap-1"), true, true);
            AMapLocationClient.updatePrivacyAgree(createPackageContext("gaode-amap-2"), true);
        }

        i8.a_2 deviceInformation = new i8.a_2(createPackageContext("DeviceInformation"));
        boolean isOnMuMuSimulator = "MuMu".equals(deviceInformation.a());
        // Subclass hook called last, once the SDKs above are set up; the default does nothing.
        onInit();
    }

    public void initAria(BaseApplication app) {
        // Aria starts only when the build config enables it, with its own wrapped context.
        if (buildConfig.hasAriaDown) {
            // Aria
            Aria.init(BaseApplication.this.createPackageContext("Aria"));
        }
        // indexOf returns -1 when "readerapp" is absent, so FFmpeg debug is set then, and also
        // when the word sits at index 0; it is skipped when the word appears later in the URL.
        if (TrStatic.apiBaseUrl.indexOf("readerapp") <= 0) {
            if (buildConfig.hasRFFpmeg) {
                io.microshow.rxffmpeg.RxFFmpegInvoke.getInstance().setDebug(debugMode);
            }
        }
        TrStatic.channelType.equals("17");
        // Umeng, and through it push and initModules, starts here, followed by the WebSocket
        // service.
        initUmeng();
        startWebSocket();
    }

    public void initUmeng() {
        // The push library's package listener is switched off before Umeng is initialised.
        PushAgent.getInstance(createPackageContext("umeng-1")).setPackageListenerEnable(false);
        TrStatic.enableUmengLog();
        try {
            // Logs the name and type of each declared field of UMConfigure via reflection; through
            // the logger adapter this shows only in debug mode.
            Class log = Class.forName("com.umeng.commonsdk.UMConfigure");
            Field[] fs = log.getDeclaredFields();
            UMLog umDebugLog = UMConfigure.umDebugLog;
            for (Field f : fs) {
                Logger.e("xxxxxx", "ff=" + f.getName() + "   " + f.getType().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        String channelId = TrStatic.getChannelName(this);
        // Both the app key and the push secret must be non-empty; otherwise only a toast appears,
        // and pushAgent, initPush and initModules are all skipped.
        if (StringUtils.isEmpty(TrStatic.clientSecret) || StringUtils.isEmpty(TrStatic.clientToken)) {
            TrStatic.showToast("Appkey、MessageSecret cannot be empty!");
        } else {
            UMConfigure.init(createPackageContext("umeng-2"), TrStatic.clientSecret, channelId,
                    UMConfigure.DEVICE_TYPE_PHONE, TrStatic.clientToken);
            // pushAgent is assigned here, before initPush dereferences it.
            pushAgent = PushAgent.getInstance(createPackageContext("umeng-3"));
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            initPush();
        }
    }

    public void onInit() {
    }


    public void initXUtils() {
        // xUtils
        x.Ext.init(this);
        // xUtils logging follows debugMode as it is at this call and does not track later changes.
        x.Ext.setDebug(debugMode); // 是否输出debug日志
    }

    public void initLogger() {
        // isLoggable reads debugMode on every call, so Logger output switches on or off whenever
        // the flag changes.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                if (debugMode) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate() {
        // EventBus requires at least one @Subscribe method on a registered class, which onEvent
        // below provides.
        EventBus.getDefault().register(this);
        AutoSizeConfig.getInstance().setCustomFragment(true);
        initialized = false;
        // Holds at most 100 entries; initialized is reset and the cache built before
        // super.onCreate.
        lruCache = new MemoryCache(100);//最多保存100个
        super.onCreate();
    }


    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
        }
    }

    public void startWebSocket() {
        Intent intent = new Intent(this, WebSocketService.class);
        // Called at the end of initAria, once Umeng setup is done.
        startService(intent); // 启动Service
    }

    public void registerLifecycleCallbacks() {
        //应用生命周期回调
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            /*Activity 生命周期回调*/
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The stack is created on first use, because no activity exists before this
                // callback.
                if (activityStack == null) { //初始化栈
                    activityStack = new Stack();
                }
                // Logs the simple class name cut from the default toString, e.g.
                // "com.app.MainActivity@1a2b" gives "MainActivity"; this needs a '.' before an '@'
                // in that string.
                Logger.d("activity-->" + activity.toString().substring(activity.toString().lastIndexOf(".") + 1, activity.toString().indexOf("@")));
                TrStatic.postEventCode(100051);
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A count of 0 before this start means the app was wholly in the background, so
                // this is the return to the foreground.
                if (startedActivityCount == 0) {
                    Logger.d(">>>>>>>>>>>>>>>>>>>App切到前台");
                    Bundle bundle = new Bundle();
                    resumeSeconds = TrStatic.getUnixTimeSeconds();
                    // After more than 300 seconds away, e.g. stopped at 1000 and started at 1400,
                    // the launch screen opens with from=five, but only when an ad SDK is present
                    // and the channel is not "17".
                    if (stopSeconds != 0 && (resumeSeconds - stopSeconds) > 300) {
                        if ((TrStatic.hasAdSdk()) && !TrStatic.channelType.equals("17")) {
                            Intent intent = new Intent();
                            bundle.putString("from", "five");
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(BaseApplication.instance, BeginActivity.class);
                            BaseApplication.instance.startActivity(intent);
                            // Both times are reset so the next check needs a new trip to the
                            // background.
                            resumeSeconds = 0;
                            stopSeconds = 0;
                        }
                    }
                }
                // Incremented after the check, so the check above sees the count from before this
                // start.
                startedActivityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Reaching 0 means the last started activity stopped and the app is now in the
                // background.
                if (startedActivityCount == 0) {
                    Logger.d(">>>>>>>>>>>>>>>>>>>App切到后台");
                    tongjiBean = new TongjiBean();
                    tongjiBean.setDeviceToken(deviceToken);
                    tongjiBean.setI(tongjiI);
                    tongjiBean.setL(TrStatic.getLaunchTimestamp() + "");
                    tongjiBean.setO(sessionKey);
                    // The arithmetic sits in a try so a failure here only logs, and the bean is
                    // still saved without those two values.
                    try {
                        tongjiBean.setL_online(TrStatic.getLaunchTimestamp() - onlineStartMillis);
                        tongjiBean.setOnlineTime(TrStatic.getUnixTimeSeconds() - launchSeconds);
                    } catch (Exception e) {
                        Logger.d("报错了");
                    }
                    // Recorded for the next foreground check, which compares it with the resume
                    // time.
                    stopSeconds = TrStatic.getUnixTimeSeconds();
                    CacheUtil.putObject(getApplicationContext(), "tongjiBean", tongjiBean);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activityStack != null) {
                    // Removes destroyed activities so the stack only holds live ones.
                    activityStack.remove(activity);
                }
            }
        });
    }
}
