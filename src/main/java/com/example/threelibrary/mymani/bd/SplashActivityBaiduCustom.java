// Stand-in for the Baidu (百青藤) custom splash ad screen: the ad SDK is not part of this build.
package com.example.threelibrary.mymani.bd;

import com.example.threelibrary.mymani.NoAdSplashActivity;

/**
 * Backup splash ad screen that BeginActivity.showBackupAdByType routes to (through AdIntentRouter);
 * that dispatch then goes to the main screen itself without starting it. No ad can load without
 * the SDK, so it goes on at once as after a failed ad: to the main screen, or, when started with
 * from = "five" (back from the background), it only closes.
 */
public class SplashActivityBaiduCustom extends NoAdSplashActivity {
}
