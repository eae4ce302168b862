// Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer (the served Maps SDK needs
// AndroidX). The stand-in's factories need no set-up, so there is nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
