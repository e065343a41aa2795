// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), which no registry serves here.
// The OAID comes from the phone maker's id service (MSA, HMS, vivo/oppo/xiaomi providers). This
// host has none, so getOAID reports the error the library gives on an unsupported device.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        if (getter == null) {
            return;
        }
        getter.onOAIDGetError(new RuntimeException("OAID unsupported: no device id provider on this device"));
    }
}
