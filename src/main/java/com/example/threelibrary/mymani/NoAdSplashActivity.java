// Stand-in base for the splash ad screens: no ad SDK is part of this build.
package com.example.threelibrary.mymani;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.threelibrary.util.ActivityNavigator;

/**
 * Splash ad screen that BeginActivity opens (through AdIntentRouter) with its launch extras. No ad
 * can load without the SDK, so it goes on at once as after a failed ad: to the main screen, or,
 * when started with from = "five" (back from the background), it only closes.
 */
public abstract class NoAdSplashActivity extends Activity {

    public String from = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(getClass().getSimpleName(), "onAdFailed: no ad SDK");
        jumpToMain();
    }

    public void jumpToMain() {
        Intent intent = new Intent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
            from = bundle.getString("from");
        }
        if ("five".equals(from)) {
            finish();
        } else {
            startActivity(ActivityNavigator.createActionIntent(intent, ActivityNavigator.actionHome));
            finish();
        }
    }
}
