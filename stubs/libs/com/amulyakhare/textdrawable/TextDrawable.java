// Stand-in for amulyakhare TextDrawable: draws the given text centred on a round rect of the given colour.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int fontSize;
    private final float radius;

    private TextDrawable(Builder builder, String text, int color, float radius) {
        this.text = builder.toUpperCase && text != null ? text.toUpperCase() : text;
        this.fontSize = builder.fontSize;
        this.radius = radius;
        shapePaint.setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRoundRect(new RectF(r), radius, radius, shapePaint);
        if (text == null) {
            return;
        }
        textPaint.setTextSize(fontSize < 0 ? Math.min(r.width(), r.height()) / 2f : fontSize);
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        shapePaint.setColorFilter(cf);
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The library's builders also offer width, height, borders, bold text and rect or round
     * shapes; this stub keeps only the round-rect path and these options.
     */
    public interface IConfigBuilder {
        IConfigBuilder textColor(int color);

        IConfigBuilder useFont(Typeface font);

        IConfigBuilder fontSize(int size);

        IConfigBuilder toUpperCase();

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRoundRect(String text, int color, int radius);
    }

    private static class Builder implements IConfigBuilder, IShapeBuilder {
        private int textColor = 0xffffffff;
        private Typeface font = Typeface.DEFAULT;
        private int fontSize = -1;
        private boolean toUpperCase;

        public IConfigBuilder textColor(int color) { textColor = color; return this; }

        public IConfigBuilder useFont(Typeface font) { this.font = font; return this; }

        public IConfigBuilder fontSize(int size) { fontSize = size; return this; }

        public IConfigBuilder toUpperCase() { toUpperCase = true; return this; }

        public IShapeBuilder endConfig() { return this; }

        public IConfigBuilder beginConfig() { return this; }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
