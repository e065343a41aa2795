// Stand-in for the Amap 3D map SDK (com.amap.api.maps), left out of the build: a map is a
// renderer (GL tiles from Amap's servers), so here a plain view keeps the camera and overlays and
// draws the overlays on a blank ground.
// BitmapDescriptor: an image for a marker or line texture, named by a drawable resource or an
// asset. It is read when first asked for, with the context the map SDK was given
// (BitmapDescriptorFactory.getContext()); an image that can't be read gives null.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptor {
    private final int resId;
    private final String assetName;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, String assetName) {
        this.resId = resId;
        this.assetName = assetName;
    }

    public String getId() {
        return assetName != null ? "asset:" + assetName : "res:" + resId;
    }

    public Bitmap getBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        Context context = BitmapDescriptorFactory.getContext();
        if (context == null) {
            return null;
        }
        if (assetName != null) {
            try (InputStream in = context.getAssets().open(assetName)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bitmap;
    }

    public int getWidth() {
        Bitmap b = getBitmap();
        return b == null ? 0 : b.getWidth();
    }

    public int getHeight() {
        Bitmap b = getBitmap();
        return b == null ? 0 : b.getHeight();
    }
}
