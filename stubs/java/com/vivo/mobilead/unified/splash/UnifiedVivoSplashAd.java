// Stand-in for the vivo ad SDK (com.vivo.mobilead), which no registry serves here.
// UnifiedVivoSplashAd: requests one splash ad. This host has no vivo ad service, so loadAd()
// answers the listener with onAdFailed ("no ad"), as the SDK does when no ad fills the request;
// no ad view is ever produced, and there is no price.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    private boolean destroyed = false;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        // Answered asynchronously, as a network request would be.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdFailed(new VivoAdError(402116, "no ad: no vivo ad service on this device"));
                }
            }
        });
    }

    /** The ad's bid price; -1 while no ad has loaded. */
    public int getPrice() {
        return -1;
    }

    public String getPriceLevel() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }
}
