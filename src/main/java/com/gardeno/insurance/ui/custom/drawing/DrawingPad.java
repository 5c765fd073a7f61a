/*
 * Drawing surface made of a background bitmap and a list of Drawing objects. Each touch builds a
 * Drawing in unzoomed coordinates by mapping the finger through the inverse of the view matrix. On
 * finger up it is added to the list and the redo list is emptied. The hand tool instead changes
 * that matrix by panning and pinch zoom, bounded by the scale limits. Undo and redo move drawings
 * between two lists, and each change reports the new undo and redo state to the listener.
 */
package com.gardeno.insurance.ui.custom.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

import com.gardeno.insurance.ui.custom.drawing.source.OnSelectEraser;
import com.gardeno.insurance.ui.custom.drawing.source.OnSetZoomLevel;
import com.gardeno.insurance.ui.custom.drawing.source.OnUndoRedoPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing surface of DrawingPadFragment. Strokes and shapes are kept as Drawing objects over an
 * optional background bitmap; tool 9999 pans and pinch-zooms instead of drawing. Undo, redo and
 * zoom changes are reported to the listener given to initialize.
 */
public class DrawingPad extends View {
    /**
     * Zoom limits applied to each pinch.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 3f;

    /**
     * Drawings drawn in order, oldest first. Undo takes from the end.
     */
    private final List<Drawing> drawingList = new ArrayList<>();
    /**
     * Undone drawings, the last undone at the end. It is emptied when a new drawing is finished.
     */
    private final List<Drawing> redoList = new ArrayList<>();
    private final Paint paint = new Paint();
    /**
     * Maps unzoomed coordinates to the screen. onDraw applies it, and onTouchEvent inverts it into
     * inverse.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    private OnSelectEraser eraserListener;
    private OnUndoRedoPaths undoRedoListener;
    private OnSetZoomLevel zoomListener;
    private DisplayMetrics displayMetrics;
    private Bitmap background;

    private Drawing currentDrawing;
    private int drawingType = Drawing.PENCIL;
    private int paintColor = Color.BLACK;
    private int paintStroke = 10;
    /**
     * Zoom level the matrix now holds, kept so each pinch can be clamped.
     */
    private float scale = 1f;
    private float lastX, lastY;

    public DrawingPad(Context context) {
        this(context, null);
    }

