// Stand-in for the Amap 3D map SDK (com.amap.api.maps), left out of the build: a map is a
// renderer (GL tiles from Amap's servers), so here a plain view keeps the camera and overlays and
// draws the overlays on a blank ground.
// Mercator: the Web Mercator projection the map's tiles use (256 px tiles, scaled by the screen
// density), shared by the camera updates and the view's drawing.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

final class Mercator {
    static final float MIN_ZOOM = 3.0F;
    static final float MAX_ZOOM = 20.0F;
    private static final double MAX_LAT = 85.0511287798D;

    private Mercator() {
    }

    /** x of a longitude in [0, 1) of the world's width. */
    static double x(double longitude) {
        return (longitude + 180.0D) / 360.0D;
    }

    /** y of a latitude in [0, 1] of the world's height, north at 0. */
    static double y(double latitude) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5D - Math.log((1.0D + sin) / (1.0D - sin)) / (4.0D * Math.PI);
    }

    static LatLng toLatLng(double x, double y) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0D - 2.0D * y))));
        return new LatLng(lat, x * 360.0D - 180.0D);
    }

    /** The world's width in px at a zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0D * density * Math.pow(2.0D, zoom);
    }

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
