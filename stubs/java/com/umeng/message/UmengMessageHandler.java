// Stand-in for the Umeng push SDK (com.umeng.message), left out of the build: pushes come from
// Umeng's servers through a device service, which this app may not reach. Tests deliver a push
// with PushAgent.deliver(UMessage) and a notification click with PushAgent.click(UMessage).
// UmengMessageHandler: takes a push message: a custom message goes to dealWithCustomMessage,
// a notification message is shown as a notification (getNotification builds it; a tap on it
// reaches the click handler).
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler implements UHandler {
    private static final String CHANNEL_ID = "upush_default";

    @Override
    public void handleMessage(Context context, UMessage message) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(message.display_type)) {
            dealWithCustomMessage(context, message);
        } else {
            dealWithNotificationMessage(context, message);
        }
    }

    public void dealWithNotificationMessage(Context context, UMessage message) {
        Notification notification = getNotification(context, message);
        PushAgent.getInstance(context).show(message, notification);
    }

    /** A custom message carries data for the app, not a notification; apps override this. */
    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public PendingIntent getClickPendingIntent(Context context, UMessage message) {
        return PushAgent.getInstance(context).clickIntentOf(message);
    }

    public int getSmallIconId(Context context, UMessage message) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }

    /** Sound as PushAgent.setNotificationPlaySound says (0: as the message asks), vibrate and lights as the message asks. */
    public int getNotificationDefaults(Context context, UMessage message) {
        int defaults = 0;
        int sound = PushAgent.getInstance(context).getNotificationPlaySound();
        if (sound == 1 || (sound == 0 && message.play_sound)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (message.play_vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (message.play_lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        return defaults;
    }

    public Notification getNotification(Context context, UMessage message) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(message.title)
                .setContentText(message.text)
                .setTicker(message.ticker)
                .setSmallIcon(getSmallIconId(context, message))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(getNotificationDefaults(context, message))
                .setContentIntent(getClickPendingIntent(context, message));
        return builder.build();
    }
}