    public DrawingPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total scale, then applies only the change from the old scale.
                // Example: scale 2.5 with a pinch factor of 1.5 gives 3.75, clamped to 3, so the
                // matrix is scaled by 1.2.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                // Scales around the pinch focus, so the point under the fingers stays where it is.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (zoomListener != null) {
                    zoomListener.setZoomLevel(scale);
                }
                invalidate();
                return true;
            }
        });
    }

    /**
     * Sets the listener and the background to draw on (may be null). The last argument is the
     * pad itself, as the fragment passes it; the pad draws on this view.
     */
    public <L extends OnSelectEraser & OnUndoRedoPaths & OnSetZoomLevel> void initialize(DisplayMetrics displayMetrics, L listener, @Nullable Bitmap background, DrawingPad drawingPad) {
        this.displayMetrics = displayMetrics;
        this.eraserListener = listener;
        this.undoRedoListener = listener;
        this.zoomListener = listener;
        this.background = background;
        // Zoom and pan go back to none, and the listener learns the scale and undo state at once.
        matrix.reset();
        scale = 1f;
        listener.setZoomLevel(scale);
        notifyUndoRedo();
        invalidate();
    }

    /**
     * Tool codes: 1111 pencil, 2222 eraser, 3333 line, 4444 arrow, 5555/6666 rectangle and filled
     * rectangle, 7777/8888 circle and filled circle, 9999 hand (pan and zoom).
     */
    public void setDrawing(int type) {
        drawingType = type;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPaintStroke(int stroke) {
        paintStroke = stroke;
    }

    /**
     * Sets colour and width only. The tool code is not changed here.
     */
    public void setEraserMode(int color, int width) {
        paintColor = color;
        paintStroke = width;
    }

    /**
     * Asks the listener to switch eraser mode, giving it the current drawings.
     */
    public void enableDisableEraser() {
        if (eraserListener != null) {
            eraserListener.selectEraser(getDrawingList());
        }
    }

    public void setUndo() {
        if (!drawingList.isEmpty()) {
            // Example: with A and B drawn, undo leaves [A] drawn and [B] in redo; finishing a new
            // drawing C then empties redo.
            redoList.add(drawingList.remove(drawingList.size() - 1));
            notifyUndoRedo();
            invalidate();
        }
    }

    public void setRedo() {
        if (!redoList.isEmpty()) {
            drawingList.add(redoList.remove(redoList.size() - 1));
            notifyUndoRedo();
            invalidate();
        }
    }

    /**
     * Removes every drawing; the background stays.
     */
    public void clear() {
        drawingList.clear();
        redoList.clear();
        currentDrawing = null;
        notifyUndoRedo();
        invalidate();
    }

    public int getDrawingCount() {
        return drawingList.size();
    }

    public List<Drawing> getDrawingList() {
        // Returns the live list, not a copy, so changes made through it change what is drawn.
        return drawingList;
    }

    /**
     * The background and the drawings at their unzoomed size, on white.
     */
    public Bitmap getCanvasBitmap() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the view's size is 0, so the display size is used.
        if ((width <= 0 || height <= 0) && displayMetrics != null) {
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }
        // Each side is at least 1 pixel, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // No matrix is applied here, so the picture is not zoomed or panned.
        drawContent(canvas, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Applies the zoom and pan to everything drawn below.
        canvas.concat(matrix);
        drawContent(canvas, getWidth(), getHeight());
        canvas.restore();
    }

    private void drawContent(Canvas canvas, int width, int height) {
        canvas.drawColor(Color.WHITE);
        if (background != null && width > 0 && height > 0) {
            // Fitted into the pad and centred, keeping its proportions.
            float fit = Math.min((float) width / background.getWidth(), (float) height / background.getHeight());
            float bgWidth = background.getWidth() * fit;
            float bgHeight = background.getHeight() * fit;
            float left = (width - bgWidth) / 2;
            float top = (height - bgHeight) / 2;
            canvas.drawBitmap(background, null, new RectF(left, top, left + bgWidth, top + bgHeight), null);
        }
        // The drawings go on their own layer, so the eraser clears strokes but not the background.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        // The stroke in progress is drawn last, above the finished ones.
        for (Drawing drawing : drawingList) {
            drawing.draw(canvas, paint);
        }
        if (currentDrawing != null) {
            currentDrawing.draw(canvas, paint);
        }
        // Merges the drawing layer onto the background.
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingType == Drawing.HAND) {
            return onPanZoomTouch(event);
        }

        // Touch points are mapped back through the zoom, so drawings keep unzoomed coordinates.
        float[] point = {event.getX(), event.getY()};
        // Inverted on every event because panning and zooming change the matrix.
        matrix.invert(inverse);
        inverse.mapPoints(point);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture while the finger draws.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentDrawing = new Drawing(drawingType, paintColor, paintStroke, point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentDrawing != null) {
                    currentDrawing.moveTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentDrawing != null) {
                    // The lift point becomes the last point, so a shape ends where the finger left
                    // the screen.
                    currentDrawing.moveTo(point[0], point[1]);
                    drawingList.add(currentDrawing);
                    redoList.clear();
                    currentDrawing = null;
                    notifyUndoRedo();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                currentDrawing = null;
                break;
            default:
                // Other actions, such as a second finger, are consumed without redrawing.
                return true;
        }
        invalidate();
        return true;
    }

    private boolean onPanZoomTouch(MotionEvent event) {
        // The scale detector sees every event, so it can track pinches that start partway through.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // The finger count changed: pan again from the finger that stays first.
                int index = event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch. The last position is still updated, so panning
                // resumes without a jump.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    private void notifyUndoRedo() {
        if (undoRedoListener != null) {
            // Undo is enabled when drawings exist, and redo when undone drawings wait.
            undoRedoListener.enableDisableUndo(!drawingList.isEmpty());
            undoRedoListener.enableDisableRedo(!redoList.isEmpty());
        }
    }
}
