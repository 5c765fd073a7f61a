/*
 * Shows a bottom sheet with three choices, two navigation apps and cancel, and passes each tap on
 * to an optional listener. Every button dismisses the sheet first and then calls the matching
 * listener method with the tapped view; if no listener is set, a tap only dismisses the sheet. The
 * listener is kept only in a field, so it must be set through setListener on each instance,
 * including one the system recreates.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gardeno.insurance.R;

public class MapNavBottomSheetFragment extends BottomSheetDialogFragment {
    private MapNavBottomSheetFragmentListener listener = null;

    public MapNavBottomSheetFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.map_navigation_bottom_sheet, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView wazeButton = (TextView)view.findViewById(R.id.map_nav_waze);
        TextView gmapsButton = (TextView)view.findViewById(R.id.map_nav_googlemaps);
        TextView cancelButton = (TextView)view.findViewById(R.id.map_nav_cancel);

        // The lambda parameter shadows the view passed to onViewCreated, so the listener receives
        // the tapped button rather than the sheet's root view.
        wazeButton.setOnClickListener(v -> {
            dismiss();
            if(null != listener)
                listener.onPressedWaze(v);
        });

        gmapsButton.setOnClickListener(v -> {
            dismiss();
            if(null != listener)
                listener.onPressedGoogleMaps(v);
        });

        cancelButton.setOnClickListener(v -> {
            dismiss();
            if(null != listener)
                listener.onPressedCancel(v);
        });
    }

    public MapNavBottomSheetFragmentListener getListener() {
        return listener;
    }

    public void setListener(MapNavBottomSheetFragmentListener listener) {
        this.listener = listener;
    }

    public interface MapNavBottomSheetFragmentListener {
        void onPressedWaze(View viw);
        void onPressedGoogleMaps(View viw);
        void onPressedCancel(View viw);
    }
}
