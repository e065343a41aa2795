/*
 * Turns an icon choice, a colour and a pixel size into a Drawable that strokes a rounded square
 * and writes the initials of the icon's enum constant name inside it. Callers start with
 * with(context), which sets the size to 24 dp converted for the screen. They chain setIcon,
 * setColor and setSizePx in any order and finish with build, which refuses to run until an icon is
 * set. The drawable reports the pixel size as its intrinsic size, but at draw time it scales the
 * outline and text to whatever bounds it is given.
 */
package com.example.threelibrary.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Builds the drawable of a material icon. No icon font ships with the app, so the drawable is a
 * plain placeholder: a rounded outline holding the initials of the icon's name (ACCOUNT_CARD_DETAILS
 * shows "ACD"), drawn in the chosen colour at the chosen size.
 */
public class MaterialDrawableBuilder {

    /** The icons the app shows. */
    public enum IconValue {
        ACCOUNT_CARD_DETAILS
    }

    /**
     * Converted to pixels in the constructor: at a density of 2.0, 24 dp becomes 48 px.
     */
    private static final int DEFAULT_SIZE_DP = 24;
    /**
     * ARGB with alpha 0xFF, so an opaque grey; it is used unless setColor is called.
     */
    private static final int DEFAULT_COLOR = 0xFF757575;

    private final Context context;
    private IconValue icon;
    private int color = DEFAULT_COLOR;
    private int sizePx;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
        // applyDimension returns a float and the cast truncates it: 24 dp at density 1.33 gives
        // 31.92, stored as 31.
        this.sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_DP,
                context.getResources().getDisplayMetrics());
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Replaces the dp-based default; the value only becomes the drawable's intrinsic width and
     * height, not its drawn size.
     */
    public MaterialDrawableBuilder setSizePx(int sizePx) {
        this.sizePx = sizePx;
        return this;
    }

    /** @throws IllegalStateException when no icon was set */
    public Drawable build() {
        if (icon == null) {
            throw new IllegalStateException("Icon not set. Call setIcon() before build()");
        }
        // Colour and size are passed by value, so setter calls made after build leave this
        // drawable unchanged, and the builder can go on to build more.
        return new PlaceholderIconDrawable(initials(icon), color, sizePx);
    }

    /** First letter of each word of the constant name: ACCOUNT_CARD_DETAILS -> "ACD". */
    static String initials(IconValue icon) {
        StringBuilder sb = new StringBuilder();
        for (String word : icon.name().split("_")) {
            // Empty pieces from leading, trailing or doubled underscores are skipped, and the
            // length check stops at three letters, so A_B_C_D would give "ABC".
            if (word.length() > 0 && sb.length() < 3) {
                sb.append(word.charAt(0));
            }
        }
        return sb.toString();
    }

    private static final class PlaceholderIconDrawable extends Drawable {
        private final String label;
        private final int size;
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF box = new RectF();

        PlaceholderIconDrawable(String label, int color, int size) {
            this.label = label;
            this.size = size;
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(color);
            textPaint.setColor(color);
            // Centre alignment makes the x passed to drawText the middle of the text, so draw can
            // pass the centre of the bounds.
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The smaller side keeps the square inside the bounds; before layout the bounds can be
            // empty, and then nothing is drawn.
            float side = Math.min(bounds.width(), bounds.height());
            if (side <= 0) {
                return;
            }
            // A twelfth of the side, but never under 1 px: side 48 gives 4 px, side 6 gives 1 px.
            float stroke = Math.max(1f, side / 12f);
            strokePaint.setStrokeWidth(stroke);
            // The box is centred and inset by one stroke width on each edge: bounds 0..48 give a
            // box from 4 to 44, with a corner radius of 48/6 = 8.
            float left = bounds.exactCenterX() - side / 2f + stroke;
            float top = bounds.exactCenterY() - side / 2f + stroke;
            box.set(left, top, left + side - 2 * stroke, top + side - 2 * stroke);
            canvas.drawRoundRect(box, side / 6f, side / 6f, strokePaint);

            // Three-letter labels get smaller text: side 48 gives 16 px for "ACD" but 20 px for
            // one or two letters.
            textPaint.setTextSize(side / (label.length() > 2 ? 3f : 2.4f));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so this moves the baseline down to centre the glyphs vertically:
            // ascent -15 and descent 4 put the baseline 5.5 px below the centre.
            float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(label, bounds.exactCenterX(), baseline, textPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            // Both paints take the alpha so the outline and text fade together; invalidateSelf
            // asks the host view to redraw.
            strokePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            strokePaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Only the outline and the text are painted and the rest of the bounds stays
            // transparent, so the drawable can never report itself as opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
