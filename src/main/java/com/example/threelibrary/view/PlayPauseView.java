package com.example.threelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.example.threelibrary.R;

/**
 * Round play/pause button of the music player: a filled circle in the theme colour showing a
 * white "play" triangle while paused and two white "pause" bars while playing. play() and
 * pause() switch the state (and the drawing); isPlaying() reports it.
 */
public class PlayPauseView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(0xFFFFFFFF);
        setClickable(true);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Shows the "playing" state: the pause bars. */
    public void play() {
        if (!playing) {
            playing = true;
            invalidate();
        }
    }

    /** Shows the "paused" state: the play triangle. */
    public void pause() {
        if (playing) {
            playing = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);

        float icon = radius * 0.5f;
        if (playing) {
            float barWidth = icon * 0.55f;
            float gap = icon * 0.45f;
            canvas.drawRect(cx - gap / 2f - barWidth, cy - icon, cx - gap / 2f, cy + icon, iconPaint);
            canvas.drawRect(cx + gap / 2f, cy - icon, cx + gap / 2f + barWidth, cy + icon, iconPaint);
        } else {
            // The triangle's centre of mass sits a little right of its box centre; shift it back.
            float left = cx - icon * 0.7f;
            path.reset();
            path.moveTo(left, cy - icon);
            path.lineTo(left, cy + icon);
            path.lineTo(left + icon * 1.8f, cy);
            path.close();
            canvas.drawPath(path, iconPaint);
        }
    }
}
