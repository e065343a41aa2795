package playerutil;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.media3.common.Player;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Binds the shared player engine to the player view that now plays (after a switch to the
 * fullscreen window, the fullscreen copy): the engine's video goes to that view's surface.
 */
public class PlayerBinder {

    public static void bind(IPlayerManager player) {
        // No engine yet (nothing prepared) or no view playing: nothing to bind.
        if (player == null || player.getMediaPlayer() == null) {
            return;
        }
        GSYMediaPlayerListener listener = GSYVideoManager.instance().listener();
        if (!(listener instanceof GSYBaseVideoPlayer)) {
            return;
        }
        View surface = ((GSYBaseVideoPlayer) listener).getRenderView();
        Player mediaPlayer = player.getMediaPlayer();
        if (surface instanceof TextureView) {
            mediaPlayer.setVideoTextureView((TextureView) surface);
        } else if (surface instanceof SurfaceView) {
            mediaPlayer.setVideoSurfaceView((SurfaceView) surface);
        }
    }
}
