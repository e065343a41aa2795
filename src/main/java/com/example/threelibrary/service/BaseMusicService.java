/*
 * Plays audio from a paged list of XimaMp3 tracks in a foreground service that owns one ExoPlayer.
 * onStartCommand rebuilds the list from the cache, can jump to a given index, and posts the
 * foreground notification. Bound screens reach the service through LocalBinder and register one
 * PlaybackListener. playAt swaps the player's single media item and seeks to a resume position
 * stored in the history database; playNext advances and fetches the next server page when few
 * tracks remain. scheduleProgressUpdate reschedules itself every 200 ms until onDestroy sets the
 * destroyed flag, reporting progress to the listener and writing a history record once a second.
 */
package com.example.threelibrary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.Music.Mp3Activity;
import com.example.threelibrary.R;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.CacheKeys;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseMusicService extends Service {
    /**
     * Built in onCreate and released in onDestroy; togglePlayPause, playAt and seekToPercent use
     * it without a null check, so they depend on onCreate having run.
     */
    public ExoPlayer player;
    private String playUrl;
    private String sourceType;
    /**
     * Base URL for fetching further pages; when it is empty, loadNextPage marks the list finished
     * instead of sending a request.
     */
    private String listUrl;
    public String albumId;

    public interface PlaybackListener {
        void onTrackChanged();

        void onProgressTick(int progressTicks);
        void onPlayingChanged(boolean isPlaying);


        void onPositionChanged(long duration, long position);

        void onPlaybackEnded();
    }

    private int playCount = 0;
    private int retryLimit = 3; // 你可以改成 2 或其他数
    /**
     * Raw list of XimaMp3. loadPlaylist, setPlaylistData and onStartCommand replace it outright,
     * and loadNextPage's callback grows it in place.
     */
    public List playlist = new ArrayList<>();
    /**
     * -1 means no track is selected, and getCurrentSong returns null for it.
     */
    private int currentIndex = -1;

    /**
     * Last page requested. loadNextPage increments it before the request and rolls it back on
     * error.
     */
    private int page = 1;
    /**
     * False while a page request is in flight, so playNext does not start a second one.
     */
    private boolean loadFinished = true;
    /**
     * Set when a page returns fewer than 20 items or there is no listUrl. It stops further page
     * loads and lets playNext show its "no next" toast.
     */
    private boolean endOfList = false;
    /**
     * Set when a track ends, so that the next togglePlayPause advances instead of resuming.
     */
    private boolean autoNext = false;
    /**
     * Records that ringing paused audio that was playing, so the idle state resumes playback only
     * in that case.
     */
    private boolean resumeAfterCall = false;

    PendingIntent contentIntent = null;

    public class LocalBinder extends Binder {
        public BaseMusicService getService() {
            return BaseMusicService.this;
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Bounds-checks the index against the current list; it returns null for -1 or for an index
     * past the end.
     */
    public XimaMp3 getCurrentSong() {
        if (playlist != null && playlist.size() > currentIndex && currentIndex > -1) {
            return (XimaMp3) playlist.get(currentIndex);
        }
        return null;
    }

    public List loadPlaylist() {
        playlist = TrStatic.getCachedList(CacheKeys.PLAYLIST, XimaMp3.class);
        return playlist;
    }


    /**
     * Requests the next page for albumId. For example, from page 1 it asks for page 2; if 12 items
     * come back, they are appended and endOfList is set. On error the page goes back to 1, so the
     * next call retries it.
     */
    public void loadNextPage() {
        Logger.d("加载新的");
        if (StringUtils.isEmpty(listUrl)) {
            endOfList = true;
            return;
        }

        page++;
        loadFinished = false;
        RequestParams params = TrStatic.buildRequestParams(listUrl);
        params.addQueryStringParameter("albumId", albumId);
        params.addQueryStringParameter("page", page + "");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int type) {
                List<XimaMp3> newList = JsonParser.parse(result, XimaMp3.class).getDataList();
                if (newList.size() < 20) {
                    endOfList = true;
                }
                playlist.addAll(newList);
                // Caches the grown list so that a later restore in onStartCommand sees the
                // appended tracks.
                TrStatic.saveObjectCache(CacheKeys.PLAYLIST, playlist);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                page--;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, which reopens playNext's prefetch.
                loadFinished = true;
            }
        });


    }

    /**
     * Resets endOfList so the new album can page again; it does not touch currentIndex or
     * loadFinished.
     */
    public void setPlaylistData(List playlist, String albumId, int page, String sourceType, String name, String listUrl) {
        this.playlist = playlist;
        this.albumId = albumId;
        this.sourceType = sourceType;
        this.listUrl = listUrl;
        this.page = page;
        endOfList = false;
    }


    public Handler toastHandler;

    /**
     * Posts to the main looper so the toast can be shown from callers on any thread.
     */
    public void showToast(final String message) {
        toastHandler = new Handler(Looper.getMainLooper());
        toastHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void pause() {
        if (player != null) {
            player.pause();
        } else {
            TrStatic.showToast("暂停出错，请反馈给管理员");
        }

    }

    /**
     * Only resumes playback, or moves to the next track if the previous one has ended; it never
     * pauses.
     */
    public void togglePlayPause() {
        if (autoNext) {
            autoNext = false;
            playNext();
            return;
        }
        player.play();
    }

    // 播放指定位置的歌曲
    public void playAt(int index) {
        // The index is saved and the listener is told before the list is checked, so an invalid
        // index still changes currentIndex.
        currentIndex = index;
        TrStatic.saveIntCache(index);
        if (listener != null) listener.onTrackChanged();
        if (playlist == null) return;
        // The copy's get() acts as the bounds check: an index out of range throws and leaves the
        // player untouched.
        try {
            playUrl = ((XimaMp3) new ArrayList<>(playlist).get(currentIndex)).getPlayUrl64();
        } catch (Exception e) {
            return;
        }

        playUrl = ((XimaMp3) new ArrayList<>(playlist).get(currentIndex)).getPlayUrl64();
        // Stopping and clearing first leaves the player holding only this track.
        player.stop();
        player.clearMediaItems();
        // 加入新的播放项
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(playUrl)
                .build();
        player.addMediaItem(mediaItem);
        XimaMp3 mp = (XimaMp3) playlist.get(index);
        try {
            history = BaseApplication.historyDb.findById(History.class,mp.getmId());
        } catch (org.xutils.ex.DbException e) {
            e.printStackTrace();
        }
        if (history == null) history = new History();
        // The saved position is in milliseconds, as written by scheduleProgressUpdate; a value
        // that fails to parse seeks to 0.
        historyTime = history.historyTime;
        if (historyTime != null) {
            Long time = 0L;
            try {time = Long.parseLong(historyTime);} catch (Exception e){}
            // Seeking before prepare makes the new item start at the saved position.
            player.seekTo(time);
        }
        player.prepare();
        player.play();
    }

    // 播放下一首
    public void playNext() {
        // Advances only if a following track exists. With 20 tracks at index 16, 20-16=4 is below
        // 5, so the next page is requested and track 17 plays. At the last index, nothing plays
        // until the asynchronous page arrives.
        if (currentIndex < playlist.size() - 1) {
            Logger.d(currentIndex);
            if (playlist.size() - currentIndex < 5 && !endOfList && loadFinished) {
                loadNextPage();
            }

            currentIndex++;
            playAt(currentIndex);
        } else if (endOfList) {
            Logger.d("没有下一首了");
            showToast("没有下一首了");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("BaseMusicService----------------_>onBind");
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("BaseMusicService----------------_>onCreate");
        player = new ExoPlayer.Builder(getApplication()).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    duration = player.getDuration();
                } else if (state == Player.STATE_ENDED) {
                    // the next play tap moves on; the screens hear of the end
                    autoNext = true;
                    // Routed through tickHandler, so onPlaybackEnded runs on the looper of the
                    // thread that created the service.
                    tickHandler.sendEmptyMessage(20001);
                }
            }
        });

        scheduleProgressUpdate();
    }

    /**
     * Example call: ringing while playing (with ring volume above 0) sets the flag and pauses;
     * answering pauses again; returning to idle plays and clears the flag. Going off-hook without
     * the flag pauses, and idle does not resume.
     */
    public PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {//响铃

                //铃声音量不为0时暂停音乐的播放
                final AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (manager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
                    Logger.d("当电话打进来时");
                    if (player != null && player.isPlaying()) {
                        resumeAfterCall = true;
                        player.pause();
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {//接电话
                if (player != null) {
                    try {
                        player.pause();
                    } catch (Exception e) {
                    }
                }
                Logger.d("接电话");
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {//空闲
                if (player != null && resumeAfterCall && !player.isPlaying()) {

                    player.play();
                    resumeAfterCall = false;
                }
                Logger.d("闲置状态");
            }
        }
    };

    @Override
    public void onDestroy() {
        Logger.d("BaseMusicService----------------_>onDestroy");
        Logger.d("挂壁了service");
        // Set first so that the pending progress runnable stops before the player is released.
        destroyed = true;
        player.stop();
        player.release();
        super.onDestroy();

    }

    public boolean isBound = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.d("BaseMusicService----------------_>onStartCommand");
        Intent nfIntent = new Intent();
        nfIntent.setClass(BaseApplication.instance, Mp3Activity.class);

        if (intent != null) {
            // 从前台服务启动时找到缓存数据，然后从这里获取恢复
            String albumId = intent.getStringExtra("albumId");
            int page = intent.getIntExtra("page", 0);
            String name = intent.getStringExtra("name");
            String listUrl = intent.getStringExtra("listUrl");
            int index = intent.getIntExtra("index", -1);
            List playlist = TrStatic.getCachedList(CacheKeys.PLAYLIST, XimaMp3.class);
            this.playlist = playlist;
            if (index > -1) {
                currentIndex = index;
                setPlaylistData(playlist, albumId, page, "ximaMp3", "", listUrl);
                playAt(currentIndex);
                // If the restored index is the last one, for example index 9 of 10, the next page
                // is fetched right away.
                if (playlist.size() == currentIndex + 1) {
                    loadNextPage();
                }
            }
        }

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; the notification
        // tap opens Mp3Activity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);   // 设置PendingIntent
        Notification notification;
        // Android 8.0 and later need a channel before a notification can be posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_1",
                    "143", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(BaseApplication.instance, "channel_1")
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.notifi_title))
                    .setContentText(getString(R.string.notifi_content))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true).build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.notifi_title))
                    .setContentText(getString(R.string.notifi_content))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(contentIntent).build();
        }
        startForeground(12346, notification);
        return START_STICKY;
    }

    /**
     * Plays the previous track; the intermediate currentIndex is overwritten by playAt. From 5 it
     * plays 4 and ends at 4. At index 0 nothing happens.
     */
    public void playPrevious() {
        if (currentIndex > 0) {
            int index = currentIndex - 1;
            currentIndex = index - 1;
            playAt(index);
        }
    }

    /**
     * Percent 0–100 is scaled by the cached duration. For example, a duration of 200000 at 25
     * seeks to 50000; before READY, the duration is 0, so the seek goes to 0.
     */
    public void seekToPercent(long percent) {
        long target = (long) (duration * (percent / 100f));
        player.seekTo(target);
    }

    public long duration = 0;

    /**
     * Single listener: setListener replaces it, and null stops all callbacks.
     */
    private PlaybackListener listener;


    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Milliseconds since onCreate, in 200 ms steps; a multiple of 1000 marks each fifth tick.
     */
    private int progressTicks = 0;
    private boolean destroyed = false;
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {

            if (msg.what == 20001) {
                if (listener != null) listener.onPlaybackEnded();
            }
        }
    };

    /**
     * Last record loaded by playAt for the resume seek.
     */
    public History history = new History();
    String historyTime = null;

    /**
     * On each fifth tick it saves the position: "0" for tracks of 480000 ms or less, or once the
     * position reaches 450000 ms. For example, a 1200000 ms track at 300000 saves "300000"; at
     * 500000 it saves "0".
     */
    public void scheduleProgressUpdate() {
        progressTicks += 200;
        if (progressTicks % 1000 == 0) {
            if (playlist !=null && currentIndex != -1 && playlist.size() > currentIndex ) {
                XimaMp3 mp3 = (XimaMp3) playlist.get(currentIndex);
                History history = new History();
                if (mp3 != null) {
                    history.setHistoryTime(player == null || player.getDuration() == 0 || player.getDuration() <= 480000
                            || player.getCurrentPosition() >= 450000 ? 0 + "" : player.getCurrentPosition() + "");
                    history.setUuid(TrStatic.getCurrentUuid());
                    history.setCateGory(mp3.getMp3Type() + "");
                    history.setmId(mp3.getmId());
                    history.setTitle(mp3.getTitle());
                    history.setYuliu1(mp3.getDetailType());
                    history.setYuliu2(mp3.getFun() + "");
                    history.setSummary("");
                    history.setCoverImg(mp3.getCoverLarge());
                    history.setDuration(player.getDuration() + "");
                    history.setUrl(mp3.getPlayUrl64());
                    history.setFromWhere(mp3.getFromWhere());
                    history.sethType(4);
                    history.setUpdated_at(TrStatic.getUnixTimeSeconds());
                    history.setStatus(1);
                    try {
                        // Deleting by mId first makes the save replace the track's earlier record
                        // instead of adding a second one.
                        BaseApplication.historyDb.deleteById(History.class,history.getmId());
                        BaseApplication.historyDb.save(history);
                    } catch (org.xutils.ex.DbException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // UI 更新
        if (listener != null) {
            listener.onProgressTick(progressTicks);

            if (player != null) {
                try {
                    listener.onPlayingChanged(player.isPlaying());
                    long curPostion = player.getCurrentPosition();
                    listener.onPositionChanged(duration, curPostion);
                } catch (Exception e) {
                    Logger.d(e);
                }
            }
        }

        // 延迟 200ms 再次调度自己
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the chain after onDestroy; without this check, the next tick would query a
                // released player.
                if (destroyed) return;
                XimaMp3 song = getCurrentSong();
                Log.d("music-service", "进行中" + (song != null ? song.getName() : null));
                scheduleProgressUpdate();
            }
        }, 200);
    }
}
