// Stand-in for FlycoRoundView (com.flyco.roundview), which no registry serves here: a
// LinearLayout with a rounded, filled background. From the layout XML (app namespace) it reads
// rv_backgroundColor, rv_cornerRadius (dimension), rv_strokeWidth and rv_strokeColor.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the four attributes written on the tag itself are read, so values from a style or theme
     * are ignored. Pressed colours, half-height radius and per-corner radii also have no effect
     * here, unlike the library, which reads its styled attributes.
     */
    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            return;
        }
        Integer bg = readColor(attrs, "rv_backgroundColor");
        Integer stroke = readColor(attrs, "rv_strokeColor");
        float radius = readDimension(attrs, "rv_cornerRadius");
        float strokeWidth = readDimension(attrs, "rv_strokeWidth");
        if (bg != null || radius > 0 || stroke != null) {
            GradientDrawable d = new GradientDrawable();
            d.setColor(bg != null ? bg : Color.TRANSPARENT);
            d.setCornerRadius(radius);
            if (stroke != null && strokeWidth > 0) {
                d.setStroke((int) strokeWidth, stroke);
            }
            setBackground(d);
        }
    }

    private Integer readColor(AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        if (res != 0) {
            return getContext().getResources().getColor(res);
        }
        String v = attrs.getAttributeValue(NS, name);
        if (v != null && v.startsWith("#")) {
            try {
                return Color.parseColor(v);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    private float readDimension(AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        if (res != 0) {
            return getContext().getResources().getDimension(res);
        }
        String v = attrs.getAttributeValue(NS, name);
        if (v == null) {
            return 0;
        }
        try {
            if (v.endsWith("dip") || v.endsWith("dp")) {
                float f = Float.parseFloat(v.replace("dip", "").replace("dp", ""));
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getResources().getDisplayMetrics());
            }
            if (v.endsWith("px")) {
                return Float.parseFloat(v.replace("px", ""));
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }
}
