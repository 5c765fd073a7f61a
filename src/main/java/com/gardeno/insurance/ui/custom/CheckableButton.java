/*
 * A button that keeps its own checked state and, on each change, swaps its text, text color and
 * optionally a left icon between checked and unchecked variants. The XML constructor reads state,
 * colors, icons and texts from styled attributes and applies them at once. A click goes through
 * performClick to toggle, then to setChecked. setChecked updates the visuals, refreshes the
 * drawable state so selectors see state_checked, and then notifies the listener. Colors are held
 * as resource ids and resolved only in the overridden setTextColor.
 */
package com.gardeno.insurance.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.gardeno.insurance.R;

public class CheckableButton extends AppCompatButton implements Checkable {
    /**
     * Color resource ids, not color values; XML attributes or changeDefaultTextColor can replace
     * these defaults.
     */
    private int CHECKED_TEXT_COLOR = R.color.white_button;
    private int UNCHECKED_TEXT_COLOR = R.color.indigo_button;

    /**
     * When false, changeDrawableLeft leaves the compound drawables untouched.
     */
    private boolean changeDrawable;
    private int CHECKED_IMAGE_DRAWABLE = R.drawable.ic_checked;
    private int UNCHECKED_IMAGE_DRAWABLE = R.drawable.ic_unchecked;


    /**
     * A null text means changeText keeps whatever text is already shown for that state.
     */
    private String checkedText;
    private String uncheckedText;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableButton checkableButton, boolean isChecked);
    }

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };


    /**
     * Set while the listener runs, so a setChecked made from inside the listener updates state and
     * visuals but does not call the listener again.
     */
    private boolean mBroadcasting;
    private boolean mChecked;
    /**
     * When true, toggle can only check the button, so a click never unchecks it.
     */
    private boolean isManualSwitching;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckableButton(Context context) {
        super(context);
    }

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        // initAttrs writes mChecked directly, and setChecked would skip an unchanged value, so the
        // visuals for the initial state are applied here.
        changeText(isChecked());
        changeTextColor(isChecked());
        changeDrawableLeft(isChecked());
    }

    public CheckableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by index within the CheckableButton styleable; colors and icons fall
        // back to the field initializers and texts to null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableButton, 0, 0);
        try {
            mChecked = a.getBoolean(0, false);
            isManualSwitching = a.getBoolean(4, false);

            CHECKED_TEXT_COLOR = a.getResourceId(5, CHECKED_TEXT_COLOR);
            UNCHECKED_TEXT_COLOR = a.getResourceId(6, UNCHECKED_TEXT_COLOR);

            changeDrawable = a.getBoolean(2, false);
            CHECKED_IMAGE_DRAWABLE = a.getResourceId(1, CHECKED_IMAGE_DRAWABLE);
            UNCHECKED_IMAGE_DRAWABLE = a.getResourceId(7, UNCHECKED_IMAGE_DRAWABLE);


            checkedText = a.getString(3);
            uncheckedText = a.getString(8);

        } finally {
            // The TypedArray goes back to the pool even if a read throws.
            a.recycle();
        }
    }

    @Override
    public boolean performClick() {
        // Toggles before super, so any click listener already sees the new state.
        toggle();
        return super.performClick();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // An equal value is ignored, so neither the visuals nor the listener are touched.
        if (mChecked != checked) {
            mChecked = checked;
            changeText(mChecked);
            changeTextColor(mChecked);
            changeDrawableLeft(mChecked);
            refreshDrawableState();
            if (mBroadcasting) {
                return;
            }

            mBroadcasting = true;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
            mBroadcasting = false;
        }
    }

    /**
     * textColor is a color resource id, because it goes through the overridden setTextColor; it
     * replaces the state color that setChecked applied, even when the state did not change.
     */
    public void setChecked(boolean checked, int textColor) {
        setChecked(checked);
        changeText(checked);
        setTextColor(textColor);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Example: in manual mode an unchecked button becomes checked while a checked one stays
        // checked; otherwise every call flips the state.
        if (!isManualSwitching || !mChecked)
            setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked can be merged in, letting background
        // selectors show the checked look.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setCustomStyle(@DrawableRes int background, @ColorRes int checkedTextColor, @ColorRes int uncheckedTextColor) {
        // Zero means keep the current value, and both colors must be nonzero for either to apply.
        if (background != 0) setBackgroundResource(background);
        if (checkedTextColor != 0 && uncheckedTextColor != 0)
            changeDefaultTextColor(checkedTextColor, uncheckedTextColor);
        refreshDrawableState();
    }

    private void changeText(boolean isChecked) {
        if (isChecked) {
            if (checkedText != null)
                setText(checkedText);
            else
                return;
        } else {
            if (uncheckedText != null)
                setText(uncheckedText);
            else
                return;

        }
    }

    @Override
    public void setTextColor(@ColorRes int color) {
        super.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    private void changeTextColor(boolean isChecked) {
        if (isChecked)
            setTextColor(CHECKED_TEXT_COLOR);
        else
            setTextColor(UNCHECKED_TEXT_COLOR);
    }


    /**
     * Enabling applies the icon for the current state immediately; disabling leaves any icon
     * already shown in place.
     */
    public void checkedDrawableEnable(boolean change) {
        changeDrawable = change;
        changeDrawableLeft(mChecked);
    }

    private void changeDrawableLeft(boolean isChecked) {
        if (changeDrawable) {
            if (isChecked)
                setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_checked), null, null, null);
            else
                setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_unchecked), null, null, null);
        }
    }


    /**
     * Resolves both string ids and delegates, so the text for the current state updates at once.
     */
    public void changeDefaultText(final @StringRes int checkedText, final @StringRes int uncheckedText) {
        this.changeDefaultText(getResources().getString(checkedText),
                getResources().getString(uncheckedText));
    }

    public void changeDefaultText(final String checkedText, final String uncheckedText) {
        this.checkedText = checkedText;
        this.uncheckedText = uncheckedText;
        changeText(isChecked());
    }


    public void changeDefaultTextColor(final @ColorRes int checkedResId, final @ColorRes int uncheckedResId) {
        CHECKED_TEXT_COLOR = checkedResId;
        UNCHECKED_TEXT_COLOR = uncheckedResId;
        changeTextColor(isChecked());
    }


    /**
     * Only affects later toggles; the current checked state is kept.
     */
    public void setManualSwitchMode(boolean isManualSwitching) {
        this.isManualSwitching = isManualSwitching;
    }
}
