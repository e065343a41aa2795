// Stand-in for the permission-notice popup the app takes from the XPopup package
// (com.lxj.xpopup.custom; not part of the published XPopup): a white card along the top of the
// screen with an icon, a title and a line saying what a permission is used for, shown while the
// system permission request runs and closed (dismiss) when the request has an answer.
package com.lxj.xpopup.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;

public class PopupNotificationPermission extends PositionPopupView {
    private final CharSequence title;
    private final CharSequence content;
    private final int iconRes;

    public PopupNotificationPermission(@NonNull Context context, CharSequence title, CharSequence content, int iconRes) {
        super(context);
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
        // The notice only explains; the system dialog under it takes the answer.
        popupInfo.isDismissOnTouchOutside = false;
        popupInfo.isDismissOnBackPressed = false;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        float d = getResources().getDisplayMetrics().density;
        int pad = (int) (14 * d);
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * d);
        card.setBackground(bg);
        if (iconRes != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconRes);
            int size = (int) (36 * d);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = pad;
            card.addView(icon, lp);
        }
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        TextView tvContent = new TextView(getContext());
        tvContent.setText(content);
        tvContent.setTextSize(14);
        tvContent.setTextColor(Color.parseColor("#666666"));
        texts.addView(tvTitle);
        texts.addView(tvContent);
        card.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        cardLp.setMargins(pad, (int) (40 * d), pad, 0);
        ((FrameLayout) getPopupContentView()).addView(card, cardLp);
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }
}
