// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (the served Maps SDK needs
// AndroidX).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
