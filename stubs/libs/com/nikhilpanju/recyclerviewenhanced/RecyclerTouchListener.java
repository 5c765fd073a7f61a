// Stand-in for recyclerviewenhanced RecyclerTouchListener: a GestureDetector finds the tapped row and reports a row click, or a click on one of the given independent views in it.
package com.nikhilpanju.recyclerviewenhanced;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView rView;
    private final GestureDetector gestureDetector;
    private final List<Integer> independentViews = new ArrayList<>();
    private OnRowClickListener mRowClickListener;

    public RecyclerTouchListener(Activity a, RecyclerView recyclerView) {
        this.rView = recyclerView;
        // Only single taps are detected here; the library's swipe menus and long clicks have no
        // counterpart.
        gestureDetector = new GestureDetector(a, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                reportClick(e.getX(), e.getY());
                return true;
            }
        });
    }

    public RecyclerTouchListener setIndependentViews(Integer... viewIds) {
        independentViews.clear();
        independentViews.addAll(Arrays.asList(viewIds));
        return this;
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        this.mRowClickListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void reportClick(float x, float y) {
        View row = rView.findChildViewUnder(x, y);
        if (row == null || mRowClickListener == null) {
            return;
        }
        int position = rView.getChildAdapterPosition(row);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        for (Integer id : independentViews) {
            View v = row.findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE && isInside(v, row, x, y)) {
                mRowClickListener.onIndependentViewClicked(id, position);
                return;
            }
        }
        mRowClickListener.onRowClicked(position);
    }

    /** Whether (x, y), in RecyclerView coordinates, falls on view v inside row. */
    private boolean isInside(View v, View row, float x, float y) {
        float left = v.getLeft() + v.getTranslationX();
        float top = v.getTop() + v.getTranslationY();
        ViewParent p = v.getParent();
        while (p instanceof View && p != rView) {
            View pv = (View) p;
            left += pv.getLeft() + pv.getTranslationX() - pv.getScrollX();
            top += pv.getTop() + pv.getTranslationY() - pv.getScrollY();
            p = pv.getParent();
        }
        return x >= left && x < left + v.getWidth() && y >= top && y < top + v.getHeight();
    }

    public interface OnRowClickListener {
        void onRowClicked(int position);

        void onIndependentViewClicked(int independentViewID, int position);
    }
}
