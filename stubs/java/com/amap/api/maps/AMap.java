// Stand-in for the Amap 3D map SDK (com.amap.api.maps), left out of the build: a map is a
// renderer (GL tiles from Amap's servers), so here a plain view keeps the camera and overlays and
// draws the overlays on a blank ground.
// AMap: the map of a MapView: its camera, its lines and its camera listener. Camera changes are
// applied at once (no animation frames); a change that must fit a box into the view waits until
// the view has a size. getPolylines() is the stand-in's read-out of what is on the map.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final UiSettings uiSettings;
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0D, 0.0D), Mercator.MIN_ZOOM, 0.0F, 0.0F);
    private OnCameraChangeListener cameraChangeListener;
    private CameraUpdate pendingUpdate;
    private int nextPolylineId;

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("Polyline" + nextPolylineId++, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** Takes every line off the map. */
    public void clear() {
        polylines.clear();
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        if (update.needsViewSize() && (view.getWidth() == 0 || view.getHeight() == 0)) {
            pendingUpdate = update;
            return;
        }
        pendingUpdate = null;
        setCamera(update.applyTo(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The lines now on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The view got its size: a waiting fit-the-box change is applied now. */
    void onViewSized() {
        if (pendingUpdate != null) {
            animateCamera(pendingUpdate);
        }
    }

    /** Restores the camera saved with the view's state, without telling the listener. */
    void restoreCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        }
    }
}
