/*
 * A row with an optional header image, a title and an optional description, all taken from the
 * attributes PrefBase reads. initView inflates the layout and applies each value, and the setters
 * hide a part when given nothing.
 */
package com.example.threelibrary.view.IvPreference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.threelibrary.R;

public class LeaderPref extends PrefBase {
    private TextView titleView;
    private TextView desView;
    private ImageView headImage;


    public LeaderPref(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        inflate(context, R.layout.leader_pref, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = (TextView) findViewById(R.id.pref_title);
        desView = (TextView) findViewById(R.id.pref_des);
        headImage = (ImageView) findViewById(R.id.pref_head_img);

        // Set directly rather than through setTitle, since the base field already holds it.
        titleView.setText(title);
        setHeaderImage(headerImageResId);
        setDesText(description);
    }

    /**
     * Null or empty text hides the description view but leaves the stored description as it was;
     * other text is stored and shown.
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

    public void setHeaderImage(int resId){
        // 0, the attribute default when no header is set, hides the image.
        if(resId == 0){
            headImage.setVisibility(GONE);
        } else {
            headImage.setVisibility(VISIBLE);
            headImage.setImageResource(resId);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }




}
