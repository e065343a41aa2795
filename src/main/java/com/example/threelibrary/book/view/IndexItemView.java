package com.example.threelibrary.book.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.threelibrary.R;

/**
 * One row of a book's table of contents: the chapter name, with a thin divider below. The row
 * knows its position in the chapter list and reports taps as onItemClick(view, position).
 * setCurrentColor(true) marks the chapter being read in the theme colour.
 */
public class IndexItemView extends LinearLayout {

    private final TextView nameView;
    private final int position;
    private IndexItemListener listener;

    public interface IndexItemListener {
        void onItemClick(View v, int position);
    }

    public IndexItemView(Context context, String name, int position) {
        super(context);
        this.position = position;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setSingleLine(true);
        int padH = dp(16);
        int padV = dp(12);
        nameView.setPadding(padH, padV, padH, padV);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = padH;
        addView(divider, dividerParams);

        setCurrentColor(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, IndexItemView.this.position);
                }
            }
        });
    }

    public void setListener(IndexItemListener listener) {
        this.listener = listener;
    }

    /** true: the chapter being read, shown in the theme colour; false: ordinary dark text. */
    public void setCurrentColor(boolean current) {
        nameView.setTextColor(current
                ? ContextCompat.getColor(getContext(), R.color.colorPrimary)
                : Color.parseColor("#333333"));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
