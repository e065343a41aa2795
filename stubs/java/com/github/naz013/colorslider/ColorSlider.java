// Stand-in for ColorSlider (com.github.naz013.colorslider), which no registry serves here:
// a horizontal strip of colour cells; tapping a cell selects it (outlined) and reports its
// index and colour to the OnColorSelectedListener. setGradient fills the strip with a number of
// steps between the given colours; without colours it shows a hue rainbow.
package com.github.naz013.colorslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSlider extends View {
    public interface OnColorSelectedListener {
        void onColorChanged(int position, int color);
    }

    private int[] colors;
    private int selected = 0;
    private OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSlider(Context context) {
        this(context, null);
    }

    /**
     * No layout attributes are read in this stub, so the library's cs_colors, cs_hex_colors and
     * from/to/steps attributes have no effect. The strip always starts as a 50-cell hue rainbow
     * until setColors or setGradient is called.
     */
    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.WHITE);
        outline.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        int[] rainbow = new int[50];
        for (int i = 0; i < rainbow.length; i++) {
            rainbow[i] = Color.HSVToColor(new float[]{360f * i / rainbow.length, 1f, 1f});
        }
        colors = rainbow;
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
            selected = Math.min(selected, this.colors.length - 1);
            invalidate();
        }
    }

    /** count colours stepping evenly through the given ones. */
    public void setGradient(int[] gradient, int count) {
        if (gradient == null || gradient.length == 0 || count <= 0) {
            return;
        }
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            float pos = count == 1 ? 0 : (float) i * (gradient.length - 1) / (count - 1);
            int a = (int) Math.floor(pos);
            int b = Math.min(a + 1, gradient.length - 1);
            out[i] = blend(gradient[a], gradient[b], pos - a);
        }
        setColors(out);
    }

    private static int blend(int c1, int c2, float f) {
        return Color.rgb((int) (Color.red(c1) + (Color.red(c2) - Color.red(c1)) * f),
                (int) (Color.green(c1) + (Color.green(c2) - Color.green(c1)) * f),
                (int) (Color.blue(c1) + (Color.blue(c2) - Color.blue(c1)) * f));
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        if (position >= 0 && position < colors.length) {
            selected = position;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selected;
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
        }
        canvas.drawRect(selected * w, 0, (selected + 1) * w, getHeight(), outline);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            if (getWidth() <= 0) {
                return true;
            }
            int i = (int) (event.getX() / ((float) getWidth() / colors.length));
            i = Math.max(0, Math.min(colors.length - 1, i));
            if (i != selected || event.getAction() == MotionEvent.ACTION_UP) {
                selected = i;
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(i, colors[i]);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
