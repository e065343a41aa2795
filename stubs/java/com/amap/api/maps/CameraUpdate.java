// Stand-in for the Amap 3D map SDK (com.amap.api.maps), left out of the build: a map is a
// renderer (GL tiles from Amap's servers), so here a plain view keeps the camera and overlays and
// draws the overlays on a blank ground.
// CameraUpdate: a change of the camera, made by CameraUpdateFactory: either a new position, or a
// box to show whole inside the view (less a padding), which needs the view's size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;
    private final boolean fitBounds;

    CameraUpdate(CameraPosition position) {
        this.position = position;
        this.bounds = null;
        this.padding = 0;
        this.fitBounds = false;
    }

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.position = null;
        this.bounds = bounds;
        this.padding = padding;
        this.fitBounds = true;
    }

    boolean needsViewSize() {
        return fitBounds && bounds != null;
    }

    /** The camera after this update, from the current one and the view's size in px. */
    CameraPosition applyTo(CameraPosition current, int width, int height, float density) {
        if (!fitBounds) {
            return position == null ? current : new CameraPosition(position.target,
                    Mercator.clampZoom(position.zoom), position.tilt, position.bearing);
        }
        if (bounds == null) {
            // LatLngBounds.Builder builds null without points: nothing to show.
            return current;
        }
        double west = Mercator.x(bounds.southwest.longitude);
        double east = Mercator.x(bounds.northeast.longitude);
        double north = Mercator.y(bounds.northeast.latitude);
        double south = Mercator.y(bounds.southwest.latitude);
        LatLng center = Mercator.toLatLng((west + east) / 2.0D, (north + south) / 2.0D);
        double availW = Math.max(1, width - 2 * padding);
        double availH = Math.max(1, height - 2 * padding);
        double tile = 256.0D * density;
        double zoomW = east > west ? log2(availW / ((east - west) * tile)) : Mercator.MAX_ZOOM;
        double zoomH = south > north ? log2(availH / ((south - north) * tile)) : Mercator.MAX_ZOOM;
        return new CameraPosition(center, Mercator.clampZoom(Math.min(zoomW, zoomH)), 0.0F, 0.0F);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2.0D);
    }
}
