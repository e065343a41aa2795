// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili), which no registry serves here:
// danmaku (timed comments) loaded from a source, parsed into items, and shown as text over a video.
// DanmakuContext: how items are shown; create() gives the defaults (items stay on screen 8 s,
// at most 5 lines).
package master.flame.danmaku.danmaku.model.android;

public class DanmakuContext {
    public long durationMs = 8000;
    public int maxLines = 5;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
