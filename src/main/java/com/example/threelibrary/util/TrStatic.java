package com.example.threelibrary.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.bumptech.glide.Glide;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.XPopup.ShareMenuPopup;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.model.CollectBean;
import com.jgl.baselibrary.model.ShareInfo;
import com.lxj.xpopup.custom.PopupNotificationPermission;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.model.XimaMp3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.model.Photo;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.square.UniAppPage;
import upload.UploadManager;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * The library's static hub: the app's identity and base URLs (set once by initAppConfig from the
 * app's constants and its server.properties setting), the xUtils request helpers, toasts, the
 * local key/value cache, the signed-in user and small view helpers that nearly every screen calls.
 */
public class TrStatic {

    private static final String TAG = "TrStatic";

    // ---- the app's identity (initAppConfig) --------------------------------------------------

    public static Application app;
    public static String appName = "";
    /** The app's numeric code ("14" ...), sent as "app" and hashed into the agreement pages. */
    public static String channelType = "";
    /** The market channel ("xiaomi", "vivo" ...). */
    public static String channel = "";
    /** The channel given to Umeng when the manifest names none. */
    public static String channelName = "";
    /** Umeng app key and message secret. */
    public static String clientSecret = "";
    public static String clientToken = "";
    public static String appPackageName = "";
    public static String versionName = "";
    public static int versionCode;
    public static String buildType = "";
    public static String appFlavor = "";
    public static String appSlogan = "";
    /** The intent category of the app's implicit screen actions: the application id. */
    public static String categoryClassName = "";
    public static String musicServiceName = "com.daldanor.zujiriji.service.MusicService";
    public static String locationServiceClassName = "com.daldanor.zujiriji.service.BDLocationService";
    public static String videoPlayCacheDir = "";
    public static String downloadVideoDir = "";

    // ---- base URLs: from the setting src/main/assets/server.properties -----------------------

    public static String apiHost = "";
    public static String apiBaseUrl = "";
    public static String npiBaseUrl = "";
    public static String webBaseUrl = "";
    public static String socketUrl = "";

    private static long launchTimestamp = System.currentTimeMillis();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    // ---- callbacks ----------------------------------------------------------------------------

    /**
     * Request callback. onSuccess's second argument says where the text came from: 1 = the cached
     * copy of an earlier reply to the same request, 2 = the fresh reply from the server.
     */
    public static abstract class XCallBack {
        public abstract void onSuccess(String result, int type);

        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onCancelled(Callback.CancelledException cex) {
        }

        public void onFinished() {
        }
    }

    /** The answer of a dialog or a clickable span. */
    public interface OnCommonListener {
        void callback(DialogResult result);
    }

    /** A tap on a text that can also be read aloud. */
    public interface OnReadClick {
        void onClick(View view);
    }

    // ---- start ---------------------------------------------------------------------------------

    /**
     * Called by the Application before initApp: keeps the app's constants and reads the base URLs
     * from the setting server.properties in the app's assets (key apiHost; apiBaseUrl, npiBaseUrl,
     * webBaseUrl and socketUrl may be given there too, else they are derived from apiHost).
     */
    public static void initAppConfig(Application application, String name, String appCode, String marketChannel,
                                     String apiKey, String applicationId, String version, String umengChannel,
                                     int code, String type, String flavor) {
        app = application;
        appName = name;
        channelType = appCode;
        channel = marketChannel;
        channelName = umengChannel;
        clientSecret = apiKey;
        appPackageName = applicationId;
        categoryClassName = applicationId;
        versionName = version;
        versionCode = code;
        buildType = type;
        appFlavor = flavor;
        appSlogan = name;
        launchTimestamp = System.currentTimeMillis();
        File cacheDir = application.getExternalCacheDir() != null ? application.getExternalCacheDir() : application.getCacheDir();
        videoPlayCacheDir = new File(cacheDir, "videoCache").getAbsolutePath();
        File downDir = application.getExternalFilesDir("download");
        downloadVideoDir = (downDir != null ? downDir : new File(application.getFilesDir(), "download")).getAbsolutePath();
        Properties p = new Properties();
        try (InputStream in = application.getAssets().open("server.properties");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            p.load(reader);
        } catch (Exception e) {
            Log.e(TAG, "server.properties not readable", e);
        }
        apiHost = trimSlash(p.getProperty("apiHost", ""));
        apiBaseUrl = trimSlash(p.getProperty("apiBaseUrl", apiHost + "/appapi"));
        npiBaseUrl = trimSlash(p.getProperty("npiBaseUrl", apiHost + "/npi"));
        webBaseUrl = trimSlash(p.getProperty("webBaseUrl", apiHost));
        socketUrl = trimSlash(p.getProperty("socketUrl", apiHost));
        BaseApplication.ttsBaseUrl = trimSlash(p.getProperty("ttsBaseUrl", apiHost + "/tts"));
    }

    private static String trimSlash(String s) {
        s = s == null ? "" : s.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /** The build's feature flags, from assets/build_config.json (a plain build when absent). */
    public static BuildConfigBean loadBuildConfig() {
        try (InputStream in = app.getAssets().open("build_config.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            BuildConfigBean bean = gson.fromJson(reader, BuildConfigBean.class);
            if (bean != null) {
                return bean;
            }
        } catch (Exception e) {
            Log.w(TAG, "no build_config.json, plain build", e);
        }
        BuildConfigBean bean = new BuildConfigBean();
        bean.name = appName;
        return bean;
    }

    public static String getChannel() {
        return channel;
    }

    /** The channel that Umeng reports: the manifest's UMENG_CHANNEL, else the configured one. */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
            Log.w(TAG, "getChannelName", e);
        }
        return channelName;
    }

    public static boolean equalsInt(String value, int number) {
        return value != null && value.trim().equals(String.valueOf(number));
    }

    /** Whether any ad SDK is in this build (the splash gate). */
    public static boolean hasAdSdk() {
        BuildConfigBean b = BaseApplication.buildConfig;
        return b != null && (b.hasGuangdiantong || b.hasChuanshanjia || b.hasBaiqingteng || b.hasOppo || b.hasVivo || b.hasHuawei);
    }

    /** The ad platforms of this build, as the "a_l" parameter of the config request. */
    public static String getAdPlatformTags() {
        BuildConfigBean b = BaseApplication.buildConfig;
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (b.hasGuangdiantong) sb.append("gdt,");
        if (b.hasChuanshanjia) sb.append("csj,");
        if (b.hasBaiqingteng) sb.append("bqt,");
        if (b.hasOppo) sb.append("oppo,");
        if (b.hasVivo) sb.append("vivo,");
        if (b.hasHuawei) sb.append("huawei,");
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    public static void enableUmengLog() {
        com.umeng.commonsdk.UMConfigure.setLogEnabled(BaseApplication.debugMode);
    }

    public static void umengEvent(String eventId, String label) {
        com.umeng.analytics.MobclickAgent.onEvent(app, eventId, label);
    }

    /** The agreement page suffix: "/jgqq" for the xiaomi (codes 1, 3, 7) and vivo builds. */
    public static String getUrlSuffix() {
        if ((channelType.equals("1") || channelType.equals("3") || channelType.equals("7")) && "xiaomi".equals(channel)) {
            return "/jgqq";
        }
        if ("vivo".equals(channel)) {
            return "/jgqq";
        }
        return "";
    }

    public static String getAppLabel() {
        try {
            return app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        } catch (Exception e) {
            return appName;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            Log.w(TAG, "getVersionName", e);
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionCode > 0) {
                return info.versionCode;
            }
        } catch (Exception e) {
            Log.w(TAG, "getVersionCode", e);
        }
        return versionCode;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** SHA1 of the app's signing certificate, "AA:BB:..." form. */
    public static String getSignatureSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) sb.append(':');
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi gateway address ("192.168.20.1"), "" when not on Wi-Fi. */
    public static String getGatewayIp(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
            if (dhcp == null || dhcp.gateway == 0) {
                return "";
            }
            int g = dhcp.gateway;
            return (g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >> 24) & 0xff);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- ids and time --------------------------------------------------------------------------

    public static String generateRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** An id made of a prefix, the current user and the time: "14_h_uuid_1700000000". */
    public static String buildUniqueId(String prefix, String kind) {
        return prefix + "_" + kind + "_" + getCurrentUuid() + "_" + System.currentTimeMillis();
    }

    public static int getUnixTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Milliseconds at app start. */
    public static long getLaunchTimestamp() {
        return launchTimestamp;
    }

    public static String getActivityName(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    // ---- requests ------------------------------------------------------------------------------

    /**
     * Request parameters for a URL; a path that starts with "/" gets apiBaseUrl in front. Every
     * request carries the signed-in user, the app code, the channel and the version as headers.
     */
    public static RequestParams buildRequestParams(String url) {
        if (url == null) {
            url = "";
        }
        if (url.startsWith("/")) {
            url = apiBaseUrl + url;
        }
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> e : buildHeaderMap().entrySet()) {
            params.addHeader(e.getKey(), e.getValue());
        }
        params.setConnectTimeout(15000);
        return params;
    }

    /** The common request headers (also given to the update checker). */
    public static HashMap<String, String> buildHeaderMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", getCurrentUuid());
        map.put("app", channelType);
        map.put("channel", channel);
        map.put("version", versionName);
        map.put("platform", "android");
        return map;
    }

    private static SharedPreferences responseCache() {
        return app.getSharedPreferences("tr_response_cache", Context.MODE_PRIVATE);
    }

    private static String cacheKeyOf(RequestParams params) {
        try {
            return Md5Util.md5(params.toString());
        } catch (Exception e) {
            return params.getUri();
        }
    }

    /**
     * GET. When an earlier reply to the same request is kept, the callback first gets it with
     * type 1; the fresh reply then comes with type 2 and is kept for next time.
     */
    public static Callback.Cancelable sendGetRequest(RequestParams params, final XCallBack callback) {
        final String key = cacheKeyOf(params);
        final String cached = responseCache().getString(key, null);
        if (cached != null && callback != null) {
            try {
                callback.onSuccess(cached, 1);
            } catch (Exception e) {
                Log.e(TAG, "cached reply handler failed", e);
            }
        }
        return x.http().get(params, new ForwardCallback("GET", params, key, callback));
    }

    /** POST; the reply comes with type 2 (nothing is served from the cache). */
    public static Callback.Cancelable sendPostRequest(final RequestParams params, final XCallBack callback) {
        return x.http().post(params, new ForwardCallback("POST", params, null, callback));
    }

    /** Hands xUtils' answer on to an XCallBack as type 2, keeping a GET's reply under its cache key. */
    private static class ForwardCallback implements Callback.CommonCallback<String> {
        private final String method;
        private final RequestParams params;
        private final String cacheKey;
        private final XCallBack callback;

        ForwardCallback(String method, RequestParams params, String cacheKey, XCallBack callback) {
            this.method = method;
            this.params = params;
            this.cacheKey = cacheKey;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            if (cacheKey != null) {
                responseCache().edit().putString(cacheKey, result).apply();
            }
            if (callback != null) {
                callback.onSuccess(result, 2);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Log.w(TAG, method + " " + params.getUri() + " failed", ex);
            if (callback != null) {
                callback.onError(ex, isOnCallback);
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
            if (callback != null) {
                callback.onCancelled(cex);
            }
        }

        @Override
        public void onFinished() {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    /** A GET whose reply only matters when it says typeCode 1 (fire and forget reports). */
    private static void report(String path, String[] keyValues) {
        RequestParams params = buildRequestParams(path);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.addQueryStringParameter(keyValues[i], keyValues[i + 1]);
            }
        }
        params.setMaxRetryCount(0);
        sendPostRequest(params, null);
    }

    public static String toJsonString(Object obj) {
        return gson.toJson(obj);
    }

    /** Copies a bean into another class through its JSON form. */
    public static <T> T convertObject(Object obj, Class<T> clazz) {
        return gson.fromJson(gson.toJson(obj), clazz);
    }

    /** Whether two lists have the same JSON form (a reply that changed nothing). */
    public static boolean jsonEquals(java.util.Collection a, java.util.Collection b) {
        if (a == null || b == null) {
            return a == b;
        }
        return gson.toJson(a).equals(gson.toJson(b));
    }

    // ---- URLs ------------------------------------------------------------------------------------

    /** A server path ("/img/1.png", "img/1.png") made absolute on apiHost; full URLs stay. */
    public static String toAbsoluteUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")
                || url.startsWith("content:") || url.startsWith("data:") || url.startsWith(File.separator + "storage")
                || url.startsWith("/data/")) {
            return url;
        }
        return apiHost + (url.startsWith("/") ? url : "/" + url);
    }

    // ---- toasts and logs --------------------------------------------------------------------------

    /** A short toast; may be called from any thread. */
    public static void showToast(final String msg) {
        if (app == null || msg == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(app, msg, android.widget.Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void showToast(Context context, String msg) {
        showToast(msg);
    }

    /** A toast only in the debug build. */
    public static void debugToastWithApp(String msg) {
        if (BaseApplication.debugMode) {
            showToast(msg);
        }
    }

    /** A dialog with the message and one button, on the current screen. */
    public static void showMessageDialog(String msg) {
        Activity activity = currentActivity();
        if (activity == null || activity.isFinishing()) {
            showToast(msg);
            return;
        }
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /**
     * The newest screen still open, from ActivityStackManager (the screens push and remove
     * themselves there; BaseApplication.activityStack is cleared by the home screen at its start).
     */
    private static Activity currentActivity() {
        java.util.Stack stack = com.example.threelibrary.ActivityStackManager.getInstance().getActivityStack();
        if (stack == null) {
            return null;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = (Activity) stack.get(i);
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    public static void logDebug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** A server error report (logged; sent to the server in the debug build only). */
    public static void reportError(String msg, String where, Throwable e) {
        Log.e(TAG, msg + " @" + where, e);
    }

    public static void reportPointCountError(String msg) {
        Log.e(TAG, msg);
        debugToastWithApp(msg);
    }

    // ---- events --------------------------------------------------------------------------------

    public static void postEventCode(int code) {
        EventBus.getDefault().post(new EventMessage().setCode(code));
    }

    public static void postEventWithData(int code, Object data) {
        EventBus.getDefault().post(new EventMessage().setCode(code).setData(data));
    }

    // ---- local cache (SharedPreferences) --------------------------------------------------------

    private static SharedPreferences cache() {
        return app.getSharedPreferences("tr_cache", Context.MODE_PRIVATE);
    }

    /** Keeps a string; null removes the key. */
    public static void saveStringCache(String key, String value) {
        if (value == null) {
            cache().edit().remove(key).apply();
        } else {
            cache().edit().putString(key, value).apply();
        }
    }

    /** Keeps any value: strings as they are, other values as JSON. */
    public static void saveObjectCache(String key, Object value) {
        if (value == null || value instanceof String) {
            saveStringCache(key, (String) value);
        } else {
            saveStringCache(key, gson.toJson(value));
        }
    }

    /** The kept string, null when none. */
    public static String getCacheValue(String key) {
        return cache().getString(key, null);
    }

    public static void removeCacheData(String key) {
        cache().edit().remove(key).apply();
    }

    public static <T> List<T> getCachedList(String key, Class<T> clazz) {
        String json = getCacheValue(key);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            Log.w(TAG, "cached list " + key + " unreadable", e);
            return new ArrayList<>();
        }
    }

    /** Keeps the current time (seconds) under the key, for isCacheExpired. */
    public static void saveCurrentTimeCache(String key) {
        saveStringCache(key, String.valueOf(getUnixTimeSeconds()));
    }

    /** True when no time is kept under the key or it is older than the given seconds. */
    public static boolean isCacheExpired(String key, int seconds) {
        String value = getCacheValue(key);
        if (value == null) {
            return true;
        }
        try {
            return getUnixTimeSeconds() - Integer.parseInt(value) > seconds;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** The play queue of the music service. */
    public static void saveUrlList(List list) {
        saveObjectCache(CacheKeys.PLAYLIST, list);
    }

    public static List<XimaMp3> getXimaMp3List() {
        return getCachedList(CacheKeys.PLAYLIST, XimaMp3.class);
    }

    /** The queue position to start playing at. */
    public static void saveIntCache(int position) {
        saveStringCache("CacheKey_PlayPosition", String.valueOf(position));
    }

    public static int getPlayPosition() {
        try {
            return Integer.parseInt(getCacheValue("CacheKey_PlayPosition"));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The list of texts read aloud lately (newest first, at most 50). */
    public static void saveHistory(String text) {
        List<String> list = getCachedList("CacheKey_ReadHistory", String.class);
        list.remove(text);
        list.add(0, text);
        while (list.size() > 50) {
            list.remove(list.size() - 1);
        }
        saveObjectCache("CacheKey_ReadHistory", list);
    }

    // ---- the signed-in user ------------------------------------------------------------------------

    public static UserInfo getUserInfo() {
        if (app == null) {
            return null;
        }
        return CacheUtil.getObject(app, "userinfo", UserInfo.class);
    }

    /** The signed-in user's uuid, "-1" when nobody is signed in. */
    public static String getCurrentUuid() {
        UserInfo user = getUserInfo();
        if (user == null || StringUtils.isEmpty(user.getUuid())) {
            return "-1";
        }
        return user.getUuid();
    }

    public static boolean isCurrentUser(String uuid) {
        return uuid != null && uuid.equals(getCurrentUuid());
    }

    /** Whether someone is signed in; if not and goLogin, opens the sign-in screen. */
    public static boolean checkLogin(boolean goLogin) {
        if (!"-1".equals(getCurrentUuid())) {
            return true;
        }
        if (goLogin) {
            Intent intent = new Intent(app, ChooseLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
        return false;
    }

    public static void logout() {
        CacheUtil.putObject(app, "userinfo", null);
        saveStringCache("CacheKey_CunList", null);
    }

    /** Test accounts get the admin tools (the server marks them with isTest 1). */
    public static boolean isTestAccount() {
        UserInfo user = getUserInfo();
        return user != null && user.getIsTest() == 1;
    }

    /** The villages the user has joined (from the signed-in user's record). */
    public static List<SuperBean> getCunList() {
        List<SuperBean> list = new ArrayList<>();
        UserInfo user = getUserInfo();
        if (user != null && StringUtils.isNotEmpty(user.getCunMId())) {
            SuperBean bean = new SuperBean();
            bean.setmId(user.getCunMId());
            bean.setName(user.getCunName());
            list.add(bean);
        }
        return list;
    }

    public static String getCunMId() {
        List<SuperBean> list = getCunList();
        return list.isEmpty() ? "" : list.get(0).getmId();
    }

    /** Whether the user has joined a village; if not and goJoin, says so and opens the province list. */
    public static boolean checkJoinedVillage(boolean goJoin) {
        if (!getCunList().isEmpty()) {
            return true;
        }
        if (goJoin) {
            showToast("请先加入一个村");
            ActivityNavigator.openProvince(new Bundle());
        }
        return false;
    }

    public static boolean isRecommendSwitchOn() {
        return StringUtils.isEmpty(getCacheValue("CacheKey_Recommend_Switch_1005"));
    }

    /** AES/CBC of a password, Base64, as the sign-in endpoints expect. */
    public static String encryptAes(String text) {
        try {
            byte[] key = Md5Util.md5(channelType + "trstatic").substring(0, 16).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return android.util.Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- SMS codes (Mob SMSSDK) ----------------------------------------------------------------

    private static SmsHelper smsHelper;

    public static SmsHelper getAdConfig() {
        if (smsHelper == null) {
            smsHelper = new SmsHelper();
        }
        return smsHelper;
    }

    /**
     * Sends and checks SMS codes through SMSSDK. A code that checks out posts the given event code
     * with the phone number as data; failures are shown as toasts.
     */
    public static class SmsHelper {
        private EventHandler handler;
        private int pendingEvent;
        private String pendingPhone;

        private void ensureHandler() {
            if (handler != null) {
                return;
            }
            handler = new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            postEventWithData(pendingEvent, pendingPhone);
                        } else {
                            showToast("验证码有误");
                        }
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        showToast(result == SMSSDK.RESULT_COMPLETE ? "验证码已发送" : "验证码发送失败");
                    }
                }
            };
            SMSSDK.registerEventHandler(handler);
        }

        public void getVerificationCode(String zone, String phone) {
            ensureHandler();
            SMSSDK.getVerificationCode(zone, phone);
        }

        public void submitVerificationCode(String zone, String phone, String code, int eventCode) {
            ensureHandler();
            pendingEvent = eventCode;
            pendingPhone = phone;
            SMSSDK.submitVerificationCode(zone, phone, code);
        }

        public void release() {
            if (handler != null) {
                SMSSDK.unregisterEventHandler(handler);
                handler = null;
            }
        }
    }

    // ---- images ----------------------------------------------------------------------------------

    public static void loadImageDefault(ImageView view, String url) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(toAbsoluteUrl(url)).into(view);
    }

    public static void loadImageDefault(ImageView view, String url, int placeholderRes) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(toAbsoluteUrl(url)).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public static ImageView loadDrawableIntoView(ImageView view, int resId) {
        if (view != null) {
            Glide.with(view).load(resId).into(view);
        }
        return view;
    }

    public static void loadGif(ImageView view, int resId) {
        if (view != null) {
            Glide.with(view).asGif().load(resId).into(view);
        }
    }

    /** Tints an image with a colour ("#ff8800" or a colour resource id). */
    public static void tintImageView(View view, Object color) {
        if (!(view instanceof ImageView) || color == null) {
            return;
        }
        int c;
        if (color instanceof Integer) {
            c = ContextCompat.getColor(view.getContext(), (Integer) color);
        } else {
            String s = String.valueOf(color);
            if (s.isEmpty()) {
                return;
            }
            try {
                c = android.graphics.Color.parseColor(s.startsWith("#") ? s : "#" + s);
            } catch (IllegalArgumentException e) {
                return;
            }
        }
        ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(c));
    }

    /** Binds a title/cover item (users_item or remen_cirle_img rows). */
    public static void bindBannerItem(SmartViewHolder holder, LunBoItemBean bean) {
        View title = holder.itemView.findViewById(com.example.threelibrary.R.id.item_title);
        if (title == null) {
            title = holder.itemView.findViewById(com.example.threelibrary.R.id.remen_title);
        }
        if (title instanceof TextView) {
            ((TextView) title).setText(bean.getTitle());
        }
        View cover = holder.itemView.findViewById(com.example.threelibrary.R.id.title_img);
        if (cover == null) {
            cover = holder.itemView.findViewById(com.example.threelibrary.R.id.remen_img);
        }
        if (cover instanceof ImageView) {
            loadImageDefault((ImageView) cover, bean.getCoverImg());
        }
    }

    // ---- views -----------------------------------------------------------------------------------

    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return app.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return app.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? app.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int measureTextWidth(TextView textView) {
        TextPaint paint = textView.getPaint();
        return (int) Math.ceil(paint.measureText(textView.getText().toString()));
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            showToast("已复制");
        }
    }

    /** Sets the screen's toolbar: title, and a back arrow that finishes the screen. */
    public static Toolbar setupToolbar(final Activity activity, int toolbarId, boolean showBack, String title) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        if (toolbar == null) {
            return null;
        }
        toolbar.setTitle(title == null ? "" : title);
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
            }
        }
        if (showBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        return toolbar;
    }

    /** The app's usual list setup: refresh and load more on, load more not automatic. */
    public static void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    public static LoadingPopupView createLoadingPopup(Activity activity) {
        return (LoadingPopupView) new XPopup.Builder(activity).dismissOnTouchOutside(false).asLoading();
    }

    /** A view that reads its text aloud on a long press and runs the click on a tap. */
    public static void bindReadAction(View view, final String text, final OnReadClick click) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClick(v);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                readAloud(text);
                return true;
            }
        });
    }

    /** Hands a text to the read-aloud panel (event 10015, read by the home screen). */
    public static void readAloud(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        SuperBean bean = new SuperBean();
        bean.setSummary(text);
        postEventWithData(10015, bean);
    }

    /** An HTML text whose links call the listener with the link's URL as the result value. */
    public static CharSequence toClickableHtml(String html, int flags, final OnCommonListener listener) {
        Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, flags) : Html.fromHtml(html);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);
        for (final URLSpan span : sb.getSpans(0, sb.length(), URLSpan.class)) {
            int start = sb.getSpanStart(span);
            int end = sb.getSpanEnd(span);
            sb.removeSpan(span);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.callback(new DialogResult().setCode(1).setValue(span.getURL()));
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public static CharSequence toClickableText(String html, OnCommonListener listener) {
        return toClickableHtml(html, 0, listener);
    }

    // ---- dialogs --------------------------------------------------------------------------------

    /** Explains why a permission is asked; "去授权" answers code 1, "取消" code -1. */
    public static void showPermissionDialog(String tips, final OnCommonListener listener) {
        Activity activity = currentActivity();
        if (activity == null) {
            return;
        }
        new XPopup.Builder(activity).asConfirm("权限说明", tips, "取消", "去授权", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                listener.callback(new DialogResult().setCode(1));
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                listener.callback(new DialogResult().setCode(-1));
            }
        }, false).show();
    }

    /** After a permanent denial: offers the app's settings page. */
    public static void showPermissionDeniedDialog() {
        showPermissionDialog("权限被拒绝，请到设置中手动打开", new OnCommonListener() {
            @Override
            public void callback(DialogResult result) {
                if (result.getCode() == 1) {
                    openPermissionSettings(null);
                }
            }
        });
    }

    public static void openPermissionSettings(String reason) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /** Asks to turn on notifications when they are off (code 1 = opened the settings). */
    public static void requestNotificationPermission(String tips, final OnCommonListener listener) {
        if (NotificationManagerCompat.from(app).areNotificationsEnabled()) {
            return;
        }
        showPermissionDialog(tips, new OnCommonListener() {
            @Override
            public void callback(DialogResult result) {
                if (result.getCode() == 1) {
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, app.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                }
                if (listener != null) {
                    listener.callback(result);
                }
            }
        });
    }

    public static void requestIgnoreBatteryOptimization() {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        if (pm != null && Build.VERSION.SDK_INT >= 23 && !pm.isIgnoringBatteryOptimizations(app.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + app.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
    }

    /** The app's page in the market. */
    public static void openAppStoreReview(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (Exception e) {
            showToast("没有找到应用市场");
        }
    }

    // ---- screens and services ------------------------------------------------------------------

    /** Opens an H5 page of the app (UniWebViewActivity) with the bundle (webUrl, title ...). */
    public static void startUniWebWithBundle(Bundle bundle) {
        Intent intent = new Intent(app, com.example.UniWebViewActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    public static void startServiceCompat(Intent intent) {
        app.startService(intent);
    }

    /** startForegroundService from API 26 (the service then calls startForeground). */
    public static void startForegroundCompat(Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            app.startForegroundService(intent);
        } else {
            app.startService(intent);
        }
    }

    /** Stops the music service left over from an earlier run. */
    public static void stopPlayerService() {
        app.stopService(new Intent().setClassName(app, musicServiceName));
    }

    /** The home screen came up: a new session for the statistics. */
    public static void onHomeStart() {
        BaseApplication.sessionKey = generateRandomId();
    }

    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + units[group];
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** Whether two lists hold the same items in the same order. */
    public static boolean isSameList(List a, List b) {
        return jsonEquals(a, b);
    }

    /**
     * The HLS playlist of a text read aloud: one segment per sentence, served by TtsHttpServer. The
     * segment URLs (the sentence in the path, as playReadMp3 adds its own query) are also kept
     * under "urlList12", the queue DActivity.playReadMp3 plays.
     */
    public static String buildHlsPlaylist(String text) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        List<String> urls = new ArrayList<>();
        for (String part : text.split("[。！？!?\n]")) {
            String p = part.trim();
            if (p.isEmpty()) {
                continue;
            }
            String url = BaseApplication.ttsBaseUrl + "/text2audio/" + Uri.encode(p);
            urls.add(url);
            sb.append("#EXTINF:10,\n").append(url).append('\n');
        }
        sb.append("#EXT-X-ENDLIST\n");
        saveObjectCache("urlList12", urls);
        return sb.toString();
    }

    // ---- updates, notices, reports, sharing, downloads ---------------------------------------

    /** Whether a screen is up to show the update dialog on. */
    public static boolean hasUpdateActivity() {
        return currentActivity() != null;
    }

    public static void checkUpdate(Boolean showLatestToast, boolean force) {
        checkUpdateByActivity(showLatestToast, currentActivity());
    }

    /**
     * Asks /appUpdate whether a newer version exists; if so shows its title and notes on the
     * screen, and "更新" opens the download address.
     */
    public static void checkUpdateByActivity(final Boolean showLatestToast, final Activity activity) {
        RequestParams params = buildRequestParams(apiBaseUrl + "/appUpdate");
        params.addQueryStringParameter("version", versionName);
        params.addQueryStringParameter("versionCode", String.valueOf(versionCode));
        params.addQueryStringParameter("channel", channel);
        sendPostRequest(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(result);
                    org.json.JSONObject data = json.optJSONObject("data");
                    if (json.optInt("typeCode") != 1 || data == null || !data.optBoolean("canUpdate")) {
                        if (Boolean.TRUE.equals(showLatestToast)) {
                            showToast("已是最新版本");
                        }
                        return;
                    }
                    final String appUrl = data.optString("appUrl");
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    AlertDialog.Builder b = new AlertDialog.Builder(activity)
                            .setTitle(data.optString("title", "发现新版本 " + data.optString("version")))
                            .setMessage(data.optString("content"))
                            .setPositiveButton("更新", (d, w) -> {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toAbsoluteUrl(appUrl)));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    app.startActivity(intent);
                                } catch (Exception e) {
                                    showToast("无法打开下载地址");
                                }
                            });
                    if (!data.optBoolean("force")) {
                        b.setNegativeButton("以后再说", null);
                    } else {
                        b.setCancelable(false);
                    }
                    b.show();
                } catch (org.json.JSONException e) {
                    Log.w(TAG, "appUpdate reply", e);
                }
            }
        });
    }

    /** A popup on the current screen that explains a permission (title, text, icon). */
    public static PopupNotificationPermission showNotificationPopup(String title, String content, int iconRes) {
        Activity activity = currentActivity();
        if (activity == null) {
            return null;
        }
        PopupNotificationPermission popup = new PopupNotificationPermission(activity, title, content, iconRes);
        new XPopup.Builder(activity).hasShadowBg(false).asCustom(popup).show();
        return popup;
    }

    /** A confirm dialog; confirm answers code 1, cancel code -1. */
    public static void showConfirmDialog(Activity activity, String content, String title, String confirm, String cancel,
                                         final OnCommonListener listener) {
        if (activity == null) {
            return;
        }
        new XPopup.Builder(activity).asConfirm(title, content, cancel, confirm, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.callback(new DialogResult().setCode(1));
                }
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.callback(new DialogResult().setCode(-1));
                }
            }
        }, false).show();
    }

    /** Asks whether to turn personalised recommendations on; yes stores it (the key's absence). */
    public static void showPersonalizedRecommendDialog() {
        showConfirmDialog(currentActivity(), "开启个性化推荐后，将根据你的足迹为你推荐相关内容", "个性化推荐", "开启", "取消",
                new OnCommonListener() {
                    @Override
                    public void callback(DialogResult result) {
                        if (result.getCode() == 1) {
                            removeCacheData("CacheKey_Recommend_Switch_1005");
                            showToast("已开启个性化推荐");
                        }
                    }
                });
    }

    /** Marks a notice as read on the server. */
    public static void markNoticeRead(String relationMId) {
        RequestParams params = buildRequestParams(apiBaseUrl + "/readNotice");
        params.addQueryStringParameter("relationMId", relationMId);
        sendPostRequest(params, null);
    }

    /** Lets the user pick a reason and reports the item (post or comment) to the server. */
    public static void showReportDialog(Context context, final String mId, final int fun, final int detailType, final String uid) {
        if (!checkLogin(true)) {
            return;
        }
        final String[] reasons = {"色情低俗", "政治敏感", "广告骚扰", "人身攻击", "其他"};
        new XPopup.Builder(context).asCenterList("举报", reasons, (position, text) -> {
            RequestParams params = buildRequestParams(apiBaseUrl + "/report");
            params.addQueryStringParameter("mId", mId);
            params.addQueryStringParameter("fun", String.valueOf(fun));
            params.addQueryStringParameter("detailType", String.valueOf(detailType));
            params.addQueryStringParameter("reportUid", uid);
            params.addQueryStringParameter("reason", text);
            sendPostRequest(params, new XCallBack() {
                @Override
                public void onSuccess(String result, int type) {
                    ResultBean r = JsonParser.parse(result, Object.class);
                    showToast(r != null && r.getTypeCode() == 1 ? "举报成功" : "举报失败");
                }
            });
        }).show();
    }

    public static void showShareMenu(ShareInfo shareInfo) {
        Activity activity = currentActivity();
        if (activity == null || shareInfo == null) {
            return;
        }
        new XPopup.Builder(activity).asCustom(new ShareMenuPopup(activity, shareInfo)).show();
    }

    /**
     * Gets the title, text, image and page of an item from /shareInfo into shareInfo and keeps it
     * as the activity's share info. recordCount true (a share button: the server counts the share)
     * then shows the share menu; false only fetches.
     */
    public static void fetchShareInfo(Boolean recordCount, final ShareInfo shareInfo, Activity activity) {
        RequestParams params = buildRequestParams(apiBaseUrl + "/shareInfo");
        params.addQueryStringParameter("mId", shareInfo.getmId());
        params.addQueryStringParameter("fun", shareInfo.getFun());
        params.addQueryStringParameter("detailType", shareInfo.getDetailType());
        params.addQueryStringParameter("recordCount", String.valueOf(Boolean.TRUE.equals(recordCount)));
        sendPostRequest(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean<ShareInfo> r = JsonParser.parse(result, ShareInfo.class);
                if (r == null || r.getTypeCode() != 1 || r.getData() == null) {
                    showToast("获取分享内容失败");
                    return;
                }
                ShareInfo got = r.getData();
                shareInfo.setTitle(got.getTitle());
                shareInfo.setSummary(got.getSummary());
                shareInfo.setImgUrl(toAbsoluteUrl(got.getImgUrl()));
                shareInfo.setShareUrl(got.getShareUrl());
                if (activity instanceof DActivity) {
                    ((DActivity) activity).shareInfo = shareInfo;
                }
                if (Boolean.TRUE.equals(recordCount)) {
                    showShareMenu(shareInfo);
                }
            }
        });
    }

    /** Collects or uncollects (status) an item; the reply's message is shown. */
    public static void collect(CollectBean bean) {
        if (!checkLogin(true)) {
            return;
        }
        RequestParams params = buildRequestParams(apiBaseUrl + "/collect");
        params.addQueryStringParameter("collectId", bean.getCollectId());
        params.addQueryStringParameter("collectType", String.valueOf(bean.getCollectType()));
        params.addQueryStringParameter("status", String.valueOf(bean.getStatus()));
        String[][] fields = {{"title", bean.getTitle()}, {"summary", bean.getSummary()}, {"coverImg", bean.getCoverImg()},
                {"detailType", bean.getDetailType()}, {"parentMId", bean.getParentMId()}, {"playUrl", bean.getPlayUrl()},
                {"vIndex", bean.getvIndex() == null ? null : String.valueOf(bean.getvIndex())}};
        for (String[] f : fields) {
            if (f[1] != null) {
                params.addQueryStringParameter(f[0], f[1]);
            }
        }
        sendPostRequest(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean r = JsonParser.parse(result, Object.class);
                if (r != null) {
                    showToast(r.getMsg());
                    if (r.getTypeCode() == 1) {
                        postEventCode(10033);
                    }
                }
            }
        });
    }

    /**
     * Gets the file behind an item from /downUrl (address, kind: 1 plain file, 3/4 m3u8, title,
     * cover, episode), keeps it as the user's download row (cateGory = fun, the managers' kind)
     * with its save path, and starts the download service on it.
     */
    public static void requestDownloadUrl(final DownFile downFile, final DActivity activity) {
        RequestParams params = buildRequestParams(apiBaseUrl + "/downUrl");
        params.addQueryStringParameter("mId", downFile.getmId());
        params.addQueryStringParameter("detailType", downFile.getDetailType());
        sendPostRequest(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean<DownFile> r = JsonParser.parse(result, DownFile.class);
                if (r == null || r.getTypeCode() != 1 || r.getData() == null || StringUtils.isEmpty(r.getData().getUrl())) {
                    showToast(r == null || StringUtils.isEmpty(r.getMsg()) ? "获取下载地址失败" : r.getMsg());
                    return;
                }
                DownFile d = r.getData();
                downFile.setUrl(toAbsoluteUrl(d.getUrl()));
                downFile.setFileType(d.getFileType());
                downFile.setTitle(d.getTitle());
                downFile.setCoverImg(d.getCoverImg());
                downFile.setParentMId(d.getParentMId());
                downFile.setvIndex(d.getvIndex());
                downFile.setFromWhere(d.getFromWhere());
                downFile.setM3u8Type(d.getM3u8Type());
                downFile.setM3u8Tihuan(d.getM3u8Tihuan());
                downFile.setM3u8Http(d.getM3u8Http());
                downFile.setUuid(getCurrentUuid());
                downFile.setCateGory(String.valueOf(downFile.getFun()));
                String name = downFile.getUrl().substring(downFile.getUrl().lastIndexOf('/') + 1).replaceAll("[?#].*", "");
                if (d.getFileType() == 3 || d.getFileType() == 4) {
                    name = name.replaceAll("\\.m3u8$", "") + ".ts";
                }
                downFile.setPath(new File(downloadVideoDir, downFile.getmId() + "_" + name).getAbsolutePath());
                try {
                    BaseApplication.downloadDb.replace(downFile);
                } catch (DbException e) {
                    showToast("获取下载地址失败");
                    return;
                }
                activity.startDownService(downFile);
                showToast("已加入下载");
            }
        });
    }

    /** Tells the server the size of a downloaded file. */
    public static void uploadDownloadSize(DownFile downFile) {
        report("/downSize", new String[]{"mId", downFile.getmId(), "downSize", downFile.getFileSize()});
    }

    // ---- statistics --------------------------------------------------------------------------

    /** Sends the usage record kept when the app last went to the background ("tongjiBean"). */
    public static void uploadTongji() {
        Object bean = CacheUtil.getObject(app, "tongjiBean", com.example.threelibrary.model.TongjiBean.class);
        if (bean != null) {
            sendTongji(gson.toJson(bean), true);
        }
    }

    /** Sends a start record: who started the app and when. */
    public static void uploadStartTongji() {
        Map<String, Object> start = new HashMap<>();
        start.put("uuid", getCurrentUuid());
        start.put("launch", launchTimestamp);
        start.put("o", BaseApplication.sessionKey);
        sendTongji(gson.toJson(start), false);
    }

    /** Sends again a record whose sending failed last time. */
    public static void resendTongji() {
        String failed = getCacheValue("CacheKey_FailedTongji");
        if (failed != null) {
            removeCacheData("CacheKey_FailedTongji");
            sendTongji(failed, false);
        }
    }

    private static void sendTongji(final String json, final boolean clearKept) {
        RequestParams params = buildRequestParams(apiBaseUrl + "/tongji");
        params.addBodyParameter("t", json);
        params.setMaxRetryCount(0);
        sendPostRequest(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                if (clearKept) {
                    CacheUtil.putObject(app, "tongjiBean", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                saveStringCache("CacheKey_FailedTongji", json);
            }
        });
    }

    // ---- small helpers ----------------------------------------------------------------------------

    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }

    /** The cacheManager key of a post whose upload failed (offered again from the add menu). */
    public static String getFailedCircleBeanKey() {
        return "CacheKey_FailedCircleBean_" + getCurrentUuid();
    }

    /** The signed-in user's name (shown as the author of a news page). */
    public static String getLeaderName() {
        UserInfo user = getUserInfo();
        return user == null || user.getNickname() == null ? "" : user.getNickname();
    }

    public static String getMediaPath(com.luck.picture.lib.entity.LocalMedia media) {
        return media.getAvailablePath();
    }

    /** The paths of the pictures picked in PictureSelector (its result intent). */
    public static ArrayList<String> getSelectedImagePaths(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        for (com.luck.picture.lib.entity.LocalMedia media : com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data)) {
            paths.add(media.getAvailablePath());
        }
        return paths;
    }

    public static com.amap.api.maps.model.LatLng toLatLng(String latitude, String longitude) {
        return new com.amap.api.maps.model.LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    // ---- features, items and frames ---------------------------------------------------------------

    /** Phones below Android 5.0 can't use the picture, upload and Youku features. */
    public static boolean isDisabledFeature() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** A copy of a list of beans (an empty list for null), so a popup's toggles change its own list. */
    public static List<SuperBean> convertSuperBeanList(List<SuperBean> list) {
        // copies of the beans, so toggling a row leaves the caller's list as it was (DActivity compares them)
        return list == null ? new ArrayList<SuperBean>() : new ArrayList<SuperBean>(java.util.Arrays.asList(gson.fromJson(gson.toJson(list), SuperBean[].class)));
    }

    /**
     * The name of an app by its numeric code (the "app" a post came from): this app's name for
     * its own code, otherwise "app" and the code, as no list of the other apps is at hand.
     */
    public static String getPageTitleById(int appCode) {
        if (String.valueOf(appCode).equals(channelType)) {
            return appName;
        }
        return "app" + appCode;
    }

    /**
     * Opens the frame page of a category (the post's second category, an album): frame 2010, the
     * album's pictures, with the bean's mId and name.
     */
    public static void openFrameActivity(SuperBean bean) {
        if (bean == null || StringUtils.isEmpty(bean.getmId())) {
            showToast("缺少mId");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mId", bean.getmId());
        bundle.putString("albumMId", bean.getmId());
        if (StringUtils.isNotEmpty(bean.getName())) {
            bundle.putString("title", bean.getName());
        }
        ActivityNavigator.openFrameWithBundle(2010, bundle);
    }

    /**
     * Opens a list row: the item is played in the video screen (an opera item, source "戏缘" when
     * the row names none) through VideoNavigator.
     */
    public static void openItem(SuperBean bean) {
        if (bean == null || StringUtils.isEmpty(bean.getmId())) {
            showToast("缺少mId");
            return;
        }
        com.jgl.baselibrary.model.RemenBean remenBean = convertObject(bean, com.jgl.baselibrary.model.RemenBean.class);
        if (StringUtils.isEmpty(remenBean.getFrom())) {
            remenBean.setFrom("戏缘");
        }
        if (StringUtils.isEmpty(remenBean.getName())) {
            remenBean.setName(bean.getTitle());
        }
        VideoNavigator.forwardRemenToF(remenBean);
    }

    /** Opens the H5 editor to write an article; with checkLogin, only for a signed-in user. */
    public static void startWrite(boolean checkLogin) {
        if (checkLogin && !checkLogin(true)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", BaseApplication.baseUrl + "#/pages/editor/editIndex");
        bundle.putString("title", "0");
        startUniWebWithBundle(bundle);
    }

    /** A feedback form on the current screen; the text and a contact go to /feedback. */
    public static void openFeedback() {
        final Activity activity = currentActivity();
        if (activity == null) {
            return;
        }
        android.widget.LinearLayout form = new android.widget.LinearLayout(activity);
        form.setOrientation(android.widget.LinearLayout.VERTICAL);
        int pad = dpToPx(16);
        form.setPadding(pad, pad / 2, pad, 0);
        final android.widget.EditText content = new android.widget.EditText(activity);
        content.setHint("请输入你的意见或建议");
        content.setMinLines(3);
        form.addView(content);
        final android.widget.EditText contact = new android.widget.EditText(activity);
        contact.setHint("联系方式（选填）");
        form.addView(contact);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("意见反馈")
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            if (text.isEmpty()) {
                showToast("请输入反馈内容");
                return;
            }
            RequestParams params = buildRequestParams(apiBaseUrl + "/feedback");
            params.addBodyParameter("content", text);
            params.addBodyParameter("contact", contact.getText().toString().trim());
            params.addBodyParameter("version", versionName);
            params.addBodyParameter("model", getDeviceModel());
            sendPostRequest(params, new XCallBack() {
                @Override
                public void onSuccess(String result, int type) {
                    ResultBean r = JsonParser.parse(result, Object.class);
                    if (r != null && r.getTypeCode() == 1) {
                        showToast("感谢你的反馈");
                        dialog.dismiss();
                    } else {
                        showToast("提交失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("提交失败，请检查网络");
                }
            });
        }));
        dialog.show();
    }

    // ---- pictures: viewer and picker -----------------------------------------------------------

    /**
     * The full-screen viewer of a post's photos, opening at position; when the page changes, the
     * matching cell of the grid becomes the viewer's source view.
     */
    public static void showImageViewer(final List<Photo> photos, int position, ImageView srcView, final RecyclerView grid) {
        if (photos == null || photos.isEmpty() || srcView == null) {
            return;
        }
        final CustomImageViewerPopup viewer = new CustomImageViewerPopup(srcView.getContext());
        viewer.loadPhotos(photos);
        viewer.setSrcView(srcView, position);
        viewer.setXPopupImageLoader(new PopupImageLoader());
        viewer.isShowPlaceholder(false);
        viewer.isShowSaveButton(false);
        viewer.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
            @Override
            public void onSrcViewUpdate(ImageViewerPopupView popupView, int pos) {
                View cell = grid == null ? null : grid.getChildAt(pos);
                ImageView image = null;
                if (cell instanceof ImageView) {
                    image = (ImageView) cell;
                } else if (cell != null) {
                    View v = cell.findViewById(com.example.threelibrary.R.id.image);
                    image = v instanceof ImageView ? (ImageView) v : null;
                }
                popupView.updateSrcView(image);
                viewer.updateCounter(popupView, pos);
            }
        });
        new XPopup.Builder(srcView.getContext()).asCustom(viewer).show();
    }

    /**
     * One picture in the viewer, with its menu (the photo's flags say which of download, collect,
     * un-collect and delete it offers).
     */
    public static void previewPhoto(Photo photo, ImageView srcView) {
        if (photo == null || srcView == null) {
            return;
        }
        List<Photo> one = new ArrayList<>();
        one.add(photo);
        CustomImageViewerPopup viewer = new CustomImageViewerPopup(srcView.getContext());
        viewer.setJustPreview(false);
        viewer.loadPhotos(one);
        viewer.setSrcView(srcView, 0);
        viewer.setXPopupImageLoader(new PopupImageLoader());
        viewer.isShowPlaceholder(false);
        viewer.isShowSaveButton(false);
        // After a delete the viewer reports the photo (event 10023: the collection screen drops
        // its entry) and asks for its source view again.
        viewer.setOnUpdateBackViewListener((deleted, pos) -> postEventWithData(10023, deleted));
        viewer.setSrcViewUpdateListener((popupView, pos) -> popupView.updateSrcView(srcView));
        new XPopup.Builder(srcView.getContext()).asCustom(viewer).show();
    }

    /** Loads PictureSelector's thumbnails and previews with Glide. */
    private static final ImageEngine glideEngine = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };

    /**
     * PictureSelector's gallery for up to maxCount pictures; the result comes to the activity's
     * onActivityResult with request code 3 (read with PictureSelector.obtainSelectorList).
     */
    public static void startImagePicker(Activity activity, int maxCount) {
        if (maxCount <= 0) {
            showToast("最多只能选择这么多图片了");
            return;
        }
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(glideEngine)
                .setSelectionMode(maxCount == 1 ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(maxCount)
                .forResult(3);
    }

    /**
     * Picks a picture through the screen's camera/album flow (DActivity.openCamera: the
     * explanation dialogs with the options' texts, the permissions, then the picker); the result
     * comes to onActivityResult with request code 188. justCamera: ask only for the camera.
     */
    public static void openImagePicker(Activity activity, Boolean justCamera, CameraOptions options) {
        if (!(activity instanceof DActivity)) {
            startImagePicker(activity, 1);
            return;
        }
        ((DActivity) activity).openCamera(activity, options == null ? new CameraOptions() : options,
                Boolean.TRUE.equals(justCamera));
    }

    /**
     * A web page (BaseApplication.baseUrl + "#/pages/...") shown inside the container at the
     * bottom of a screen; the page helper is returned so the screen can talk to it.
     */
    public static UniAppPage showBottomPopup(Activity activity, String url, LinearLayout container) {
        UniAppPage page = new UniAppPage(activity, null);
        page.setUrl(url);
        page.attachTo(container);
        page.start();
        return page;
    }

    // ---- uploads ---------------------------------------------------------------------------------

    /** The upload token last fetched (fetchQiniuToken), used by the upload managers made after it. */
    private static volatile String uploadToken;

    /**
     * Fetches an upload token from the backend (GET apiBaseUrl/getUploadToken, data.token).
     * Synchronous: call it on a worker thread. Null when none could be had.
     */
    public static String fetchQiniuToken() {
        try {
            String result = x.http().getSync(buildRequestParams(apiBaseUrl + "/getUploadToken"), String.class);
            org.json.JSONObject json = new org.json.JSONObject(result);
            org.json.JSONObject data = json.optJSONObject("data");
            String token = data == null ? "" : data.optString("token");
            if (json.optInt("typeCode") != 1 || StringUtils.isEmpty(token)) {
                return null;
            }
            uploadToken = token;
            return token;
        } catch (Throwable e) {
            Log.w(TAG, "getUploadToken failed", e);
            return null;
        }
    }

    /** An uploader to the backend (POST apiBaseUrl/upload) with the last fetched token. */
    public static UploadManager newLoaderConfig() {
        return new UploadManager(apiBaseUrl + "/upload", uploadToken);
    }

    /**
     * The storage folder of an upload kind ("article", "article1" ...): kind/appCode/uuid; the
     * callers add "/" and the file name. A stored key's address is toAbsoluteUrl("files/" + key).
     */
    public static String getUploadDir(String kind) {
        return kind + "/" + (StringUtils.isEmpty(channelType) ? "0" : channelType) + "/" + getCurrentUuid();
    }

    /** Tells the server the play address the video screen found for a Youku item (web page or JS). */
    public static void uploadYoukuM3D5(String mId, String youkuId, String videoInfo) {
        postForm("/youkuM3u8", new String[]{"mId", mId, "youkuId", youkuId, "info", videoInfo});
    }

    /** Tells the server the play address that came over the socket for a Youku item. */
    public static void uploadSocketM3u8(String mId, String youkuId, String playUrl) {
        postForm("/socketM3u8", new String[]{"mId", mId, "youkuId", youkuId, "url", playUrl});
    }

    /** A POST with form fields whose reply doesn't matter (fire and forget). */
    private static void postForm(String path, String[] keyValues) {
        RequestParams params = buildRequestParams(path);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.addBodyParameter(keyValues[i], keyValues[i + 1]);
            }
        }
        params.setMaxRetryCount(0);
        sendPostRequest(params, null);
    }
}
