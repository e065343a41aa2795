// Stand-in for the Umeng push SDK (com.umeng.message), left out of the build: pushes come from
// Umeng's servers through a device service, which this app may not reach. Tests deliver a push
// with PushAgent.deliver(UMessage) and a notification click with PushAgent.click(UMessage).
// PushAgent: the app's push settings and handlers. register() succeeds once UMConfigure.init has
// been given an app key and message secret, with a device token made on this device (random, kept
// in SharedPreferences "umeng_push" so it stays the same across runs); otherwise it fails. Aliases
// added after registration are kept (getAliases). Notifications it shows are counted against the
// display number (0 = no limit; the oldest goes first), and tapping one reaches the click handler.
package com.umeng.message;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String ACTION_CLICK = "com.umeng.message.NOTIFICATION_CLICK";
    private static final String EXTRA_NOTIFICATION_ID = "notification_id";

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Set<String>> aliases = new LinkedHashMap<>();
    private final List<Integer> shownNotifications = new ArrayList<>();
    private final Map<Integer, UMessage> notificationMessages = new HashMap<>();
    private UHandler messageHandler;
    private UHandler notificationClickHandler;
    private boolean packageListenerEnable = true;
    private int notificationPlaySound;
    private int displayNotificationNumber;
    private Class<?> pushIntentServiceClass;
    private String registrationId;
    private BroadcastReceiver clickReceiver;
    private int nextNotificationId = 1;

    private PushAgent(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Whether the SDK watches other apps being installed; kept as set. */
    public void setPackageListenerEnable(boolean enable) {
        this.packageListenerEnable = enable;
    }

    public boolean isPackageListenerEnable() {
        return packageListenerEnable;
    }

    /** 0: as the message says, 1: always play the sound, 2: never. */
    public void setNotificationPlaySound(int mode) {
        this.notificationPlaySound = mode;
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    /**
     * A service class to hand raw messages to instead of the handlers. Kept as set; messages here
     * always go to the handlers (the app sets none).
     */
    public void setPushIntentServiceClass(Class<?> serviceClass) {
        this.pushIntentServiceClass = serviceClass;
    }

    /** How many of the app's push notifications may stand at once (0: no limit). */
    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = Math.max(0, number);
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setMessageHandler(UHandler handler) {
        this.messageHandler = handler;
    }

    public UHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** The device token, once registered; null before. */
    public String getRegistrationId() {
        return registrationId;
    }

    /** Registers this device; the callback comes later on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!UMConfigure.getInitStatus() || TextUtils.isEmpty(UMConfigure.getAppkey())
                        || TextUtils.isEmpty(UMConfigure.getPushSecret())) {
                    if (callback != null) {
                        callback.onFailure("-1", "appkey或messageSecret为空，请先调用UMConfigure.init");
                    }
                    return;
                }
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String token = prefs.getString(KEY_DEVICE_TOKEN, null);
                if (TextUtils.isEmpty(token)) {
                    token = (UUID.randomUUID().toString() + UUID.randomUUID().toString())
                            .replace("-", "").substring(0, 44);
                    prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
                }
                registrationId = token;
                registerClickReceiver();
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** Binds an alias of a type to this device; needs a finished registration. */
    public void addAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                String message;
                if (registrationId == null) {
                    ok = false;
                    message = "设备未注册，不能添加别名";
                } else if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(type)) {
                    ok = false;
                    message = "别名和类型不能为空";
                } else {
                    Set<String> ofType = aliases.get(type);
                    if (ofType == null) {
                        ofType = new LinkedHashSet<>();
                        aliases.put(type, ofType);
                    }
                    ofType.add(alias);
                    ok = true;
                    message = "alias:" + alias + " type:" + type;
                }
                if (callback != null) {
                    callback.onMessage(ok, message);
                }
            }
        });
    }

    /** The aliases of a type bound to this device (empty if none). */
    public Set<String> getAliases(String type) {
        Set<String> ofType = aliases.get(type);
        return ofType == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(ofType);
    }

    /** A push reaching this device: it goes to the message handler. Needs a registered device. */
    public static void deliver(UMessage message) {
        PushAgent agent = registeredAgent();
        UHandler handler = agent.messageHandler != null ? agent.messageHandler : new UmengMessageHandler();
        handler.handleMessage(agent.context, message);
    }

    /** The user tapping a push notification: it goes to the click handler. */
    public static void click(UMessage message) {
        PushAgent agent = registeredAgent();
        UHandler handler = agent.notificationClickHandler != null
                ? agent.notificationClickHandler : new UmengNotificationClickHandler();
        handler.handleMessage(agent.context, message);
    }

    private static synchronized PushAgent registeredAgent() {
        if (instance == null || instance.registrationId == null) {
            throw new IllegalStateException("PushAgent未注册，推送到不了这台设备");
        }
        return instance;
    }

    /** The id the message's notification is (or will be) shown under. */
    synchronized int notificationIdOf(UMessage message) {
        for (Map.Entry<Integer, UMessage> e : notificationMessages.entrySet()) {
            if (e.getValue() == message) {
                return e.getKey();
            }
        }
        int id = nextNotificationId++;
        notificationMessages.put(id, message);
        return id;
    }

    /** The intent a tap on the message's notification sends to the click handler. */
    PendingIntent clickIntentOf(UMessage message) {
        int id = notificationIdOf(message);
        Intent intent = new Intent(ACTION_CLICK).setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_ID, id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }

    /** Shows the message's notification, taking down the oldest beyond the display number. */
    synchronized void show(UMessage message, android.app.Notification notification) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || notification == null) {
            return;
        }
        int id = notificationIdOf(message);
        nm.notify(id, notification);
        shownNotifications.remove(Integer.valueOf(id));
        shownNotifications.add(id);
        while (displayNotificationNumber > 0 && shownNotifications.size() > displayNotificationNumber) {
            int oldest = shownNotifications.remove(0);
            nm.cancel(oldest);
            notificationMessages.remove(oldest);
        }
    }

    /** Takes the message's notification down. */
    synchronized void dismiss(UMessage message) {
        Integer found = null;
        for (Map.Entry<Integer, UMessage> e : notificationMessages.entrySet()) {
            if (e.getValue() == message) {
                found = e.getKey();
            }
        }
        if (found == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(found);
        }
        shownNotifications.remove(found);
        notificationMessages.remove(found);
    }

    private void registerClickReceiver() {
        if (clickReceiver != null) {
            return;
        }
        clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                UMessage message;
                synchronized (PushAgent.this) {
                    message = notificationMessages.get(intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1));
                }
                if (message != null) {
                    click(message);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CLICK);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(clickReceiver, filter);
        }
    }
}
