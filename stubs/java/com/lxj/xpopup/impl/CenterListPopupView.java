// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves here:
// a centred card with a title and one row per choice; tapping a row reports its index and text
// to the OnSelectListener and closes the popup.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    CharSequence title;
    String[] data = new String[0];
    OnSelectListener selectListener;

    public CenterListPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Both layout ids are ignored in this stub, which always builds its own card; the library
     * inflates them as the popup's layout and row layout.
     */
    public CenterListPopupView(@NonNull Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
    }

    /**
     * iconIds is ignored here, so rows show text only; the library puts each given icon beside its
     * row.
     */
    public CenterListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data == null ? new String[0] : data;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        float d = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * d);
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * d);
        card.setBackground(bg);
        if (title != null && title.length() > 0) {
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setTextSize(17);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            card.addView(tv);
        }
        for (int i = 0; i < data.length; i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(data[i]);
            row.setTextSize(15);
            row.setTextColor(Color.parseColor("#333333"));
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onSelect(index, data[index]);
                    }
                    if (Boolean.TRUE.equals(popupInfo.autoDismiss)) {
                        dismiss();
                    }
                }
            });
            card.addView(row);
        }
        ((FrameLayout) getPopupContentView()).addView(card);
    }
}
