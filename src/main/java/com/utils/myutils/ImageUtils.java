/*
 * Helpers that tint drawables, convert between Drawable and Bitmap, scale bitmaps by their longest
 * or shortest side, and draw text into new bitmaps. The changeDrawableColor overloads all lead to
 * the (Context, int, int) variant. They differ only in whether the colour is a resource ID
 * resolved through ContextCompat.getColor and whether the result is set on an ImageView. Each
 * resizeBitmapIfNeed method checks whether scaling is needed and then hands the work to
 * resizeBitmapMax or resizeBitmapMin.
 */
package com.utils.myutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class ImageUtils {

    /**
     * Here color is a colour resource ID, while the Context-first overload below takes a ready
     * ARGB value.
     */
    public static void changeDrawableColor(ImageView imageView, int drawableId, int color) {
        Drawable drawable = ImageUtils.changeDrawableColor(imageView.getContext(), drawableId, ContextCompat.getColor(imageView.getContext(), color));
        imageView.setImageDrawable(drawable);
    }

    public static void changeDrawableColor(Context context, int drawableId, int color, ImageView imageView) {
        Drawable drawable = ImageUtils.changeDrawableColor(context, drawableId, color);
        imageView.setImageDrawable(drawable);
    }

    public static Drawable changeDrawableColor(Context context, int drawableId, int color) {
        // mutate gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        // SRC_ATOP keeps the drawable's alpha and paints color over its opaque pixels, so an icon
        // on a transparent background becomes a solid silhouette of that colour.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * The argument order differs from the variant above, and color is a colour resource ID.
     */
    public static Drawable changeDrawableColor(int drawableId, int color, Context context) {
        return changeDrawableColor(context, drawableId, ContextCompat.getColor(context, color));
    }

    /**
     * drawableId is looked up in Resources.getSystem(), which holds framework resources only.
     */
    public static Drawable changeDrawableColorCanvas(int drawableId, int color) {
        Bitmap mBitmap = BitmapFactory.decodeResource(Resources.getSystem(), drawableId);
        // The crop keeps all but the last column and row, so a 48x48 source gives a 47x47 bitmap.
        // The copy is mutable and uses ARGB_8888.
        Bitmap mutableBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth() - 1, mBitmap.getHeight() - 1)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(mutableBitmap, 0, 0, paint);

        Drawable drawable = new BitmapDrawable(Resources.getSystem(), mutableBitmap);
        // The tint is a colour filter applied when the drawable is drawn, and the bitmap's pixels
        // stay unchanged.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        return drawable;
    }

    /**
     * Convert a Drawable to Bitmap; the Drawable must be a BitmapDrawable
     * @param drawable Drawable to convert
     * @return converted Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Any other type, such as a ColorDrawable or VectorDrawable, throws ClassCastException on
        // this cast.
        return ((BitmapDrawable)drawable).getBitmap();
    }

    /**
     * Convert a Bitmap to Drawable
     * @param bitmap Bitmap to convert
     * @return converted Drawable
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * A null image is returned as null, and scaling happens only when a side exceeds maxAccept, so
     * this never enlarges an image.
     */
    public static Bitmap resizeBitmapIfNeedMax(Bitmap image, int maxAccept) {
        Bitmap resizeBitmap = image;

        if (resizeBitmap != null && (resizeBitmap.getWidth() > maxAccept || resizeBitmap.getHeight() > maxAccept)) {
            resizeBitmap = resizeBitmapMax(image, maxAccept);
        }

        return resizeBitmap;
    }

    /**
     * The longest side becomes maxAccept and the aspect ratio is kept, with integer truncation.
     * For example, 4000x3000 with 1000 gives 1000x750. A direct call can also enlarge an image.
     */
    public static Bitmap resizeBitmapMax(Bitmap image, int maxAccept) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width > height) {
            // landscape
            height = height * maxAccept / width;
            width = maxAccept;
        } else {
            // portrait or square
            width = width * maxAccept / height;
            height = maxAccept;
        }

        // Passing false turns off filtering, so scaling uses nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(image, width, height, false);
    }

    public static Bitmap resizeBitmapIfNeedMin(Bitmap image, int minAccept) {
        Bitmap resizeBitmap = image;

        // Scales down when both sides exceed minAccept. An image with a side inside the limit is
        // returned unchanged.
        if (resizeBitmap != null && (resizeBitmap.getWidth() > minAccept && resizeBitmap.getHeight() > minAccept)) {
            resizeBitmap = resizeBitmapMin(image, minAccept);
        }

        return resizeBitmap;
    }

    /**
     * The shortest side becomes minAccept, so 4000x3000 with 1000 gives 1333x1000 after the
     * division truncates.
     */
    public static Bitmap resizeBitmapMin(Bitmap image, int minAccept) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width < height) {
            // portrait
            height = height * minAccept / width;
            width = minAccept;
        } else {
            // landscape or square
            width = width * minAccept / height;
            height = minAccept;
        }

        return Bitmap.createScaledBitmap(image, width, height, false);
    }

    public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        // The bitmap is one line exactly as tall as ascent plus descent, with the text's top at y
        // 0. Empty text measures width 0, and createBitmap rejects that with
        // IllegalArgumentException.
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * textColor and backgroundColor are colour resource IDs. The text size is fixed at 60 px, and
     * StaticLayout wraps the text to width and centres each line.
     */
    public static Bitmap drawTextOnBitmap(Context context, String toDraw, int width, int textColor, int backgroundColor) {
        TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(ContextCompat.getColor(context, textColor));
        mTextPaint.setTextSize(60);

        StaticLayout mTextLayout = new StaticLayout(toDraw, mTextPaint, width, Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, backgroundColor));

        // The bitmap is a square with a side 1.25 times the layout's larger dimension: for width
        // 400 and text height 120, it is 500x500. The layout is drawn from the top-left corner, so
        // the extra space stays on the right and bottom.
        int size = ((mTextLayout.getWidth() > mTextLayout.getHeight()) ? mTextLayout.getWidth() : mTextLayout.getHeight());
        Bitmap bitmap = Bitmap.createBitmap((int) ((float) size * 1.25f), (int) ((float) size * 1.25f), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        // drawPaint fills the whole bitmap with the background colour before the text is drawn.
        canvas.drawPaint(mPaint);
        canvas.save();
        canvas.translate(0, 0);
        mTextLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }
}
