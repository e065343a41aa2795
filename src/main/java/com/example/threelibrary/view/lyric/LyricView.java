package com.example.threelibrary.view.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.example.threelibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lyric page of the music player. setLyricContent takes LRC text ("[01:02.50]line", several time
 * tags per line allowed, tags like [ti:...] ignored) and splits it into timed lines sorted by
 * time; setCurrentTimeMillis picks the last line whose time has been reached, draws it in the
 * highlight colour and keeps it in the middle of the view, the other lines above and below it.
 * Text without any time tag is shown as plain lines, none highlighted. When touchable, the lines
 * can be dragged up and down to read ahead; they snap back to the current line on release.
 */
public class LyricView extends View {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
    private static final String EMPTY_TEXT = "暂无歌词";
    private static final float LINE_SPACING = 1.8f;

    private final List<LyricLine> lines = new ArrayList<>();
    private boolean timed;
    private int currentLine = -1;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean touchable;
    private float touchStartY;
    private float dragOffset;
    private boolean dragging;
    private final int touchSlop;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(0xFF888888);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setTextSize(16f);
    }

    /** Text size of the lines, in sp. */
    public void setTextSize(float sizeSp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics());
        normalPaint.setTextSize(px);
        highlightPaint.setTextSize(px);
        invalidate();
    }

    public void setHighLightTextColor(int color) {
        highlightPaint.setColor(color);
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        if (!touchable) {
            dragOffset = 0;
            dragging = false;
            invalidate();
        }
    }

    /** Replaces the lyric with the given LRC (or plain) text; null or blank shows "暂无歌词". */
    public void setLyricContent(String content) {
        lines.clear();
        timed = false;
        currentLine = -1;
        dragOffset = 0;
        if (content != null) {
            List<LyricLine> plain = new ArrayList<>();
            for (String raw : content.split("\\r?\\n|\\r")) {
                String line = raw.trim();
                if (line.isEmpty()) {
                    continue;
                }
                Matcher m = TIME_TAG.matcher(line);
                List<Long> times = new ArrayList<>();
                int textStart = 0;
                while (m.find() && m.start() == textStart) {
                    times.add(toMillis(m.group(1), m.group(2), m.group(3)));
                    textStart = m.end();
                }
                String text = line.substring(textStart).trim();
                if (!times.isEmpty()) {
                    for (Long time : times) {
                        lines.add(new LyricLine(time, text));
                    }
                } else if (!isTagLine(line)) {
                    plain.add(new LyricLine(-1, line));
                }
            }
            if (!lines.isEmpty()) {
                timed = true;
                Collections.sort(lines, new Comparator<LyricLine>() {
                    @Override
                    public int compare(LyricLine a, LyricLine b) {
                        return Long.compare(a.time, b.time);
                    }
                });
            } else {
                lines.addAll(plain);
            }
        }
        invalidate();
    }

    /** Moves the highlight to the line being sung at the given play position (milliseconds). */
    public void setCurrentTimeMillis(long timeMillis) {
        if (!timed) {
            return;
        }
        int index = -1;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).time <= timeMillis) {
                index = i;
            } else {
                break;
            }
        }
        if (index != currentLine) {
            currentLine = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (lines.isEmpty()) {
            drawLine(canvas, EMPTY_TEXT, centerX, centerY, normalPaint);
            return;
        }
        float lineHeight = normalPaint.getTextSize() * LINE_SPACING;
        // The current line sits in the middle; before the first timed line, the first line does.
        // Untimed text starts at the top.
        float firstY;
        if (timed) {
            firstY = centerY - Math.max(currentLine, 0) * lineHeight;
        } else {
            firstY = getPaddingTop() + lineHeight;
        }
        firstY += dragOffset;
        for (int i = 0; i < lines.size(); i++) {
            float y = firstY + i * lineHeight;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            drawLine(canvas, lines.get(i).text, centerX, y, i == currentLine ? highlightPaint : normalPaint);
        }
    }

    private void drawLine(Canvas canvas, String text, float centerX, float centerY, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, centerX, centerY - (fm.ascent + fm.descent) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || lines.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - touchStartY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    dragOffset = dy;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** "[ti:Title]", "[ar:Artist]", "[offset:0]" and the like. */
    private static boolean isTagLine(String line) {
        return line.startsWith("[") && line.endsWith("]") && line.indexOf(':') > 0;
    }

    private static long toMillis(String minutes, String seconds, String fraction) {
        long ms = Long.parseLong(minutes) * 60000L + Long.parseLong(seconds) * 1000L;
        if (fraction != null) {
            // "5" is tenths, "50" hundredths, "500" thousandths of a second.
            long value = Long.parseLong(fraction);
            for (int i = fraction.length(); i < 3; i++) {
                value *= 10;
            }
            ms += value;
        }
        return ms;
    }

    private static final class LyricLine {
        final long time;
        final String text;

        LyricLine(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }
}
