// Stand-in for Google Maps Marker: one marker on a stand-in GoogleMap, keeping its options and tag.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private Object tag;

    /** Stand-in only: made by GoogleMap.addMarker; owner is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() { return options.getPosition(); }

    public String getTitle() { return options.getTitle(); }

    public String getSnippet() { return options.getSnippet(); }

    public Object getTag() { return tag; }

    public void setTag(Object tag) { this.tag = tag; }

    public void remove() {
        owner.remove(this);
    }

    /** Stand-in only: the options the marker was added with (position, title, snippet, icon). */
    public MarkerOptions getOptions() {
        return options;
    }
}
