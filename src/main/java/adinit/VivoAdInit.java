// Stand-in for the start of the vivo ad SDK, which is not part of this build.
package adinit;

import android.util.Log;

/**
 * Starts the vivo ad SDK with the app key stored under "ad-vivo" (AdIntentRouter.initAdSdks). With no
 * SDK here, it only records that it was initialised and with which key.
 */
public class VivoAdInit {

    public static boolean initialized = false;

    /** The key the SDK was started with; null until init runs. */
    public static String appKey;

    public static void init(String key) {
        appKey = key;
        initialized = true;
        Log.i("VivoAdInit", "init " + key);
    }
}
