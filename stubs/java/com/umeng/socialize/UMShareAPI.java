// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here.
// UMShareAPI: whether a platform's client app is installed (asked of the PackageManager), and
// sign-in through a platform. Signing in needs the platform's client app and its servers, which
// this host has none of: getPlatformInfo reports the failure to the listener (the SDK's own
// "没有安装应用" error when the client is missing), unless a test has set the profile that the
// platform would hand over (setSignedInProfile). As the SDK answers after its own screen, the
// listener is called later, on the main thread. The last outcome is kept for tests.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The profile each platform hands over when signing in (set by a test; none by default). */
    private final java.util.Map<SHARE_MEDIA, java.util.Map<String, String>> profiles = new java.util.HashMap<>();
    /** The platform and action of the last sign-in request, and how it ended (for tests). */
    public SHARE_MEDIA lastPlatform;
    public String lastOutcome;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    static boolean isClientInstalled(Context context, SHARE_MEDIA platform) {
        String pkg = platform.getClientPackage();
        if (pkg == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isClientInstalled(activity, platform);
    }

    /** Forgets the platform's sign-in. Nothing is kept between runs, so this always completes. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        lastPlatform = platform;
        lastOutcome = "deleteOauth";
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /**
     * The profile (keys as the SDK gives them: uid, openid, unionid, name, gender, iconurl ...)
     * that signing in through the platform hands over from now on; null: nobody signs in.
     */
    public synchronized void setSignedInProfile(SHARE_MEDIA platform, java.util.Map<String, String> profile) {
        if (profile == null) {
            profiles.remove(platform);
        } else {
            profiles.put(platform, new HashMap<>(profile));
        }
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        lastPlatform = platform;
        if (listener == null) {
            return;
        }
        final java.util.Map<String, String> profile;
        synchronized (this) {
            profile = profiles.get(platform);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (!isClientInstalled(activity, platform)) {
                    lastOutcome = "error: 没有安装应用";
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new Throwable("错误码：2008 错误信息：没有安装应用"));
                } else if (profile == null) {
                    lastOutcome = "error: no sign-in service";
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new Throwable("错误码：2002 错误信息：授权失败 (no " + platform + " sign-in service on this host)"));
                } else {
                    lastOutcome = "complete";
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(profile));
                }
            }
        });
    }

    /** The platforms answer through the activity result; no request of this stand-in waits on one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
