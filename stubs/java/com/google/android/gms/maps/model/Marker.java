// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services.
// A marker on the GoogleMap stand-in: what it was added with, and its tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
