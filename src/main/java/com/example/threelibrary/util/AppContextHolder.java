package com.example.threelibrary.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application so that code without a Context of its own can reach one.
 */
public class AppContextHolder {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
