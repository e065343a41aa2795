/*
 * A navigation-style row: optional header image, title, optional description, a subtitle and an
 * arrow image. After PrefBase reads the attributes, initView inflates the layout, looks up every
 * view and applies title, header image and description; the remaining setters change single views
 * afterwards. Visibility setters take View.VISIBLE, INVISIBLE or GONE.
 */
package com.example.threelibrary.view.IvPreference;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.threelibrary.R;

public class PrefForward extends PrefBase {

    private TextView titleView;
    private TextView desView;
    private TextView subTitleView; // 副标题
    private ImageView headImage;
    private ImageView arrowView;

    public PrefForward(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        inflate(context, R.layout.pref_forward, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = (TextView) findViewById(R.id.pref_title);
        desView = (TextView) findViewById(R.id.pref_des);
        subTitleView = (TextView)findViewById(R.id.sub_title_text);
        headImage = (ImageView) findViewById(R.id.pref_head_img);
        arrowView = (ImageView) findViewById(R.id.forward_arrow);

        titleView.setText(title);
        setHeaderImage(headerImageResId);
        setDesText(description);
    }

    public void setArrowImage(int resId){
        arrowView.setImageResource(resId);
    }

    /**
     * Passes the int straight to setVisibility, so it must be one of the View visibility
     * constants.
     */
    public void setArrowVisible(int visible){
        arrowView.setVisibility(visible);
    }

    /**
     * Null or empty text hides the description and keeps the previous description field; any other
     * text is stored and shown.
     */
    public void setDesText(String desText) {
        if(desText == null || desText.equals("")) {
            desView.setVisibility(GONE);
        } else {
            this.description = desText;
            desView.setVisibility(VISIBLE);
            desView.setText(desText);
        }
    }

    public void setHeaderImage(int resId) {
        // A resId of 0, as when the pref_header attribute was absent, hides the image.
        if (resId == 0) {
            headImage.setVisibility(GONE);
        }
        else {
            headImage.setVisibility(VISIBLE);
            headImage.setImageResource(resId);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    /**
     * The size is in dp, so unlike sp it is not scaled by the user's font size setting; 16 gives
     * 16 dp.
     */
    public void setTitleSize(int size) {
        if(titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setPrefTitleColor(int color) {
        if(titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setSubTitleContent(String str) {
        if(subTitleView != null) {
            subTitleView.setText(str);
        }
    }

    public void setSubTitleVisible(int visible) {
        if(subTitleView != null) {
            subTitleView.setVisibility(visible);
        }
    }

    /**
     * A color of 0 is ignored, so fully transparent black (0x00000000) cannot be applied here;
     * other ints are taken as ARGB colors.
     */
    public void setSubTitleColor(int color){
        if (color!=0){
            subTitleView.setTextColor(color);
        }
    }

}
