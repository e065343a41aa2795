// Stand-in for shizhefei ViewPagerIndicator / LazyFragment (com.shizhefei), which no registry serves here.
// ColorBar: a plain bar of one colour and a fixed height (px) under the current tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar implements ScrollBar {
    private final int color;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
