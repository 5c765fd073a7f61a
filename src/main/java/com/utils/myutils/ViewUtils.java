package com.utils.myutils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View helpers; a null view is ignored.
 */
public class ViewUtils {

    public interface OnMeasuredCallback {
        void onMeasured(View view, int width, int height);
    }

    public static void setVisibleView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void setInvisibleView(View view) {
        if (view != null) view.setVisibility(View.INVISIBLE);
    }

    public static void setGoneView(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    /**
     * Shows the first view and hides the second as GONE.
     */
    public static void replaceGoneView(View visibleView, View goneView) {
        setVisibleView(visibleView);
        setGoneView(goneView);
    }

    /**
     * Shows the first view and hides the second as INVISIBLE.
     */
    public static void replaceInvisibleView(View visibleView, View invisibleView) {
        setVisibleView(visibleView);
        setInvisibleView(invisibleView);
    }

    /**
     * Calls back once with the view's size: at once if it is already laid out, otherwise after
     * its next layout.
     */
    public static void waitMeasure(final View view, final OnMeasuredCallback callback) {
        if (view == null || callback == null) {
            return;
        }
        // A laid-out view with a new layout pending still waits, so the size given is the one
        // after that layout.
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            callback.onMeasured(view, view.getWidth(), view.getHeight());
            return;
        }
        // getViewTreeObserver() is called again inside because the observer got here can stop
        // being alive once the view attaches.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before the callback so it fires once, even if the callback starts
                // another layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onMeasured(view, view.getWidth(), view.getHeight());
            }
        });
    }

    /**
     * The activity the view's context belongs to, or null.
     */
    public static Activity castActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Walks the wrapper chain, since a view's context can wrap the activity (a theme wrapper,
        // say); a context that wraps nothing ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
