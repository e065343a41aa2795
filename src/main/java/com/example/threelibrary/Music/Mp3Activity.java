/*
 * A music player screen that shows the current track from a shared playlist, with a swipeable
 * cover/lyric pager, a seek bar and buttons for previous/next, play/pause, collect, share,
 * download, comment and adding the song to a song sheet. onCreate looks up the views, builds the
 * pager and then calls setupControls, which reads the current song and starts the service. After
 * that, handler messages drive the screen: what==2 reloads the current song, and what==1 refreshes
 * the progress labels, seek bar, lyric time and play/pause icon. Per-song detail fetched from the
 * server decides which buttons are visible and the collect state, and currentMId keeps that fetch
 * from repeating for the same song. The lyric text is cached in a field and cleared on every song
 * update, so the lyric page fetches it again for each new song.
 */
package com.example.threelibrary.Music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.materialiconlib.MaterialIconView;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.Mp3Info;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.SettingUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.MultiTouchViewPager;
import com.example.threelibrary.view.PlayPauseView;
import com.example.threelibrary.view.lyric.LyricView;
import com.jgl.baselibrary.model.ShareInfo;
import com.youth.banner.transformer.DepthPageTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class Mp3Activity extends DActivity implements
        View.OnClickListener {

    /**
     * Reassigned from TrStatic.getXimaMp3List() on every updateCurrentSong; it is a raw list, so
     * entries are cast to XimaMp3 when read.
     */
    public List playList = new ArrayList();
    /**
     * Id of the song whose detail and share info were last requested; it starts empty, so the
     * first song with a non-null id always triggers a fetch.
     */
    public String currentMId = "";


    /**
     * Starts as an empty instance and is replaced by the song's own Mp3Info or by the server
     * detail; the click handlers read its can* flags and messages from here.
     */
    Mp3Info mp3Info = new Mp3Info();
    // Display elements
    TextView nameText;
    private TextView qualityText;

    // Control elements
    SeekBar seekBar;
    TextView positionText;
    TextView durationText;
    MaterialIconView prevButton;
    MaterialIconView nextButton;
    PlayPauseView playPauseView;
    AppCompatImageView backButton;
    MaterialIconView moreButton;
    AppCompatImageView collectButton;
    AppCompatImageView collectedButton;
    AppCompatImageView collectingButton;
    MaterialIconView shareButton;
    MaterialIconView downloadButton;
    MaterialIconView commentButton;
    TextView lyricButton;

    /**
     * 0 while the cover page is shown and 1 for the lyric page, kept in step by the pager
     * listener; updateCurrentSong reloads lyrics only when it is 1.
     */
    private int pageIndex;
    private List pages = new ArrayList();
    private View lrcView;
    private View coverView;
    private CircleImageView coverImage;

    MultiTouchViewPager viewPager;
    /**
     * Set to "no" from the launch bundle to hide the lyric button in setupControls; any other
     * value leaves the button shown.
     */
    public String hasGeci = "yes";
    /**
     * Null or empty means not loaded yet, which makes loadLyric request it from the server.
     */
    private String lyric = null;
    private LyricView lyricView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_yinyue);
        Minit(this,true);
        // hasGeci 为 no 时不显示歌词按钮
        if(paramBundle!=null) {
            hasGeci = paramBundle.getString("hasGeci", "yes");
        }
        // Order matters: findViews must run first because initPager needs viewPager, and initPager
        // must run before setupControls because updateCurrentSong draws into coverImage.
        findViews();
        initPager();
        setupControls();
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    static void setLyric(Mp3Activity detailActivity, String lyric) {
        detailActivity.lyric = lyric;
    }

    static void setPageIndex(Mp3Activity detailActivity, int index) {
        detailActivity.pageIndex = index;
    }


    /**
     * With no cached lyric, requests /newChangshiLrc with the song's mId, fun and detailType,
     * stores the response msg as the lyric text and calls showLyric(refresh). With a cached lyric
     * it calls showLyric(true) whatever refresh is. Errors are ignored, so lyric stays empty and
     * the next call retries.
     */
    public void loadLyric(final boolean refresh) {
        if (StringUtils.isEmpty(lyric)) {
            RequestParams params = TrStatic.buildRequestParams("/newChangshiLrc");
            params.addQueryStringParameter("mId", ximaMp3.getmId());
            params.addQueryStringParameter("fun", ximaMp3.getFun() + "");
            params.addQueryStringParameter("detailType", ximaMp3.getDetailType());
            TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
                @Override
                public void onSuccess(String result, int responseCode) {
                    ResultBean<XimaMp3> resultBean = JsonParser.parse(result, XimaMp3.class);
                    setLyric(Mp3Activity.this, resultBean.getMsg());
                    showLyric(refresh);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else
            showLyric(true);
    }

    public void loadMp3Detail() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/mp3detail");
        params.addQueryStringParameter("mId", ximaMp3.getmId());
        params.addQueryStringParameter("detailType", ximaMp3.getDetailType());
        params.addQueryStringParameter("fun", ximaMp3.getDetailType());
        TrStatic.sendGetRequest(params,
                new TrStatic.XCallBack() {
                    @Override
                    public void onSuccess(String result, int responseCode) {
                        // On success the "collecting" placeholder is hidden, mp3Info is replaced
                        // with the server data, and the collect icon and button visibility are
                        // applied from it.
                        ResultBean<Mp3Info> resultBean = JsonParser.parse(result, Mp3Info.class);
                        findViewById(R.id.collectIvIng).setVisibility(View.GONE);
                        mp3Info = (Mp3Info) resultBean.getData();
                        setCollectState(mp3Info.getCollected());
                        updateMp3Buttons(mp3Info);
                    }
                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure only the collectIvIng placeholder is shown; tapping it calls
                        // loadMp3Detail again (see onClick).
                        findViewById(R.id.collectIvIng).setVisibility(View.VISIBLE);
                        findViewById(R.id.collectIvEd).setVisibility(View.GONE);
                        findViewById(R.id.collectIv).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Share info always uses fun 4. isAutoShare is passed through unchanged: updateCurrentSong
     * passes false when the song changes, and the share button passes true.
     */
    public void shareSong(Boolean isAutoShare) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setmId(ximaMp3.getmId());
        shareInfo.setFun(4);
        shareInfo.setDetailType(ximaMp3.getDetailType());
        TrStatic.fetchShareInfo(isAutoShare, shareInfo, dActivity);
    }
    /**
     * Works in two phases. First it uses the ximaMp3 already held (from the previous call) to
     * refresh buttons and, if that song is new, fetches its detail and share info. Then it reads
     * the playlist and position from TrStatic and replaces ximaMp3. For example, setupControls
     * calls this twice: the first call, with ximaMp3 null, skips phase one and loads song A; the
     * second sees A differ from currentMId "" and fetches A's detail.
     */
    public void updateCurrentSong() {
        if (ximaMp3 != null) {
            updateMp3Buttons(ximaMp3.getMp3Info());
            // A null id always refetches, because the equals check is skipped in that case.
            if(ximaMp3.getmId()==null||!currentMId.equals(ximaMp3.getmId())){
                currentMId = ximaMp3.getmId();
                loadMp3Detail();
                shareSong(false);
            }
        }
        // Cleared so that the lyric page fetches the lyric for the song chosen below.
        lyric = null;

        playList = TrStatic.getXimaMp3List();
        int playPosition = TrStatic.getPlayPosition();

        // The position must be below the list size; otherwise nothing is replaced and a toast
        // reports a bad music list.
        if (playList!=null && playList.size() > playPosition) {
            ximaMp3 = (XimaMp3) playList.get(playPosition);
            mId = ximaMp3.getmId();
            if(ximaMp3.getMp3Info()!=null){
                mp3Info = ximaMp3.getMp3Info();
            }
            nameText.setText(ximaMp3.getName());
            TrStatic.loadImageDefault(coverImage, ximaMp3.getCoverMiddle());
            // Lyrics are reloaded only while the lyric page is showing; otherwise onPageSelected
            // loads them when the user swipes there.
            if (pageIndex == 1) {
                loadLyric(true);
            }
        } else {
            TrStatic.showToast("音乐列表有误");
        }
    }
    /**
     * Each capability flag equal to 1 shows its button, and any other value hides it. The click
     * handlers separately treat 2 as blocked and show the server's message. A null argument leaves
     * all visibility unchanged.
     */
    public void updateMp3Buttons(Mp3Info mp3Info) {
        if(mp3Info==null)return;
        if (mp3Info.getCanCommit() == 1) {
            findViewById(R.id.songCommentTv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.songCommentTv).setVisibility(View.GONE);
        }
        if (mp3Info.getCanGeCi() == 1) {
            findViewById(R.id.geci).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.geci).setVisibility(View.GONE);
        }
        if (mp3Info.getCanShare() == 1) {
            findViewById(R.id.shareIv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.shareIv).setVisibility(View.GONE);
        }
        if (mp3Info.getCanDown() == 1) {
            findViewById(R.id.downloadIv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.downloadIv).setVisibility(View.GONE);
        }
        if (mp3Info.getCanCollect() == 1) {
            findViewById(R.id.collect_wrap).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.collect_wrap).setVisibility(View.GONE);
        }
    }

    public void setupControls() {
        updateCurrentSong();
        startService();
        if (hasGeci.equals("no")) {
            $(R.id.geci).setVisibility(View.GONE);
        }
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicService == null) {
                    return;
                }
                // At index 0 there is nothing before, so a toast is shown and the service is not
                // called.
                if(musicService.getCurrentIndex()==0){
                    TrStatic.showToast(thisActivity, "前面没有更多视频了");
                    return;
                }
                musicService.playPrevious();
                // The screen refreshes from TrStatic's play position right after the service call.
                updateCurrentSong();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicService == null) {
                    return;
                }
                musicService.playNext();
                updateCurrentSong();
            }
        });
        updateCurrentSong();
        super.onStart();
    }

    @Override
    public void doHandler(Message msg) {
        // what==2 only reloads the current song; what==1 is the playback tick that updates
        // progress and the play/pause icon.
        if (msg.what == 2) {
            updateCurrentSong();
        }

        if (msg.what==1) {
            // An empty service playlist closes the screen; the return also skips super.doHandler.
            if (musicService.loadPlaylist().size()==0) {
                finish();
                return;
            }
            if (ximaMp3 == null) {
                updateCurrentSong();
            }
            // seekbarState is cleared when a drag is released and set again a second later, so
            // ticks during that second leave the bar and labels alone. A zero duration also skips
            // this block, which avoids dividing by zero below.
            if (seekBar != null && duration != 0 && seekbarState) {
                if (lyricView != null) {
                    lyricView.setCurrentTimeMillis(position);
                }
                if (seekBar != null) {
                    // Progress is a percentage: position 30000 with duration 120000 gives 25.
                    seekBar.setProgress((int) (100 * position / duration));
                }
                // In the final second the label shows the full duration. For example, duration
                // 180500 and position 179800 show 180 s instead of 179.
                if ((duration - position < 1000) && duration > position)
                    positionText.setText(TimeUtils.formatDuration((int) (duration / 1000)));
                else
                    positionText.setText(TimeUtils.formatDuration((int) (position / 1000)));
                durationText.setText(TimeUtils.formatDuration((int) (duration / 1000)));
            }

            // The icon's play()/pause() is called only when it disagrees with playStatus.
            if (playStatus) {
                if (!playPauseView.isPlaying()) {
                    playPauseView.play();
                }
            } else {
                if (playPauseView.isPlaying()) {
                    playPauseView.pause();
                }
            }
        }

        super.doHandler(msg);
    }
    /**
     * State 1 shows the collected icon; any other value shows the collect icon.
     */
    public void setCollectState(final int collectState) {
        if (collectState == 1) {
            findViewById(R.id.collectIv).setVisibility(View.GONE);
            findViewById(R.id.collectIvEd).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.collectIv).setVisibility(View.VISIBLE);
            findViewById(R.id.collectIvEd).setVisibility(View.GONE);
        }
    }
    /**
     * The icon is switched before the request is sent. The bean carries collectType 4 and a status
     * of 1 to collect or 2 to uncollect, as passed from onClick.
     */
    public void saveCollect(final int collectState) {
        setCollectState(collectState);
        CollectBean bean = new CollectBean();
        bean.setCollectType(4);
        bean.setCollectId(mId);
        bean.setCoverImg(ximaMp3.getCoverLarge());
        bean.setSummary(ximaMp3.getTitle());
        bean.setStatus(collectState);
        bean.setDetailType(ximaMp3.getDetailType());
        bean.setTitle(ximaMp3.getTitle());
        TrStatic.collect(bean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // If the icon shows playing, the service is paused; otherwise togglePlayPause is called.
        // The icon is then set to play either way, and the next what==1 tick brings it back in
        // line with playStatus.
        if (id == R.id.playPauseIv) {
            // On play/pause button click, toggle play/pause
            if (musicService != null) {

                if (playPauseView.isPlaying()) {
                    musicService.pause();
                } else {
                    musicService.togglePlayPause();
                }
            }
            playPauseView.play();
        } else if (id == R.id.backIv) {
            finish();
        } else if (id == R.id.songMore) {
            showMoreMenu();

        } else if (id == R.id.downloadIv) {
           canDownLoad("使用下载功能，需要使用到磁盘读写权限");

        } else if (id == R.id.collectIv) {
            // A value of 2 means the action is blocked, so the server's message is shown instead;
            // share, comment and download use the same rule.
            if (mp3Info.getCanCollect() == 2) {
                TrStatic.showToast(mp3Info.getCanCollectMsg());
                return;
            }
            saveCollect(1);
            TrStatic.showToast("已收藏");

        } else if (id == R.id.collectIvEd) {
            saveCollect(2);
            TrStatic.showToast("取消收藏");

        } else if (id == R.id.collectIvIng) {
            TrStatic.showToast("网络不好,请稍后操作");
            loadMp3Detail();

        } else if (id == R.id.shareIv) {
            if (mp3Info.getCanShare() == 2) {
                TrStatic.showToast(mp3Info.getCanShareMsg());
                return;
            }
            shareSong(true);
        } else if (id == R.id.songCommentTv) {
            if (mp3Info.getCanCommit() == 2) {
                TrStatic.showToast(mp3Info.getCanCommitMsg());
                return;
            }
            // Opens SuperDetailActivity on the song's comment page, with fun 4 and the title
            // suffixed "的评论".
            Intent intent = new Intent();
            intent.setClass(thisActivity,
                    SuperDetailActivity.class);
            Bundle b = new Bundle();
            b.putInt("id", 0);
            b.putString("mId", ximaMp3.getmId());
            b.putString("title", ximaMp3.getTitle() + "的评论");
            b.putString("detailType", ximaMp3.getDetailType());
            b.putBoolean("progressViewStatus", false);
            b.putString("webUrl", ximaMp3.getCommentWebUrl());
            b.putInt("fun", 4);
            intent.putExtras(b);
            startActivity(intent);
        } else if (id == R.id.geci) {
            if(viewPager!=null){
                viewPager.setCurrentItem(1);
            }

        }

    }

    @Override
    public void canDownLoadCallBack() {
        // Blocked downloads (canDown 2) show the server message. Otherwise a song and a logged-in
        // user are required; the song is serialised into apiResult before the download URL is
        // requested with fun 4.
        if (mp3Info.getCanDown() == 2) {
            TrStatic.showToast(mp3Info.getCanDownMsg());
            return;
        }
        if (ximaMp3 != null) {
            if (TrStatic.checkLogin(true)) {
                apiResult = JSON.toJSONString(ximaMp3);
                DownFile df = new DownFile();
                df.setmId(mId);
                df.setDetailType(ximaMp3.getDetailType());
                df.setFun(4);
                TrStatic.umengEvent("downMp3", "downMp3");
                TrStatic.requestDownloadUrl(df,dActivity);
            }
        } else {
            TrStatic.showToast("系统错误，请稍后下载");
        }

    }

    /**
     * A one-item centre list; choosing it requires login and passes a fun 4 SuperBean for this mId
     * to addSongSheet.
     */
    public void showMoreMenu() {
        new XPopup.Builder(thisActivity).isDestroyOnDismiss(true).asCenterList("更多操作", new String[]{
                "添加到歌单"
        }, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {

                if ("添加到歌单".equals(text)) {
                    if (TrStatic.checkLogin(true)) {
                        SuperBean superBean = new SuperBean();
                        superBean.setFun(4);
                        superBean.setmId(mId);
                        superBean.setTitle("添加到歌单");
                        superBean.setCreate_title("新建歌单");
                        addSongSheet(superBean);
                    }
                }
            }
        }).show();
    }

    /**
     * The cover page is added first and the lyric page second, and that order matters because
     * index 1 is treated as the lyric page. The offscreen limit of 2 keeps both pages attached.
     */
    public void initPager() {
        coverView = LayoutInflater.from(this).inflate(R.layout.frag_player_coverview, viewPager, false);
        pages.add(coverView);
        lrcView = LayoutInflater.from(this).inflate(R.layout.frag_player_lrcview, viewPager, false);
        pages.add(lrcView);
        coverImage = (CircleImageView) coverView.findViewById(R.id.civ_cover);
        lyricView = (LyricView) lrcView.findViewById(R.id.lyricShow);
        qualityText = (TextView) coverView.findViewById(R.id.tv_quality);
        coverView.findViewById(R.id.tv_sound_effect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        MyPagerAdapter adapter = new MyPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                setPageIndex(Mp3Activity.this, index);
                switch (index) {
                    case 0:
                        break;
                    default:
                        // Any page other than 0 loads the lyrics with refresh true.
                        loadLyric(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
    }

    /**
     * Many views get this activity as their click listener, but onClick only has branches for some
     * ids, so clicks on the others do nothing. prevButton and nextButton have this listener
     * replaced by their own in setupControls.
     */
    public void findViews() {
        playPauseView = (PlayPauseView) findViewById(R.id.playPauseIv);
        backButton = (AppCompatImageView) findViewById(R.id.backIv);
        moreButton = (MaterialIconView) findViewById(R.id.songMore);

        collectButton = (AppCompatImageView) findViewById(R.id.collectIv);
        collectedButton = (AppCompatImageView) findViewById(R.id.collectIvEd);
        collectingButton = (AppCompatImageView) findViewById(R.id.collectIvIng);
        shareButton = (MaterialIconView) findViewById(R.id.shareIv);
        commentButton = (MaterialIconView) findViewById(R.id.songCommentTv);
        lyricButton = (TextView) findViewById(R.id.geci);

        viewPager = (MultiTouchViewPager) findViewById(R.id.viewPager);

        seekBar = (SeekBar) findViewById(R.id.progressSb);
        positionText = (TextView) findViewById(R.id.position_time);
        durationText = (TextView) findViewById(R.id.duration_time);

        nameText = (TextView) findViewById(R.id.xiqu_name);
        prevButton = (MaterialIconView) findViewById(R.id.pr_btn);
        nextButton = (MaterialIconView) findViewById(R.id.next_btn);
        downloadButton = (MaterialIconView) findViewById(R.id.downloadIv);

        playPauseView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        collectedButton.setOnClickListener(this);
        collectingButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        lyricButton.setOnClickListener(this);

        viewPager.setOnClickListener(this);
        seekBar.setOnClickListener(this);
        positionText.setOnClickListener(this);
        durationText.setOnClickListener(this);
        nameText.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

    }

    /**
     * With set true, the text size and highlight colour are applied from SettingUtil and touch is
     * enabled. The content is always set from the lyric field, which may still be null or empty.
     */
    public void showLyric(boolean set) {
        if (set) {
            lyricView.setTextSize(SettingUtil.getLyricTextSize());
            lyricView.setHighLightTextColor(SettingUtil.getLyricHighlightColor());
            lyricView.setTouchable(true);
        }
        lyricView.setLyricContent(lyric);
    }

    /**
     * Only the release of a drag acts; the start and change callbacks do nothing.
     */
    private class SeekBarListener implements
            SeekBar.OnSeekBarChangeListener {

        /**
         * 开始拖动
         */
        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        /**
         * 数值改变
         */
        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        }

        /**
         * 停止拖动
         */
        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            if (musicService == null) {
                return;
            }
            // Progress updates pause while the seek is applied. A background thread sets
            // seekbarState back after one second, and the field is written from that thread.
            seekbarState = false;
            int p = arg0.getProgress();
            // The bar's progress is already 0–100, so it is passed directly as a percentage.
            musicService.seekToPercent(p);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                        seekbarState = true;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

}
