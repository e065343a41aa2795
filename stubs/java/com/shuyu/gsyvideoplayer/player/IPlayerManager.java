// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, CarGuo), which no registry serves here.
// IPlayerManager: the engine under the player views (here media3 ExoPlayer, see Exo2PlayerManager):
// made once (initVideoPlayer), handed a source (prepare), played through its media3 Player
// (getMediaPlayer: play / pause / seek / position / video size / surface), then released.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

import androidx.media3.common.Player;

import java.io.File;
import java.util.Map;

public interface IPlayerManager {
    void initVideoPlayer(Context context);

    /**
     * Loads url (with the request headers) and prepares it; cacheWithPlay keeps what is played in
     * cachePath (or the app's cache folder when null).
     */
    void prepare(String url, Map<String, String> headers, boolean cacheWithPlay, File cachePath);

    Player getMediaPlayer();

    void release();
}
