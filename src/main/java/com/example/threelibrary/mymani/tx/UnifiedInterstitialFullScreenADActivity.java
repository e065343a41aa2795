// Stand-in for the Tencent (广点通) full-screen interstitial ad screen: the ad SDK is not part of this build.
package com.example.threelibrary.mymani.tx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Tencent (广点通) full-screen interstitial ad (AdIntentRouter.intentForInterstitialAd). No ad can load without the SDK, so it reports "no ad" and closes
 * with RESULT_CANCELED, returning to the screen that opened it, as the SDK's load failure does.
 */
public class UnifiedInterstitialFullScreenADActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("UnifiedInterstitialFullScreenADActivity", "onError: no ad");
        setResult(RESULT_CANCELED);
        finish();
    }
}
