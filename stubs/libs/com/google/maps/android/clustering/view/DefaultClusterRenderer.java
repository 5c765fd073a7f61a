// Stand-in for android-maps-utils DefaultClusterRenderer: shows each single-item cluster as one marker, keeps markers of items still present, removes the rest.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final GoogleMap map;
    private final Map<T, Marker> markers = new LinkedHashMap<>();
    private final Map<Marker, T> items = new HashMap<>();

    /**
     * Context and clusterManager are ignored here, while android-maps-utils uses them for cluster
     * icons and to add markers through the manager's marker collection.
     */
    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Called by ClusterManager.cluster() with the clusters to show now. */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        Map<T, Boolean> wanted = new LinkedHashMap<>();
        for (Cluster<T> cluster : clusters) {
            for (T item : cluster.getItems()) {
                wanted.put(item, Boolean.TRUE);
            }
        }
        for (Iterator<Map.Entry<T, Marker>> it = markers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<T, Marker> e = it.next();
            if (!wanted.containsKey(e.getKey())) {
                e.getValue().remove();
                items.remove(e.getValue());
                it.remove();
            }
        }
        // Markers are added and removed at once on the calling thread, without the library's
        // queued, animated updates.
        for (T item : wanted.keySet()) {
            if (!markers.containsKey(item)) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, options);
                Marker marker = map.addMarker(options);
                markers.put(item, marker);
                items.put(marker, item);
                onClusterItemRendered(item, marker);
            }
        }
    }

    /** Subclasses set the marker's look here; by default it takes the item's title and snippet. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        markerOptions.title(item.getTitle()).snippet(item.getSnippet());
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    public T getClusterItem(Marker marker) {
        return items.get(marker);
    }

    public Marker getMarker(T item) {
        return markers.get(item);
    }
}
