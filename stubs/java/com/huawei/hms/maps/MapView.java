// Stand-in for the Huawei map kit (com.huawei.hms.maps), which no registry serves here: a map is
// a renderer, so MapView is a plain FrameLayout that keeps the camera and what is put on the map
// (markers are shown as their icons at their projected place), with the members the app calls.
// MapView: the view holding a HuaweiMap, with the host's lifecycle calls (onDestroy drops the
// markers). onCreate makes the map (camera first on the whole world:
// target 0,0, zoom 2); getMapAsync hands it over on the main thread. Markers are ImageViews placed
// by Web Mercator projection around the camera target (256 dp tiles), anchored at their bottom
// centre; each carries its marker's title as content description.
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private static final int BASE_COLOR = Color.rgb(0xF2, 0xEF, 0xE9);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Marker, ImageView> markerViews = new LinkedHashMap<>();
    private HuaweiMap map;

    public MapView(Context context) {
        super(context);
        showBase(true);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showBase(true);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showBase(true);
    }

    /** Makes the map; savedInstanceState is accepted as the SDK's (no state is kept in it here). */
    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new HuaweiMap(this, new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f));
        }
    }

    /** Hands the map to the callback on the main thread (making it first if onCreate was not called). */
    public void getMapAsync(final OnMapReadyCallback callback) {
        onCreate(null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** The host's start, resume, pause and stop: this view keeps nothing running between them. */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Drops the markers' views and any map hand-over still pending. */
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        for (ImageView view : markerViews.values()) {
            removeView(view);
        }
        markerViews.clear();
    }

    void showBase(boolean withBase) {
        setBackgroundColor(withBase ? BASE_COLOR : Color.TRANSPARENT);
    }

    void whenLoaded(final HuaweiMap.OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        if (getWidth() > 0 && getHeight() > 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
            return;
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getWidth() > 0 && getHeight() > 0) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callback.onMapLoaded();
                }
            }
        });
    }

    void addMarkerView(Marker marker, BitmapDescriptor icon, String title) {
        ImageView view = new ImageView(getContext());
        if (icon != null) {
            view.setImageBitmap(icon.getBitmap());
        } else {
            view.setImageResource(android.R.drawable.ic_menu_mylocation);
        }
        view.setContentDescription(title);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        markerViews.put(marker, view);
        placeMarker(marker, view);
    }

    void removeMarkerView(Marker marker) {
        ImageView view = markerViews.remove(marker);
        if (view != null) {
            removeView(view);
        }
    }

    /** Puts every marker's icon where the current camera shows its position. */
    void placeMarkers() {
        for (Map.Entry<Marker, ImageView> e : markerViews.entrySet()) {
            placeMarker(e.getKey(), e.getValue());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeMarkers();
    }

    private void placeMarker(Marker marker, ImageView view) {
        if (map == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        double worldSize = 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        double dx = (projectX(marker.getPosition()) - projectX(camera.target)) * worldSize;
        double dy = (projectY(marker.getPosition()) - projectY(camera.target)) * worldSize;
        int w = view.getDrawable() != null ? view.getDrawable().getIntrinsicWidth() : 0;
        int h = view.getDrawable() != null ? view.getDrawable().getIntrinsicHeight() : 0;
        view.setTranslationX((float) (getWidth() / 2.0 + dx - w / 2.0));
        view.setTranslationY((float) (getHeight() / 2.0 + dy - h));
        boolean inside = getWidth() / 2.0 + dx >= 0 && getWidth() / 2.0 + dx <= getWidth()
                && getHeight() / 2.0 + dy >= 0 && getHeight() / 2.0 + dy <= getHeight();
        view.setVisibility(inside ? View.VISIBLE : View.INVISIBLE);
    }

    /** Web Mercator x of a point, 0..1 across the world. */
    private static double projectX(LatLng p) {
        return (p.longitude + 180.0) / 360.0;
    }

    /** Web Mercator y of a point, 0..1 from north to south. */
    private static double projectY(LatLng p) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, p.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
