// Stand-in for the Umeng common SDK (com.umeng.commonsdk), left out of the build: it would report
// to Umeng's servers, which this app may not reach.
// UMLog: the SDK's debug log, written to logcat (tag "UMLog") only while
// UMConfigure.setLogEnabled(true) is in force.
package com.umeng.commonsdk.debug;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class UMLog {

    /** Logs the lines at the android.util.Log level given, when the SDK's log is on. */
    public static void mutlInfo(int level, String... lines) {
        if (!UMConfigure.isDebugLog() || lines == null) {
            return;
        }
        for (String line : lines) {
            Log.println(level, "UMLog", String.valueOf(line));
        }
    }
}
