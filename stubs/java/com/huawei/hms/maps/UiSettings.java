// Stand-in for the Huawei map kit (com.huawei.hms.maps), which no registry serves here: a map is
// a renderer, so MapView is a plain FrameLayout that keeps the camera and what is put on the map
// (markers are shown as their icons at their projected place), with the members the app calls.
// UiSettings: which map controls are on (kept for the MapView).
package com.huawei.hms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
