// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2): names ExoPlayer's own
// cache as the cache mode of the player views (chosen at app start through CacheFactory), and
// keeps one media3 cache per folder (a folder can hold only one).
package tv.danmaku.ijk.media.exo2;

import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ExoPlayerCacheManager implements ICacheManager {
    private static final long MAX_CACHE_BYTES = 512L * 1024 * 1024;
    private static final Map<String, SimpleCache> CACHES = new HashMap<>();

    @SuppressWarnings("deprecation")
    static synchronized SimpleCache getCache(File dir) {
        String key = dir.getAbsolutePath();
        SimpleCache cache = CACHES.get(key);
        if (cache == null) {
            dir.mkdirs();
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES));
            CACHES.put(key, cache);
        }
        return cache;
    }
}
