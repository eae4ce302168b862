// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (the served Maps SDK needs
// AndroidX): a camera move, either to a point and zoom or to fit bounds inside a padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera this move gives on a map of the given size in dp (padding in px, as given). */
    CameraPosition resolve(float widthDp, float heightDp, float density) {
        if (bounds == null) return new CameraPosition(target, zoom);
        // Web Mercator: the whole world is 256 dp wide at zoom 0 and doubles with each zoom level.
        double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double latSpan = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
        // A map not yet laid out counts as 1 dp here; the real Maps SDK throws
        // IllegalStateException before layout.
        double fit = Math.min(zoomFor(widthDp - 2 * padding / density, lngSpan), zoomFor(heightDp - 2 * padding / density, latSpan));
        return new CameraPosition(bounds.getCenter(), (float) Math.max(0, Math.min(21, fit)));
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double zoomFor(double sizeDp, double span) {
        if (span <= 0) return 21;
        return Math.log(Math.max(1, sizeDp) / 256 / span) / Math.log(2);
    }
}
