// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili), which no registry serves here:
// danmaku (timed comments) loaded from a source, parsed into items, and shown as text over a video.
// IDanmakuView: a view showing danmaku: prepare(parser, context) takes the parser's items and starts
// its clock at 0; items appear at their time; pause() stops the clock and resume() runs it on;
// seekTo sets it; hide() takes the view off the screen.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void addDanmaku(BaseDanmaku item);

    void pause();

    boolean isPaused();

    void resume();

    void seekTo(Long ms);

    void hide();
}
