// Stand-in for shizhefei ViewPagerIndicator / LazyFragment (com.shizhefei), which no registry serves here.
// ScrollBar: what the indicator draws under its current tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {
    int getColor();

    int getHeight(int tabHeight);

    /** Draws the bar in the rectangle (left, top, right, bottom) of the indicator. */
    void draw(Canvas canvas, float left, float top, float right, float bottom);
}
