package widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.example.gsyvideoplayer.video.DanmakuVideoPlayer;
import com.example.threelibrary.R;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Owns the video screen's player view: makes a DanmakuVideoPlayer, puts it into the page's
 * player slot, names the video it plays (its danmaku tag) and releases it with the page.
 */
public class PlayerManager {

    private final Activity activity;
    private final DanmakuVideoPlayer player;

    public PlayerManager(Activity activity) {
        this.activity = activity;
        this.player = new DanmakuVideoPlayer(activity, null);
    }

    /**
     * Puts the player into parent's view_holder slot (or into parent itself when it has none);
     * params null: the player fills the slot.
     */
    public void attach(View parent, ViewGroup.LayoutParams params) {
        View slot = parent.findViewById(R.id.view_holder);
        ViewGroup holder = slot instanceof ViewGroup ? (ViewGroup) slot : (ViewGroup) parent;
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        holder.addView(player, params);
    }

    public void setVideoId(String videoId) {
        player.setDanmakuTag(videoId);
    }

    public DanmakuVideoPlayer getPlayer() {
        return player;
    }

    /** Stops the video (also in the fullscreen window) and takes the player off the page. */
    public void release() {
        GSYVideoPlayer current = player.getCurrentPlayer();
        if (current != null && current != player) {
            current.release();
        }
        player.release();
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }
}
