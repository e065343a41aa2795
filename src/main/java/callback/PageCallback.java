package callback;

import com.example.threelibrary.BaseApplication;

/**
 * Tells the push handler whether the app's screens are up (BaseApplication.pageCallbackA): a
 * notification is then handled in the app, else the app is started from its launch screen.
 */
public class PageCallback {

    /** True while at least one of the app's screens is open. */
    public boolean isAppAlive() {
        return BaseApplication.activityStack != null && !BaseApplication.activityStack.isEmpty()
                && BaseApplication.startedActivityCount > 0;
    }
}
