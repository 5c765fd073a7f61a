/*
 * Holds one stroke or shape and paints it on a canvas. Free-hand tools grow a smoothed Path as
 * points arrive. Shapes keep only their start and end points and are rebuilt from them on each
 * draw. The caller supplies a shared Paint, which draw resets every time.
 */
package com.gardeno.insurance.ui.custom.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * One stroke or shape on the DrawingPad: its tool code, colour, width and the points the finger
 * went through, in the pad's unzoomed coordinates.
 */
public class Drawing {
    /**
     * Tool codes. They are compared only with each other and carry no meaning beyond that.
     */
    public static final int PENCIL = 1111;
    public static final int ERASER = 2222;
    public static final int LINE = 3333;
    public static final int ARROW = 4444;
    public static final int RECT = 5555;
    public static final int RECT_FILLED = 6666;
    public static final int CIRCLE = 7777;
    public static final int CIRCLE_FILLED = 8888;
    public static final int HAND = 9999;

    private final int type;
    private final int color;
    private final float strokeWidth;
    private final Path path = new Path();
    private final float startX, startY;
    /**
     * Last point reached. For shapes it is the second corner, the far end or the point on the rim.
     */
    private float endX, endY;

    public Drawing(int type, int color, float strokeWidth, float x, float y) {
        this.type = type;
        this.color = color;
        this.strokeWidth = strokeWidth;
        // Start and end begin at the touch point, so a shape with no movement has zero size.
        this.startX = this.endX = x;
        this.startY = this.endY = y;
        path.moveTo(x, y);
        // A tap without movement still leaves a dot.
        path.lineTo(x + 0.1f, y);
    }

    /**
     * Extends a free-hand stroke to (x, y), or moves the end point of a shape there.
     */
    public void moveTo(float x, float y) {
        if (type == PENCIL || type == ERASER) {
            // Curves through the previous point to the midpoint of the old and new points, which
            // smooths the stroke. Example: end (0,0) and new point (10,4) give a curve ending at
            // (5,2).
            path.quadTo(endX, endY, (x + endX) / 2, (y + endY) / 2);
        }
        endX = x;
        endY = y;
    }

    public int getType() {
        return type;
    }

    public void draw(Canvas canvas, Paint paint) {
        // The Paint is shared across drawings; resetting it drops the CLEAR mode an earlier eraser
        // set.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Only the two filled shapes fill. Every other tool strokes.
        paint.setStyle(type == RECT_FILLED || type == CIRCLE_FILLED ? Paint.Style.FILL : Paint.Style.STROKE);

        switch (type) {
            case ERASER:
                // Clears the strokes below it on the drawing layer; the background stays.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPath(path, paint);
                break;
            case LINE:
                canvas.drawLine(startX, startY, endX, endY, paint);
                break;
            case ARROW:
                canvas.drawLine(startX, startY, endX, endY, paint);
                double angle = Math.atan2(endY - startY, endX - startX);
                // Head length is three times the stroke width but never below 30. Example: width 4
                // gives 30, width 20 gives 60.
                float head = Math.max(strokeWidth * 3, 30);
                // Two barbs go back from the tip at 30 degrees either side of the line's
                // direction.
                for (double side : new double[] {Math.PI / 6, -Math.PI / 6}) {
                    canvas.drawLine(endX, endY,
                            (float) (endX - head * Math.cos(angle + side)),
                            (float) (endY - head * Math.sin(angle + side)), paint);
                }
                break;
            case RECT:
            case RECT_FILLED:
                // min and max order the corners, so dragging up and to the left still draws the
                // rectangle.
                canvas.drawRect(new RectF(Math.min(startX, endX), Math.min(startY, endY),
                        Math.max(startX, endX), Math.max(startY, endY)), paint);
                break;
            case CIRCLE:
            case CIRCLE_FILLED:
                // The centre is the start point and the radius is its distance to the end.
                // Example: start (0,0) and end (3,4) give radius 5.
                canvas.drawCircle(startX, startY, (float) Math.hypot(endX - startX, endY - startY), paint);
                break;
            default:
                // Pencil strokes and any unlisted code draw the path.
                canvas.drawPath(path, paint);
                break;
        }
    }
}
