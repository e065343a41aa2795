package com.example.threelibrary.materialiconlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView showing a material icon (see MaterialDrawableBuilder: a placeholder outline with the
 * icon's initials). Until setIcon is called it shows nothing and acts as a plain image button.
 */
public class MaterialIconView extends AppCompatImageView {

    private static final int DEFAULT_COLOR = 0xFF757575;

    public MaterialIconView(Context context) {
        super(context);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        setImageDrawable(MaterialDrawableBuilder.with(getContext())
                .setIcon(icon)
                .setColor(DEFAULT_COLOR)
                .build());
    }
}
