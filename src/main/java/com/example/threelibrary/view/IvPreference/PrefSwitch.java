/*
 * A preference row with a title and a switch whose state is stored as the inherited value string.
 * initView inflates the layout and sets the switch from that string before attaching the listener,
 * so the initial sync writes nothing back; afterwards toggles call setValue and log the new state.
 * setValue re-syncs the switch only when the string changes.
 */
package com.example.threelibrary.view.IvPreference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.view.switchbutton.SwitchButton;

public class PrefSwitch extends PrefBase {
	private TextView titleView;
    private SwitchButton switchButton;

    public PrefSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.pref_switch, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Uses only the attribute value; Boolean.parseBoolean makes null or "no" false and "True"
        // true.
        boolean checked = isChecked();

		// 取得组件id
        titleView = (TextView)findViewById(R.id.pref_title);
        switchButton = (SwitchButton) findViewById(R.id.pref_switch);
        // 更新选项图片
        switchButton.setChecked(checked);

        // 设置勾选监听器
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String value = Boolean.toString(isChecked);
                setValue(value);
                // Logged at info level under the tag "isChecked" once setValue returns.
                Log.i("isChecked", "" + isChecked);
            }
        });

        
        // 设置标题
        setTitle(title);

        // 设置图片
        if(this.headerImageResId != 0) {
        	setHeaderImage(this.headerImageResId);
        }


        return ;
    }


    public boolean isChecked() {
        return Boolean.parseBoolean(super.getValue());
	}

    /**
     * No zero check here; initView calls it only for a nonzero id, as getDrawable throws
     * Resources.NotFoundException on 0.
     */
    public void setHeaderImage(int resid) {
        Drawable drawable = getResources().getDrawable(resid);
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }


    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    public void setTitleSize(int size){
        if(titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    
    @Override
    public void setValue(String value) {
    	// Equal strings return early, which also stops a switch callback carrying the already
    	// stored state.
    	if(!StringUtils.isEqual(super.getValue(), value)) {
    		super.setValue(value);
    		switchButton.setChecked(isChecked());
    	}
    }

    public void setValue(boolean checked) {
    	this.setValue(Boolean.toString(checked));
    }


}
