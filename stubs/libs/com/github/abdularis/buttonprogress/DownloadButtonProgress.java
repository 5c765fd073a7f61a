// Stand-in for abdularis DownloadButtonProgress: a round button drawn per state (idle blue, determinate grey with a progress arc, finished green) that reports clicks by state.
package com.github.abdularis.buttonprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DownloadButtonProgress extends View {

    /**
     * There is no indeterminate state or setIndeterminate here, unlike the library, so every
     * non-idle, non-finished click counts as cancel.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_DETERMINATE = 3;
    public static final int STATE_FINISHED = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final List<OnClickListener> listeners = new ArrayList<>();
    private int currState = STATE_IDLE;
    private int currProgress;

    public DownloadButtonProgress(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only goes to View here; the library's XML colour and icon attributes are
     * never read.
     */
    public DownloadButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnClickListener l : new ArrayList<>(listeners)) {
                    if (currState == STATE_IDLE) {
                        l.onIdleButtonClick(v);
                    } else if (currState == STATE_FINISHED) {
                        l.onFinishButtonClick(v);
                    } else {
                        l.onCancelButtonClick(v);
                    }
                }
            }
        });
    }

    public void setIdle() {
        setState(STATE_IDLE);
    }

    public void setDeterminate() {
        setState(STATE_DETERMINATE);
    }

    public void setFinish() {
        currProgress = 0;
        setState(STATE_FINISHED);
    }

    public void setProgress(int progress) {
        currProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void addOnClickListener(OnClickListener listener) {
        listeners.add(listener);
    }

    public void removeOnClickListener(OnClickListener listener) {
        listeners.remove(listener);
    }

    private void setState(int state) {
        currState = state;
        invalidate();
    }

    /**
     * Only filled circles and a progress arc are drawn, without the library's idle, cancel and
     * finish icons.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currState == STATE_IDLE ? Color.rgb(21, 101, 192)
                : currState == STATE_FINISHED ? Color.rgb(46, 125, 50) : Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        if (currState == STATE_DETERMINATE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 4f);
            paint.setColor(Color.rgb(21, 101, 192));
            arcRect.set(cx - r * 0.8f, cy - r * 0.8f, cx + r * 0.8f, cy + r * 0.8f);
            canvas.drawArc(arcRect, -90f, 360f * currProgress / 100f, false, paint);
        }
    }

    public interface OnClickListener {
        void onIdleButtonClick(View view);

        void onCancelButtonClick(View view);

        void onFinishButtonClick(View view);
    }
}
