// Stand-in for the app's video ad wrapper (pre-roll ad before a video, Tencent ad SDK behind it):
// ad SDKs are not rebuilt here, so no ad is ever loaded. hasCachedAd() answers false, which makes
// VideoGSYActivity skip the ad and play the video at once; the listener is never called.
package ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pre-roll ad of the video screen: holds the views the ad would use (its container, the countdown
 * text, the close button, the floating window and its wrapper) and reports through AdListener.
 */
public class AdManager {

    /** What the video screen hears of the ad. */
    public interface AdListener {
        /** The ad is gone; isCompleted: it ran to its end. */
        void onAdClose(boolean isCompleted);

        void onAdStart();

        void onAdSkip();

        /** The ad was shown. */
        void onADExposure();

        void onAdFail();
    }

    private Activity activity;
    private AdListener listener;
    private ViewGroup container;
    private ViewGroup floatContainer;
    private ViewGroup floatWrap;
    private ViewGroup closeView;
    private TextView timeView;

    public AdManager(Activity activity, AdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Where the ad is shown over the video. */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /** Where the floating (small window) ad is shown. */
    public void setFloatContainer(ViewGroup floatContainer) {
        this.floatContainer = floatContainer;
    }

    /** The wrapper shown and hidden with the floating ad. */
    public void setFloatWrap(ViewGroup floatWrap) {
        this.floatWrap = floatWrap;
    }

    /** The floating ad's close button. */
    public void setCloseView(ViewGroup closeView) {
        this.closeView = closeView;
    }

    /** The countdown / skip text. */
    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
    }

    /** Whether an ad is loaded and ready to show: never, as no ad SDK is here. */
    public boolean hasCachedAd() {
        return false;
    }

    /** Takes whatever the ad put into its containers away and lets go of the screen. */
    public void destroy() {
        if (container != null) {
            container.removeAllViews();
        }
        if (floatContainer != null) {
            floatContainer.removeAllViews();
        }
        listener = null;
        activity = null;
        container = null;
        floatContainer = null;
        floatWrap = null;
        closeView = null;
        timeView = null;
    }
}
