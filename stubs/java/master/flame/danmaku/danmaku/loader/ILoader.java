// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili), which no registry serves here:
// danmaku (timed comments) loaded from a source, parsed into items, and shown as text over a video.
// ILoader: takes in a danmaku file and offers it as a data source for a parser.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
    void load(InputStream in) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
