/*
 * An image button with its own checked state, exposed to drawable selectors through state_checked
 * so the image or background can follow it. A click goes through performClick to toggle, then to
 * setChecked. setChecked refreshes the drawable state and notifies the listener on each real
 * change. Only the initial state is read from the CheckableButton styleable.
 */
package com.gardeno.insurance.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import com.gardeno.insurance.R;

public class CheckableImageButtons extends AppCompatImageButton implements Checkable {
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private boolean isChecked = false;

    /**
     * When true, toggle does nothing, so only setChecked can change the state.
     */
    private boolean isManualSwitching;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckableImageButtons(Context context) {
        super(context);
    }

    public CheckableImageButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CheckableImageButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableImageButtons checkableButton, boolean isChecked);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableButton, 0, 0);
        try {
            isChecked = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value is ignored; there is no re-entrancy guard, so a listener that flips
        // the state back is called again with the new value.
        if (isChecked != checked) {
            isChecked = checked;
            refreshDrawableState();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, isChecked);
            }
        }
    }

    public void setManualSwitchMode(boolean manualSwitchMode) {
        this.isManualSwitching = manualSwitchMode;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        if (!isManualSwitching)
            setChecked(!isChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        // View.performClick plays the click sound only when a click listener handled the click, so
        // the sound is played here for clicks that no listener took.
        final boolean handled = super.performClick();
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot so state_checked can be merged in for selectors.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
