// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili), which no registry serves here:
// danmaku (timed comments) loaded from a source, parsed into items, and shown as text over a video.
// DanmakuView: keeps the items (from prepare and addDanmaku) and draws, as lines of text in their
// colour and size, those whose time has come on its clock and that are not older than the
// context's duration (newest at most maxLines). A view left transparent over the video.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final long FRAME_MS = 100;

    private final Danmakus danmakus = new Danmakus();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared;
    private boolean running;
    private long clockBase;
    private long clockAtPause;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (running) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        if (config != null) {
            this.config = config;
            parser.setConfig(config);
        }
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) {
            for (BaseDanmaku item : parsed.getItems()) {
                danmakus.addItem(item);
            }
        }
        prepared = true;
        clockAtPause = 0;
        // In this stub the clock starts as soon as prepare() ends, while in the library prepare()
        // only readies the view and the caller calls start(), usually from the prepared callback.
        start();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        invalidate();
    }

    private void start() {
        clockBase = SystemClock.uptimeMillis() - clockAtPause;
        running = true;
        removeCallbacks(frame);
        post(frame);
    }

    @Override
    public void pause() {
        if (running) {
            clockAtPause = getCurrentTime();
            running = false;
            removeCallbacks(frame);
        }
    }

    @Override
    public boolean isPaused() {
        return prepared && !running;
    }

    @Override
    public void resume() {
        if (isPaused()) {
            start();
        }
    }

    @Override
    public void seekTo(Long ms) {
        clockAtPause = ms;
        clockBase = SystemClock.uptimeMillis() - ms;
        invalidate();
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    /** The danmaku clock in ms. */
    public long getCurrentTime() {
        return running ? SystemClock.uptimeMillis() - clockBase : clockAtPause;
    }

    /** The items on screen now. */
    public IDanmakus getCurrentVisibleDanmakus() {
        long now = getCurrentTime();
        List<BaseDanmaku> shown = new ArrayList<>();
        for (BaseDanmaku item : danmakus.getItems()) {
            if (item.time <= now && now - item.time < config.durationMs) {
                shown.add(item);
            }
        }
        Danmakus visible = new Danmakus();
        for (int i = Math.max(0, shown.size() - config.maxLines); i < shown.size(); i++) {
            visible.addItem(shown.get(i));
        }
        return visible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub stacks the visible items as still lines down from the top left, newest lowest,
        // while the library moves TYPE_SCROLL_RL items across the view from right to left.
        float y = 0;
        for (BaseDanmaku item : getCurrentVisibleDanmakus().getItems()) {
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.textSize * 0.6f,
                    getResources().getDisplayMetrics()));
            paint.setColor(item.textColor | Color.BLACK);
            y += paint.getTextSize() * 1.2f;
            canvas.drawText(String.valueOf(item.text), getPaddingLeft(), y, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
    }
}
