// Stand-in for Google Maps SupportMapFragment: an androidx Fragment showing a plain "Map" panel that fills its host and draws each marker's icon at its place; once its view exists it hands each getMapAsync caller the same stand-in GoogleMap on the main thread.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext()) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawMarkers(this, canvas);
            }
        };
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.rgb(229, 227, 223));
        TextView label = new TextView(inflater.getContext());
        label.setText("Map");
        label.setTextColor(Color.DKGRAY);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (map == null) {
            map = new GoogleMap(view);
        }
        map.view = view;
        deliver();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) {
            deliver();
        }
    }

    /** Stand-in only: the map, or null before the fragment's view exists. */
    public GoogleMap getMap() {
        return map;
    }

    /** Each marker as its icon (a dot without one), the icon's bottom centre at the marker's place. */
    private void drawMarkers(View view, Canvas canvas) {
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setColor(Color.RED);
        for (Marker marker : map.getMarkers()) {
            Point p = projection.toScreenLocation(marker.getPosition());
            BitmapDescriptor icon = marker.getOptions().getIcon();
            // This stub draws only resource icons. An icon made by fromBitmap has resource id 0,
            // so it falls back to the red dot, while the Maps SDK draws the bitmap itself.
            Drawable drawable = icon != null && icon.getResourceId() != 0 ? view.getContext().getDrawable(icon.getResourceId()) : null;
            if (drawable == null) {
                canvas.drawCircle(p.x, p.y, 8 * view.getResources().getDisplayMetrics().density, dot);
                continue;
            }
            int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
            drawable.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
            drawable.draw(canvas);
        }
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (!pending.isEmpty() && map != null) {
                    pending.remove(0).onMapReady(map);
                }
            }
        });
    }
}
