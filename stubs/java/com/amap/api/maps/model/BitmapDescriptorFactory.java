// Stand-in for the Amap 3D map SDK (com.amap.api.maps), left out of the build: a map is a
// renderer (GL tiles from Amap's servers), so here a plain view keeps the camera and overlays and
// draws the overlays on a blank ground.
// BitmapDescriptorFactory: makes BitmapDescriptors from resources and assets. Its context is the
// application context the map SDK was handed (by MapsInitializer or the first MapView).
package com.amap.api.maps.model;

import android.content.Context;

public final class BitmapDescriptorFactory {
    private static Context context;

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(0, assetName);
    }

    public static Context getContext() {
        return context;
    }

    /** Called by MapsInitializer and MapView with the context they are given. */
    public static void setContext(Context c) {
        if (c != null) {
            Context app = c.getApplicationContext();
            context = app != null ? app : c;
        }
    }
}
