// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili), which no registry serves here:
// danmaku (timed comments) loaded from a source, parsed into items, and shown as text over a video.
// BaseDanmaku: one item: its text, when it appears (ms from the start), its type, size and colour.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public long time;
    public int type = TYPE_SCROLL_RL;
    public float textSize = 25f;
    public int textColor = 0xFFFFFFFF;

    public long getTime() {
        return time;
    }
}
