/*
 * Extends NormalGSYVideoPlayer with a stored subtitle URL and a fullscreen entry point. That entry
 * point opens the base window fullscreen and then passes the manager's current player to
 * PlayerBinder.bind.
 */
package com.example.gsyvideoplayer.exosubtitle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.media3.common.Player;

import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import playerutil.PlayerBinder;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class GSYExoSubTitleVideoView extends NormalGSYVideoPlayer implements Player.Listener {

    /**
     * Written only through setSubtitleUrl.
     */
    private String subtitleUrl;

    public GSYExoSubTitleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*设置字幕链接*/
    public void setSubtitleUrl(String url) {

        this.subtitleUrl = url;
    }

    /*开启字幕全屏*/
    public GSYBaseVideoPlayer startFullscreenWithSubtitle(Context context, boolean actionBar, boolean statusBar) {
        // The cast assumes the base class builds the fullscreen player as this same class. A null
        // result passes through the cast and is returned as is.
        GSYExoSubTitleVideoView gsyExoSubTitleVideoView = (GSYExoSubTitleVideoView) super.startWindowFullscreen(context, actionBar, statusBar);
        // todo 设置字幕
        PlayerBinder.bind(GSYVideoManager.instance().getPlayer());
        return gsyExoSubTitleVideoView;
    }

}
