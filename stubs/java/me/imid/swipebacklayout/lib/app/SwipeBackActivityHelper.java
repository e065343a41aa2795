// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib): builds the SwipeBackLayout for an
// activity and puts the activity's content into it once the content is set (onPostCreate).
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // In this stub the helper only builds the layout, while the library's helper also makes
        // the window and decor backgrounds transparent here.
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        if (swipeBackLayout == null) {
            onActivityCreate();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) == swipeBackLayout) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        swipeBackLayout.addView(content);
        decor.addView(swipeBackLayout);
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getLayout() {
        if (swipeBackLayout == null) {
            onActivityCreate();
            swipeBackLayout.attachToActivity(activity);
        }
        return swipeBackLayout;
    }
}
