/*
 * Map marker for the maps clustering library, tied to a task. The task-only constructor takes its
 * position from the task's claim coordinates and uses the task status text as both title and
 * snippet. Title and snippet can be changed later, but the position is fixed once built.
 */
package com.gardeno.insurance.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.gardeno.insurance.ismodels.claim.datamodel.ISClaimDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;

public class MapMarkerItem implements ClusterItem {
    private final LatLng mPosition;
    private String mTitle = "";
    private String mSnippet = "";
    private ISTaskDataModel modelTask;

    public MapMarkerItem(double lat, double lng, String title, String snippet, ISTaskDataModel modelTask){
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        this.modelTask = modelTask;
    }

    /**
     * modelTask must not be null, since its status is read first.
     */
    public MapMarkerItem(ISTaskDataModel modelTask){
        mTitle = modelTask.enumStatus.toString();
        this.modelTask = modelTask;
        ISClaimDataModel modelClaim = modelTask.getClaimDataModel();
        // When the task has no claim, the marker falls back to latitude 0, longitude 0. Both
        // branches must assign mPosition because it is final.
        if (modelClaim != null) {
            mPosition = new LatLng(modelClaim.coordLocation.fLatitude, modelClaim.coordLocation.fLongitude);
        }else{
            mPosition = new LatLng(0, 0);
        }
        mSnippet = modelTask.enumStatus.toString();
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }


    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public ISTaskDataModel getModelTask() {
        return modelTask;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setSnippet(String snippet) {
        this.mSnippet = snippet;
    }
}
