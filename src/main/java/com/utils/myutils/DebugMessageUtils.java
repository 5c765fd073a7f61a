package com.utils.myutils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardeno.insurance.tools.LogUtil;

/**
 * Debug logging over LogUtil (tag "Insurance Debug"), plus an optional on-screen log: a TextView
 * laid over an activity's content, set up with with(activity)...build(), to which logDTV also
 * writes.
 */
public class DebugMessageUtils {

    private static final String TAG = "Debug";

    /**
     * One on-screen log per process: each with() replaces it, and an older view stays where it was
     * added.
     */
    private static TextView logTextView;
    /**
     * Set only by build(), never below 1; until then 100 lines are kept.
     */
    private static int nMaxLogLines = 100;

    public static void logD(String msg) {
        LogUtil.logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        LogUtil.logD(tag, msg);
    }

    public static void logI(String msg) {
        Log.i("Insurance " + TAG, msg);
    }

    public static void logE(String msg) {
        LogUtil.logE(TAG, msg);
    }

    /**
     * Logs, and appends the line to the on-screen log when one was built. Any thread may call it.
     */
    public static void logDTV(final String msg) {
        logD(msg);
        // Read once, so the posted runnable writes to the view seen now even if with() replaces it
        // meanwhile.
        final TextView textView = logTextView;
        if (textView != null) {
            // post runs the append on the view's UI thread, so callers on other threads never
            // touch the view.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    appendLine(textView, msg);
                }
            });
        }
    }

    /**
     * The on-screen log's view; null until with() has been called.
     */
    public static View getLogTextView() {
        return logTextView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Keeps the last nMaxLogLines lines.
     */
    private static void appendLine(TextView textView, String msg) {
        String text = textView.getText().toString();
        text = text.isEmpty() ? msg : text + "\n" + msg;
        // A limit of -1 keeps trailing empty strings, so blank lines count toward the limit.
        String[] lines = text.split("\n", -1);
        if (lines.length > nMaxLogLines) {
            StringBuilder builder = new StringBuilder();
            for (int i = lines.length - nMaxLogLines; i < lines.length; i++) {
                if (builder.length() > 0) builder.append("\n");
                builder.append(lines[i]);
            }
            text = builder.toString();
        }
        textView.setText(text);
    }

    public static class Builder {

        private final Activity activity;
        private boolean bVisible = true;
        private View clearLongClickableView;
        /**
         * Starts from the current limit, so a later with() keeps the last build's setting unless
         * set again.
         */
        private int nMaxLogLength = nMaxLogLines;

        /**
         * Creates the log view at once, so getLogTextView() can be used while building.
         */
        Builder(Activity activity) {
            this.activity = activity;
            // Replaces the shared view before build(), so logDTV writes to this not yet attached
            // view from now on.
            logTextView = new TextView(activity);
            logTextView.setTextSize(10);
            logTextView.setTextColor(Color.WHITE);
            logTextView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        }

        public Builder setVisibility(boolean visible) {
            this.bVisible = visible;
            return this;
        }

        /**
         * A long click on this view clears the on-screen log.
         */
        public Builder setClearLongClickableView(View view) {
            this.clearLongClickableView = view;
            return this;
        }

        /**
         * The number of lines the on-screen log keeps.
         */
        public Builder setMaxLogLength(int maxLogLength) {
            this.nMaxLogLength = maxLogLength;
            return this;
        }

        /**
         * Lays the log view over the bottom of the activity's content, shown or gone as set.
         */
        public void build() {
            final TextView textView = logTextView;
            // Values below 1 become 1.
            nMaxLogLines = Math.max(1, nMaxLogLength);
            textView.setVisibility(bVisible ? View.VISIBLE : View.GONE);

            // The listener captures this textView, so it keeps clearing this log even after a
            // later with() replaces it.
            if (clearLongClickableView != null) {
                clearLongClickableView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        textView.setText("");
                        return true;
                    }
                });
            }

            // Without a content view the log stays unattached, yet logDTV still fills it.
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content != null) {
                // Added last, so it is drawn above the activity's own views.
                content.addView(textView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }
    }
}
