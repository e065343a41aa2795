/*
 * Hosts a GSYExoSubTitleVideoView. onCreate configures it through GSYVideoOptionBuilder with a
 * thumbnail, request headers, play-while-caching and callbacks, then gives the view a subtitle
 * URL. The fullscreen button rotates through OrientationUtils and opens the subtitle fullscreen
 * view. Lifecycle methods pause, resume or release whichever player is current: the fullscreen
 * window player while it exists, otherwise the inline one. isPlay, which is set once preparation
 * completes, and isPause decide whether configuration changes are forwarded and whether the player
 * is released on destroy.
 */
package com.example.gsyvideoplayer.exosubtitle;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 字幕播放测试页
 */
public class GSYExoSubTitleDetailPlayer extends AppCompatActivity {

    public GSYExoSubTitleVideoView videoPlayer;

    /**
     * True between onPause and onResume. While it is true, configuration changes are not passed to
     * the player.
     */
    private boolean isPause;

    /**
     * Set only by onPrepared. Until then, onDestroy skips release and onConfigurationChanged does
     * nothing.
     */
    private boolean isPlay;

    /**
     * Starts disabled and is switched by the lock listener. It is also used for the
     * click-to-rotate on the fullscreen button and the return to portrait on back.
     */
    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsy_exo_activity_detail_exo_subtitle_player);

        videoPlayer = findViewById(R.id.detail_player);

        // The thumbnail is built in code and handed to the builder as the cover shown before
        // playback.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.we_login);
        // Must run after findViewById, because it dereferences videoPlayer.
        hideTitleAndBackButton();

        // Created disabled, so the screen does not follow device rotation on its own. Only
        // unlocking through the lock button turns it on.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //是否旋转
        orientationUtils.setEnable(false);

        // 构建 Header
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        header.put("allowCrossProtocolRedirects", "true");
        String source2 = "http://203.0.113.21:1023/a.mp4";

        // build(videoPlayer) applies every option to the inline player. With setCacheWithPlay, the
        // stream is written under TrStatic.videoPlayCacheDir while it plays.
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(source2)
                .setMapHeadData(header)
                .setCacheWithPlay(true)
                .setCachePath(new File(TrStatic.videoPlayCacheDir))
                .setVideoTitle("测试视频")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Enables release in onDestroy and rotation handling in
                        // onConfigurationChanged.
                        isPlay = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // Locking (lock true) stops orientation tracking, and unlocking resumes
                        // it, so a locked fullscreen stays in its current orientation.
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    }
                }).build(videoPlayer);

        // Replaces the player's own fullscreen click, so fullscreen always goes through
        // startFullscreenWithSubtitle after a forced rotation.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                videoPlayer.startFullscreenWithSubtitle(GSYExoSubTitleDetailPlayer.this, true, true);
            }
        });

        // Only stores the URL on the view, after the builder has run.
        videoPlayer.setSubtitleUrl("http://img.cdn.example/subtitle2.srt");
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Returns to portrait before GSYVideoManager decides whether it handles the back press;
            // when it does, the activity stays open.
            orientationUtils.backToProtVideo();
        }
        // A true result means the manager closed a window fullscreen and consumed the back press.
        if (GSYVideoManager.backFromWindowFull(this))
            return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Goes through getCurrentPlayer, so the fullscreen copy is the one paused while it is
        // showing.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay) {
            // Skipped when playback never got as far as onPrepared.
            getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }


    /*隐藏标题栏*/
    private void hideTitleAndBackButton() {
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // For example, a rotation before onPrepared, or while paused, leaves the player
            // untouched.
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }

    }

    /*获取当前播放器*/
    private GSYVideoPlayer getCurrentPlayer() {
        // Non-null only while the window fullscreen opened by the fullscreen button is up.
        if (videoPlayer.getFullWindowPlayer() != null) {
            return videoPlayer.getFullWindowPlayer();
        }
        return videoPlayer;
    }


}
