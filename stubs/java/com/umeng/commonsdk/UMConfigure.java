// Stand-in for the Umeng common SDK (com.umeng.commonsdk), left out of the build: it would report
// to Umeng's servers, which this app may not reach.
// UMConfigure: keeps the settings the app hands the Umeng SDKs (app key, channel, device type,
// push message secret, log switch). init with an empty app key leaves the SDK uninitialised, as
// in the SDK; the push agent reads the key and secret from here when it registers.
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.debug.UMLog;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    public static UMLog umDebugLog = new UMLog();
    public static boolean isInit = false;

    private static String appkey;
    private static String channel;
    private static String pushSecret;
    private static int deviceType;
    private static boolean logEnabled;

    /** Records the app key and channel before the user has agreed to the privacy terms. */
    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        UMLog.mutlInfo(Log.INFO, "preInit appkey=" + appkey + " channel=" + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (TextUtils.isEmpty(appkey)) {
            Log.e("UMLog", "appkey不能为空，UMConfigure.init未完成");
            return;
        }
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
        isInit = true;
        MobclickAgent.attach(context);
        UMLog.mutlInfo(Log.INFO, "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static boolean getInitStatus() {
        return isInit;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isDebugLog() {
        return logEnabled;
    }

    public static String getAppkey() {
        return appkey;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPushSecret() {
        return pushSecret;
    }

    public static int getDeviceType() {
        return deviceType;
    }
}
