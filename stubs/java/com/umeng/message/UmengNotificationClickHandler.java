// Stand-in for the Umeng push SDK (com.umeng.message), left out of the build: pushes come from
// Umeng's servers through a device service, which this app may not reach. Tests deliver a push
// with PushAgent.deliver(UMessage) and a notification click with PushAgent.click(UMessage).
// UmengNotificationClickHandler: takes a tap on a push notification: it takes the notification
// down, then acts on the message's after_open: go_app opens the app, go_url the link, go_activity
// the named activity (the message's extra as intent extras), go_custom calls
// dealWithCustomAction, which apps override.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler implements UHandler {

    @Override
    public void handleMessage(Context context, UMessage message) {
        dismissNotification(context, message);
        String afterOpen = message.after_open;
        if (UMessage.NOTIFICATION_GO_CUSTOM.equals(afterOpen)) {
            dealWithCustomAction(context, message);
        } else if (UMessage.NOTIFICATION_GO_URL.equals(afterOpen)) {
            openUrl(context, message);
        } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(afterOpen)) {
            openActivity(context, message);
        } else if (UMessage.NOTIFICATION_GO_APP.equals(afterOpen)) {
            launchApp(context, message);
        }
    }

    public void dismissNotification(Context context, UMessage message) {
        PushAgent.getInstance(context).dismiss(message);
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        addExtras(intent, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openUrl(Context context, UMessage message) {
        if (TextUtils.isEmpty(message.url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openActivity(Context context, UMessage message) {
        if (TextUtils.isEmpty(message.activity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, message.activity);
        addExtras(intent, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The message's custom action; the SDK leaves it to the app, which overrides this. */
    public void dealWithCustomAction(Context context, UMessage message) {
    }

    private static void addExtras(Intent intent, UMessage message) {
        if (message.extra == null) {
            return;
        }
        for (Map.Entry<String, String> e : message.extra.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
    }
}
