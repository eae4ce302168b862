// Stand-in for Google Maps' com.google.android.gms.maps.model.CameraPosition (the served Maps SDK needs
// AndroidX): where a GoogleMap's camera looks.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
