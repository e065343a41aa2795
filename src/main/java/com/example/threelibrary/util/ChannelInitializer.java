package com.example.threelibrary.util;

import android.app.Application;

/**
 * Start-up hook of the channel-13 build, run once per process from BaseApplication.initPrivacy
 * after the privacy agreement. No SDK specific to that channel is part of this build, so it only
 * keeps the application for the channel's code.
 */
public class ChannelInitializer {

    private static ChannelInitializer instance;

    private Application application;

    public static synchronized ChannelInitializer getInstance() {
        if (instance == null) {
            instance = new ChannelInitializer();
        }
        return instance;
    }

    public synchronized void init(Application app) {
        if (application == null) {
            application = app;
        }
    }

    public Application getApplication() {
        return application;
    }
}
