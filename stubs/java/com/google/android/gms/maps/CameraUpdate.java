// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services.
// A camera move to one point.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
