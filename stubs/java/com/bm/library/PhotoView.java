// Stand-in for PhotoView (com.bm.library, bm-x), which no registry serves here: an ImageView that
// shows the picture (pinch zoom is not offered by this stand-in; enable() / disenable() keep the
// setting).
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private boolean zoomEnabled = false;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enable() {
        zoomEnabled = true;
    }

    public void disenable() {
        zoomEnabled = false;
    }

    public boolean isEnable() {
        return zoomEnabled;
    }
}
