// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei), which no registry serves here.
// FixedIndicatorView: the tabs side by side, each an equal share of the width. Taps select a tab;
// the scroll bar is drawn under the current tab and follows the pager while it slides.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private OnItemSelectedListener itemSelectedListener;
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    private int selectedItem = -1;
    private int scrollPosition = 0;
    private float scrollOffset = 0;
    /** Tabs share the width equally when true; a scrolling indicator lets them keep their size. */
    boolean splitEqually = true;
    private final Runnable dataObserver = new Runnable() {
        @Override
        public void run() {
            rebuild();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unRegistDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registDataSetObserver(dataObserver);
        rebuild();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(i, old, this);
            if (view != old) {
                if (old != null) removeViewAt(i);
                LayoutParams lp = splitEqually ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addView(view, i, lp);
            }
            final int position = i;
            // As in the library, where the tab sits in a clickable frame: a tab view with its own
            // click listener takes the click itself.
            if (view.hasOnClickListeners()) {
                continue;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = selectedItem;
                    setCurrentItem(position, true);
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        if (count == 0) {
            selectedItem = -1;
        } else if (selectedItem < 0 || selectedItem >= count) {
            selectedItem = 0;
            scrollPosition = 0;
            scrollOffset = 0;
        }
        applyTransitions();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * The anim argument is ignored in this stub, so the scroll bar jumps to the new tab at once;
     * the library's FixedIndicatorView, when anim is true and the pager is idle, slides the bar
     * over from the previously selected tab.
     */
    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        item = Math.max(0, Math.min(count - 1, item));
        selectedItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
        applyTransitions();
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return selectedItem;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        applyTransitions();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        applyTransitions();
        invalidate();
    }

    @Override
    public View getItemView(int item) {
        return item >= 0 && item < getChildCount() ? getChildAt(item) : null;
    }

    private void applyTransitions() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            float percent = 0;
            if (i == scrollPosition) percent = 1 - scrollOffset;
            else if (i == scrollPosition + 1) percent = scrollOffset;
            transitionListener.onTransition(getChildAt(i), i, percent);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition < 0 || scrollPosition >= getChildCount()) {
            return;
        }
        View cur = getChildAt(scrollPosition);
        float left = cur.getLeft();
        float right = cur.getRight();
        if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
            View next = getChildAt(scrollPosition + 1);
            left += (next.getLeft() - cur.getLeft()) * scrollOffset;
            right += (next.getRight() - cur.getRight()) * scrollOffset;
        }
        int h = scrollBar.getHeight(getHeight());
        scrollBar.draw(canvas, left, getHeight() - h, right, getHeight());
    }
}
