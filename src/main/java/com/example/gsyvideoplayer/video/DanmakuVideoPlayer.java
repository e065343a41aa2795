/*
 * A StandardGSYVideoPlayer with a danmaku layer: the constructor adds a full-size RelativeLayout
 * holding a DanmakuView above the player's own views. startFullscreenWithDanmaku copies the
 * current position and the visibility flag into the new fullscreen player and prepares that
 * player's danmaku view. The parser for that view is built lazily from danmakuFile and seeks once
 * to the copied position. The pause and resume helpers act on video and danmaku together, and the
 * remaining methods forward to the base player or GSYVideoManager.
 */
package com.example.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.media3.common.Player;

import com.example.threelibrary.util.TrStatic;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import playerutil.PlayerBinder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.ui.widget.DanmakuView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import danmakuparser.DefaultDanmakuParser;

/**
 * 弹幕播放器
 */
public class DanmakuVideoPlayer extends StandardGSYVideoPlayer implements Player.Listener {


    public String danmakuTag;

    public DanmakuStateListener danmakuListener;

    //弹幕出来播放记录的
    private long resumePosition = -1;

    /**
     * Copied into the fullscreen player. When false, the danmaku view is hidden right after
     * preparing.
     */
    private boolean showDanmaku = true;

    private DanmakuContext danmakuContext;

    private IDanmakuView danmakuView;

    private RelativeLayout danmakuContainer;

    private String danmakuSource;

    /**
     * Cached by getDanmakuParser after the first successful build.
     */
    private BaseDanmakuParser danmakuParser;

    private File danmakuFile;

    protected void pauseDanmaku() {
        // Pausing an unprepared view is skipped.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public DanmakuVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the container is appended last and drawn over the base player's
        // views.
        initDanmaku(context);
    }

