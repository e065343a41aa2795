// Stand-in for SuperTextView (com.allen.library, lygttpod), which no registry serves here:
// builds a view's background from colours (solid, or normal / pressed for a pressed state),
// corner radius and stroke, and sets it on the view (into).
package com.allen.library.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class ShapeBuilder {
    private Integer solidColor;
    private Integer selectorNormalColor;
    private Integer selectorPressedColor;
    private float cornersRadius = 0;
    private int strokeWidth = 0;
    private int strokeColor = 0;

    public ShapeBuilder setShapeSolidColor(int color) {
        this.solidColor = color;
        return this;
    }

    public ShapeBuilder setShapeSelectorNormalColor(int color) {
        this.selectorNormalColor = color;
        return this;
    }

    public ShapeBuilder setShapeSelectorPressedColor(int color) {
        this.selectorPressedColor = color;
        return this;
    }

    public ShapeBuilder setShapeCornersRadius(float radius) {
        this.cornersRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeStrokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public ShapeBuilder setShapeStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    private GradientDrawable shape(Integer color) {
        GradientDrawable d = new GradientDrawable();
        if (color != null) d.setColor(color);
        d.setCornerRadius(cornersRadius);
        if (strokeWidth > 0) d.setStroke(strokeWidth, strokeColor);
        return d;
    }

    public Drawable build() {
        if (selectorNormalColor != null || selectorPressedColor != null) {
            StateListDrawable states = new StateListDrawable();
            Integer normal = selectorNormalColor != null ? selectorNormalColor : solidColor;
            Integer pressed = selectorPressedColor != null ? selectorPressedColor : normal;
            states.addState(new int[]{android.R.attr.state_pressed}, shape(pressed));
            states.addState(new int[]{}, shape(normal));
            return states;
        }
        return shape(solidColor);
    }

    public void into(View view) {
        view.setBackground(build());
    }
}
