// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid): registers the application so the
// ids can be read later.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {
    static Application application;

    public static void register(Application app) {
        application = app;
    }
}
