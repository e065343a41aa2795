/*
 * A row showing a title, a value text and a forward arrow whose visibility comes from the
 * pref_forwardVisibility attribute. The constructor reads that attribute after PrefBase reads the
 * common ones, then initView inflates the layout, installs the default parser and fills title,
 * value and header image. setValue relies on PrefBase to compute displayValue and then shows it.
 */
package com.example.threelibrary.view.IvPreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.threelibrary.R;

public class PrefKeyValue extends PrefBase {
    private TextView titleView;
    private TextView valueView;
	private ImageView forwardArrow;

	/**
	 * 默认值解析
	 */
	public static final ValueParser DEFAULT_VALUE_PARSER = new ValueParser() {

		// Null or empty values display a fixed placeholder; anything else is shown unchanged, so
		// "" becomes the placeholder and "42" stays "42".
		public String parse(String value) {
			return TextUtils.isEmpty(value) ? "未设置" : value;
		}

	};

	/**
	 * Kept when the attribute is absent or is not one of the three recognized strings.
	 */
	private int forwardVisibility = VISIBLE;

    public PrefKeyValue(Context context, AttributeSet attrs) {
        super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IvPref);
		String forwardStr = attributes.getString(R.styleable.IvPref_pref_forwardVisibility);
		// Matching is exact and case-sensitive: "Gone" is ignored and the arrow stays visible.
		if(forwardStr != null) {
			if(forwardStr.equals("gone")) {
				this.forwardVisibility = GONE;
			} else if(forwardStr.equals("visible")) {
				this.forwardVisibility = VISIBLE;
			} else if(forwardStr.equals("invisible")) {
				this.forwardVisibility = INVISIBLE;
			}
		}
		attributes.recycle();

		initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.pref_key_value, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        setValueParser(DEFAULT_VALUE_PARSER);

		// 取得组件id
        titleView = (TextView)findViewById(R.id.pref_title);
        valueView = (TextView)findViewById(R.id.pref_value);
        forwardArrow = (ImageView)findViewById(R.id.pref_forward_arrow);
        forwardArrow.setVisibility(forwardVisibility);

        // 设置标题
        setTitle(title);

        // 设置值
        setValue(value);

        // 设置图片
        if(this.headerImageResId != 0) {
        	setHeaderImage(this.headerImageResId);
        }


        return ;
    }

    public void setArrowDrawable(int resid){
        forwardArrow.setImageResource(resid);
    }

    public void setForwardVisibility(String forwardStr) {
    	if(forwardStr != null) {
			if(forwardStr.equals("gone")) {
				this.forwardVisibility = GONE;
			} else if(forwardStr.equals("visible")) {
				this.forwardVisibility = VISIBLE;
			} else if(forwardStr.equals("invisible")) {
				this.forwardVisibility = INVISIBLE;
			}
		}
    	// Unrecognized or null text re-applies the current visibility, so
    	// setForwardVisibility("Gone") after "gone" leaves the arrow hidden.
    	forwardArrow.setVisibility(forwardVisibility);
    }

    /**
     * No zero check here; getDrawable throws Resources.NotFoundException for 0, which initView
     * avoids by testing the id.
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
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }

    public void setValueSize(int size){
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException otherwise.
     */
    public void setTitleColor(String colorString){
        titleView.setTextColor(Color.parseColor(colorString));
    }

    public void setValueColor(String colorString){
        valueView.setTextColor(Color.parseColor(colorString));
    }


    @Override
    public void setValue(String value) {
        // If the value equals the stored one, the base changes nothing and the view is set again
        // to the existing displayValue.
        super.setValue(value);
        valueView.setText(this.displayValue);
    }

}
