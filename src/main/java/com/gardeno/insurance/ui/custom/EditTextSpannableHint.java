/*
 * An edit text that hides its hint while focused and shows it again on focus loss. A spannable
 * hint set through setSpannableHint is preferred over the plain hint captured at construction.
 */
package com.gardeno.insurance.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextSpannableHint extends AppCompatEditText {
    private CharSequence mHint;
    private Spannable mSpannable;

    public EditTextSpannableHint(Context context) {
        super(context);

        // Keeps the hint from construction so it can be restored whenever focus leaves.
        mHint = this.getHint();
    }

    public EditTextSpannableHint(Context context, AttributeSet attrs) {
        super(context, attrs);

        mHint = this.getHint();
    }

    public EditTextSpannableHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mHint = this.getHint();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (mSpannable != null) {
            setHint(focused ? "" : mSpannable);
        } else {
            setHint(focused ? "" : mHint);
        }
    }

    /**
     * Shows the hint at once, even while focused, and makes it the one restored on every later
     * focus loss.
     */
    public void setSpannableHint(Spannable spannable) {
        mSpannable = spannable;
        setHint(spannable);
    }
}
