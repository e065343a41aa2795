/*
 * Tries a fixed list of vendor settings screens in order and starts the first one the package
 * manager can resolve. If none resolves, it falls back to the system details screen for this app.
 * Every intent carries FLAG_ACTIVITY_NEW_TASK, so the call also works from a non-Activity context
 * such as the application.
 */
package com.example.threelibrary.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the phone maker's "auto start" settings page, so the user can let the app restart its
 * location service; where no such page exists, the app's own system settings page.
 */
public class AutoStartUtil {

    /**
     * Order matters because the first resolvable entry wins. Two entries share one package, so a
     * device that has both of those pages opens the earlier one.
     */
    private static final ComponentName[] AUTO_START_PAGES = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"),
            new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
    };

    public static void openAutoStartPage(Context context) {
        for (ComponentName page : AUTO_START_PAGES) {
            Intent intent = new Intent();
            intent.setComponent(page);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolveActivity first skips pages this device lacks, instead of triggering
            // the ActivityNotFoundException that startActivity throws for an unresolved intent.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
                return;
            }
        }
        // Reached only when no listed page resolves; the "package" URI built from this app's name
        // opens its own details screen.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settings);
    }
}
