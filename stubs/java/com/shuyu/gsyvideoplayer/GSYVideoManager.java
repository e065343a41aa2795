// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, CarGuo), which no registry serves here.
// GSYVideoManager: the one engine (IPlayerManager from PlayerFactory, media3 ExoPlayer) that the
// player views share. The view that plays is its listener; when a view goes fullscreen the inline
// one is kept as lastListener. Engine events reach the listener on the main thread.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.io.File;
import java.util.Map;

public class GSYVideoManager {
    /** Id of the fullscreen player view in the activity's content. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static GSYVideoManager videoManager;

    private Context context;
    private IPlayerManager playerManager;
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private boolean prepared;
    private boolean buffering;

    private final Player.Listener engineListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (listener == null) {
                return;
            }
            if (state == Player.STATE_READY) {
                if (!prepared) {
                    prepared = true;
                    listener.onPrepared();
                } else if (buffering) {
                    buffering = false;
                    listener.onInfo(GSYMediaPlayerListener.MEDIA_INFO_BUFFERING_END, 0);
                }
            } else if (state == Player.STATE_BUFFERING && prepared && !buffering) {
                buffering = true;
                listener.onInfo(GSYMediaPlayerListener.MEDIA_INFO_BUFFERING_START, 0);
            } else if (state == Player.STATE_ENDED) {
                listener.onAutoCompletion();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (listener != null) {
                listener.onError(error.errorCode, 0);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (listener != null) {
                listener.onVideoSizeChanged();
            }
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The engine (null before the first prepare and after releaseMediaPlayer). */
    public IPlayerManager getPlayer() {
        return playerManager;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    /** Loads a new source into the engine (made on first use); the listener hears onPrepared. */
    public void prepare(String url, Map<String, String> headers, boolean cacheWithPlay, File cachePath) {
        if (context == null) {
            throw new IllegalStateException("initContext first");
        }
        if (playerManager == null) {
            playerManager = PlayerFactory.getPlayManager();
            playerManager.initVideoPlayer(context);
            playerManager.getMediaPlayer().addListener(engineListener);
        }
        // This stub stops the engine and loads the new source at once on the calling thread,
        // whereas GSYVideoPlayer hands prepare to a background handler thread.
        prepared = false;
        buffering = false;
        playerManager.getMediaPlayer().stop();
        playerManager.prepare(url, headers, cacheWithPlay, cachePath);
    }

    /** Where the video is drawn: a TextureView or SurfaceView, or null for none. */
    public void setDisplay(View view) {
        if (playerManager == null) {
            return;
        }
        Player player = playerManager.getMediaPlayer();
        if (view instanceof TextureView) {
            player.setVideoTextureView((TextureView) view);
        } else if (view instanceof SurfaceView) {
            player.setVideoSurfaceView((SurfaceView) view);
        } else {
            player.clearVideoSurface();
        }
    }

    public void start() {
        if (playerManager != null) {
            playerManager.getMediaPlayer().play();
        }
    }

    public void pause() {
        if (playerManager != null) {
            playerManager.getMediaPlayer().pause();
        }
    }

    public void seekTo(long position) {
        if (playerManager != null) {
            playerManager.getMediaPlayer().seekTo(position);
        }
    }

    public boolean isPlaying() {
        return playerManager != null && playerManager.getMediaPlayer().isPlaying();
    }

    public boolean isPrepared() {
        return playerManager != null && prepared;
    }

    public long getCurrentPosition() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getCurrentPosition();
    }

    /** The duration in milliseconds, 0 while unknown. */
    public long getDuration() {
        if (playerManager == null) {
            return 0;
        }
        long d = playerManager.getMediaPlayer().getDuration();
        return d < 0 ? 0 : d;
    }

    public int getBufferedPercentage() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getBufferedPercentage();
    }

    public int getCurrentVideoWidth() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getVideoSize().width;
    }

    public int getCurrentVideoHeight() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getVideoSize().height;
    }

    /** Stops and frees the engine; the next prepare makes a new one. */
    public void releaseMediaPlayer() {
        // The engine is released at once on the calling thread here, whereas GSYVideoPlayer posts
        // the release to its handler thread.
        if (playerManager != null) {
            playerManager.getMediaPlayer().removeListener(engineListener);
            playerManager.release();
            playerManager = null;
        }
        prepared = false;
        buffering = false;
    }

    /**
     * Back pressed: when the activity shows a fullscreen player, the inline player takes the video
     * back (true: the press is handled).
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        // A context that leads to no activity gives false in this stub, whereas GSYVideoPlayer
        // would fail on the null activity.
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (content == null || content.findViewById(FULLSCREEN_ID) == null) {
            return false;
        }
        // Unlike GSYVideoPlayer, this stub does not hide the navigation keys before calling
        // onBackFullscreen.
        GSYMediaPlayerListener inline = instance().lastListener();
        if (inline != null) {
            inline.onBackFullscreen();
        }
        return true;
    }

    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