    /**
     * The danmaku layer over the video: a container (also the host of the logo overlays that
     * VideoGSYActivity adds) holding the danmaku view, with the default danmaku context.
     */
    private void initDanmaku(Context context) {
        danmakuContext = DanmakuContext.create();
        danmakuContainer = new RelativeLayout(context);
        DanmakuView view = new DanmakuView(context);
        danmakuContainer.addView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        danmakuView = view;
        addView(danmakuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUpWithDanmaku(String url, String danmakuTag) {
        this.danmakuTag = danmakuTag;
        setUp(url, (url.indexOf("http://") > -1 || url.indexOf("https://") > -1),
                new File(TrStatic.videoPlayCacheDir), "");
    }

    public void setDanmakuTag(String danmakuTag) {
        this.danmakuTag = danmakuTag;
    }


    // 开始播放
    public void startPlay() {
        startPlayLogic();
    }


    /**
     * 全屏
     */
    public GSYBaseVideoPlayer startFullscreenWithDanmaku(Context context, boolean actionBar, boolean statusBar) {
        // The base class returns the new fullscreen player, or null, in which case nothing is
        // copied.
        GSYBaseVideoPlayer plat = super.startWindowFullscreen(context, actionBar, statusBar);
        if (plat != null) {
            DanmakuVideoPlayer fullscreenPlayer = (DanmakuVideoPlayer) plat;
            // The position comes from this inline player, so the fullscreen danmaku start where
            // the video is.
            fullscreenPlayer.setResumePosition(getCurrentPositionWhenPlaying());
            fullscreenPlayer.setShowDanmaku(getShowDanmaku());
            prepareDanmaku(fullscreenPlayer);
            // Runs after the danmaku view is prepared, binding whatever player the manager
            // currently holds.
            PlayerBinder.bind(GSYVideoManager.instance().getPlayer());
        }
        return plat;
    }

    public interface DanmakuStateListener {


    }

    public String getSourceUrl() {
        return mOriginUrl;
    }

    public void setDanmakuListener(DanmakuStateListener danmakuListener) {
        this.danmakuListener = danmakuListener;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public int getPlaybackPosition() {
        return (int) getCurrentPositionWhenPlaying();
    }

    public void setStartPosition(long position) {
        setSeekOnStart(position);
    }

    public void seekToPosition(long position) {
        seekTo(position);
    }

    public void pausePlayback(){
        pauseVideoAndDanmaku();
    }

    public void resumePlayback(){
        onVideoResume();
        // Only a prepared view that is currently paused is resumed.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    public void setShowDanmaku(boolean showDanmaku) {
        this.showDanmaku = showDanmaku;
    }

    public boolean getShowDanmaku() {
        return showDanmaku;
    }

    public DanmakuContext getDanmakuContext() {
        return danmakuContext;
    }

    public IDanmakuView getDanmakuView() {
        return danmakuView;
    }

    public GSYVideoManager getPlayerManager() {
        // Initialises the singleton with the application context before handing it out, so callers
        // need no separate init.
        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoManager.instance();
    }

    public RelativeLayout getDanmakuContainer() {
        return danmakuContainer;
    }

    public BaseDanmakuParser getDanmakuParser() {
        // The parser is built at most once. It stays null while danmakuFile is null, and later
        // calls reuse it.
        if(danmakuParser == null && danmakuFile != null){
            danmakuParser = parseDanmaku(readDanmakuFile(danmakuFile));
        }
        return danmakuParser;
    }

    private void prepareDanmaku(DanmakuVideoPlayer player) {
        // An already prepared view is not prepared again, and a null parser blocks preparation
        // entirely.
        if (player.getDanmakuView() != null && !player.getDanmakuView().isPrepared() && player.getDanmakuParser() != null) {
            player.getDanmakuView().prepare(player.getDanmakuParser(), player.getDanmakuContext());
            // For example, a resumePosition of 42000 seeks the danmaku to 42 s and then becomes
            // -1, so a later prepare does not seek again.
            if (player.resumePosition >= 0) {
                player.getDanmakuView().seekTo(player.resumePosition);
                player.resumePosition = -1;
            }
            // The view is hidden only after prepare, so its timeline still runs while it is
            // invisible.
            if (!player.getShowDanmaku()) {
                player.getDanmakuView().hide();
            }
        }
    }

    public void pauseVideoAndDanmaku() {
        // super.onVideoPause pauses the video, and then the danmaku view follows.
        super.onVideoPause();
        pauseDanmaku();
    }

    public void pausePlayer() {
        getPlayerManager().pause();
    }

    public void setDanmakuSource(String danmakuSource) {
        this.danmakuSource = danmakuSource;
    }

    public int getVideoHeight() {
        getHeight();
        return getCurrentVideoHeight();
    }

    public int getVideoWidth() {
        return getCurrentVideoWidth();
    }

    public boolean isVideoPlaying() {
        return getPlayerManager().isPlaying();
    }


    //设置从Byte数组中读弹幕
    private InputStream readDanmakuFile(File file) {
        // Joins the file's lines without line breaks and wraps the whole text in a single <i>
        // element. The result is returned as an in-memory stream using the platform default
        // charset. The method returns null if the file cannot be opened or read.
        try {
            InputStream in = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(in);//建立输入流读取器，把字节转成字符
            BufferedReader br = new BufferedReader(reader);//用缓冲区来提高读的速度
            StringBuilder sb = new StringBuilder();
            String line = null;
            sb.append("<i>");
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            sb.append("</i>");
            Log.e("3333333", sb.toString());
            in.close();
            InputStream inputStream = new ByteArrayInputStream(sb.toString().getBytes());
            return inputStream;
        } catch (FileNotFoundException ex) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException ex) {
            Log.d("TestFile", ex.getMessage());
        }
        return null;
    }

    private BaseDanmakuParser parseDanmaku(InputStream in) {
        if (in != null) {
            // An IllegalDataException is only printed, so parsing continues with whatever data
            // source the loader ended up with.
            ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
            try {
                loader.load(in);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            BaseDanmakuParser parser = new DefaultDanmakuParser();
            IDataSource<?> dataSource = loader.getDataSource();
            parser.load(dataSource);
            return parser;
        } else {
            // A null stream yields a parser with no entries, so prepareDanmaku still gets a
            // non-null parser and shows an empty layer.
            return new BaseDanmakuParser() {
                @Override
                protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                    return new Danmakus();
                }
            };
        }
    }
}
