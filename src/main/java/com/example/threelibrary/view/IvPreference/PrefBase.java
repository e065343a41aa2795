/*
 * Base for the preference rows: a LinearLayout holding key, title, value, description and header
 * image id from the IvPref styleable, plus a display string derived from the value. Subclasses
 * inflate their own views after the constructor and override setTitle or setValue to mirror these
 * fields into them. Each click runs an inner listener, set by a containing group, before the one
 * given to setOnClickListener.
 */
package com.example.threelibrary.view.IvPreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.threelibrary.R;
import com.example.threelibrary.util.StringUtils;

abstract public class PrefBase extends LinearLayout implements View.OnClickListener{

    protected String key;
    protected String title;
    protected String value;
    protected String description;
    protected int headerImageResId;

    protected String displayValue;
    protected boolean enabled; // 可用
    protected boolean visible; // 可见
    protected Bundle data; // 数据

    private View.OnClickListener innerClickListener; //内部监听
    private View.OnClickListener outerClickListener; // 外部监听

    private ValueParser valueParser;

    public static interface ValueChangeListener {

    }

    /**
     * Maps a stored value to the text a row displays; setValue calls it on each changed value.
     */
    static public interface ValueParser {
        public String parse(String value);
    }

    public static interface OnPrefClickListener {

    }

    /**
     * Fields are assigned directly rather than through setters, so subclass overrides that touch
     * views are not run before those views exist. A missing attribute leaves its string null and
     * headerImageResId 0.
     */
    protected PrefBase(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IvPref);
        key = attributes.getString(R.styleable.IvPref_pref_key);
        title = attributes.getString(R.styleable.IvPref_pref_title);
        value = attributes.getString(R.styleable.IvPref_pref_value);
        description = attributes.getString(R.styleable.IvPref_pref_des);
        headerImageResId = attributes.getResourceId(R.styleable.IvPref_pref_header,0);
        attributes.recycle();
        init(context);
    }

    protected PrefBase(Context context){
        super(context);
        init(context);
    }

    private void init(Context context){
        setClickable(true);
        // super is used because this class overrides setOnClickListener to store the outer
        // listener; going through the override would never register with the view.
        super.setOnClickListener(this);
    }


    public Bundle getData() {
        return data;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void onClick(View v) {
        if(innerClickListener != null) {
            innerClickListener.onClick(v);
        }

        if(outerClickListener != null) {
            outerClickListener.onClick(v);
        }
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    void setInnerOnClickListener(OnClickListener listener) {
        this.innerClickListener = listener;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener instead of registering it, so the view keeps this object as its
        // registered listener and onClick can run the inner listener first.
        this.outerClickListener = l;
    }

    public void setOnPrefClickListener(OnPrefClickListener listener) {

    }

    public void setPrefEnabled(boolean enabled) {
        this.enabled = enabled;
        setClickable(enabled);
    }


    public void setPrefVisible(boolean visible) {
        this.visible = visible;
        // Hidden rows use GONE, so they take no space in the layout.
        setVisibility(visible ? VISIBLE : GONE);
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setValue(String value) {
        // Unchanged values are skipped and displayValue stays as it was. With a parser that maps
        // "" to a placeholder, displayValue becomes the placeholder; without a parser it is the
        // raw value.
        if(!StringUtils.isEqual(value, this.value)) {
            this.value = value;
            if(valueParser != null) {
                this.displayValue = valueParser.parse(value);
            } else {
                this.displayValue = value;
            }
        }
    }


    public void setValueParser(ValueParser parser) {
        this.valueParser = parser;
    }


    public void setValueChangeListener(ValueChangeListener l) {
    }

}
