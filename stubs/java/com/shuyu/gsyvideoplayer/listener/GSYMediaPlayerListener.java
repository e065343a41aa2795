// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, CarGuo), which no registry serves here.
// GSYMediaPlayerListener: what GSYVideoManager tells the player view it plays for (prepared,
// finished, error, buffering info 701 start / 702 end, new video size, stopped because another
// view took the engine, back out of fullscreen).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onBackFullscreen();
}
