// Stand-in for the Huawei map kit (com.huawei.hms.maps), which no registry serves here: a map is
// a renderer, so MapView is a plain FrameLayout that keeps the camera and what is put on the map
// (markers are shown as their icons at their projected place), with the members the app calls.
// Polyline: a line of points on the map; remove() takes it off. (This app's Huawei map screen only
// removes its route line; it draws none.)
package com.huawei.hms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final Runnable remover;
    private boolean removed;

    public Polyline(List<LatLng> points, Runnable remover) {
        this.points = new ArrayList<>(points);
        this.remover = remover;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        if (!removed) {
            removed = true;
            remover.run();
        }
    }
}
