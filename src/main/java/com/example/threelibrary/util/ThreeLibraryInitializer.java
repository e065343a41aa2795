/*
 * Installs a new AdIntentRouter as BaseApplication.instance.pageCallbackB, the target of
 * ActivityNavigator's forwardRemenTo calls, so it must run before those calls.
 */
package com.example.threelibrary.util;

import com.example.threelibrary.AdIntentRouter;
import com.example.threelibrary.BaseApplication;

public class ThreeLibraryInitializer {
    public void initialize() {
        AdIntentRouter adIntentRouter = new AdIntentRouter();
        BaseApplication.instance.pageCallbackB = adIntentRouter;
    }
}
