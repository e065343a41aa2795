// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili), which no registry serves here:
// danmaku (timed comments) loaded from a source, parsed into items, and shown as text over a video.
// AndroidFileSource: a data source over an input stream (the loaded file).
package master.flame.danmaku.danmaku.parser.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class AndroidFileSource implements IDataSource<InputStream> {
    private InputStream in;

    public AndroidFileSource(InputStream in) {
        this.in = in;
    }

    @Override
    public InputStream data() {
        return in;
    }

    @Override
    public void release() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // closing a spent stream
            }
            in = null;
        }
    }
}
