// Stand-in for the oppo splash ad screen: the ad SDK is not part of this build.
package com.example.threelibrary.mymani.oppo;

import com.example.threelibrary.mymani.NoAdSplashActivity;

/**
 * Splash ad screen that BeginActivity opens (through AdIntentRouter) with its launch extras. No ad
 * can load without the SDK, so it goes on at once as after a failed ad: to the main screen, or,
 * when started with from = "five" (back from the background), it only closes.
 */
public class SplashActivityOppo extends NoAdSplashActivity {
}
