package com.gardeno.insurance.ui.custom;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.gardeno.insurance.models.MapMarkerItem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Cluster renderer that draws each single task with its status icon and keeps track of the
 * markers it has rendered for single items, so a clicked marker can be told apart from a cluster.
 */
public class MyClusterRenderer<T extends ClusterItem> extends DefaultClusterRenderer<T> {

    /**
     * Holds only single-item markers; clusters are never added. Entries for removed markers stay
     * until getMarkerCacheSize prunes them.
     */
    private final Set<Marker> setItemMarkers = new HashSet<>();

    public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        // InfoWindowFragment places its card by the height of this same icon.
        if (item instanceof MapMarkerItem && ((MapMarkerItem) item).getModelTask() != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(((MapMarkerItem) item).getModelTask().getIconStatus()));
        }
        super.onBeforeClusterItemRendered(item, markerOptions);
    }

    @Override
    protected void onClusterItemRendered(T clusterItem, Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
        // Added after super, once the marker shows an item; being a set, a marker rendered again
        // counts once.
        setItemMarkers.add(marker);
    }

    /**
     * Number of single-item markers on the map now; 0 until the first items are drawn. Markers
     * the renderer has removed since no longer map to an item and are dropped here.
     */
    public int getMarkerCacheSize() {
        Iterator<Marker> iterator = setItemMarkers.iterator();
        while (iterator.hasNext()) {
            if (getClusterItem(iterator.next()) == null) {
                iterator.remove();
            }
        }
        return setItemMarkers.size();
    }

    /**
     * The item shown by this marker, or null when the marker is a cluster.
     */
    public T getItemFromMarkerCache(Marker marker) {
        // Uses the renderer's own marker-to-item map, not setItemMarkers.
        return getClusterItem(marker);
    }
}
