/*
 * Plays one episode in a danmaku-capable video player and resolves its stream URL by several
 * routes: a URL passed in the intent, a detail record fetched from the server, a socket push, a
 * hidden WebView whose requests or page HTML reveal a playlist address, or a downloaded file when
 * the status is "离线". Every route ends the same way, by setting playUrl and posting msgPlay.
 * doHandler turns that message into a player setup that resumes from the saved History row. Ad
 * callbacks gate the start of playback through adComplete. A local proxy server started in
 * onCreate serves rewritten m3u8 playlists on proxyPort. onDestroy writes the history row and then
 * tears down the socket, WebView, proxy, player and ad.
 */
package com.example.threelibrary.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.DLNADemoActivity;
import com.example.gsyvideoplayer.video.DanmakuVideoPlayer;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.IntArgSubclass;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.DLNADeviceBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.YouKuInfo;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.MathUtil;
import com.example.threelibrary.util.VideoNavigator;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.google.gson.Gson;
import com.jgl.baselibrary.model.RemenBean;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import logging.Logger;

import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;


import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import ads.AdManager;
import app.square2.CommentPanel;
import widget.PlayerManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VideoGSYActivity extends DActivity {
    /**
     * Message codes passed to sendMsg and matched in doHandler by a separate if for each; they
     * must stay distinct, or one message would run two branches.
     */
    public final int msgNone = 1;
    public final int msgPlay = 2;
    public final int msgYouku = 3;
    public final int msgReport = 4;
    public final int msgCloseWeb = 5;
    public final int msgSummary = 6;
    public final int msgLoadWeb = 7;
    public final int msgReplay = 8;

    WrapRecyclerView episodeRecycler;
    View summaryView;
    private BaseRecyclerAdapter adapter;
    public LinearLayout fullscreenButton;

    /**
     * Ad views looked up in bindViews and handed to adManager, which shows and hides them;
     * onAdFinished and the skip click hide them again.
     */
    private ViewGroup adContainer, hContainer, hContainerWrap, closeImgWrap;
    private TextView adTimeText;
    public ViewGroup collectView;
    public ViewGroup uncollectView;
    public ViewGroup funWrap;
    public ViewGroup downButton;

    /**
     * Rebuilt on every connectSocket call, which first detaches and disconnects the previous
     * client; onDestroy closes whichever one is current.
     */
    public Socket socketClient;
    private String sourceType;
    private String parentMid;
    private String mId;
    private String title;
    /**
     * playStatus comes from the "status" extra, and "离线" switches every path to the downloaded
     * file in downPath; videoMid is parentMid + "_" + episodeIndex and is matched against the
     * casting device in checkAirplay.
     */
    private String playStatus, videoMid;
    private String parseType;

    /**
     * Defaults shown until loadDetail's onSuccess overwrites name, summary and cover with server
     * values; summary is only replaced when the server's is non-empty.
     */
    private String videoName = "妈妈的戏曲";
    public String m3u8Content;
    public boolean airplayActive = false;
    private String summary = "妈妈的戏曲专门为戏曲爱好者制作的app。";
    private String coverUrl = "https://timg01.bdimg.com/timg?appsite&imgtype=4&quality=100&size=b136_136&sec=1509631354&nocache&di=5aa7b2e4ea1f850560043c4fe7cf3267&src=http%3A%2F%2Ff.hiphotos.bdimg.com%2Fwisegame%2Fwh%253D512%252C512%2Fsign%3D467d8a40444a20a4314b34c2a160b417%2Faa64034f78f0f736aaa89e530155b319ebc41309.jpg";
    /**
     * 1 means collected (collectView shown), any other value shows uncollectView; replaced from
     * the server in loadDetail.
     */
    private Integer collectStatus = 2;
    private String downAppPath = "/downapp";
    private DanmakuVideoPlayer videoPlayer = null;
    private OrientationUtils orientationUtils;
    private RelativeLayout headerBar = null;
    private RelativeLayout fullscreenHeader = null;
    private RelativeLayout fullscreenController = null;
    private RelativeLayout videoWrap = null;
    private TextView positionStartText;
    private TextView positionEndText;
    private SeekBar seekBar;
    public PlayerManager playerManager;
    public AdManager adManager;
    /**
     * Counts "m3u8" socket events received; it is only incremented in connectSocket.
     */
    int m3u8Hits = 0;
    private RelativeLayout viewHolder = null;
    RelativeLayout loadingWrap;
    ImageView playNotTrueImage, playLoadingImage;
    IntArgSubclass proxyServer;
    public Integer proxyPort;
    /**
     * Payload uploaded with msgReport; set by ceShi to the bridge JSON and by
     * shouldInterceptRequest to defaultInfo.
     */
    String videoInfo;
    private Activity activity;
    private WebView webView;
    /**
     * Holds an id in some cases and a full playable URL in others: the "videoUrl" extra, a
     * rewritten m3u8UrlLocal, a proxy playlist URL, or downPath for downloaded files.
     */
    private String youkuId;
    private String pageUrl;
    /**
     * The single URL that msgPlay hands to the player; every resolution route writes it before
     * posting msgPlay, so the last writer wins.
     */
    String playUrl;
    // 是否禁止点击返回
    private volatile boolean exitBlocked = false;
    /**
     * An incoming value of -1 means "last watched": onCreate restores it from the cache entry
     * onDestroy writes under parentMid, or falls back to 0.
     */
    private Integer episodeIndex = 0;
    public Bundle extras;
    CommentPanel summaryDialog;
    int funType = 1;
    private int pendingIndex = 0;
    int retryCount = 0;
    /**
     * While true, URLs found by postHtml and sendHtml are stored but do not start playback.
     */
    boolean holdPlayback = false;
    List dataList = new ArrayList<>();
    private int page = 1;
    private boolean loadingMore = false;
    int selectedIndex = -1;
    int lastIndex = -1;
    String lastUrl = "";
    String defaultInfo = "一起聊聊呗";
    private int lastStatus = -1;
    String extraInfo = "";
    long startTime = 0L;
    private long lastSeekTime = 0L;


    /**
     * Wires two separate back controls, of which only rl_back honours exitBlocked, plus the
     * fullscreen button; the top title is always set to an empty string here.
     */
    private void bindHeaderClicks() {
        ImageButton backBtn = findViewById(R.id.ibtn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fullscreenButton = findViewById(R.id.fun_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFullscreen();
            }
        });

        RelativeLayout backWrap = findViewById(R.id.rl_back);
        backWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitBlocked) {
                    return;
                }
                finish();
            }
        });

        TextView titleText = findViewById(R.id.tv_top_title);
        String headerTitle = "";
        titleText.setText(headerTitle);
    }

    /**
     * Set to true by every route that finds a playable URL (intercepted request, bridge callbacks,
     * posted HTML).
     */
    private Boolean hasPlayUrl = false;
    /**
     * Once the server-supplied YoukuM3U8 is playing, URLs later found by the WebView, ceShi,
     * sendHtml or postHtml are recorded but do not trigger another msgPlay.
     */
    public boolean usingYoukuUrl = false;

    public History history = new History();
    private String downPath;
    private boolean resumeAfterCall = false;
    /**
     * Static handle to the app-wide history database; doHandler reads the row by mId and onDestroy
     * replaces it.
     */
    public static DbManager dbManager = BaseApplication.historyDb;
    public RemenBean videoBean;
    String savedTime = null;

    /**
     * Identifies this screen instance to the socket server: a fresh random UUID joined to the
     * current user's uuid, sent in both the "login" and "youkuId" events.
     */
    public String uuid = UUID.randomUUID() + "_" + TrStatic.getCurrentUuid();
    /**
     * restoreProgress does nothing until this is true; it is set when the ad starts, the countdown
     * ends, the skip text is tapped, or onCreate finds no ad to show.
     */
    private boolean adComplete = false;

    List episodes = new ArrayList<RemenBean.Item>();
    /**
     * Console messages from loaded pages are logged, and returning true marks them as handled so
     * the WebView does not log them itself.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {    //控制台输出，可以捕获错误
            Logger.log("dong-console");
            Logger.log(consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            return true;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Substring match on the page title, so "Error 500" and "404 Not Found" both trigger a
            // fire-and-forget report of videoMId, fun and parentMid; the title is then passed on
            // to the default handler.
            if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                String API_URL2 = TrStatic.apiBaseUrl + "/insertErrorVideo";
                RequestParams params2 = TrStatic.buildRequestParams(API_URL2);
                params2.addQueryStringParameter("videoMId", mId);
                params2.addQueryStringParameter("fun", funType + "");
                params2.addQueryStringParameter("parentMid", parentMid);
                params2.addQueryStringParameter("summary", "优酷404");
                TrStatic.sendGetRequest(params2, null);
            }


            super.onReceivedTitle(view, title);
        }
    };
    /**
     * Shared by initWebView and loadWebview, so both page-loading paths get the same 404
     * reporting, HTML dumping and request interception.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Matches the redirect target anywhere in the URL; the user gets a toast and mId is
            // reported, but playback resolution is not stopped here.
            if (url.indexOf("www.youku.com/index/y404") > -1) {
                TrStatic.showToast("视频资源丢失，请观看其他视频，谢谢");
                String serverUrl = TrStatic.apiBaseUrl + "/yk404";
                RequestParams params = TrStatic.buildRequestParams(serverUrl);
                params.addQueryStringParameter("mId", mId + "");
                TrStatic.sendGetRequest(params, null);
            }

            // When the bean asks for it, the whole document HTML is pushed through the "APP"
            // JavaScript interface into JsBridge.sendHtml for parsing or upload.
            if (videoBean != null && videoBean.sendHtml) {
                view.loadUrl("javascript:window.APP.sendHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }

        }

        /**
         * 拦截加载URL
         *
         * @return true 拦截 false 不拦截
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webview", "拦截url:" + url);

            // Returning true for this exact URL stops the WebView from loading it; every other URL
            // takes the default behaviour.
            if (url.equals("http://www.google.com/")) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 10000);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 20000);
            // WebView calls shouldInterceptRequest on a background thread, so the blocking
            // openStream is allowed here; the script is served with permissive CORS headers, and
            // on IOException the request falls through to normal loading.
            if (url.contains("h5phoneplayer.min.js")) {
                try {
                    URL URL = new URL("https://api.video-proxy.example/h5phoneplayer.min.js");
                    Map<String, String> responseHeader = new HashMap<String, String>();
                    responseHeader.put("Access-Control-Allow-Origin", "*");
                    responseHeader.put("Access-Control-Allow-Headers", "Content-Type");
                    WebResourceResponse response = new WebResourceResponse("application/x-javascript", "utf-8", 200, "OK", responseHeader, URL.openStream());


                    return response;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }


            if (url.indexOf("get.json") > -1) {
                Logger.log(url);
            }

            if (url.indexOf(".mp4") > -1) {
                Logger.log(url);
            }

            if (url.indexOf(".m3u8") > -1) {
                Logger.log(url);
            }
            // Reads videoBean without a null check, so pages must only load after it is set;
            // loadWebview only loads when it is. Any request containing the bean's marker
            // substring is treated as the playlist.
            if (videoBean.getCheckM3u8Url() != null && url.indexOf(videoBean.getCheckM3u8Url()) > -1) {

                String urlHash = Md5Util.md5(url);
                TrStatic.saveStringCache(urlHash, url);
                videoInfo = ("http://127.0.0.1:" + BaseApplication.instance.proxyPort
                        + "/proxym3u8/" + urlHash + ".m3u8");
                playUrl = videoInfo;
                videoInfo = defaultInfo;
                hasPlayUrl = true;

                Log.d("tbtbtb", "测试成功" + defaultInfo);
                // 找到有效 url 开始播放
                if (!usingYoukuUrl) {
                    sendMsg(msgPlay);
                }
                // Reporting and blanking the WebView happen even when playback is skipped because
                // usingYoukuUrl is set.
                sendMsg(msgReport);
                sendMsg(msgCloseWeb);

            }


            return super.shouldInterceptRequest(view, url);
        }
    };
    /**
     * Seeded from the first detail response only while empty; refreshLogos draws from
     * videoBean.logoList, not from this list.
     */
    public List logoList = new ArrayList<RemenBean.Logo>();
    /**
     * "hengxiang" when the video fills videoWrap's width, "shuxiang" when it fills the height;
     * addLogo sets it each time it measures.
     */
    String orientation = "hengxiang";

    /**
     * Consulted in onCreate: when no ad is cached, the ad flow is skipped and playback is started
     * at once.
     */
    private boolean isAdReady() {
        return adManager.hasCachedAd();
    }

    /**
     * Period between runs of tickTask once tickHandler has been started.
     */
    private static final long TICK_INTERVAL_MS = 1000;

    /**
     * Cancels a pending showLogoTask first, so the two tasks cannot leave each other's layout
     * behind, then redraws the logos at the current size.
     */
    Runnable clearLogoTask = new Runnable() {
        @Override
        public void run() {
            x.task().removeCallbacks(showLogoTask);
            refreshLogos();

        }
    };

    /**
     * Resizes videoWrap to full width by 200dp (600px at a density of 3) and redraws the logos now
     * and again 200 ms later, when layout has applied the new size and addLogo's
     * getWidth/getHeight reflect it.
     */
    Runnable showLogoTask = new Runnable() {
        @Override
        public void run() {
            x.task().removeCallbacks(clearLogoTask);
            ViewGroup.LayoutParams layoutParams = videoWrap.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
            layoutParams.height = pxValue;
            videoWrap.setLayoutParams(layoutParams);
            refreshLogos();
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLogos();
                }
            }, 200);


        }
    };

    /**
     * Removes every child of the logo container before adding one view per logo, so calling this
     * repeatedly after rotation or resizing never stacks duplicates; with no bean or no logos the
     * container is just cleared.
     */
    public void refreshLogos() {
        Log.d("addZheZHao===>", "1");
        getLogoContainer().removeAllViews();
        if (videoBean != null && videoBean.logoList != null) {
            for (RemenBean.Logo logo : videoBean.logoList
            ) {
                addLogo(logo);

            }

        }
    }

    /**
     * Casts whatever the wrapped player reports as current, so logos follow whichever player
     * instance is on screen; any other player type would throw ClassCastException here.
     */
    public DanmakuVideoPlayer getCurrentPlayer2() {
        return (DanmakuVideoPlayer) playerManager.getPlayer().getCurrentPlayer();
    }

    public RelativeLayout getLogoContainer() {
        DanmakuVideoPlayer dv = getCurrentPlayer2();
        return dv.getDanmakuContainer();
    }

    /**
     * Swaps the "not playing" image for an animated loading GIF; used by every ad callback before
     * playback starts.
     */
    public void showLoading() {
        playNotTrueImage.setVisibility(View.GONE);
        playLoadingImage.setVisibility(View.VISIBLE);
        TrStatic.loadGif(playLoadingImage, R.drawable.loading);
    }

    /**
     * Hides the casting overlay, then shows it again only if the app-wide DLNA device is already
     * playing this exact episode (parentMid_index). The overlay then swallows every touch, and the
     * local player is paused after 200 ms; during onCreate videoPlayer is still null, so no pause
     * happens.
     */
    public void checkAirplay() {
        findViewById(R.id.airplay_layout).setVisibility(View.GONE);
        DLNADeviceBean dlnaBean = BaseApplication.dlnaDevice;
        if (dlnaBean != null && videoMid.equals(dlnaBean.getVideoMId())) {
            airplayActive = true;
            findViewById(R.id.airplay_layout).setVisibility(View.VISIBLE);


            findViewById(R.id.airplay_layout).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            if (videoPlayer != null) {
                x.task().postDelayed(
                        new Runnable() {
                            public void run() {
                                videoPlayer.pausePlayer();

                            }
                        }, 200);

            }
        }
    }

    /**
     * Called once download permission is granted. It requires a logged-in user and refuses when
     * the video is already a downloaded file; otherwise it requests a download URL for mId with
     * its detailType and fun.
     */
    @Override
    public void canDownLoadCallBack() {
        if (!TrStatic.checkLogin(true)) {

            return;
        }
        if (("离线").equals(playStatus)) {
            TrStatic.showToast(activity, "现在已经是离线视频了");
            return;
        }
        DownFile downFile = new DownFile();
        downFile.setmId(mId);
        downFile.setDetailType(detailType);
        downFile.setFun(funType);
        TrStatic.umengEvent("downVideo", "downVideo");
        TrStatic.requestDownloadUrl(downFile, dActivity);

    }

    /**
     * Checked by SkipCountDownTimer.onFinish so that onAdFinished is only called from there while
     * this is false.
     */
    private boolean adFinished = false;

    /**
     * Opens a fresh socket and asks the server to resolve this video; the answer comes back as the
     * "m3u8" event registered in connectSocket. Nothing is sent when the feature is disabled.
     */
    public void requestYoukuUrl() {
        if (TrStatic.isDisabledFeature()) {
            return;
        }
        connectSocket();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", uuid);
        params.put("mId", mId);
        params.put("youkuId", youkuId);

        socketClient.emit("youkuId", TrStatic.toJsonString(params));

    }

    /**
     * Only acts for the "优酷" source. Without a server m3u8 it starts the WebView route; with one
     * it plays that URL, marks usingYoukuUrl and still starts the WebView so the page-based result
     * can be reported.
     */
    public void tryYoukuPlay() {
        if ("优酷".equals(sourceType)) {
            if (StringUtils.isEmpty(videoBean.getYoukuM3U8())) {
                sendMsg(msgYouku);

            } else {
                playUrl = videoBean.getYoukuM3U8();
                sendMsg(msgPlay);
                usingYoukuUrl = true;
                sendMsg(msgYouku);

            }


        }
    }

    /**
     * Toggles the casting play and pause buttons for event codes 20005 and 20003; every event
     * still reaches the base class.
     */
    @Override
    public void doEvent(EventMessage eventMessage) {
        if (20005 == eventMessage.getCode().intValue()) {
            findViewById(R.id.dlna_play).setVisibility(View.VISIBLE);
            findViewById(R.id.dlna_pause).setVisibility(View.GONE);
        }
        if (20003 == eventMessage.getCode().intValue()) {
            findViewById(R.id.dlna_play).setVisibility(View.GONE);
            findViewById(R.id.dlna_pause).setVisibility(View.VISIBLE);
        }
        super.doEvent(eventMessage);
    }

    /**
     * Messages arriving after the screen stopped running are dropped. Otherwise each code is
     * checked independently before the base handler runs.
     */
    @Override
    public void doHandler(Message msg) {
        if (!isRunning) {
            System.out.print("dafasdf");
            return;
        }
        if (msg.what == msgPlay) {
            // While this episode is being cast, local playback is never started.
            if (airplayActive) {
                return;
            }
            if (videoPlayer == null) {
                return;
            }
            String originUrl = videoPlayer.getOriginUrl();
            // Several routes can post msgPlay for the same URL; if that URL is already playing,
            // the player is left alone instead of restarting.
            if (!StringUtils.isEmpty(originUrl) && originUrl.equals(playUrl) && videoPlayer.isVideoPlaying()) {
                // 相同视频地址，正在播放，不需要进行播放
                return;
            }
            // The server's start position is the floor for resuming; without a bean playback
            // starts at 0.
            Long pos = 0L;
            if (videoBean != null) {
                pos = new Long(videoBean.getStartPosition());
                videoPlayer.seekToPosition(pos);
                videoPlayer.setStartPosition(pos);
            }


            // findById yields null when no row exists and a DbException leaves the previous object
            // in place; the null case is replaced by an empty History so the reads below and in
            // restoreProgress are safe.
            try {
                history = dbManager.findById(History.class, mId);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (history == null) {
                history = new History();
            }

            savedTime = history.historyTime;
            if (savedTime != null) {
                // An unparseable historyTime leaves highTime at 0, which never beats pos.
                Long highTime = 0L;
                try {
                    highTime = Long.parseLong(savedTime);
                } catch (Exception e) {
                }

                if (videoPlayer != null) {
                    // Example: duration "120000" and saved "119995" differ by 5, which is under
                    // 10, so highTime falls back to pos and playback starts from the server
                    // position instead.
                    if (history.getDuration() != null && ((new Double(Double.parseDouble(history.getDuration()))).longValue() - highTime) < 10) {
                        // 上次位置离结尾太近时从起始位置播放
                        highTime = pos;

                    }
                    // Takes the later of the saved and server positions: start 0 and saved 30000
                    // resume at 30000, while start 60000 and saved 30000 resume at 60000.
                    if (highTime.longValue() >= pos.longValue()) {
                        pos = highTime;
                    }
                    videoPlayer.setStartPosition(pos);
                } else {
                    TrStatic.showToast("错误");
                }


            }

            // An empty URL is reported as an error and never handed to the player.
            if (StringUtils.isEmpty(playUrl)) {
                TrStatic.reportError("视频地址错误" + playUrl, "videoYoukuACtivity", null);
            } else if (videoPlayer != null) {
                videoPlayer.setUpWithDanmaku(playUrl, mId);
            }

            // Actual start is deferred to restoreProgress, which waits for adComplete.
            if (!StringUtils.isEmpty(playUrl)) {
                restoreProgress(false);
            }


        }


        if (msg.what == msgYouku) {
            loadWebview();


        }

        if (msg.what == msgReport) {
            TrStatic.uploadYoukuM3D5(mId, youkuId, videoInfo);
        }

        // Once a URL is known, blanking the page stops the hidden WebView from loading or
        // intercepting anything further.
        if (msg.what == msgCloseWeb && webView != null) {
            webView.loadUrl("about:blank");
        }

        if (msg.what == msgSummary) {
            showSummary();
        }

        if (msg.what == msgLoadWeb) {
            loadWebUrl();

        }

        // msgReplay simply re-enters the msgPlay path, so it gets the same casting, duplicate-URL
        // and history checks.
        if (msg.what == msgReplay) {
            sendMsg(msgPlay);

        }

        super.doHandler(msg);
    }

    /**
     * Hides the ad views and destroys the ad; only an ad that ran to completion starts playback
     * from here. Any exception is logged rather than propagated, so a view missing at this point
     * cannot crash the ad callback.
     */
    public void onAdFinished(boolean isCompleted) {
        try {
            adContainer.setVisibility(View.GONE);
            adTimeText.setVisibility(View.GONE);
            stopAd();
            if (isCompleted && videoPlayer != null) {
                sendMsg(msgPlay);
            }
        } catch (Exception e) {
            Logger.log(e);
            Logger.log("广告异常");
        }
    }

    /**
     * The collect key depends on the source: "优酷" uses type 1001 with parentMid, and "戏缘", "mp4"
     * and "cctv" use type 1 with mId; other sources leave type and id unset. Status 1 collects and
     * 2 uncollects, as passed by the bindViews click handlers.
     */
    public void collectVideo(int collectStatus) {
        CollectBean collectBean = new CollectBean();
        if ("优酷".equals(sourceType)) {
            collectBean.setCollectType(1001);
            collectBean.setCollectId(parentMid);
        }
        if ("戏缘".equals(sourceType) || ("mp4").equals(sourceType)
                || ("cctv").equals(sourceType)) {
            collectBean.setCollectType(1);
            collectBean.setCollectId(mId);
        }
        collectBean.setCoverImg(coverUrl);
        collectBean.setSummary(summary);
        collectBean.setStatus(collectStatus);
        collectBean.setDetailType(detailType);
        collectBean.setTitle(title);
        collectBean.setParentMId(parentMid);
        collectBean.setvIndex(episodeIndex);
        TrStatic.collect(collectBean);

    }

    /**
     * Runs on every onResume in builds with DLNA; when a device is connected the tick loop is
     * restarted immediately.
     */
    public void initSeekBar() {
        positionStartText = findViewById(R.id.ctrl_position_info_start);
        positionEndText = findViewById(R.id.ctrl_position_info_end);
        seekBar = findViewById(R.id.ctrl_seek_position);
        seekBar.setOnSeekBarChangeListener(seekListener);
        if (BaseApplication.dlnaDevice != null) {
            tickHandler.restartAfter(0L);
        }
        findViewById(R.id.dlna_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.dlna_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.out_airplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Lets OrientationUtils handle the rotation first, then opens the danmaku fullscreen player
     * for this activity.
     */
    public void toggleFullscreen() {
        orientationUtils.resolveByClick();

        videoPlayer.startFullscreenWithDanmaku(activity, true, true);


    }

    /**
     * Chooses the endpoint from detailType: "tv" and "haokan" each have their own path on
     * apiBaseUrl, and any other value uses the default path. The parent id, episode index, source
     * and detail type are sent as query parameters.
     */
    public void loadDetail() {

        String API_URL = "/xiquDetailContent";
        RequestParams params = TrStatic.buildRequestParams(API_URL);
        if ("tv".equals(detailType)) {

            API_URL = TrStatic.apiBaseUrl + "/xiquIndexDetail";
            params = TrStatic.buildRequestParams(API_URL);

        }

        if ("haokan".equals(detailType)) {

            API_URL = TrStatic.apiBaseUrl + "/haokandetail";
            params = TrStatic.buildRequestParams(API_URL);

        }
        params.addQueryStringParameter("parentMId", parentMid);
        params.addQueryStringParameter("vIndex", episodeIndex + "");
        params.addQueryStringParameter("from", sourceType);
        params.addQueryStringParameter("detailType", detailType);

        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.log(ex);


            }

            @Override
            public void onFinished() {
                // onFinished fires after both success and error, so a downloaded file always plays
                // from downPath even when the detail request fails.
                if (("离线").equals(playStatus)) {
                    playUrl = downPath;
                    sendMsg(msgPlay);
                }

            }

            @Override
            public void onSuccess(String result, int type) {
                // Results with type 1 are ignored; only other types are parsed into videoBean.
                if (type == 1) {
                    return;
                }
                List<RemenBean.Item> list = new ArrayList<RemenBean.Item>();
                apiResult = result;
                ResultBean resultBean = JsonParser.parse(result, RemenBean.class);
                videoBean = (RemenBean) resultBean.getData();
                youkuId = videoBean.getYoukuId();
                if (StringUtils.isNotEmpty(videoBean.m3u8UrlLocal)) {
                    youkuId = videoBean.m3u8UrlLocal.replace("127.0.0.1:9999", "127.0.0.1:" + proxyPort);
                }
                if (logoList != null && logoList.size() == 0) {
                    logoList = videoBean.getLogoList();
                }
                if (!StringUtils.isEmpty(videoBean.getM3u8Content())) {
                    m3u8Content = videoBean.getM3u8Content();

                    // For type 3001 the playlist text has the getM3u8Tihuan substring replaced by
                    // getM3u8Http, is cached under mId + "m3u8", and youkuId points at the proxy
                    // path /videoMid/<mId>/<mId>.m3u8 so the proxy can serve it. Other types only
                    // show a toast.
                    if (3001 == videoBean.getM3u8Type()) {
                        // 本地url 替换

                        m3u8Content = m3u8Content.replace(videoBean.getM3u8Tihuan(), videoBean.getM3u8Http());
                        TrStatic.saveStringCache(videoBean.getmId() + "m3u8", m3u8Content);
                        youkuId = "http://127.0.0.1:" + proxyPort + "/videoMid/" + videoBean.getmId() + "/" + videoBean.getmId() + ".m3u8";
                    } else {
                        TrStatic.showToast("没有具体视频类型，需要检查后台功能");


                    }
                }
                // A downloaded file overrides every server URL computed above.
                if ("离线".equals(playStatus)) {
                    youkuId = downPath;
                }
                // From here on mId is the server's id, which the history, report and socket calls
                // use.
                mId = videoBean.getmId();
                parseType = videoBean.getJiexiType();
                sendMsg(msgSummary);
                // The "chrome" parse type asks the socket server unless the bean already carries a
                // URL; if no URL has appeared after 15 s, it falls back to the WebView route.
                if ("chrome".equals(parseType)) {
                    if (StringUtils.isEmpty(videoBean.getChromeYoukuM3U8())) {
                        requestYoukuUrl();

                    } else {
                        playUrl = videoBean.getChromeYoukuM3U8();
                        sendMsg(msgPlay);
                    }
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRunning) return;
                            if (StringUtils.isEmpty(playUrl)) {
                                tryYoukuPlay();
                            }

                        }
                    }, 15000);

                }
                // The "webview" parse type starts the page route at once and, after 15 s without a
                // URL, asks the socket server, unless the player is already playing past position
                // 0.
                if ("webview".equals(parseType)) {
                    tryYoukuPlay();

                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRunning) return;
                            if (StringUtils.isEmpty(playUrl)) {
                                if (videoPlayer.isVideoPlaying() && videoPlayer.getPlaybackPosition() > 0) {


                                    return;
                                }
                                requestYoukuUrl();
                            }


                        }
                    }, 15000);

                }


                // For direct sources youkuId already holds the playable URL, either as passed in
                // or as rewritten above.
                if (("戏缘".equals(sourceType) || ("mp4").equals(sourceType)
                        || ("cctv").equals(sourceType)) && !("离线").equals(playStatus)) {
                    playUrl = youkuId;
                    sendMsg(msgPlay);

                }
                if ("优酷".equals(sourceType) && !("离线").equals(playStatus)) {
                    if (!StringUtils.isEmpty(videoBean.getYoukuM3U8())) {
                        playUrl = videoBean.getYoukuM3U8();
                        sendMsg(msgPlay);
                        usingYoukuUrl = true;
                    }


                }

                coverUrl = videoBean.getCoverImg();
                videoName = videoBean.getName();
                if (!StringUtils.isEmpty(videoBean.getSummary())) {
                    summary = videoBean.getSummary();
                }

                // downAppPath takes the "url" extra the screen was opened with.
                downAppPath = pageUrl;
                // A haveCollect of 0 hides both collect buttons; otherwise the server's
                // collectStatus picks which one is visible.
                if (videoBean.getHaveCollect() == 0) {
                    $(R.id.uncollect).setVisibility(View.GONE);
                    $(R.id.collect).setVisibility(View.GONE);

                } else {
                    collectStatus = videoBean.getCollectStatus();
                    if (collectStatus == 1) {
                        collectView.setVisibility(View.VISIBLE);
                        uncollectView.setVisibility(View.GONE);

                    } else {
                        collectView.setVisibility(View.GONE);
                        uncollectView.setVisibility(View.VISIBLE);
                    }
                }

                if (videoBean.getHaveDown() == 0) {

                    $(R.id.fun_down).setVisibility(View.GONE);

                } else {
                    $(R.id.fun_down).setVisibility(View.VISIBLE);

                }
                if (videoBean.getHaveAirplay() == 0) {

                    $(R.id.fun_projection_screen).setVisibility(View.GONE);

                } else {
                    $(R.id.fun_projection_screen).setVisibility(View.VISIBLE);

                }
                // Casting needs a resolved playUrl; the URL and videoMid are handed to the DLNA
                // screen, and checkAirplay later matches that same videoMid.
                $(R.id.fun_projection_screen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isEmpty(playUrl)) {
                            TrStatic.showToast("视频地址获取中，请稍后再试");
                            return;
                        }
                        Intent intent = new Intent(activity, DLNADemoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("DLNA_url", playUrl);
                        bundle.putString("videoMId", videoMid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Both a player and a finished or skipped ad are required; the toast only appears when the
     * loaded history row carried a saved time.
     */
    public void restoreProgress(boolean isReplay) {

        if (videoPlayer == null) {
            return;
        }

        if (!adComplete) {
            return;
        }
        String originUrl = videoPlayer.getOriginUrl();
        videoPlayer.startPlay();

        if (history.historyTime != null) {
            TrStatic.showToast("已跳转至上次播放位置");
        }

    }

    /**
     * Rebuilds the comment panel with a header holding the title, the summary toggle and the
     * episode strip. It requires videoBean and its list to be non-null, since both are read
     * without checks.
     */
    public void showSummary() {
        summaryDialog = new CommentPanel(activity, mId, funType, "1", detailType) {
            @Override
            protected void onCommentCallback(CommenCallBackBean testBean) {

            }
        };
        summaryDialog.initViews();
        summaryDialog.getRefreshLayout().setEnableLoadMore(false);

        summaryView = LayoutInflater.from(activity).inflate(R.layout.video_summary_title, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        summaryView.setLayoutParams(lp);

        summaryView.findViewById(R.id.a_summary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                $(R.id.bottom_dialog).setVisibility(View.VISIBLE);
            }
        });
        $(R.id.close_summary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                $(R.id.bottom_dialog).setVisibility(View.GONE);
            }
        });

        // Appends the bean's episodes to the list the adapter renders, so the list must be filled
        // before setupEpisodeList binds it.
        episodes.addAll(videoBean.getList());
        episodeRecycler = (WrapRecyclerView) summaryView.findViewById(R.id.jishu);
        setupEpisodeList();

        summaryDialog.addHeaderView(summaryView);


        TextView title = (TextView) summaryView.findViewById(R.id.title);
        title.setText(videoBean.getName());
        if (StringUtils.isEmpty(videoBean.getContent())) {
            summaryView.findViewById(R.id.a_summary).setVisibility(View.GONE);

        } else {
            // The summary text is always set when content exists; refreshSummary only runs while
            // summaryEnabled is true.
            if (summaryEnabled) {
                refreshSummary();

            }
            ((TextView) findViewById(R.id.summary)).setText(videoBean.getContent());
        }
        if (summaryView != null) {
            if (videoBean.getList().size() == 0) {
                summaryView.findViewById(R.id.choose_index).setVisibility(View.GONE);
            } else {
                summaryView.findViewById(R.id.choose_index).setVisibility(View.VISIBLE);
            }
        }

        ((StaggeredGridLayoutManager) episodeRecycler.getLayoutManager()).scrollToPositionWithOffset(episodeIndex, 0);
    }

    /**
     * One-row horizontal strip. Labels are 1-based positions, so index 0 shows "1", and items
     * whose selected flag is 1 are drawn green.
     */
    public void setupEpisodeList() {
        episodeRecycler.setItemAnimator(new DefaultItemAnimator());
        episodeRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.HORIZONTAL));

        adapter = new BaseRecyclerAdapter<RemenBean.Item>(episodes) {

            @Override
            protected int getLayoutId(RemenBean.Item episode) {


                return R.layout.video_remen_item;

            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, RemenBean.Item episode, int position, int index) {


                holder.setText(R.id.remen_title, (position + 1) + "");

                if (episode.getSelected() == 1) {
                    holder.setText(R.id.remen_title, (position + 1) + "").setTextColor(getResources().getColor(R.color.green));

                } else {

                    holder.setText(R.id.remen_title, (position + 1) + "").setTextColor(getResources().getColor(R.color.black));
                }
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This screen is finished first and the chosen episode is opened as a new
                        // one; the copy carries the episode's ids and index plus the current
                        // sourceType as its "from".
                        finish();
                        RemenBean videoBean = new RemenBean();

                        videoBean.setmId(episode.getmId());
                        videoBean.setParentMId(episode.getParentMId());
                        videoBean.setvIndex(episode.getvIndex());
                        videoBean.setTitle(episode.getTitle());
                        videoBean.setStatus(episode.getStatus());
                        videoBean.setDetailType(episode.getDetailType());
                        videoBean.setFun(episode.getFun());
                        videoBean.setCoverImg(episode.getCoverImg());
                        videoBean.setFrom(sourceType);
                        VideoNavigator.forwardRemenToD(videoBean);
                    }
                });
            }

        };
        episodeRecycler.setAdapter(adapter);
    }


    private final Runnable tickTask = () -> noOp();

    private final TickHandler tickHandler = new TickHandler(TICK_INTERVAL_MS, tickTask);

    /**
     * Repeating timer on the main looper: restartAfter cancels any pending tick and schedules one,
     * and each delivery runs the task and schedules the next. restartAfter(0) therefore runs at 0,
     * 1000, 2000 ms and so on, until cancelPending.
     */
    private static class TickHandler extends Handler {
        private final long intervalMs;
        private final Runnable task;

        public TickHandler(long intervalMs, Runnable task) {
            super(Looper.getMainLooper());
            this.intervalMs = intervalMs;
            this.task = task;
        }

        public void restartAfter(long delayMs) {
            cancelPending();
            sendEmptyMessageDelayed(0x65, delayMs);
        }

        public void cancelPending() {
            removeMessages(0x65);
        }

        @Override
        public void handleMessage(Message msg) {
            task.run();
            sendEmptyMessageDelayed(0x65, intervalMs);
        }
    }

    private static void noOp() {
    }

    /**
     * Gates the refreshSummary call in showSummary.
     */
    public boolean summaryEnabled = false;

    public void refreshSummary() {

    }

    boolean resumeVideo = false;
    /**
     * Ringing pauses a playing video and remembers to resume it; off-hook pauses unconditionally;
     * idle resumes only if ringing paused it. An outgoing call (off-hook then idle) never resumes,
     * because resumeAfterCall stays false.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //来电
                Logger.log("当电话打进来时");
                if (videoPlayer != null && videoPlayer.isVideoPlaying()) {
                    resumeAfterCall = true;
                    videoPlayer.pausePlayer();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //通话
                if (videoPlayer != null) {
                    videoPlayer.pausePlayer();
                }
                Logger.log("接电话");
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                //空闲
                if (videoPlayer != null && resumeAfterCall && !videoPlayer.isVideoPlaying()) {
                    videoPlayer.startPlay();
                    resumeAfterCall = false;
                }

                Logger.log("闲置状态");

            }
        }
    };

    /**
     * SeekBar滚动监听
     */
    private final SeekBar.OnSeekBarChangeListener seekListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            };

    /**
     * Rotation changes the size of the logo container, so the logos are redrawn; posting with 0
     * delay runs the redraw after the current configuration pass, and only while the screen is
     * running.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("切换了屏幕");
        if (orientation.equals("shuxiang")) {


        }


        x.task().postDelayed(new Runnable() {


            @Override
            public void run() {
                if (!isRunning) return;
                refreshLogos();


            }
        }, 0);

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int currentOrientation = getResources().getConfiguration().orientation;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Blocks network images, enables JavaScript and DOM storage, disables caching, sets a desktop
     * browser user agent and exposes JsBridge as window.APP, which onPageFinished's sendHtml
     * script relies on.
     */
    public void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(chromeClient);
        WebSettings webSetting = webView.getSettings();
        webView.getSettings().setBlockNetworkImage(true);//加载出网页数据再显示图片
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36");

        webView.addJavascriptInterface(new JsBridge(), "APP");


    }

    /**
     * Creates and configures the WebView on first use, then loads a parser page with youkuId
     * embedded in its query.
     */
    public void loadWebUrl() {

        if (webView == null) {
            initWebView();
        }
        String youkuUrl = "http://jx.618g.com/?url=https://v.youku.com/v_show/id_" + youkuId + ".html";


        webView.loadUrl(youkuUrl);

    }

    /**
     * Loads the bean's own page only when the bean has one; the user agent is replaced only when
     * useAgent is set, and the media-gesture rule comes from the bean.
     */
    public void loadWebview() {
        webView = (WebView) findViewById(R.id.webview);
        if (videoBean != null && videoBean.getWebviewUrl() != null) {
            String webviewUrl = videoBean.getWebviewUrl();
            webView.setWebViewClient(webViewClient);

            webView.setWebChromeClient(chromeClient);
            WebSettings webSetting = webView.getSettings();
            webView.getSettings().setBlockNetworkImage(true);//加载出网页数据再显示图片

            if (videoBean.useAgent) {
                webSetting.setUserAgentString(videoBean.getAgent());

            }
            webSetting.setJavaScriptEnabled(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setMediaPlaybackRequiresUserGesture(videoBean.MediaPlaybackRequiresUserGesture);
            // 设置缩放
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
            webView.addJavascriptInterface(new JsBridge(), "APP");
            webView.loadUrl(webviewUrl);
        }


    }

    /**
     * Places one logo over the region where the video is actually drawn inside videoWrap, with its
     * size and top/right offsets given as percentages of that region. The wrapper is added before
     * the size check, so when the video size is still 0 it stays empty until the next
     * refreshLogos.
     */
    public void addLogo(RemenBean.Logo bean) {
        RelativeLayout container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        itemParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        itemParams.addRule(RelativeLayout.LEFT_OF, 8);
        container.setLayoutParams(itemParams);
        container.setVisibility(View.VISIBLE);

        getLogoContainer().addView(container);
        ImageView newChild = new ImageView(activity);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置模式
        newChild.setScaleType(ImageView.ScaleType.FIT_XY);

        newChild.setLayoutParams(lp);

        container.addView(newChild);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();

        int logoContainerHeight = videoWrap.getHeight();

        int videoHeight = videoPlayer.getVideoHeight();
        if (videoPlayer.getVideoWidth() == 0 || videoHeight == 0) {
            return;
        }
        // Decides whether the video fills the height (side bars, "shuxiang") or the width (top and
        // bottom bars, "hengxiang") by comparing the video's ratio with videoWrap's.
        if (MathUtil.ratio(videoPlayer.getVideoHeight(), videoPlayer.getVideoWidth()) > MathUtil.ratio(videoWrap.getHeight(), videoWrap.getWidth())) {
            Logger.log("高度不满");
            Log.d("竖向--竖向", "高度不满");

            orientation = "shuxiang";

        } else {
            Logger.log("宽度铺满");
            Log.d("竖向--横向", "高度不满");
            orientation = "hengxiang";
        }
        int h;
        int w;
        // Example: a 1920x1080 video in a 1080-wide box gives h = 1080*1080/1920 = 607.5, which
        // DecimalFormat("0") formats as 608, since it rounds half to even.
        if (orientation.equals("hengxiang")) {
            w = videoWrap.getWidth();
            Double temp = MathUtil.divide(videoPlayer.getVideoHeight() * w, videoPlayer.getVideoWidth(), 2);

            h = Integer.parseInt(new DecimalFormat("0").format(temp));

        } else {
            h = logoContainerHeight;

            Double temp = MathUtil.divide(videoPlayer.getVideoWidth() * h, videoPlayer.getVideoHeight(), 2);

            w = Integer.parseInt(new DecimalFormat("0").format(temp));

        }


        // Percent values become fractions, so with w = 1080 an R of 5 gives a right offset of 54px
        // and a W of 20 gives a logo width of 216px.
        Double perW1 = MathUtil.divide(bean.getW(), 100.0, 2);
        Double perH1 = MathUtil.divide(bean.getH(), 100.0, 2);

        Double perT = MathUtil.divide(bean.getT(), 100.0, 2);
        Double perR = MathUtil.divide(bean.getR(), 100.0, 2);
        if (!StringUtils.isEmpty(bean.getLogoUrl())) {
            TrStatic.loadImageDefault(newChild, bean.getLogoUrl());
        } else {
            TrStatic.loadDrawableIntoView(newChild, R.drawable.video_logo);

        }
        Double logoWidth = MathUtil.multiply(w, perW1);
        Double logoHeight = MathUtil.multiply(h, perH1);

        Double t = MathUtil.multiply(h, perT);
        Double r = MathUtil.multiply(w, perR);

        int t2 = 0;
        int r2 = 0;
        t2 = Integer.parseInt(new DecimalFormat("0").format(t));
        r2 = Integer.parseInt(new DecimalFormat("0").format(r));


        layoutParams.height = Integer.parseInt(new DecimalFormat("0").format(logoHeight));
        layoutParams.width = Integer.parseInt(new DecimalFormat("0").format(logoWidth));

        // Centres the offset on the bars: with a box height of 700 and h = 608 the top grows by
        // (700-608)/2 = 46; in the height-fill case the right margin grows by half of the screen
        // width minus w.
        if (orientation.equals("hengxiang")) {
            t2 = t2 + (logoContainerHeight - h) / 2;
        } else {
            r2 = r2 + (TrStatic.getScreenWidth() - w) / 2;
        }

        layoutParams.setMargins(0, t2, r2, 0);
        container.setLayoutParams(layoutParams);


    }

    /**
     * Ad countdown started in onADExposure with 11 s at 1 s ticks; it controls when the skip text
     * becomes clickable and ends the ad when it runs out.
     */
    private class SkipCountDownTimer extends CountDownTimer {


        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            // Marks the ad complete and, unless adFinished is set, ends it as completed, which
            // posts msgPlay; failures are only logged.
            Logger.log("来这里了");
            adComplete = true;
            adTimeText.setText("跳过了");
            try {
                if (!adFinished) {
                    onAdFinished(true);
                }

                adTimeText.setClickable(true);
                funWrap.setVisibility(View.VISIBLE);
                refreshSummary();
            } catch (Exception e) {
                Logger.log(e);
                Logger.log("异常了");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 10999 ms gives 10, shown as "10s | 5s后可跳过" and not clickable; from 5 s down
            // the text is clickable.
            long seconds = millisUntilFinished / 1000;
            if (seconds > 5) {
                adTimeText.setClickable(false);
                adTimeText.setText(seconds + "s  |  " + (seconds - 5) + "s后可跳过");
            } else {
                adTimeText.setText(seconds + "s跳过");

                adTimeText.setClickable(true);
            }

        }
    }

    /**
     * Safe to call repeatedly; it is called from onAdFinished, the close and skip clicks and
     * onDestroy.
     */
    public void stopAd() {
        if (adManager != null) {
            adManager.destroy();
        }
    }

    /**
     * Uploads the page HTML as a JSON body {"html": ...} with mId and detailType. A response of
     * type 2 carries the parsed bean, whose youkuId becomes playUrl.
     */
    public void postHtml(String html) {
        String credentialPath = "/insertHtml";
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + credentialPath);
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("detailType", detailType + "");
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("html", html);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(jsonParam.toString());
        TrStatic.sendPostRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result, int type) {
                if (2 == type) {
                    RemenBean remenBean = JsonParser.parse(result, RemenBean.class).getData();
                    List<RemenBean.Item> bannerList = remenBean.getList();
                    playUrl = remenBean.getYoukuId();
                    hasPlayUrl = true;

                    // The WebView is blanked whether or not playback starts.
                    if (!usingYoukuUrl && !holdPlayback) {
                        // 找到有效 url 开始播放
                        sendMsg(msgPlay);
                    }
                    sendMsg(msgCloseWeb);

                }
            }

        });

    }

    /**
     * Exposed to pages as window.APP; WebView calls these methods on a background thread, not the
     * UI thread.
     */
    class JsBridge {

        @JavascriptInterface
        public String appName() {
            Toast.makeText(activity, "来自网页端的访问", Toast.LENGTH_LONG).show();

            return "appuser";
        }

        @JavascriptInterface
        public String webToast() {
            Toast.makeText(activity, "来自网页端的访问", Toast.LENGTH_LONG).show();
            return "a";
        }

        @JavascriptInterface
        public void resize(final float height) {
        }

        /**
         * With useJsoup the URL is taken locally: the first video tag's src, replaced by the url
         * attribute of the last item in the definition list when that list exists. It plays at
         * once and the HTML is still uploaded 200 ms later; without useJsoup only the upload runs.
         */
        @JavascriptInterface
        public void sendHtml(String html) {
            sendMsg(msgCloseWeb);
            if (videoBean.useJsoup) {
                Element doc = Jsoup.parse(html);
                String videoUrl = doc.select("video").attr("src");
                Elements doc_list = doc
                        .select(".hkplayer-definition ul li");
                if (doc_list.size() > 0) {
                    Element temp = doc_list
                            .get(doc_list.size() - 1);
                    videoUrl = temp.attr("url");
                }
                playUrl = videoUrl;
                hasPlayUrl = true;
                if (!usingYoukuUrl && !holdPlayback) {
                    // 找到有效 url 开始播放
                    sendMsg(msgPlay);
                }
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRunning) return;
                        postHtml(html);

                    }
                }, 200);
            } else {
                postHtml(html);

            }
            if (BaseApplication.debugMode) TrStatic.showToast("msg获得了网页html");

        }

        @JavascriptInterface
        public void webGoback() {
            Toast.makeText(activity, "来自网页端的访问", Toast.LENGTH_LONG).show();
            finish();

        }

        @JavascriptInterface
        public String getPaiZhaoImg() {
            return "";
        }

        @JavascriptInterface
        public String login() {
            return "appuser";
        }

        @JavascriptInterface
        public void Log(String log) {
            Logger.log("youku---->", log);
        }

        /**
         * The second argument is the playable URL and the first is the JSON stored as videoInfo
         * for the report; playback is skipped when usingYoukuUrl is set.
         */
        @JavascriptInterface
        public void ceShi(String json, String msg) {
            YouKuInfo youKuInfo = new Gson().fromJson(json, YouKuInfo.class);
            playUrl = msg;
            videoInfo = json;
            hasPlayUrl = true;

            Log.d("tbtbtb", "测试成功" + json);
            // 找到有效 url 开始播放
            if (!usingYoukuUrl) {
                sendMsg(msgPlay);
            }
            sendMsg(msgReport);
            sendMsg(msgCloseWeb);

        }
    }

    /**
     * Order matters: extras, proxy and layout come first; adManager must exist before bindViews
     * hands it views, and activity must be set before bindViews builds the player with it. URL
     * resolution and the ad decision run last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras != null) {
            pageUrl = extras.getString("url");
            parentMid = extras.getString("parentMId");
            episodeIndex = extras.getInt("vIndex");
            sourceType = extras.getString("from");
            detailType = extras.getString("detailType");
            title = extras.getString("title");

            playStatus = extras.getString("status");
            downPath = extras.getString("downPath");
            youkuId = extras.getString("videoUrl");
            funType = extras.getInt("fun", 1);
            // Built before the -1 episode index is resolved below, so it uses the index exactly as
            // passed.
            videoMid = parentMid + "_" + episodeIndex;

        }

        // getInt falls back to 1 only when the key is missing; an explicit 0 is mapped to 1 here.
        if (this.funType == 0) {
            this.funType = 1;
        }
        if (StringUtils.isEmpty(parentMid) && BaseApplication.debugMode) {
            TrStatic.showToast("缺少parentMId");
        }


        // Tries port 9120 first; if binding fails, it starts a server with 0 and reads the port it
        // reports. Both results are also stored on the application so the WebView interception can
        // build proxy URLs.
        proxyServer = new IntArgSubclass(9120);
        try {
            proxyServer.start();
            proxyPort = BaseApplication.instance.proxyPort = 9120;
        } catch (IOException e1) {
            proxyServer = new IntArgSubclass(0);
            try {
                proxyServer.start();
                proxyPort = BaseApplication.instance.proxyPort = proxyServer.getPort();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            e1.printStackTrace();
        }

        // For a downloaded video the row is looked up by mId with category equal to fun. The first
        // match supplies the path and a minimal bean, whose parentMId falls back to its own mId
        // when empty.
        if (("离线").equals(playStatus)) {
            mId = extras.getString("mId");
            List<DownFile> downFileList = new ArrayList<>();
            try {
                downFileList = BaseApplication.downloadDb.selector(DownFile.class)
                        .where("mId", "=", mId).and("cateGory", "=", funType + "").findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }

            if (downFileList.size() > 0) {
                downPath = downFileList.get(0).getPath();
                videoBean = new RemenBean();
                videoBean.setmId(downFileList.get(0).getmId());
                if (StringUtils.isEmpty(downFileList.get(0).getParentMId())) {
                    videoBean.setParentMId(downFileList.get(0).getmId());

                } else {
                    videoBean.setParentMId(downFileList.get(0).getParentMId());

                }

                videoBean.setvIndex(downFileList.get(0).getvIndex());
                videoBean.setTitle(downFileList.get(0).getTitle());
                videoBean.setCoverImg(downFileList.get(0).getCoverImg());


            } else {
                TrStatic.showToast("下载文件不存在");
            }
        }
        // A missing source is treated as "优酷", which drives collect type, tryYoukuPlay and the
        // detail branch.
        if (StringUtils.isEmpty(sourceType)) {
            sourceType = "优酷";
        }
        if ("戏缘".equals(sourceType) || ("mp4").equals(sourceType) || ("cctv").equals(sourceType)
                || ("离线").equals(playStatus)) {
            setContentView(R.layout.activity_video_gsy_beta);

        } else if ("优酷".equals(sourceType)) {
            setContentView(R.layout.activity_video_gsy_beta);
        } else {
            setContentView(R.layout.activity_video_gsy_beta);
        }
        barInit = false;
        Minit(this);
        // Runs before bindViews, so videoPlayer is still null and only the overlay visibility
        // changes here.
        checkAirplay();
        adManager = new AdManager(this, new AdManager.AdListener() {
            @Override
            public void onAdClose(boolean isCompleted) {
                onAdFinished(isCompleted);
            }


            @Override
            public void onAdStart() {
                showLoading();
                funWrap.setVisibility(View.VISIBLE);
                if (videoPlayer != null) {
                    adComplete = true;
                    sendMsg(msgPlay);
                }

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onADExposure() {
                showLoading();
                adTimeText.setVisibility(View.VISIBLE);
                SkipCountDownTimer countDownTimerSkip = new SkipCountDownTimer(11000L, 1000L);
                countDownTimerSkip.start();
                Log.i("mama", "onADExposure");
            }

            @Override
            public void onAdFail() {
                showLoading();
            }


        });

        activity = this;

        // Restores the last watched episode index that onDestroy stored under parentMid; no cached
        // value means episode 0.
        if (episodeIndex == -1) {
            String value = TrStatic.getCacheValue(parentMid);

            if (!StringUtils.isEmpty(value)) {
                episodeIndex = Integer.parseInt(value);
            } else {
                episodeIndex = 0;

            }

        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        bindViews();

        // A URL passed in the intent plays at once and the detail is fetched 200 ms later;
        // otherwise the detail request is the first resolution step.
        if (!StringUtils.isEmpty(youkuId)) {
            playUrl = youkuId;
            sendMsg(msgPlay);
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRunning) return;
                    loadDetail();
                }
            }, 200);
        } else {

            loadDetail();
        }


        // With the video ad disabled in config, or no ad cached, the ad is skipped: adComplete is
        // set and playback starts immediately. Exceptions here are only logged.
        try {
            if (BaseApplication.config.getTxShiPinAD() != 1
                    || !isAdReady()) {
                showLoading();

                if (videoPlayer != null) {
                    adComplete = true;
                    sendMsg(msgPlay);
                }
                funWrap.setVisibility(View.VISIBLE);
                refreshSummary();


            }


        } catch (Exception e) {

            Log.i("mama", "onADLoaded: 错我了");
        }

    }

    /**
     * Teardown order: socket, WebView and proxy first (the proxy is stopped off the calling
     * thread), then the history row while the player can still report position and duration, then
     * the player and ad.
     */
    @Override
    protected void onDestroy() {

        if (socketClient != null) {
            socketClient.off();
            socketClient.disconnect();
        }
        if (webView != null) {
            webView.destroy();
        }

        if (proxyServer != null) {
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    proxyServer.stop();

                }
            });
        }


        if (videoPlayer != null) {

            long currentPosition = videoPlayer.getPlaybackPosition();
            // Saved under parentMid so the next launch with vIndex -1 reopens this episode.
            TrStatic.saveStringCache(parentMid, "" + episodeIndex);


            if (history != null && videoBean != null) {
                // Example: duration 100000 and position 95000 leave 5000, which is under 6000, so
                // "0" is stored and the next play starts from the server position. A duration of 0
                // skips this check.
                if (videoPlayer.getDuration() != 0 && (videoPlayer.getDuration() - videoPlayer.getPlaybackPosition() < 6000)) {
                    // 剩余时间少于6秒 不记录时间
                    history.setHistoryTime("0");
                } else {
                    history.setHistoryTime(currentPosition + "");
                }

                history.setUuid(TrStatic.getCurrentUuid());
                history.setCateGory(videoBean.getCateGory());
                history.setmId(videoBean.getmId());
                history.setTitle(videoBean.getTitle());
                history.setSummary(videoBean.getSummary());
                history.setvIndex(episodeIndex);
                history.setParentMId(parentMid);
                history.setCoverImg(videoBean.getCoverImg());
                history.setDuration(videoPlayer.getDuration() + "");
                history.setUrl(videoBean.getYoukuId());
                history.setFromWhere(videoBean.getFrom());
                history.setParentName(videoBean.getParentName());
                history.sethType(funType);
                history.setYuliu1(detailType);
                history.setUpdated_at(TrStatic.getUnixTimeSeconds());
                history.setStatus(1);
                // Only a positive position is persisted; deleting by mId first makes the save a
                // replacement of the row, not a duplicate.
                if (currentPosition > 0) {
                    try {

                        dbManager.deleteById(History.class, history.getmId());
                        dbManager.save(history);

                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
            }

        }

        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        videoPlayer = null;
        stopAd();
        super.onDestroy();
    }


    /**
     * Records whether the video was playing before pausing, so onResume only resumes a video the
     * user had not paused.
     */
    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            if (videoPlayer.isVideoPlaying()) {
                resumeVideo = true;
            }

        }
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        // In DLNA builds the seek bar and the casting overlay are re-checked on every return,
        // since casting may have started on another screen.
        if (BaseApplication.buildConfig.isHasDLNA()) {
            initSeekBar();

            checkAirplay();
        }
        if (resumeVideo) {
            resumeVideo = false;
            if (videoPlayer != null) {
                videoPlayer.resumePlayback();
            }

        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void dobusiness(Context context, final int what) {

    }

    /**
     * Detaches and disconnects any previous client before creating a new one with forceNew, so
     * each request gets its own connection. The login emit is made right after connect, and the
     * socket.io client buffers emits until the connection opens. Any exception is swallowed.
     */
    public void connectSocket() {
        try {
            IO.Options opts = new IO.Options();

            opts.forceNew = true;
            if (socketClient != null) {
                socketClient.off();
                socketClient.disconnect();
            }
            socketClient = IO.socket(TrStatic.socketUrl, opts);

            if (socketClient.connected() == false)
            {
                socketClient.connect();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("role", "app");
                params.put("mId", mId);

                params.put("uuid", uuid);
                socketClient.emit("login", TrStatic.toJsonString(params));

            }


            socketClient.on("m3u8", new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    // Socket callbacks run off the UI thread, so playUrl is set and msgPlay posted
                    // on the UI thread; the URL is also uploaded with mId and youkuId.
                    m3u8Hits++;

                    VideoGSYActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            playUrl = arg0[0].toString();

                            sendMsg(msgPlay);
                            TrStatic.uploadSocketM3u8(mId, youkuId, playUrl);
                        }
                    });

                }
            });
            socketClient.on("msg", new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    // Forwards the server's string payload to the String overload of sendMsg.
                    sendMsg(arg0[0].toString());
                }
            });
        } catch (Exception e) {
        }


    }

    /**
     * Hands the ad views to adManager, wires the download, collect and ad controls, then creates
     * the player inside parent_view through PlayerManager; videoPlayer is null until that point.
     */
    public void bindViews() {
        hContainerWrap = findViewById(R.id.h_container_wrap);
        hContainerWrap.setVisibility(View.GONE);
        adManager.setFloatWrap(hContainerWrap);
        closeImgWrap = findViewById(R.id.clode_img_wrap);
        adManager.setCloseView(closeImgWrap);
        adTimeText = findViewById(R.id.ad_time);
        adManager.setTimeView(adTimeText);
        adContainer = findViewById(R.id.container);
        adManager.setContainer(adContainer);
        adContainer.setVisibility(View.GONE);
        hContainer = findViewById(R.id.h_container);
        adManager.setFloatContainer(hContainer);


        loadingWrap = findViewById(R.id.loading_wrap);
        playNotTrueImage = findViewById(R.id.play_not_true);
        playLoadingImage = findViewById(R.id.play_loading);

        collectView = findViewById(R.id.collect);
        uncollectView = findViewById(R.id.uncollect);
        funWrap = findViewById(R.id.fun_wrap);

        downButton = (ViewGroup) findViewById(R.id.fun_down);
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrStatic.checkLogin(true)) {
                    canDownLoad("下载视频需要磁盘读写,需要文件管理权限，你可根据需求开关权限");
                }


            }
        });
        // The buttons swap visibility before the request is sent, so the UI shows the new state
        // without waiting for the server.
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrStatic.checkLogin(true)) {
                    collectView.setVisibility(View.GONE);
                    uncollectView.setVisibility(View.VISIBLE);
                    collectVideo(2);
                }
            }
        });
        uncollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrStatic.checkLogin(true)) {
                    collectView.setVisibility(View.VISIBLE);
                    uncollectView.setVisibility(View.GONE);

                    collectVideo(1);
                }


            }
        });
        hContainerWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.logDebug("点击了浮窗");
            }
        });
        // Closing the floating ad resumes playback, hides both ad areas and destroys the ad.
        closeImgWrap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    videoPlayer.startPlay();
                }

                hContainerWrap.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                stopAd();


            }

        });
        // Tapping the countdown text skips the ad: it shows the controls, marks adComplete and
        // starts playback. During the first seconds the countdown keeps the text unclickable.
        adTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adContainer.setVisibility(View.GONE);
                adTimeText.setVisibility(View.GONE);
                funWrap.setVisibility(View.VISIBLE);
                refreshSummary();
                stopAd();
                if (videoPlayer != null) {
                    adComplete = true;
                    sendMsg(msgPlay);
                }


            }

        });


        bindHeaderClicks();
        viewHolder = findViewById(R.id.view_holder);
        videoWrap = findViewById(R.id.video_wrap);

        fullscreenHeader = findViewById(R.id.rl_fullscreen_header);
        fullscreenController = findViewById(R.id.rl_fullscreen_controller);
        headerBar = findViewById(R.id.rl_header_bar);


        View myView = findViewById(R.id.parent_view);
        playerManager = new PlayerManager(activity);
        playerManager.attach(myView, null);
        playerManager.setVideoId(mId);
        videoPlayer = playerManager.getPlayer();
        videoPlayer.setDanmakuListener(new DanmakuVideoPlayer.DanmakuStateListener() {
        });


        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        // The player's own fullscreen button goes through toggleFullscreen, so orientation
        // handling and the danmaku fullscreen stay in step.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleFullscreen();


            }
        });

        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
        });
    }

}
