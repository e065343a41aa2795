// Stand-in for SuperTextView (com.allen.library, lygttpod), which no registry serves here.
// A settings-style row: a left icon and left text, a centre text, a right text and right icon,
// and at the right end an optional CheckBox or Switch (attribute sRightViewType "checkbox" or
// "switchBtn"). The texts, icons, check box and switch are real views whose getters and setters
// work. From the layout XML (app namespace) it reads sLeftTextString, sCenterTextString,
// sRightTextString, sLeftIconRes, sRightIconRes, sRightViewType, sIsChecked and
// sSwitchIsChecked. getShapeBuilder() gives the row a coloured background (ShapeBuilder).
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.allen.library.helper.ShapeBuilder;

/**
 * Builds a settings row out of plain views: a left icon and text, a centred text, a right text and
 * icon, and a check box or switch that comes from sRightViewType or is made on first use by a
 * setter. Only the attributes read in the constructor take effect in this stub. Others that the
 * published SuperTextView supports, such as text colours and text sizes, are ignored here, so such
 * rows keep the default text styling.
 */
public class SuperTextView extends RelativeLayout {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private final ImageView leftIconIV;
    private final TextView leftTextView;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private final ImageView rightIconIV;
    private CheckBox checkBox;
    private SwitchCompat switchView;
    private ShapeBuilder shapeBuilder;
    private OnCheckBoxCheckedChangeListener checkBoxListener;
    private OnSwitchCheckedChangeListener switchListener;

    public interface OnCheckBoxCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public interface OnSwitchCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        setMinimumHeight(dp(48));

        LinearLayout left = new LinearLayout(context);
        left.setId(View.generateViewId());
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftIconIV = new ImageView(context);
        leftIconIV.setVisibility(GONE);
        leftTextView = new TextView(context);
        leftTextView.setTextSize(15);
        leftTextView.setPadding(dp(6), 0, 0, 0);
        left.addView(leftIconIV, new LinearLayout.LayoutParams(dp(24), dp(24)));
        left.addView(leftTextView);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        leftLp.leftMargin = pad;
        addView(left, leftLp);

        centerTextView = new TextView(context);
        centerTextView.setTextSize(15);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerLp.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerLp);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = new TextView(context);
        rightTextView.setTextSize(14);
        rightIconIV = new ImageView(context);
        rightIconIV.setVisibility(GONE);
        right.addView(rightTextView);
        right.addView(rightIconIV, new LinearLayout.LayoutParams(dp(20), dp(20)));

        String rightViewType = attrs == null ? null : attrs.getAttributeValue(NS, "sRightViewType");
        if (rightViewType != null && (rightViewType.equals("checkbox") || rightViewType.equals("0"))) {
            checkBox = new CheckBox(context);
            checkBox.setChecked(attrs.getAttributeBooleanValue(NS, "sIsChecked", false));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkBoxListener != null) checkBoxListener.onCheckedChanged(buttonView, isChecked);
                }
            });
            right.addView(checkBox);
        } else if (rightViewType != null && (rightViewType.equals("switchBtn") || rightViewType.equals("1"))) {
            switchView = new SwitchCompat(context);
            switchView.setChecked(attrs.getAttributeBooleanValue(NS, "sSwitchIsChecked", false));
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (switchListener != null) switchListener.onCheckedChanged(buttonView, isChecked);
                }
            });
            right.addView(switchView);
        }
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        rightLp.rightMargin = pad;
        addView(right, rightLp);

        if (attrs != null) {
            setLeftString(readString(attrs, "sLeftTextString"));
            setCenterString(readString(attrs, "sCenterTextString"));
            setRightString(readString(attrs, "sRightTextString"));
            int leftIcon = attrs.getAttributeResourceValue(NS, "sLeftIconRes", 0);
            if (leftIcon != 0) setLeftIcon(leftIcon);
            int rightIcon = attrs.getAttributeResourceValue(NS, "sRightIconRes", 0);
            if (rightIcon != 0) setRightIcon(rightIcon);
        }
    }

    private CharSequence readString(AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        if (res != 0) {
            return getContext().getText(res);
        }
        return attrs.getAttributeValue(NS, name);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getLeftIconIV() {
        return leftIconIV;
    }

    public ImageView getRightIconIV() {
        return rightIconIV;
    }

    /** The row's check box; null unless the row was declared with sRightViewType="checkbox". */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    /** The row's switch; null unless the row was declared with sRightViewType="switchBtn". */
    public SwitchCompat getSwitch() {
        return switchView;
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftTextView.setText(text);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerTextView.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightTextView.setText(text);
        return this;
    }

    public String getLeftString() {
        return leftTextView.getText().toString();
    }

    public String getCenterString() {
        return centerTextView.getText().toString();
    }

    public String getRightString() {
        return rightTextView.getText().toString();
    }

    public SuperTextView setRightTextColor(int color) {
        rightTextView.setTextColor(color);
        return this;
    }

    /** A drawable at the right of the right text (e.g. a red dot); null removes it. */
    public SuperTextView setRightTvDrawableRight(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] d = rightTextView.getCompoundDrawables();
        rightTextView.setCompoundDrawables(d[0], d[1], drawable, d[3]);
        return this;
    }

    public SuperTextView setLeftIcon(int resId) {
        leftIconIV.setImageResource(resId);
        leftIconIV.setVisibility(VISIBLE);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        rightIconIV.setImageResource(resId);
        rightIconIV.setVisibility(VISIBLE);
        return this;
    }

    /** Ticks or clears the row's check box (made on first use when the layout declared none). */
    public SuperTextView setCbChecked(boolean checked) {
        ensureCheckBox().setChecked(checked);
        return this;
    }

    public boolean getCbisChecked() {
        return checkBox != null && checkBox.isChecked();
    }

    /** Whether the check box takes taps itself; false leaves them to the row's click listener. */
    public SuperTextView setCbClickable(boolean clickable) {
        CheckBox cb = ensureCheckBox();
        cb.setClickable(clickable);
        cb.setFocusable(clickable);
        return this;
    }

    public SuperTextView setCheckBoxCheckedChangeListener(OnCheckBoxCheckedChangeListener listener) {
        this.checkBoxListener = listener;
        return this;
    }

    public SuperTextView setSwitchIsChecked(boolean checked) {
        ensureSwitch().setChecked(checked);
        return this;
    }

    public boolean getSwitchIsChecked() {
        return switchView != null && switchView.isChecked();
    }

    public SuperTextView setSwitchCheckedChangeListener(OnSwitchCheckedChangeListener listener) {
        this.switchListener = listener;
        return this;
    }

    private CheckBox ensureCheckBox() {
        if (checkBox == null) {
            checkBox = new CheckBox(getContext());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkBoxListener != null) checkBoxListener.onCheckedChanged(buttonView, isChecked);
                }
            });
            ((LinearLayout) rightTextView.getParent()).addView(checkBox);
        }
        return checkBox;
    }

    private SwitchCompat ensureSwitch() {
        if (switchView == null) {
            switchView = new SwitchCompat(getContext());
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (switchListener != null) switchListener.onCheckedChanged(buttonView, isChecked);
                }
            });
            ((LinearLayout) rightTextView.getParent()).addView(switchView);
        }
        return switchView;
    }

    /** The row's background shape; set colours on it, then into(view) paints it. */
    public ShapeBuilder getShapeBuilder() {
        if (shapeBuilder == null) {
            shapeBuilder = new ShapeBuilder();
        }
        return shapeBuilder;
    }
}
