// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (the served Maps SDK needs
// AndroidX): a marker a GoogleMap holds.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
