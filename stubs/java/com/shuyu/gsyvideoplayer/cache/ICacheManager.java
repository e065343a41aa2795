// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, CarGuo), which no registry serves here.
// ICacheManager: how the player views cache what they play while playing.
package com.shuyu.gsyvideoplayer.cache;

public interface ICacheManager {
}
