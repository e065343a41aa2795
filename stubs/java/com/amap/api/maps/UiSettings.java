// Stand-in for the Amap 3D map SDK (com.amap.api.maps), left out of the build: a map is a
// renderer (GL tiles from Amap's servers), so here a plain view keeps the camera and overlays and
// draws the overlays on a blank ground.
// UiSettings: the map's own controls; here the Amap logo, drawn at the view's lower left, raised
// by the bottom margin (a negative margin moves it below the view's edge).
package com.amap.api.maps;

public final class UiSettings {
    private final MapView view;
    private int logoBottomMargin;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setLogoBottomMargin(int px) {
        this.logoBottomMargin = px;
        view.invalidate();
    }

    int getLogoBottomMargin() {
        return logoBottomMargin;
    }
}
