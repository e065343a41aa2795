package com.example.threelibrary.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

/**
 * The context BaseApplication.createPackageContext hands to one SDK: the application context,
 * answering getPackageManager() with the manager of that SDK's PluginPackageManager.
 */
public class PluginContext extends ContextWrapper {

    private final PluginPackageManager pluginPackageManager;

    public PluginContext(Context base, PluginPackageManager pluginPackageManager) {
        super(base);
        this.pluginPackageManager = pluginPackageManager;
    }

    @Override
    public PackageManager getPackageManager() {
        return pluginPackageManager.getPackageManager();
    }

    public String getPluginName() {
        return pluginPackageManager.getPluginName();
    }
}
