// Stand-in for the Toutiao (穿山甲) full-screen video ad screen: the ad SDK is not part of this build.
package com.example.threelibrary.mymani.tt.other;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Toutiao (穿山甲) full-screen video ad (AdIntentRouter.intentForFullScreenVideo). No ad can load without the SDK, so it reports "no ad" and closes
 * with RESULT_CANCELED, returning to the screen that opened it, as the SDK's load failure does.
 */
public class FullScreenVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("FullScreenVideoActivity", "onError: no ad");
        setResult(RESULT_CANCELED);
        finish();
    }
}
