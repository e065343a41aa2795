// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves here:
// a centred box with a spinning progress bar and a title line under it (setTitle).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private CharSequence title;
    private TextView tv_title;

    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * The bindLayoutId argument is ignored in this stub, which always builds the spinner box in
     * code; in XPopup a non-zero id replaces the default loading layout.
     */
    public LoadingPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#DD333333"));
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(getContext()));
        tv_title = new TextView(getContext());
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(15);
        tv_title.setPadding(0, (int) (10 * density), 0, 0);
        box.addView(tv_title);
        ((FrameLayout) getPopupContentView()).addView(box);
        applyTitle();
    }

    private void applyTitle() {
        if (tv_title == null) {
            return;
        }
        if (title == null || title.length() == 0) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyTitle();
        return this;
    }
}
