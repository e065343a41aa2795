// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, CarGuo), which no registry serves here.
// OrientationUtils: turns the activity with the player. resolveByClick switches between portrait
// and landscape; when enabled (setEnable(true)) and the player rotates with the device
// (isRotateViewAuto), turning the device turns the activity; backToProtVideo goes back to portrait.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    private static final int REVERSE_LANDSCAPE = 2;

    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private OrientationEventListener orientationEventListener;
    private int screenType = PORTRAIT;
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        init();
    }

    private void init() {
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN || (videoPlayer != null && !videoPlayer.isRotateViewAuto())) {
                    return;
                }
                if (rotation >= 0 && rotation <= 30 || rotation >= 330) {
                    turnTo(PORTRAIT);
                } else if (rotation >= 230 && rotation <= 310) {
                    turnTo(LANDSCAPE);
                } else if (rotation >= 50 && rotation <= 130) {
                    turnTo(REVERSE_LANDSCAPE);
                }
            }
        };
        orientationEventListener.enable();
    }

    private void turnTo(int type) {
        if (screenType == type) {
            return;
        }
        screenType = type;
        if (type == PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (type == LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /** Portrait turns to landscape, landscape back to portrait. */
    public void resolveByClick() {
        turnTo(screenType == PORTRAIT ? LANDSCAPE : PORTRAIT);
    }

    /** Back to portrait; returns how long (ms) to wait for the turn (0 when already portrait). */
    public int backToProtVideo() {
        if (screenType == PORTRAIT) {
            return 0;
        }
        turnTo(PORTRAIT);
        return 500;
    }

    /** Whether turning the device turns the activity. */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (orientationEventListener == null) {
            return;
        }
        if (enable) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
    }
}
