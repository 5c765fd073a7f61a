/*
 * Fills one shared view with details of the task behind a tapped map marker and returns it as the
 * whole info window. The task is found through the cluster renderer's marker cache, so
 * setClusterRenderer must be called before any window is shown. The same view serves every marker,
 * so each call rewrites every field and resets the route button's visibility.
 */
package com.gardeno.insurance.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.models.MapMarkerItem;
import com.gardeno.insurance.ui.custom.CheckableButton;
import com.gardeno.insurance.ui.custom.MyClusterRenderer;

/**
 * Custom class for marker info window adapter.
 * It contain a marker view and assign it to the info window view if it will be showed.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * A single view reused for every marker's info window.
     */
    private View myContentsView;
    private MyClusterRenderer<MapMarkerItem> mClusterRenderer;

    public CustomInfoWindowAdapter(View view) {
        myContentsView = view;
    }

    /**
     * getInfoWindow reads this renderer with no null check, so it must be set before the map opens
     * an info window.
     */
    public void setClusterRenderer(MyClusterRenderer<MapMarkerItem> renderer) {
        mClusterRenderer = renderer;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        MapMarkerItem markerItem = mClusterRenderer.getItemFromMarkerCache(marker);
        ImageButton closeButton = myContentsView.findViewById(R.id.closeButton);
        TextView infoTextView = myContentsView.findViewById(R.id.infoTextView);
        TextView numberTextView = myContentsView.findViewById(R.id.numberTextView);
        TextView typeTextView = myContentsView.findViewById(R.id.typeTextView);
        TextView titleTextView = myContentsView.findViewById(R.id.titleTextView);
        TextView startDateTextView = myContentsView.findViewById(R.id.startDateTextView);
        TextView addressTextView = myContentsView.findViewById(R.id.addressTextView);
        CheckableButton routeButton = myContentsView.findViewById(R.id.routeButton);

        // Fill your textview with Data change based on markers
        ISTaskDataModel item = markerItem.getModelTask();
        infoTextView.setText(item.enumStatus.toString());
        // Status text is blue by default and green for a completed task; the text itself is the
        // status name in both cases.
        infoTextView.setTextColor(Color.rgb(21, 137, 200));
        if (item.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.COMPLETED) {
            infoTextView.setText(item.enumStatus.toString());
            infoTextView.setTextColor(Color.rgb(151, 200, 61));
        }

        numberTextView.setText(item.getClaimNumber());
        titleTextView.setText(item.getContactName());
        // Shows the best start date and time as month, day, year, hour, minute and AM/PM.
        startDateTextView.setText(ISUtilsDate.getStringFromDateTimeWithFormat(item.getBestStartDate(), ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy_hhmma.toString(), null));
        typeTextView.setText(item.getClaimType());
        addressTextView.setText(item.getAddress());

        // The button text follows the task's status, and any other status hides the button.
        // It is made visible first so a later marker shows it again.
        routeButton.setVisibility(View.VISIBLE);
        if (item.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED) {
            routeButton.setText(R.string.start_route);
        } else if (item.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE) {
            routeButton.setText("Check In");
        } else if (item.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.ARRIVED) {
            routeButton.setText("Check Out");
        } else if (item.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.DEPARTED) {
            routeButton.setText("Completed");
        } else
            routeButton.setVisibility(View.GONE);
        // Returning a view here makes the map use it as the entire window, frame included.
        return myContentsView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map calls this only when getInfoWindow returns null, which it does not in this
        // adapter.
        return null;
    }
}
