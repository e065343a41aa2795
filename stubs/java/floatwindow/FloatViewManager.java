// Stand-in for the float-window helper the app imports as floatwindow* (an EasyFloat-like library
// that no registry publishes under these names); written from its callers (DActivity).
// FloatViewManager: with(activity)...show() inflates the given layout into a small view that floats
// over the activity (added on top of its decor view, scope CURRENT_ACTIVITY) at the given gravity and
// offset; it can be dragged (and then settles by the FloatMode), is dismissed by a touch outside when
// asked, and goes away with its activity. find / remove / reshow reach a float by its tag.
package floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import floatwindowconfig.FloatMode;
import floatwindowconfig.FloatScope;
import floatwindowlistener.FloatEventListener;
import floatwindowlistener.FloatInflater;

public class FloatViewManager {
    /** The floats on screen (or hidden by their activity), by tag. */
    private static final Map<String, FloatLayer> FLOATS = new LinkedHashMap<>();
    private static Application watchedApplication;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The float's view (its inflated layout sits inside it), or null when no float has this tag. */
    public static View find(String tag) {
        FloatLayer layer = FLOATS.get(tag);
        return layer == null ? null : layer.container;
    }

    /** Takes the float away from its activity; its listener hears onDismissed and dismiss. */
    public static void remove(String tag) {
        FloatLayer layer = FLOATS.remove(tag);
        if (layer != null) {
            layer.dismissNow();
        }
    }

