// Stand-in for the Umeng push SDK (com.umeng.message), left out of the build: pushes come from
// Umeng's servers through a device service, which this app may not reach. Tests deliver a push
// with PushAgent.deliver(UMessage) and a notification click with PushAgent.click(UMessage).
// UHandler: takes a push message (or a click on its notification).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage message);
}
