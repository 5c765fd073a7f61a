/*
 * A text view for form titles that can mark itself as mandatory by appending a red asterisk to its
 * current text.
 */
package com.gardeno.insurance.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UIFormTitleLabel extends AppCompatTextView {
    public UIFormTitleLabel(Context context) {
        super(context);
    }

    public UIFormTitleLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIFormTitleLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: "Name" becomes "Name *", with the red span covering index 5 to 6 only. Each call
     * with true appends another asterisk, and false leaves the text as it is.
     */
    public void updateText(boolean boMandatory) {
        if (!boMandatory)
            return;

        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(this.getText());
            builder.append(" ");
            int start = builder.length();
            builder.append("*");
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
