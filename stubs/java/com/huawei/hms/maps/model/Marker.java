// Stand-in for the Huawei map kit (com.huawei.hms.maps), which no registry serves here: a map is
// a renderer, so MapView is a plain FrameLayout that keeps the camera and what is put on the map
// (markers are shown as their icons at their projected place), with the members the app calls.
// Marker: a point put on the map by HuaweiMap.addMarker (shown as its icon); remove() takes it off.
package com.huawei.hms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable remover;
    private Object tag;
    private boolean removed;

    /** Made by HuaweiMap.addMarker; remover takes the marker's icon off the map. */
    public Marker(MarkerOptions options, Runnable remover) {
        this.options = options;
        this.remover = remover;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void remove() {
        if (!removed) {
            removed = true;
            remover.run();
        }
    }
}
