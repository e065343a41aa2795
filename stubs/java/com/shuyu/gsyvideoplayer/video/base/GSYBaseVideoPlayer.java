// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, CarGuo), which no registry serves here.
// GSYBaseVideoPlayer: the player view: a FrameLayout holding the video surface, a thumb shown until
// playing, a top bar (back, title), a bottom bar (time, seek bar, total, fullscreen), a start button,
// a loading bar and (fullscreen with needLockFull) a lock button. setUp names the video,
// startPlayLogic has the shared engine (GSYVideoManager) play it here and reports to the callbacks.
// Fullscreen: a copy of the view (same class) is laid over the activity's content and takes the
// video; backing out gives it back. A tap shows / hides the bars; with isTouchWiget a sideways
// swipe seeks.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final long PROGRESS_INTERVAL_MS = 300;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle = "";
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;

    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation = true;
    private boolean mHideActionBar;
    private boolean mHideStatusBar;
    /** On a fullscreen copy: the inline view it came from. */
    protected GSYBaseVideoPlayer mSmallPlayer;

    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    protected FrameLayout mTextureViewContainer;
    protected View mRenderView;
    protected FrameLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected LinearLayout mTopContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected LinearLayout mBottomContainer;
    protected TextView mCurrentTimeTextView;
    protected SeekBar mProgressBar;
    protected TextView mTotalTimeTextView;
    protected ImageView mFullscreenButton;
    protected ImageView mStartButton;
    protected ImageView mLockScreen;
    protected ProgressBar mLoadingProgressBar;

    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private float touchDownX;
    private boolean touchSeeking;
    private long touchSeekStart;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** The engine these views share. */
    protected abstract GSYVideoManager getGSYVideoManager();

    /**
     * This stub builds every control in code with Android system drawables, whereas GSYVideoPlayer
     * inflates its controls from the layout resource that getLayoutId returns.
     */
    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int pad = dp(8);

        mTextureViewContainer = new FrameLayout(context);
        addView(mTextureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setPadding(pad, pad, pad, pad);
        mTopContainer.addView(mBackButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mCurrentTimeTextView = new TextView(context);
        mCurrentTimeTextView.setTextColor(Color.WHITE);
        mCurrentTimeTextView.setText(formatTime(0));
        mCurrentTimeTextView.setPadding(pad, 0, pad, 0);
        mBottomContainer.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mTotalTimeTextView = new TextView(context);
        mTotalTimeTextView.setTextColor(Color.WHITE);
        mTotalTimeTextView.setText(formatTime(0));
        mTotalTimeTextView.setPadding(pad, 0, pad, 0);
        mBottomContainer.addView(mTotalTimeTextView);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        mFullscreenButton.setPadding(pad, pad, pad, pad);
        mBottomContainer.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setVisibility(GONE);
        addView(mLoadingProgressBar, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        mLockScreen = new ImageView(context);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_idle_lock);
        mLockScreen.setVisibility(GONE);
        addView(mLockScreen, new LayoutParams(dp(40), dp(40), Gravity.START | Gravity.CENTER_VERTICAL));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    backFromFull();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    backFromFull();
                }
            }
        });
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLockCurScreen = !mLockCurScreen;
                mLockScreen.setImageResource(mLockCurScreen
                        ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
                setBarsVisible(!mLockCurScreen);
                if (mLockClickListener != null) {
                    mLockClickListener.onClick(v, mLockCurScreen);
                }
            }
        });
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = getDuration();
                if (duration > 0) {
                    seekTo(seekBar.getProgress() * duration / 100);
                }
            }
        });
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    // ----- set up and play -----

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, null, title);
    }

    /** Names the video to play; false when this very url is already playing here. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (url != null && url.equals(mUrl) && isCurrentPlayer()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return false;
        }
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title == null ? "" : title;
        mMapHeadData = new HashMap<>();
        if (mapHeadData != null) {
            mMapHeadData.putAll(mapHeadData);
        }
        mTitleTextView.setText(mTitle);
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Plays the video named by setUp here, taking the shared engine from any other view. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.length() == 0) {
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
            }
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.initContext(getContext());
        manager.prepare(mUrl, mMapHeadData, mCache, mCachePath);
        addRenderView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    protected boolean isCurrentPlayer() {
        return getGSYVideoManager().listener() == this;
    }

    public void onVideoPause() {
        if (!isCurrentPlayer()) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Plays on after onVideoPause; seek: first return to the position it was paused at. */
    public void onVideoResume(boolean seek) {
        if (!isCurrentPlayer() || mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (seek && mCurrentPosition > 0) {
            getGSYVideoManager().seekTo(mCurrentPosition);
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void seekTo(long position) {
        if (isCurrentPlayer() && getGSYVideoManager().isPrepared()) {
            getGSYVideoManager().seekTo(position);
            mCurrentPosition = position;
            updateProgress();
        }
    }

    /** Where to start once prepared (milliseconds). */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public long getCurrentPositionWhenPlaying() {
        if (isCurrentPlayer() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public long getDuration() {
        return isCurrentPlayer() ? getGSYVideoManager().getDuration() : 0;
    }

    public int getCurrentVideoWidth() {
        return isCurrentPlayer() ? getGSYVideoManager().getCurrentVideoWidth() : 0;
    }

    public int getCurrentVideoHeight() {
        return isCurrentPlayer() ? getGSYVideoManager().getCurrentVideoHeight() : 0;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Stops and frees the shared engine when this view is the one playing. */
    public void release() {
        if (isCurrentPlayer()) {
            getGSYVideoManager().releaseMediaPlayer();
            getGSYVideoManager().setListener(null);
        }
        removeRenderView();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ----- the engine's reports -----

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** Another view took the engine: this one stops showing video. */
    @Override
    public void onCompletion() {
        removeRenderView();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        fitRenderView();
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    // ----- ui -----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean playing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START;
        mStartButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mStartButton.setVisibility(state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING_BUFFERING_START
                ? GONE : VISIBLE);
        mLoadingProgressBar.setVisibility(state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING_BUFFERING_START
                ? VISIBLE : GONE);
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_ERROR ? VISIBLE : GONE);
        progressHandler.removeCallbacks(progressTask);
        if (playing) {
            progressHandler.post(progressTask);
        } else {
            updateProgress();
        }
    }

    private void updateProgress() {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        int secProgress = isCurrentPlayer() ? getGSYVideoManager().getBufferedPercentage() : 0;
        mProgressBar.setProgress(progress);
        mProgressBar.setSecondaryProgress(secProgress);
        mCurrentTimeTextView.setText(formatTime(position));
        mTotalTimeTextView.setText(formatTime(duration));
        if (mGSYVideoProgressListener != null && isCurrentPlayer()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, (int) position, (int) duration);
        }
    }

    private static String formatTime(long ms) {
        long s = ms / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void setBarsVisible(boolean visible) {
        int v = visible ? VISIBLE : GONE;
        mTopContainer.setVisibility(v);
        mBottomContainer.setVisibility(v);
        if (mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
            mStartButton.setVisibility(v);
        }
    }

    /**
     * In this stub, a sideways swipe seeks and a tap shows or hides the bars, and there are no
     * other gestures. GSYVideoPlayer's touch handling also changes brightness and volume with
     * vertical swipes, and it shows dialogs while these change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLockCurScreen) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchSeeking = false;
                touchSeekStart = getCurrentPositionWhenPlaying();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsTouchWiget && getDuration() > 0 && Math.abs(event.getX() - touchDownX) > dp(16)) {
                    touchSeeking = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchSeeking) {
                    long duration = getDuration();
                    long target = touchSeekStart + (long) ((event.getX() - touchDownX) / Math.max(1, getWidth()) * duration);
                    seekTo(Math.max(0, Math.min(duration, target)));
                } else {
                    setBarsVisible(mTopContainer.getVisibility() != VISIBLE);
                }
                return true;
            default:
                return true;
        }
    }

    // ----- the video surface -----

    /** The view the video is drawn into (TextureView, or SurfaceView for the other render types). */
    public View getRenderView() {
        return mRenderView;
    }

    protected void addRenderView() {
        removeRenderView();
        mRenderView = GSYVideoType.getRenderType() == GSYVideoType.TEXTURE
                ? new TextureView(getContext()) : new SurfaceView(getContext());
        mTextureViewContainer.addView(mRenderView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        fitRenderView();
        if (isCurrentPlayer()) {
            getGSYVideoManager().setDisplay(mRenderView);
        }
    }

    protected void removeRenderView() {
        if (mRenderView != null) {
            mTextureViewContainer.removeView(mRenderView);
            mRenderView = null;
        }
    }

    /** Keeps the video's aspect inside the view. */
    private void fitRenderView() {
        if (mRenderView == null) {
            return;
        }
        int vw = getCurrentVideoWidth();
        int vh = getCurrentVideoHeight();
        int w = getWidth();
        int h = getHeight();
        LayoutParams lp = (LayoutParams) mRenderView.getLayoutParams();
        if (vw <= 0 || vh <= 0 || w <= 0 || h <= 0) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else if ((long) vw * h > (long) vh * w) {
            lp.width = w;
            lp.height = (int) ((long) w * vh / vw);
        } else {
            lp.height = h;
            lp.width = (int) ((long) h * vw / vh);
        }
        mRenderView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                fitRenderView();
            }
        });
    }

    // ----- fullscreen -----

    /**
     * Lays a copy of this view (same class) over the activity's content and moves the video to
     * it; actionBar / statusBar: hide the action bar / the status bar meanwhile.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = GSYVideoManager.scanForActivity(context);
        if (activity == null || mIfCurrentIsFullscreen) {
            return null;
        }
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View old = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer full = newInstanceLikeThis(activity);
        if (full == null) {
            return null;
        }
        full.setId(GSYVideoManager.FULLSCREEN_ID);
        full.mIfCurrentIsFullscreen = true;
        full.mSmallPlayer = this;
        full.mHideActionBar = actionBar;
        full.mHideStatusBar = statusBar;
        copyTo(full);
        full.mLockScreen.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mShowFullAnimation) {
            full.setAlpha(0f);
            full.animate().alpha(1f).setDuration(300).start();
        }
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mLockLand && !(mAutoFullWithSize && isVerticalVideo())) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (isCurrentPlayer()) {
            removeRenderView();
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(full);
            full.addRenderView();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    private boolean isVerticalVideo() {
        return getCurrentVideoHeight() > getCurrentVideoWidth();
    }

    @SuppressWarnings("unchecked")
    private GSYBaseVideoPlayer newInstanceLikeThis(Context context) {
        Class<? extends GSYBaseVideoPlayer> cls = getClass();
        try {
            Constructor<? extends GSYBaseVideoPlayer> c = cls.getConstructor(Context.class);
            return c.newInstance(context);
        } catch (Exception ignored) {
            // no (Context) constructor: try (Context, AttributeSet)
        }
        try {
            Constructor<? extends GSYBaseVideoPlayer> c = cls.getConstructor(Context.class, AttributeSet.class);
            return c.newInstance(context, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** What a fullscreen copy (or the inline view back from it) takes over. */
    protected void copyTo(GSYBaseVideoPlayer to) {
        to.mOriginUrl = mOriginUrl;
        to.mUrl = mUrl;
        to.mTitle = mTitle;
        to.mCache = mCache;
        to.mCachePath = mCachePath;
        to.mMapHeadData = new HashMap<>(mMapHeadData);
        to.mSeekOnStart = mSeekOnStart;
        to.mCurrentPosition = getCurrentPositionWhenPlaying();
        to.mNeedLockFull = mNeedLockFull;
        to.mIsTouchWiget = mIsTouchWiget;
        to.mRotateViewAuto = mRotateViewAuto;
        to.mLockLand = mLockLand;
        to.mAutoFullWithSize = mAutoFullWithSize;
        to.mShowFullAnimation = mShowFullAnimation;
        to.mVideoAllCallBack = mVideoAllCallBack;
        to.mLockClickListener = mLockClickListener;
        to.mGSYVideoProgressListener = mGSYVideoProgressListener;
        to.mTitleTextView.setText(mTitle);
        to.setStateAndUi(mCurrentState);
    }

    /** On the fullscreen copy: give the video back to the inline view. */
    protected void backFromFull() {
        if (mSmallPlayer != null) {
            mSmallPlayer.clearFullscreenLayout();
        }
    }

    /** On the inline view: take the video back from the fullscreen copy and remove it. */
    protected void clearFullscreenLayout() {
        Activity activity = GSYVideoManager.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View view = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (!(view instanceof GSYBaseVideoPlayer)) {
            return;
        }
        GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) view;
        boolean fullPlays = full.isCurrentPlayer();
        full.progressHandler.removeCallbacks(full.progressTask);
        full.removeRenderView();
        content.removeView(full);
        if (full.mHideActionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        if (full.mHideStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (fullPlays) {
            getGSYVideoManager().setListener(this);
            getGSYVideoManager().setLastListener(null);
            addRenderView();
        }
        mCurrentPosition = full.getCurrentPositionWhenPlaying();
        mSeekOnStart = full.mSeekOnStart;
        setStateAndUi(full.mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /** The fullscreen copy shown over the activity, or null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        Activity activity = GSYVideoManager.scanForActivity(getContext());
        if (activity == null) {
            return null;
        }
        View view = activity.findViewById(GSYVideoManager.FULLSCREEN_ID);
        return view instanceof GSYVideoPlayer ? (GSYVideoPlayer) view : null;
    }

    /** The fullscreen copy when there is one, else this view. */
    public GSYVideoPlayer getCurrentPlayer() {
        GSYVideoPlayer full = getFullWindowPlayer();
        if (full != null) {
            return full;
        }
        return this instanceof GSYVideoPlayer ? (GSYVideoPlayer) this : null;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * The activity turned: landscape brings the fullscreen copy up, portrait takes it away
     * (orientationUtils: turned off while fullscreen is locked).
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getFullWindowPlayer() == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            GSYVideoPlayer full = getFullWindowPlayer();
            if (full != null && !full.mLockCurScreen) {
                clearFullscreenLayout();
            }
        }
        if (orientationUtils != null) {
            GSYVideoPlayer full = getFullWindowPlayer();
            orientationUtils.setEnable(full == null || !full.mLockCurScreen);
        }
    }

    // ----- settings (GSYVideoOptionBuilder) -----

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    /** Shown over the video until it plays. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progressHandler.removeCallbacks(progressTask);
    }
}
