// Stand-in for android-maps-utils ClusterManager: keeps the items and, on cluster(), has the renderer show each item as one marker (no real clustering).
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.onClustersChanged(Collections.<Cluster<T>>emptySet());
        // Unlike android-maps-utils, whose setRenderer re-clusters at once, this stub's
        // setRenderer does not, so the new renderer shows nothing until cluster() runs.
        this.renderer = renderer;
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Runs synchronously on the caller's thread here, unlike the library's background clustering
     * task.
     */
    public void cluster() {
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (final T item : items) {
            clusters.add(new Cluster<T>() {
                public LatLng getPosition() { return item.getPosition(); }

                public Collection<T> getItems() { return Collections.singletonList(item); }

                public int getSize() { return 1; }
            });
        }
        renderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }
}
