// Stand-in for Google Maps' com.google.android.gms.maps.MapView (the served Maps SDK needs AndroidX):
// an empty FrameLayout whose GoogleMap exists from onCreate to onDestroy.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    /** Nothing is drawn, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nor anything to pause. */
    public void onPause() {
    }

    /** The stand-in holds no caches to free. */
    public void onLowMemory() {
    }

    public void onDestroy() {
        map = null;
    }

    /** Calls back on the main thread with the map, if the view has been created and not destroyed by then. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map != null) callback.onMapReady(map);
            }
        });
    }
}
