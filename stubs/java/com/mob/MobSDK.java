// Stand-in for MobSDK (com.mob, MobTech), which no registry serves here. The app starts it at
// launch and reports the user's privacy-policy answer; the stand-in keeps both facts, and the
// context, so later callers can ask whether MobSDK may run.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static boolean policyGranted = false;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
