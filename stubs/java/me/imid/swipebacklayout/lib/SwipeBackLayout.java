// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib, ikew0ng), which no registry serves
// here. The layout wraps an activity's content; a swipe from the left edge (when the gesture is
// enabled) or scrollToFinishActivity() slides the content away and finishes the activity. The
// stand-in finishes the activity without the slide animation.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private Activity activity;
    private boolean enableGesture = true;
    private float downX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }

    /** Closes the activity as a finished swipe would. */
    public void scrollToFinishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enableGesture && ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getX() < 20 * getResources().getDisplayMetrics().density) {
            downX = ev.getX();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downX >= 0) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // A swipe over a third of the width from the left edge finishes the activity.
                if (ev.getX() - downX > getWidth() / 3f) {
                    scrollToFinishActivity();
                }
                downX = -1;
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                downX = -1;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
