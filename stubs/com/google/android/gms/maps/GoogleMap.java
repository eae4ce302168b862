// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (the served Maps SDK needs AndroidX):
// a map drawing nothing that keeps the markers, camera and settings it is given.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Stand-in only (the real map draws its markers): the markers added, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(CameraUpdate update) {
        float density = view.getResources().getDisplayMetrics().density;
        camera = update.resolve(view.getWidth() / density, view.getHeight() / density, density);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The map counts as loaded once its view has been laid out. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isLaidOut()) {
                    callback.onMapLoaded();
                    return;
                }
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        callback.onMapLoaded();
                    }
                });
            }
        });
    }
}
