// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili), which no registry serves here:
// danmaku (timed comments) loaded from a source, parsed into items, and shown as text over a video.
// BaseDanmakuParser: turns a data source into items; subclasses read mDataSource in parse().
// getDanmakus() parses once and keeps the result.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    private IDanmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
            if (mDataSource != null) {
                mDataSource.release();
            }
        }
        return mDanmakus;
    }

    protected abstract IDanmakus parse();
}
