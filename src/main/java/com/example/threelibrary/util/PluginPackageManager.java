package com.example.threelibrary.util;

import android.content.pm.PackageManager;

/**
 * The package manager handed to one third-party SDK, together with the name BaseApplication
 * gives that SDK's context ("umeng", "gaode-1", "Aria" ...).
 */
public class PluginPackageManager {

    private final PackageManager packageManager;
    private final String pluginName;

    public PluginPackageManager(PackageManager packageManager, String pluginName) {
        this.packageManager = packageManager;
        this.pluginName = pluginName;
    }

    public PackageManager getPackageManager() {
        return packageManager;
    }

    public String getPluginName() {
        return pluginName;
    }
}
