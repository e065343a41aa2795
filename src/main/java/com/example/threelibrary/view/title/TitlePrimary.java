/*
 * Lays out a heading row in code: a theme-coloured bar, a bold single-line title that takes the
 * remaining width, and a hidden "更多 >" hint. One click listener on the whole row forwards taps to
 * the optional OnTitleClickListener. Setting that listener also decides whether the hint is
 * visible, so setTitle and setOnTitleClickListener can be called in either order.
 */
package com.example.threelibrary.view.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.threelibrary.R;

/**
 * Section heading of a list screen: a short bar in the theme colour, the section title in bold,
 * and a "更多 >" hint on the right. A tap anywhere on the heading goes to OnTitleClickListener.
 */
public class TitlePrimary extends LinearLayout {

    private final TextView titleView;
    private final TextView moreView;
    private OnTitleClickListener titleClickListener;

    public interface OnTitleClickListener {
        void onTitleClick(View v);
    }

    public TitlePrimary(Context context) {
        this(context, null);
    }

    public TitlePrimary(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(12), 0, dp(12), 0);
        int themeColor = ContextCompat.getColor(context, R.color.colorPrimary);

        View bar = new View(context);
        bar.setBackgroundColor(themeColor);
        LayoutParams barParams = new LayoutParams(dp(4), dp(16));
        // The right margin keeps the title 8dp away from the bar.
        barParams.rightMargin = dp(8);
        addView(bar, barParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.black_new));
        // Thickens the stroke drawn by the paint instead of switching to a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        titleView.setSingleLine(true);
        // Zero width with weight 1 pushes the hint to the right edge, however short the title is.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        moreView = new TextView(context);
        moreView.setText("更多 >");
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        moreView.setTextColor(Color.GRAY);
        moreView.setVisibility(GONE);
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Setting a click listener makes the whole row clickable even while no
        // OnTitleClickListener is set; such taps do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** A heading with a click listener shows the "更多" hint, since tapping it leads somewhere. */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
        // Passing null hides the hint again.
        moreView.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /**
     * The density-scaled value is truncated to whole pixels.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
