// Stand-in for the Amap 3D map SDK (com.amap.api.maps), left out of the build: a map is a
// renderer (GL tiles from Amap's servers), so here a plain view keeps the camera and overlays and
// draws the overlays on a blank ground.
// MapView: a FrameLayout holding one AMap. It follows the host's lifecycle (onCreate restores the
// camera that onSaveInstanceState kept; after onDestroy the map is cleared and no longer drawn)
// and draws the map's lines, projected with the camera, and the Amap logo.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";
    private static final int GROUND_COLOR = 0xFFF5F3EF;

    private final AMap map;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        BitmapDescriptorFactory.setContext(context);
        map = new AMap(this);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        logoPaint.setColor(Color.GRAY);
        logoPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        if (savedInstanceState != null) {
            double[] saved = savedInstanceState.getDoubleArray(KEY_CAMERA);
            if (saved != null && saved.length == 5) {
                map.restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]),
                        (float) saved[2], (float) saved[3], (float) saved[4]));
            }
        }
    }

    public final void onResume() {
        resumed = true;
        invalidate();
    }

    public final void onPause() {
        resumed = false;
    }

    public final void onDestroy() {
        resumed = false;
        destroyed = true;
        map.clear();
    }

    public final void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude,
                c.zoom, c.tilt, c.bearing});
    }

    /** Whether the host is between onResume and onPause. */
    public boolean isResumed() {
        return resumed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onViewSized();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) {
            return;
        }
        canvas.drawColor(GROUND_COLOR);
        float density = getResources().getDisplayMetrics().density;
        // Points are placed using only the camera's target and zoom, and its tilt and bearing are
        // ignored, so lines are drawn flat with north up. The Amap SDK instead rotates and tilts
        // the map with the camera.
        CameraPosition camera = map.getCameraPosition();
        double world = Mercator.worldSize(camera.zoom, density);
        double cx = Mercator.x(camera.target.longitude);
        double cy = Mercator.y(camera.target.latitude);
        float halfW = getWidth() / 2.0F;
        float halfH = getHeight() / 2.0F;
        for (Polyline line : map.getPolylines()) {
            List<LatLng> points = line.getPoints();
            if (!line.isVisible() || points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                LatLng p = points.get(i);
                float px = (float) ((Mercator.x(p.longitude) - cx) * world) + halfW;
                float py = (float) ((Mercator.y(p.latitude) - cy) * world) + halfH;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }
        float margin = 8 * density;
        canvas.drawText("高德地图", margin, getHeight() - margin - map.getUiSettings().getLogoBottomMargin(), logoPaint);
    }
}
