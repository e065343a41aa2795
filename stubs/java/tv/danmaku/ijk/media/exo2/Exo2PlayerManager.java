// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2), which no registry serves
// here: the player engine that plays through androidx.media3 ExoPlayer. Request headers go to the
// HTTP source (the header "allowCrossProtocolRedirects" is a switch of the source, not sent);
// with cacheWithPlay and ExoPlayerCacheManager chosen (CacheFactory), what is played is cached.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the GSYVideoPlayer class, which extends BasePlayerManager and drives an
 * IjkExo2MediaPlayer, this stub builds a bare ExoPlayer itself and takes none of the video options
 * or cache manager that the library passes in at init.
 */
public class Exo2PlayerManager implements IPlayerManager {
    private static final String CROSS_PROTOCOL_REDIRECTS = "allowCrossProtocolRedirects";
    private ExoPlayer mediaPlayer;
    private Context context;

    @Override
    public void initVideoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mediaPlayer == null) {
            mediaPlayer = new ExoPlayer.Builder(this.context).build();
        }
    }

    @Override
    public void prepare(String url, Map<String, String> headers, boolean cacheWithPlay, File cachePath) {
        if (mediaPlayer == null) {
            throw new IllegalStateException("initVideoPlayer first");
        }
        Map<String, String> requestHeaders = new HashMap<>();
        boolean crossProtocolRedirects = false;
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (CROSS_PROTOCOL_REDIRECTS.equals(e.getKey())) {
                    crossProtocolRedirects = "true".equalsIgnoreCase(e.getValue());
                } else {
                    requestHeaders.put(e.getKey(), e.getValue());
                }
            }
        }
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setDefaultRequestProperties(requestHeaders)
                .setAllowCrossProtocolRedirects(crossProtocolRedirects);
        DataSource.Factory source = new DefaultDataSource.Factory(context, http);
        Uri uri = Uri.parse(url);
        boolean remote = "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
        if (cacheWithPlay && remote && CacheFactory.getCacheManagerClass() == ExoPlayerCacheManager.class) {
            File dir = cachePath != null ? cachePath : new File(context.getCacheDir(), "exo");
            source = new CacheDataSource.Factory()
                    .setCache(ExoPlayerCacheManager.getCache(dir))
                    .setUpstreamDataSourceFactory(source);
        }
        mediaPlayer.setMediaSource(new DefaultMediaSourceFactory(source).createMediaSource(MediaItem.fromUri(uri)));
        mediaPlayer.prepare();
    }

    /**
     * Hands back the media3 Player itself, where the GSYVideoPlayer manager returns its
     * IMediaPlayer wrapper.
     */
    @Override
    public Player getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
