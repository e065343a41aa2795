// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves here:
// a centred white card with a title, a message and cancel / confirm buttons; a button press
// closes the popup and calls the caller's OnCancelListener / OnConfirmListener.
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
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {
    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    CharSequence title, content, cancelText = "取消", confirmText = "确定";
    public boolean isHideCancel = false;
    TextView tv_title, tv_content, tv_cancel, tv_confirm;

    public ConfirmPopupView(@NonNull Context context) {
        super(context);
        buildViews();
    }

    /**
     * The bindLayoutId argument is ignored in this stub, which always builds the same title,
     * message and button views in code; in XPopup a non-zero id is used as the popup's layout in
     * place of the default one.
     */
    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        this(context);
    }

    /** The text views exist from construction, so callers can style them before show(). */
    private void buildViews() {
        float d = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * d);
        tv_title = new TextView(getContext());
        tv_title.setTextSize(18);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setGravity(Gravity.CENTER);
        tv_content = new TextView(getContext());
        tv_content.setTextSize(15);
        tv_content.setTextColor(Color.parseColor("#666666"));
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setPadding(0, (int) (12 * d), 0, (int) (12 * d));
        tv_cancel = new TextView(getContext());
        tv_confirm = new TextView(getContext());
        tv_cancel.setTextColor(Color.parseColor("#666666"));
        tv_confirm.setTextColor(Color.parseColor("#2196F3"));
        for (TextView b : new TextView[]{tv_cancel, tv_confirm}) {
            b.setTextSize(16);
            b.setGravity(Gravity.CENTER);
            b.setPadding(pad, (int) (10 * d), pad, (int) (10 * d));
            b.setOnClickListener(this);
        }
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        float d = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * d);
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, (int) (8 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * d);
        card.setBackground(bg);
        card.addView(tv_title);
        card.addView(tv_content);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        buttons.addView(tv_cancel);
        buttons.addView(tv_confirm);
        card.addView(buttons);
        ((FrameLayout) getPopupContentView()).addView(card);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title.setText(title);
        tv_title.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
        tv_content.setText(content);
        tv_content.setVisibility(content == null || content.length() == 0 ? GONE : VISIBLE);
        tv_cancel.setText(cancelText);
        tv_confirm.setText(confirmText);
        tv_cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        if (cancelText != null) this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        if (confirmText != null) this.confirmText = confirmText;
        return this;
    }

    public TextView getTitleTextView() {
        return tv_title;
    }

    public TextView getContentTextView() {
        return tv_content;
    }

    public TextView getCancelTextView() {
        return tv_cancel;
    }

    public TextView getConfirmTextView() {
        return tv_confirm;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel) {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        } else if (v == tv_confirm) {
            if (confirmListener != null) confirmListener.onConfirm();
            if (Boolean.TRUE.equals(popupInfo.autoDismiss)) dismiss();
        }
    }
}
