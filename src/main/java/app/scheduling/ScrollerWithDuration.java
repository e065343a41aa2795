/*
 * Scroller whose two startScroll overloads both pass scrollDuration instead of any caller
 * duration, so every scroll lasts that many milliseconds, 800 unless setScrollDuration changed it.
 */
package app.scheduling;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerWithDuration extends Scroller {

    /**
     * 滑动所需时间 （以毫秒为单位）
     */
    private int scrollDuration = 800;

    public ScrollerWithDuration(Context context) {
        super(context);
    }

    /**
     * Read only when a scroll starts, so a change does not alter a scroll already running.
     */
    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    /**
     * 设置5个参数的startScroll()函数
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int d) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * 设置4个参数的startScroll()函数
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
