package com.utils.myutils;

import android.view.View;

/**
 * Short slide and fade animations. A slide in shows the view and moves it in from one side; a
 * slide out moves it off to one side and then hides it (INVISIBLE). A new animation on a view
 * cancels the one running on it. Null views are ignored.
 */
public class ViewAnimUtils {

    /**
     * Milliseconds, for every animation here.
     */
    private static final long DURATION = 300;

    public static void animSlideInLeft(View... views) {
        if (views == null) return;
        for (View view : views) slideIn(view, -1);
    }

    public static void animSlideInRight(View... views) {
        if (views == null) return;
        for (View view : views) slideIn(view, 1);
    }

    public static void animSlideOutLeft(View... views) {
        if (views == null) return;
        for (View view : views) slideOut(view, -1);
    }

    public static void animSlideOutRight(View... views) {
        if (views == null) return;
        for (View view : views) slideOut(view, 1);
    }

    public static void setVisibleFadeView(View view) {
        if (view == null) return;
        view.animate().cancel();
        // Alpha is reset to 0 even on a visible view, so every call fades in from blank.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION);
    }

    /**
     * side -1 is the left, 1 the right.
     */
    private static void slideIn(View view, int side) {
        if (view == null) return;
        // cancel() skips a pending slide out's end action, so it cannot hide the view after this
        // shows it.
        view.animate().cancel();
        // Starts one full width off to the side, then moves to its place.
        view.setTranslationX(side * slideDistance(view));
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0f).setDuration(DURATION);
    }

    private static void slideOut(final View view, int side) {
        if (view == null) return;
        view.animate().cancel();
        view.animate().translationX(side * slideDistance(view)).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
                // Translation is reset once hidden, so a later slide in or plain setVisibility
                // shows it in place.
                view.setTranslationX(0f);
            }
        });
    }

    /**
     * The view's width, or the screen's before the view is laid out.
     */
    private static float slideDistance(View view) {
        return (view.getWidth() > 0) ? view.getWidth() : ScreenUtils.getScreenWidth();
    }
}
