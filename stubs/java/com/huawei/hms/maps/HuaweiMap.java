// Stand-in for the Huawei map kit (com.huawei.hms.maps), which no registry serves here: a map is
// a renderer, so MapView is a plain FrameLayout that keeps the camera and what is put on the map
// (markers are shown as their icons at their projected place), with the members the app calls.
// HuaweiMap: the map shown by a MapView: its camera (moveCamera tells the camera listeners: move
// started with reason REASON_DEVELOPER_ANIMATION, move, idle), its markers, map type, my-location
// setting (needs a location permission, else SecurityException) and controls.
package com.huawei.hms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class HuaweiMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;
    private int mapType = 1;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;

    HuaweiMap(MapView mapView, CameraPosition initialCamera) {
        this.mapView = mapView;
        this.cameraPosition = initialCamera;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        cameraPosition = update.position;
        mapView.placeMarkers();
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    /** Puts a marker at options' position (required), shown with its icon and titled by its title. */
    public Marker addMarker(MarkerOptions options) {
        if (options == null || options.getPosition() == null) {
            throw new IllegalArgumentException("marker position must be set");
        }
        final Object[] holder = new Object[1];
        final Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove((Marker) holder[0]);
                mapView.removeMarkerView((Marker) holder[0]);
            }
        });
        holder[0] = marker;
        markers.add(marker);
        mapView.addMarkerView(marker, options.getIcon(), options.getTitle());
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** 0: no base map (a plain background); any other type: a plain land-coloured base. */
    public void setMapType(int type) {
        mapType = type;
        mapView.showBase(type != 0);
    }

    public int getMapType() {
        return mapType;
    }

    /** The my-location layer; turning it on needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasLocationPermission()) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        android.content.Context c = mapView.getContext();
        int pid = Process.myPid();
        int uid = Process.myUid();
        return c.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || c.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Called once the map has been laid out and drawn (at once, posted, when it already is). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapView.whenLoaded(callback);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
