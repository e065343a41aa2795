/*
 * Title-and-switch row whose checked state lives in the inherited value string as "true" or
 * "false". PrefBase reads the attributes first; initView then inflates its layout, sets the switch
 * from that string before the listener exists, and wires the listener so each user toggle is
 * stored through setValue, which re-syncs the switch.
 */
package com.example.threelibrary.view.IvPreference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.view.switchbutton.SwitchButton;

public class LeaderSwitch extends PrefBase {
    private TextView titleView;
    private SwitchButton switchButton;


    private Drawable onDrawable;
    private Drawable offDrawable;


    public LeaderSwitch(Context context, AttributeSet attrs){
        super(context,attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.leader_switch, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Computed from the attribute value alone; null or any text other than "true" (ignoring
        // case) gives false, so "1" leaves the switch off.
        boolean checked = isChecked();

        // 取得组件id
        titleView = (TextView) findViewById(R.id.baby_pref_title);
        switchButton = (SwitchButton) findViewById(R.id.baby_pref_switch);
        // 更新选项图片
        switchButton.setChecked(checked);

        onDrawable=getContext().getResources().getDrawable(R.drawable.ic_switch_button_thumb_leader_on);
        offDrawable=getContext().getResources().getDrawable(R.drawable.ic_switch_button_thumb_off);

        // 设置勾选监听器
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Turns the new state into "true" or "false"; the equality test in setValue ends
                // any repeat call carrying the same state.
                String value = Boolean.toString(isChecked);
                setValue(value);
            }

        });




        // 设置标题
        setTitle(title);

        // 设置图片
        if(this.headerImageResId != 0) {
            // Guarded because getDrawable throws Resources.NotFoundException for 0, the default
            // when no header attribute is set.
            setHeaderImage(this.headerImageResId);
        }
    }


    public boolean isChecked() {
        return Boolean.parseBoolean(super.getValue());
    }

    public void setHeaderImage(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }


    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }


    @Override
    public void setValue(String value) {
        // An equal string changes nothing. Otherwise the base stores it and updates displayValue,
        // then the switch is set from isChecked.
        if(!StringUtils.isEqual(super.getValue(), value)) {
            super.setValue(value);
            switchButton.setChecked(isChecked());
        }
    }

    public void setValue(boolean checked) {
        this.setValue(Boolean.toString(checked));
    }


}
