/*
 * Starts BDLocationService through the foreground-compatible helper on every broadcast it
 * receives, whatever the intent's action or extras.
 */
package com.daldanor.zujiriji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.service.BDLocationService;

public class SelfStartingReceiver extends BroadcastReceiver {
    public SelfStartingReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        TrStatic.startForegroundCompat(new Intent(context, BDLocationService.class));
    }
}
