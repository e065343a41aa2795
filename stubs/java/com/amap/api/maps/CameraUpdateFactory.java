// Stand-in for the Amap 3D map SDK (com.amap.api.maps), left out of the build: a map is a
// renderer (GL tiles from Amap's servers), so here a plain view keeps the camera and overlays and
// draws the overlays on a blank ground.
// CameraUpdateFactory: the camera changes the app asks for.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    /** Shows the whole box, keeping padding px free at each edge. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