    /** Shows a hidden float again (put back on its activity if it was taken off). */
    public static void reshow(String tag) {
        FloatLayer layer = FLOATS.get(tag);
        if (layer == null) {
            return;
        }
        if (layer.getParent() == null) {
            ViewGroup decor = (ViewGroup) layer.activity.getWindow().getDecorView();
            decor.addView(layer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layer.setVisibility(View.VISIBLE);
        layer.container.setVisibility(View.VISIBLE);
        if (layer.listener != null) {
            layer.listener.onShow(layer.container);
        }
    }

    /** CURRENT_ACTIVITY floats end with their activity. */
    private static void watchActivities(Activity activity) {
        Application app = activity.getApplication();
        if (app == null || app == watchedApplication) {
            return;
        }
        watchedApplication = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                List<String> tags = new ArrayList<>();
                for (Map.Entry<String, FloatLayer> e : FLOATS.entrySet()) {
                    if (e.getValue().activity == destroyed) {
                        tags.add(e.getKey());
                    }
                }
                for (String tag : tags) {
                    remove(tag);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private FloatInflater inflater;
        private FloatScope scope = FloatScope.CURRENT_ACTIVITY;
        private FloatMode mode;
        private String tag;
        private boolean draggable = true;
        private boolean dismissOnOutside;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private boolean immersionStatusBar;
        private boolean hasEditText;
        private Object extra;
        private FloatEventListener listener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** The float's layout, and who sets up its views once inflated. */
        public Builder layout(int layoutId, FloatInflater inflater) {
            this.layoutId = layoutId;
            this.inflater = inflater;
            return this;
        }

        public Builder scope(FloatScope scope) {
            this.scope = scope;
            return this;
        }

        /** Where a dragged float settles (none: where it was dropped). */
        public Builder mode(FloatMode mode) {
            this.mode = mode;
            return this;
        }

        /** The name find / remove / reshow use (default: the activity's class name). */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder draggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        /** Whether a touch outside the float takes it away (the touch still reaches the activity). */
        public Builder dismissOnOutside(boolean dismissOnOutside) {
            this.dismissOnOutside = dismissOnOutside;
            return this;
        }

        /** The float's place: a Gravity in the activity's window, then moved by x (right) and y (down). */
        public Builder offset(int gravity, int x, int y) {
            this.gravity = gravity;
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        /**
         * immersionStatusBar: the float may lie over the status bar (else it stays below it);
         * hasEditText: the float's views may take focus (for typing), else they never do.
         */
        public Builder flags(boolean immersionStatusBar, boolean hasEditText) {
            this.immersionStatusBar = immersionStatusBar;
            this.hasEditText = hasEditText;
            return this;
        }

        /** Any object, kept as the float view's tag (View.getTag()). */
        public Builder extra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder eventListener(FloatEventListener listener) {
            this.listener = listener;
            return this;
        }

        /** Inflates and shows the float; nothing happens when a float with this tag is already there. */
        public void show() {
            String key = tag != null ? tag : activity.getClass().getName();
            if (FLOATS.containsKey(key) || activity.isFinishing() || layoutId == 0) {
                return;
            }
            FloatLayer layer = new FloatLayer(activity, key, this);
            View content = LayoutInflater.from(activity).inflate(layoutId, layer.container, false);
            layer.container.addView(content);
            layer.container.setTag(extra);
            if (inflater != null) {
                inflater.onInflate(layer.container);
            }
            FLOATS.put(key, layer);
            watchActivities(activity);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(layer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onShow(layer.container);
            }
        }
    }

    /**
     * A see-through layer over the whole window holding the float. Touches outside the float pass
     * through it to the activity; touches on the float go to its views, or drag it.
     */
    static class FloatLayer extends FrameLayout {
        final Activity activity;
        final String tag;
        final FrameLayout container;
        final FloatEventListener listener;
        private final FloatMode mode;
        private final boolean draggable;
        private final boolean dismissOnOutside;
        private final int touchSlop;
        private boolean touchOnFloat;
        private boolean dragging;
        private boolean longPressed;
        private float downRawX;
        private float downRawY;
        private float startTranslationX;
        private float startTranslationY;
        private final Runnable longPress = new Runnable() {
            @Override
            public void run() {
                longPressed = true;
                if (listener != null) {
                    listener.onLongClick(container);
                }
            }
        };

        FloatLayer(Activity activity, String tag, Builder b) {
            super(activity);
            this.activity = activity;
            this.tag = tag;
            this.listener = b.listener;
            this.mode = b.mode;
            this.draggable = b.draggable;
            this.dismissOnOutside = b.dismissOnOutside;
            this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            if (!b.immersionStatusBar) {
                setPadding(0, statusBarHeight(activity), 0, 0);
            }
            container = new FrameLayout(activity);
            container.setDescendantFocusability(b.hasEditText
                    ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, b.gravity);
            addView(container, lp);
            container.setTranslationX(b.offsetX);
            container.setTranslationY(b.offsetY);
        }

        private static int statusBarHeight(Context context) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        }

        private boolean isOnFloat(MotionEvent ev) {
            if (container.getVisibility() != VISIBLE) {
                return false;
            }
            float x = ev.getX() - container.getTranslationX();
            float y = ev.getY() - container.getTranslationY();
            return x >= container.getLeft() && x < container.getRight()
                    && y >= container.getTop() && y < container.getBottom();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchOnFloat = isOnFloat(ev);
                if (!touchOnFloat) {
                    if (dismissOnOutside) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (FLOATS.get(tag) == FloatLayer.this) {
                                    remove(tag);
                                }
                            }
                        });
                    }
                    return false;
                }
                dragging = false;
                longPressed = false;
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                startTranslationX = container.getTranslationX();
                startTranslationY = container.getTranslationY();
            }
            if (!touchOnFloat) {
                return false;
            }
            if (listener != null) {
                listener.onTouch(container, ev);
            }
            super.dispatchTouchEvent(ev);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(longPress);
                if (dragging && action == MotionEvent.ACTION_UP) {
                    settle();
                }
                if (listener != null) {
                    listener.onTouchUp(container, ev);
                }
                dragging = false;
                touchOnFloat = false;
            }
            return true;
        }

        private boolean movedBeyondSlop(MotionEvent ev) {
            return Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (draggable && ev.getActionMasked() == MotionEvent.ACTION_MOVE && movedBeyondSlop(ev)) {
                dragging = true;
                removeCallbacks(longPress);
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // No view of the float took this touch: it is the float's own.
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && draggable && movedBeyondSlop(ev)) {
                        dragging = true;
                        removeCallbacks(longPress);
                    }
                    if (dragging) {
                        moveTo(startTranslationX + ev.getRawX() - downRawX,
                                startTranslationY + ev.getRawY() - downRawY);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    removeCallbacks(longPress);
                    if (!dragging && !longPressed && listener != null) {
                        listener.onClick(container);
                    }
                    return true;
                default:
                    return true;
            }
        }

        /** Moves the float, keeping it inside the window (below the status bar unless immersive). */
        private void moveTo(float translationX, float translationY) {
            float minLeft = getPaddingLeft();
            float maxLeft = Math.max(minLeft, getWidth() - getPaddingRight() - container.getWidth());
            float minTop = getPaddingTop();
            float maxTop = Math.max(minTop, getHeight() - getPaddingBottom() - container.getHeight());
            float left = Math.min(maxLeft, Math.max(minLeft, container.getLeft() + translationX));
            float top = Math.min(maxTop, Math.max(minTop, container.getTop() + translationY));
            container.setTranslationX(left - container.getLeft());
            container.setTranslationY(top - container.getTop());
        }

        /** After a drag: RESULT_HORIZONTAL moves the float to the nearer side edge. */
        private void settle() {
            if (mode != FloatMode.RESULT_HORIZONTAL) {
                return;
            }
            float center = container.getLeft() + container.getTranslationX() + container.getWidth() / 2f;
            float targetLeft = center < getWidth() / 2f
                    ? getPaddingLeft() : getWidth() - getPaddingRight() - container.getWidth();
            container.animate().translationX(targetLeft - container.getLeft()).setDuration(200).start();
        }

        void dismissNow() {
            removeCallbacks(longPress);
            container.animate().cancel();
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (listener != null) {
                listener.onDismissed(false, tag, container);
                listener.dismiss();
            }
        }
    }
}
