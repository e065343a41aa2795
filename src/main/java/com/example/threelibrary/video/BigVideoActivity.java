package com.example.threelibrary.video;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.threelibrary.R;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

/**
 * Full-screen player for one video: plays the "videoUrl" extra at once over the whole screen, with
 * the optional "title" extra in the player's top bar. Opened by a tap on the video cover of a square
 * or album post (SquareDetailView, SquareDetailFragment, PhotoDetailView), by the read-aloud demos
 * of ReadSettingActivity and by ArtlistActivity.
 * The player's back button closes the screen; its fullscreen button turns the screen between
 * portrait and landscape (the player already fills the screen).
 */
public class BigVideoActivity extends AppCompatActivity {

    public StandardGSYVideoPlayer videoPlayer;

    private OrientationUtils orientationUtils;

    private String videoUrl;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_big_video);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("videoUrl");
            title = extras.getString("title");
        }
        videoPlayer = findViewById(R.id.big_video_player);
        if (StringUtils.isEmpty(videoUrl)) {
            // nothing to play
            TrStatic.showToast("视频地址为空");
            finish();
            return;
        }

        // Turning the device turns the screen with the video.
        orientationUtils = new OrientationUtils(this, videoPlayer);

        File cacheDir = StringUtils.isEmpty(TrStatic.videoPlayCacheDir) ? null : new File(TrStatic.videoPlayCacheDir);
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setCachePath(cacheDir)
                .setVideoTitle(title == null ? "" : title)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPlayError(String url, Object... objects) {
                        TrStatic.showToast("视频播放失败");
                    }
                })
                .build(videoPlayer);

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onVideoResume(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        super.onDestroy();
    }
}
