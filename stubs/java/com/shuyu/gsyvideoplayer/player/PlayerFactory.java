// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, CarGuo), which no registry serves here.
// PlayerFactory: which engine class the player views use; set once at app start.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    /** A new engine of the chosen class (media3 ExoPlayer when none was chosen). */
    public static IPlayerManager getPlayManager() {
        Class<? extends IPlayerManager> c = playManager != null ? playManager
                : tv.danmaku.ijk.media.exo2.Exo2PlayerManager.class;
        try {
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create player manager " + c, e);
        }
    }
}
