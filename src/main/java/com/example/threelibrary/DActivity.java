/*
 * Base activity that screens extend for shared setup, permissions, background music, read-aloud
 * playback and DLNA casting. Minit looks views up by id, so it runs after the layout is set. Its
 * initFunActivity step copies intent extras into fields, registers with EventBus, pushes onto the
 * activity stack and builds the title bar; on HomeActivity it also starts the local TTS server and
 * app-wide tasks. Each can... method either calls an overridable ...CallBack at once or requests
 * permissions first. Read-aloud flows from event 10015 through play, playBaidu and message 121212
 * into playReadMp3; onDestroy unregisters and releases in turn.
 */
package com.example.threelibrary;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;

import basemethod.BaseMethod;

import com.allen.library.SuperTextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.example.threelibrary.model.DLNADeviceBean;
import org.fourthline.cling.model.meta.Device;
import com.android.cast.dlna.dmc.control.ICastInterface;
import com.arialyy.aria.core.Aria;
import com.example.NormalWebViewActivity;
import com.example.threelibrary.XPopup.FolderPopup;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.fragment.UserSettingFragment;
import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.model.CastObject;
import com.example.threelibrary.model.CommonResult;
import com.example.threelibrary.model.Config;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.photo.PhotoCategoryWrapFragment;
import com.example.threelibrary.photo.PhotosListFragment;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.space.SpaceFragment;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.CameraOptions;
import com.example.threelibrary.util.DialogResult;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.HashUtil;
import com.example.threelibrary.util.InstallationId;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.ServiceRunningChecker;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TextCleaner;
import com.example.threelibrary.util.ToastUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.roundImage.RoundedImageView;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.flyco.roundview.RoundLinearLayout;
import com.google.android.material.color.ThemeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jgl.baselibrary.model.ShareInfo;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.custom.PopupNotificationPermission;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import floatwindow.FloatViewManager;

import floatwindowconfig.FloatMode;
import floatwindowconfig.FloatScope;

import floatwindowlistener.FloatEventListener;
import floatwindowlistener.FloatInflater;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.Logger;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import message.FriendMessage;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.common.TaskController;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.SelectMimeType;

import app.permission.PermissionRequestHelper;
import app.permission.PopupPermissionRequester;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;

import com.lxj.xpopup.XPopup;

import privacy.PrivacyDialog;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import me.imid.swipebacklayout.lib.Utils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import vote.VoteEvent;

/**
 * Implements EasyPermissions.PermissionCallbacks so that results forwarded from
 * onRequestPermissionsResult reach onPermissionsGranted and onPermissionsDenied here. Most state
 * is filled in by Minit, so helpers that use thisActivity, sharedPreferences or loading depend on
 * it having run.
 */
public class DActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Mcontext, thisActivity, context and dActivity all end up pointing at the activity passed to
     * Minit. They stay null until then, so ifSHowReadText, doEvent and the profile getters depend
     * on Minit having run first.
     */
    public Context Mcontext;
    public AppCompatActivity thisActivity;
    public Context context;
    public DActivity dActivity;
    protected SharedPreferences sharedPreferences;
    public static final String start_share_ele = "start_with_share_ele";
    protected SharedPreferences.Editor editor;
    public CommonTitleBar commonTitleBar;
    public String apiResult = "";
    public ShareInfo shareInfo = null;
    public String queryCunMId;
    public String queryUuid;
    public LoadingPopupView loading;
    public boolean isPortrait = true;
    public String detailType = null;
    /**
     * Read twice in initFunActivity. Bundle.getInt("id") runs first and yields 0 when the extra is
     * absent; getIntExtra("id", -1) runs later and wins, so with no "id" extra the final value is
     * -1, not 0.
     */
    public int intentId = -1;
    public String mId = null;
    /**
     * Set at construction and again in initFunActivity; both give the runtime class name, so a
     * subclass sees its own name here.
     */
    public String className = getClass().getName();
    public String activityName = "";
    public boolean webLoaded = false;
    /**
     * Taken from the "fun" intent extra, 0 when absent, and sent as a query parameter by
     * getDParams.
     */
    public int fun = 0;
    /**
     * Read both when registering in initFunActivity and when unregistering in onDestroy. A
     * subclass that clears it must do so before Minit and leave it unchanged afterwards, so the
     * two calls stay paired.
     */
    public boolean hasEvenBus = true;
    public Bundle paramBundle = null;
    public Intent paramIntent = null;
    public long duration = 0;
    public long position = 0;
    public AMapLocationClient mLocationClient = null;
    public boolean musicActivity = false;
    public boolean barFit = true;

    /**
     * A color resource id, not a color value. initStatusBar replaces it with R.color.darkMain when
     * the channel type is "21".
     */
    public int barColor = R.color.main;
    public boolean barInit = true;
    public boolean seekbarState = true;
    /**
     * True from initFunActivity until the start of onDestroy. myhandler and the delayed runnables
     * started on HomeActivity check it, so work scheduled before destruction does nothing
     * afterwards.
     */
    public boolean isRunning = false;
    public static DbManager dbBook = BaseApplication.bookDb;

    /**
     * Message code that doHandler turns into a toast of msg.obj; sendMsg(String) builds its
     * messages with it.
     */
    public final int TOAST = 10002;
    public String titleBar = "详情";
    public TextView title;
    public TextView title_text;

    /**
     * Generated once per instance. activity_id comes from the application-wide counter, so each
     * new instance gets the next number.
     */
    public String currentClassSuijizhi = TrStatic.generateRandomId();
    public int activity_id = BaseApplication.activityIdGen.incrementAndGet();
    public BasePopupView xPopup;
    public CommonResult myCommonResult;
    public ImageView header;
    public RoundedImageView play;
    public RoundedImageView tvOpenMainPause;
    public RoundLinearLayout ttsLoading;

    /**
     * Messages 1 and 2 are handled only while isRunning. Message 1 shows or hides the rotating
     * header according to playStatus, and message 2 reloads the cover through giveHeaderImg. Every
     * message, those two included, then goes to doHandler whatever isRunning is. onDestroy clears
     * and nulls this field, which is why each sendMsg variant checks for null.
     */
    public Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isRunning) {
                if (msg.what == 1) {
                    if (playStatus) {
                        context.toString();
                        if (header != null) {
                            header.setVisibility(View.VISIBLE);
                            giveHeaderImg();
                        }
                    } else {
                        if (header != null) {
                            header.setVisibility(View.GONE);
                        }
                    }
                }

                if (msg.what == 2) {
                    giveHeaderImg();
                }
            }
            doHandler(msg);
        }
    };
    /**
     * Built only by initMusic. The startService methods bind only when it is non-null, so
     * activities that skip initMusic never bind the music service.
     */
    public ServiceConnection mServiceConnection;
    public BaseMusicService musicService;
    private boolean hasBindService = false;
    public Intent serviceIntent = null;
    public Intent donwServiceIntent = null;
    public BaseDownloadAriaService baseDownloadAriaService;
    public XimaMp3 ximaMp3;
    private ObjectAnimator mCircleAnimator;
    public boolean playStatus;
    public long startTime;

    public boolean darkMode;
    /**
     * Target and uptime of the last launch attempt, kept by startActivitySelfCheck to drop
     * repeats.
     */
    private String mActivityJumpTag;
    private long mActivityJumpTime;
    private SharedPreferences prefs;

    /**
     * Last list fetched by getFolderList. onConfirm compares the popup's list against it, so no
     * request is sent when nothing changed.
     */
    public List<SuperBean> folderList = new ArrayList<>();
    public SuperBean folderSuperBean;
    /**
     * Bound to the main looper and used only for progress polling, separate from myhandler.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public FolderPopup folderPopup = null;
    public int TTSplaybackState;
    /**
     * Set by startDog. Minit(activity, musicA) checks it at its end and shows a toast on
     * HomeActivity while it is still false, so startDog has to be called before that Minit.
     */
    public boolean hasStartDog = false;
    List<XimaMp3> collection = new ArrayList<>();
    /**
     * Includes the class name and the construction time in milliseconds, so each instance tags and
     * finds its own floating read-aloud view through FloatViewManager.
     */
    public String showFloatReatTextTag = "createFloatReadTxt" + className + System.currentTimeMillis();
    /**
     * Guard so createFloatReadTxt builds the float at most once per instance. Nothing in this
     * class resets it, so after the close button removes the float, later createFloatReadTxt calls
     * on this instance return early.
     */
    public boolean hasCreate = false;
    TtsHttpServer httpTtsServer;
    public ExoPlayer mPlayer;
    /**
     * Set only in the ringing branch, when that branch pauses a playing player. The idle branch
     * resumes playback only while it is set, then clears it.
     */
    private boolean jiedianhuale = false;

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * 来电时暂停播放，挂断后恢复
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Ringing pauses only when the ring stream volume is above zero and the player is
            // playing, and records that pause in jiedianhuale. Offhook pauses unconditionally but
            // does not set the flag. So a call answered after a silent ring (volume 0) is not
            // resumed when it ends. Idle resumes only a player that the ringing branch paused and
            // that is not already playing.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
                    Logger.log("当电话打进来时");
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        jiedianhuale = true;
                        mPlayer.pause();
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mPlayer != null) {
                    try {
                        mPlayer.pause();
                    } catch (Exception e) {
                    }
                }
                Logger.log("接电话");
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (mPlayer != null && jiedianhuale && !mPlayer.isPlaying()) {
                    mPlayer.play();
                    jiedianhuale = false;
                }
                Logger.log("闲置状态");
            }
        }
    };

    /**
     * Polls the player and reschedules itself on handler while playback is neither idle nor ended;
     * removeCallbacks first keeps at most one run pending. While playing and ready, the delay
     * lines up with the next whole second. At position 12,300 ms the delay is 700, so the next run
     * lands at 13,000. At 12,850 ms it would be 150, which is under 200, so it becomes 1,150 and
     * lands at 14,000. Paused or buffering uses a flat 1,000 ms.
     */
    private void updateProgress() {
        if (mPlayer != null) {
            mPlayer.getDuration();
        }
        long currentPosition = mPlayer == null ? 0 : mPlayer.getCurrentPosition();
        Log.i("position--->", "" + mPlayer.getCurrentMediaItemIndex());
        if (mPlayer != null) {
            mPlayer.getBufferedPosition();
        }
        handler.removeCallbacks(updateProgressAction);
        int playbackState = mPlayer == null ? Player.STATE_IDLE : mPlayer.getPlaybackState();
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs = 1000;
            if (mPlayer.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // 对齐到下一个整秒刷新
                delayMs = 1000 - currentPosition % 1000;
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            }
            handler.postDelayed(updateProgressAction, delayMs);
        }
    }

    /**
     * Generic findViewById shorthand. The result type is inferred from the assignment, so a wrong
     * type fails with ClassCastException at the call site.
     */
    protected <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    /**
     * Full setup for screens that may show music. It applies the small-corner theme overlay, then
     * runs initFunActivity and initFunView, and initMusic only when musicA is true. initMusic
     * looks up the header view, so it relies on the earlier steps and on the layout being in
     * place.
     */
    @SuppressLint("RestrictedApi")
    public void Minit(AppCompatActivity activity, boolean musicA) {
        ThemeUtils.applyThemeOverlay(activity, R.style.ThemeOverlay_ShapeCornerSize_ExtraSmall);
        this.musicActivity = musicA;
        this.Mcontext = activity;
        initFunActivity(activity);
        initFunView();
        if (musicA) {
            initMusic();
        }
        if (!this.hasStartDog && this.activityName.indexOf("HomeActivity") > -1) {
            TrStatic.showToast("你需要startDog");
        }

    }

    /**
     * Lighter setup: the same initFunActivity and initFunView, but no initMusic and no startDog
     * check. musicActivity keeps whatever value a subclass assigned before the call.
     */
    public void Minit(AppCompatActivity activity) {
        this.musicActivity = this.musicActivity;
        this.Mcontext = activity;
        initFunActivity(activity);
        initFunView();
    }

    public void initFunActivity(AppCompatActivity context) {
        isRunning = true;
        // Channel types 23 and 25 turn night mode off and read dark_mode from the "MEIWEI"
        // preferences; on any other channel darkMode stays false. setTitle later uses darkMode for
        // channel 23.
        if (TrStatic.equalsInt(TrStatic.channelType, 23) || TrStatic.equalsInt(TrStatic.channelType, 25)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            prefs = getSharedPreferences("MEIWEI", MODE_PRIVATE);
            darkMode = prefs.getBoolean("dark_mode", false);
        }
        startTime = System.currentTimeMillis();
        String contextName = context.toString();
        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        if (commonTitleBar != null && commonTitleBar.getLeftImageButton() != null) {
            commonTitleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goback(view);
                }
            });
        }
        // Short class name taken from toString. For "com.example.app.HomeActivity@4f2a1c" it takes
        // the text after the last dot up to the '@', giving "HomeActivity". A string without '@'
        // makes substring throw.
        activityName = contextName.substring(contextName.lastIndexOf(".") + 1, contextName.indexOf("@"));
        // Only HomeActivity runs the app-wide startup: a new launch id, an optional new config,
        // the TTS server for read-aloud and clearing the float cache entry. It also records the
        // first-login time, checks BaseMethod, sets download limits, closes older screens,
        // refreshes config and schedules an update check.
        if ("HomeActivity".equals(activityName)) {
            BaseApplication.launchId = TrStatic.generateRandomId();
            if (BaseApplication.needNewConfig) {
                reloadGetNewConfig();
            }
            TrStatic.onHomeStart();
            // The local server read-aloud plays from (playBaidu builds its URLs on httpPort).
            startTtsServer();
            // Clearing this entry makes showFloatReadText remove the floating read-aloud view
            // until the entry is set again.
            TrStatic.saveStringCache("createFloatReadTxt", null);
            // Written only when empty, so it keeps the first launch time in seconds.
            if (StringUtils.isEmpty(BaseApplication.cacheManager.getString("firstLoginTime"))) {
                TrStatic.saveStringCache("firstLoginTime", "" + System.currentTimeMillis() / 1000);
            }
            if (BaseApplication.debugMode) {
                Logger.log("sh1--->" + TrStatic.getSignatureSha1(BaseApplication.instance));
            }
            Boolean running = Boolean.FALSE;
            BaseMethod method = BaseApplication.instance.baseMethod;
            if (method == null) {
                TrStatic.showToast("需要实例化Method方法");
            } else {
                running = method.isRunning();
            }
            // running stays FALSE when BaseMethod is missing, so both warnings show in that case.
            if (!running) {
                TrStatic.showToast("HomeActivity 需要激活runnig");
            }
            // In debug builds with limitSpeed, the maximum speed is fixed at 128 instead of the
            // configured value. All three branches take the task count from config.
            if (BaseApplication.buildConfig.hasAriaDown) {
                int maxTaskNum = BaseApplication.config.getMaxTaskNum();
                int maxSpeed = BaseApplication.config.getMaxSpeed();
                if (BaseApplication.debugMode) {
                    if (BaseApplication.limitSpeed) {
                        Aria.get(this).getDownloadConfig().setMaxTaskNum(maxTaskNum).setMaxSpeed(128);
                    } else {
                        Aria.get(this).getDownloadConfig().setMaxTaskNum(maxTaskNum).setMaxSpeed(maxSpeed);
                    }
                } else {
                    Aria.get(this).getDownloadConfig().setMaxTaskNum(maxTaskNum).setMaxSpeed(maxSpeed);
                }
            }
            // nextInt(3) gives 0, 1 or 2. After 2 is added below and the sum is multiplied by 500,
            // the closing runs 1,000, 1,500 or 2,000 ms later.
            int delay = new Random().nextInt(3);
            // Snapshot of the shared activity stack taken now, so activities opened during the
            // delay are not finished. After the loop, the shared stack is cleared.
            Stack<Activity> activities = new Stack<>();
            for (int i = 0; i < BaseApplication.activityStack.size(); i++) {
                activities.add((Activity) BaseApplication.activityStack.get(i));
            }
            TaskController controller = x.task();
            // 关闭除首页外之前打开的页面
            Runnable closeOthers = new Runnable() {
                @Override
                public void run() {
                    if (isRunning) {
                        for (int i = 0; i < activities.size(); i++) {
                            try {
                                Activity activity = activities.get(i);
                                activity.toString();
                                // Keeps any instance whose short name is HomeActivity, this one
                                // included. An exception from one entry is swallowed, so the
                                // remaining entries are still finished.
                                if (!"HomeActivity".equals(activity.toString().substring(
                                        activity.toString().lastIndexOf(".") + 1, activity.toString().indexOf("@")))) {
                                    activity.finish();
                                }
                            } catch (Exception e) {
                            }
                        }
                        BaseApplication.activityStack.clear();
                    }
                }
            };
            delay += 2;
            controller.postDelayed(closeOthers, delay * 500);
            refreshConfig();
            if (BaseApplication.config.selfUpdate == 1) {
                // Five seconds later, if this activity is still running, it checks for an update,
                // through an update activity when one exists. It then signs the analytics profile
                // in with the current uuid, or as "nologin" with the installation id.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning) {
                            if (TrStatic.hasUpdateActivity()) {
                                TrStatic.checkUpdateByActivity(Boolean.FALSE, thisActivity);
                            } else {
                                TrStatic.checkUpdate(Boolean.FALSE, false);
                            }
                            if (TrStatic.checkLogin(false)) {
                                MobclickAgent.onProfileSignIn(TrStatic.getCurrentUuid());
                            } else {
                                MobclickAgent.onProfileSignIn("nologin", InstallationId.getInstallationId(thisActivity));
                            }
                        }
                    }
                }, 5000);
            }
        }
        // Each DActivity that runs initFunActivity is pushed here and removed again in onDestroy.
        ActivityStackManager.getInstance().pushActivity(this);
        if (hasEvenBus) {
            EventBus.getDefault().register(this);
        }
        // Missing extras leave the defaults: getInt gives 0 for "id" and "fun", getString gives
        // null, and detailType changes only for a non-empty value.
        paramIntent = context.getIntent();
        Bundle extras = paramIntent.getExtras();
        paramBundle = extras;
        if (extras != null) {
            mId = extras.getString("mId");
            intentId = paramBundle.getInt("id");
            if (!StringUtils.isEmpty(paramBundle.getString("detailType"))) {
                detailType = paramBundle.getString("detailType");
            }
            queryCunMId = paramBundle.getString("queryCunMId");
            queryUuid = paramBundle.getString("queryUuid");
            fun = paramBundle.getInt("fun");
        }
        // The activity passed in must be this DActivity, since it is cast to DActivity. These
        // fields are assigned after the HomeActivity block, which reads thisActivity only from its
        // delayed runnable.
        this.context = context;
        thisActivity = context;
        dActivity = (DActivity) context;
        // setTitle reads "titleBar" from paramBundle, so it has to run after the extras are copied
        // above.
        setTitle();
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        className = getClass().getName();
        Log.w("activity", className);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        intentId = getIntent().getIntExtra("id", -1);
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Built here but not shown here; dismissLoadingDialog hides it. Touching outside does not
        // dismiss it.
        loading = new XPopup.Builder(thisActivity).dismissOnTouchOutside(Boolean.FALSE).asLoading();
    }

    /**
     * Every registered DActivity receives event 20007, but only HomeActivity with a chosen DLNA
     * device casts, so one cast goes out per event.
     */
    public void onCastUrl(String mediaUrl) {
        if ("HomeActivity".equals(this.activityName) && BaseApplication.dlnaDevice != null) {
            DLNACastManager.getInstance()
                    .cast(BaseApplication.dlnaDevice.getDevice(), CastObject.CastVideo.newInstance(mediaUrl, "101", TrStatic.getAppLabel() + "投屏"));
        }
    }

    /**
     * 初始化标题栏
     */
    public void initFunView() {
        initStatusBar();
        title_text = findViewById(R.id.title_text);
    }

    /**
     * Skipped when barInit is false. Subclasses set barColor and barFit before Minit. initFunView
     * runs after initFunActivity, so this ImmersionBar setup comes after the one setTitle makes
     * for channel 23 and overrides it.
     */
    public void initStatusBar() {
        if (barInit) {
            if (TrStatic.channelType.equals("21")) {
                barColor = R.color.darkMain;
            }
            ImmersionBar.with(this)
                    .fitsSystemWindows(barFit)
                    .keyboardEnable(true)
                    .statusBarColor(barColor).init();
        }
    }

    public static void restartActivity(Activity activity) {
        activity.recreate();
    }

    /**
     * The header spins one turn per 30 s (12 degrees a second), restarting from 0 forever, and
     * opens the player screen on tap. The connection created here does nothing until a
     * startService method binds it.
     */
    public void initMusic() {
        header = (ImageView) findViewById(R.id.mp3_cirle);
        if (header != null) {
            header.setContentDescription("播放中，点击进入");
            // 属性动画自转：30 秒/圈，线性插值
            mCircleAnimator = ObjectAnimator.ofFloat(header, "rotation", 0f, 360f);
            mCircleAnimator.setDuration(30000);
            mCircleAnimator.setInterpolator(new LinearInterpolator());
            mCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mCircleAnimator.start();
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.openMp3();
                }
            });
        }
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The service comes from BaseMethod. If that gives null, the listener is never set
                // and this screen gets no playback updates.
                musicService = getMusicService(service);
                if (musicService == null) {
                    TrStatic.showToast("需要在子类中传递MusicService");
                    return;
                }
                // The callbacks reach the header only through sendMsg, so the view work happens on
                // myhandler, while playback state and the current song are kept in fields.
                musicService.setListener(new BaseMusicService.PlaybackListener() {
                    @Override
                    public void onPlayingChanged(boolean playing) {
                        // The first playing change picks up the current song only when none is
                        // known yet; later song changes come through onTrackChanged. Event 1002
                        // carries the new playing state to subscribers.
                        if ((ximaMp3 == null) && (musicService.playlist.size() > 0)) {
                            ximaMp3 = musicService.getCurrentSong();
                            sendMsg(2);
                        }
                        playStatus = playing;
                        sendMsg(1);
                        sendEvent(1002, Boolean.valueOf(playStatus));
                    }

                    @Override
                    public void onTrackChanged() {
                        if ((musicService != null) && (musicService.playlist.size() > 0)) {
                            ximaMp3 = musicService.getCurrentSong();
                            sendMsg(2);
                        }
                    }

                    @Override
                    public void onPositionChanged(long dur, long pos) {
                        duration = dur;
                        position = pos;
                    }

                    @Override
                    public void onPlaybackEnded() {
                        ximaMp3 = musicService.getCurrentSong();
                        sendMsg(2);
                        // Hands the current index to the dobusiness hook, whose base body is
                        // empty.
                        dobusiness(context, musicService.getCurrentIndex());
                    }

                    @Override
                    public void onProgressTick(int progressMs) {
                    }
                });


            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    /**
     * 通知Activity后台服务结束状态变化结束
     */
    public void dobusiness(Context context, int currentSongIndex) {
    }

    /**
     * Runs once location permission is held. It posts event 100231; then, when map or
     * location-only support is built in, it rebuilds the client through getLocationOptions and
     * starts it. A failure there is printed and skipped, and startLocation still runs on whatever
     * client exists.
     */
    public void canLocationCallBack() {
        TrStatic.postEventCode(100231);
        if (BaseApplication.debugMode) {
            TrStatic.showToast("盛情成功了");
        }

        BuildConfigBean config = BaseApplication.buildConfig;
        boolean basePack = config.hasGaodeMap;
        boolean isSimple1 = config.justLocation;
        if ((!basePack) && (!isSimple1)) {
            TrStatic.showToast("需要高德sdk");
        } else {
            try {
                getLocationOptions();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mLocationClient != null) {
                mLocationClient.startLocation();
            }
        }
    }

    /**
     * 授权成功后的业务放在下面这个位置
     */
    public void canDownLoadCallBack() {
        TrStatic.postEventCode(10023);
        boolean isDebug = BaseApplication.debugMode;
    }

    /**
     * 授权成功后的业务放在下面这个位置
     */
    public void canAdCallBack() {
        boolean isDebug = BaseApplication.debugMode;
        if (isDebug) {
            TrStatic.showToast("请在子Activity实现这个方法");
        }
    }

    public void canBackgroundLocationCallBack() {
        TrStatic.postEventCode(1002311);
        boolean isDebug = BaseApplication.debugMode;
        if (isDebug) {
            TrStatic.showToast("请在子Activity实现这个方法canBackgroundLocationCallBack");
        }
    }

    /**
     * Called from every onResume. Screens outside the listed names ask BaseMethod whether it is
     * running and open home when it is not; the listed names, such as HomeActivity and the splash
     * screens, skip the check.
     */
    public void checkHomeActivity() {
        List<String> stringList = new ArrayList();
        stringList.add("HomeActivity");
        stringList.add("BeginActivity");
        stringList.add("SplashActivityBaidu");
        stringList.add("SplashActivityTengxun");
        stringList.add("SplashActivityTouTiao");
        stringList.add("JustWebViewActivity");
        stringList.add("NormalWebViewActivity");
        boolean can = false;
        for (int i = 0; i < stringList.size(); i++) {
            String tag = stringList.get(i);
            if (tag.equals(this.activityName)) {
                can = true;
            }
        }
        if (!can) {
            BaseMethod method = BaseApplication.instance.baseMethod;
            if (method == null) {
                TrStatic.showToast("需要实例化baseMethod");
            } else {
                if (!method.isRunning()) {
                    TrStatic.debugToastWithApp("重启了");
                    ActivityNavigator.openHome(null);
                }
            }
        }
    }

    /**
     * Returns true and calls canAdCallBack when all listed permissions are held. Otherwise it
     * starts an EasyPermissions request with code 1004 and returns false, leaving the outcome to
     * the permission callbacks.
     */
    @AfterPermissionGranted(1004)
    public boolean canAd() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            canAdCallBack();
            return true;
        } else {
            // 没有申请过权限，现在去申请
            /**
             *@param host    Context对象
             * @param rationale   权限弹窗上的提示语。
             * @param requestCode 请求权限的唯一标识码
             * @param perms       一串的权限
             */
            EasyPermissions.requestPermissions(this, "运行需要的权限哦", 1004, perms);
            return false;
        }

    }

    /**
     * 如果权限全过了执行canBackgroundLocationCallBack方法
     */
    public boolean canBackgroundLocation(String tips) {

        // When already granted, calls canBackgroundLocationCallBack and returns true. Otherwise
        // the explanation dialog shows first, and the system request starts from its callback,
        // whose result is not examined. In that case false is returned at once, and the hook runs
        // later only if every permission is granted.
        final String[] permissions = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};

        if (XXPermissions.isGranted(this, permissions)) {
            canBackgroundLocationCallBack();
            return true;
        } else {
            TrStatic.showPermissionDialog(tips, new TrStatic.OnCommonListener() {
                @Override
                public void callback(DialogResult result) {
                    XXPermissions.with(thisActivity)
                            .permission(permissions)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> permissions, boolean neverAsk) {
                                    OnPermissionCallback.super.onDenied(permissions, neverAsk);
                                }

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        canBackgroundLocationCallBack();
                                    }
                                }
                            });
                }
            });
            return false;
        }
    }

    /**
     * Same flow as canBackgroundLocation for fine and coarse location, plus an explanation popup
     * kept up during the system request; both result paths dismiss it. Granting only approximate
     * location makes allGranted false, so canLocationCallBack is skipped. A permanent denial shows
     * the denied dialog.
     */
    public boolean canLocation(String tips, String desc) {

        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (XXPermissions.isGranted(this, perms)) {
            canLocationCallBack();
            return true;
        } else {
            TrStatic.showPermissionDialog(tips, new TrStatic.OnCommonListener() {
                @Override
                public void callback(DialogResult result) {
                    PopupNotificationPermission popup = TrStatic.showNotificationPopup("位置权限使用说明", desc, R.drawable.location);
                    XXPermissions.with(thisActivity)
                            .permission(perms)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onDenied(List<String> permissions, boolean neverAsk) {
                                    popup.dismiss();
                                    OnPermissionCallback.super.onDenied(permissions, neverAsk);
                                    if (neverAsk) {
                                        TrStatic.showPermissionDeniedDialog();
                                    }
                                }

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        popup.dismiss();
                                        canLocationCallBack();
                                    } else {
                                        popup.dismiss();
                                    }
                                }
                            });
                }
            });

            return false;
        }

    }

    /**
     * Posts event 100232 with the given result.
     */
    public void checkCanLocationResult(Boolean loc) {
        TrStatic.postEventWithData(100232, loc);
        BaseApplication.debugMode.booleanValue();
    }

    /**
     * 运行时请求必要的权限,6.0以上系统需要以下权限，请在AndroidMainfest.xml中添加
     */
    @TargetApi(23)
    public void checkAndRequestPermission() {
        // Collects whichever of the four permissions are missing and requests them with the
        // platform API under code 1004; nothing is requested when all are granted. Results arrive
        // in onRequestPermissionsResult.
        List<String> lackedPermission = new ArrayList<String>();

        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() != 0) {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1004);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The share SDK sees every result first. openCamera also calls this directly with code 188.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 响应授权
     * 无论使用 EasyPermissions 还是原生的方式申请权限，都是在这里处理请求结果
     *
     * @param requestCode  requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes other than 1004 go to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs @AfterPermissionGranted methods; exceptions from it are
        // only logged. easyPermissionAllCallBack runs after every result, code 1004 included.
        if (requestCode != 1004) {
            // 转交给EasyPermission库处理需要注意，将Activity或Fragment实例直接传递进行处理
            try {
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        easyPermissionAllCallBack();
    }


    /**
     * Empty hook, run after every permission result.
     */
    public void easyPermissionAllCallBack() {
    }

    /**
     * Empty hook, run first in onPermissionsDenied.
     */
    public void easyPermissionDeniedCallBack() {
    }


    /**
     * 当权限被授予的时候执行回调
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (BaseApplication.debugMode) {
            TrStatic.showToast("---如果checkPerm方法，没有注解AfterPermissionGranted，也可以在这里调用该方法");
        }
    }

    /**
     * 当权限被拒绝的时候执行回调
     * 如果权限被拒绝，并且用户选择了“拒绝并不再询问”，那么引导用户到设置中去手动打开权限
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        easyPermissionDeniedCallBack();
        // The settings dialog appears only when some permission is permanently denied, the code is
        // not 1004 and BaseApplication.showSettingsDialog is set. Code 2 swaps in a storage tip: a
        // permanent denial on code 2 with the flag on shows the dialog with that tip.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            String tip = "没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限";
            if (requestCode == 2) {
                tip = "选择图片和视频需要打开读取本地存储的权限，否则无法读取";
            }
            if (requestCode != 1004) {
                if (BaseApplication.showSettingsDialog) {
                    new AppSettingsDialog.Builder(this)
                            .setRationale(tip)
                            .setTitle("必需权限")
                            .build()
                            .show();
                }
            }
        }
    }

    /**
     * 主要处理msg
     *
     * @param msg
     */
    public void doHandler(Message msg) {
        // Subclasses that override this must call super, or toasts and read-aloud playback stop
        // working. TOAST shows msg.obj as text ("null" when obj is null). 121212 carries the URL
        // built by playBaidu and starts playReadMp3 on myhandler's thread.
        if (msg.what == TOAST) {
            TrStatic.showToast(msg.obj + "");
        }
        if (msg.what == 121212) {
            playReadMp3(msg.obj.toString());

        }
    }

    /**
     * isRunning goes false first, so pending runnables and messages do nothing. Unbinding happens
     * only once musicService is connected. Unregistering comes before event 100043 is posted, so
     * this activity does not get its own event; other registered instances with a player pause it
     * in doEvent when HomeActivity is destroyed. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        isRunning = false;

        myhandler.removeCallbacksAndMessages(null);
        myhandler = null;
        if (musicService != null) {
            if (mServiceConnection != null) {
                unbindService(mServiceConnection);
            }
        }
        if (hasEvenBus) {
            EventBus.getDefault().unregister(this);
        }
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        String activityName = TrStatic.getActivityName(this);
        if ("HomeActivity".equals(activityName)) {
            sendEvent(100043);
        }

        if (ActivityStackManager.getInstance() != null) {
            ActivityStackManager.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // On return, refreshes the cover for the current song, then re-runs the home check and the
        // float view before super.onResume.
        if (musicService != null) {
            List playlist = musicService.playlist;
            if (playlist != null && playlist.size() > 0) {
                ximaMp3 = musicService.getCurrentSong();
                sendMsg(2);
            }
        }
        checkHomeActivity();
        showFloatReadText();
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Music screens rebind to a music service that is already running, so its listener reports
        // to this activity again.
        if (musicActivity && ServiceRunningChecker.isServiceRunning(this, TrStatic.musicServiceName)) {
            startService();
        }
        showFloatReadText();
        super.onStart();
    }


    /**
     * Each sendMsg variant falls back to an error log once onDestroy has nulled myhandler.
     */
    public void sendMsg(int code) {
        Message msg = new Message();
        msg.what = code;
        if (myhandler != null) {
            myhandler.sendMessage(msg);
        } else {
            Log.e("error->?????", "需要记录这个地方如何发生的");
        }
    }

    public void sendMsg(int code, Object obj) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = obj;
        if (myhandler != null) {
            myhandler.sendMessage(msg);
        } else {
            Log.e("error->?????", "需要记录这个地方如何发生的");
        }
    }

    public void sendMsg(String msg) {
        Message m = new Message();
        m.what = TOAST;
        m.obj = msg;
        if (myhandler != null) {
            myhandler.sendMessage(m);
        } else {
            Log.e("error->?????", "需要记录这个地方如何发生的");
        }
    }

    /**
     * Re-posts the bean's data as an event whose code is the bean's type code.
     */
    public void sendMsgToApp(ResultBean<SuperBean> resultBean) {
        SuperBean data = resultBean.getData();
        sendEvent(resultBean.getTypeCode(), data);
    }


    /**
     * 获取定位参数配置
     */
    public void getLocationOptions() throws Exception {
        // Returns early with a toast when neither location-only nor map support is built in. Any
        // previous client is destroyed, so only one exists. The listener stops location on every
        // callback, so with the 10,000 ms interval each startLocation yields one fix. A null
        // result or non-zero error code is dropped; otherwise event 10027 carries latitude and
        // longitude as strings, plus the adcode.
        boolean isSimple = BaseApplication.buildConfig.justLocation;
        if (isSimple == false) {
            boolean baseFull = BaseApplication.buildConfig.hasGaodeMap;
            if (baseFull == false) {
                TrStatic.showToast("需要高德sdk");
                return;
            }
        }


        // 初始化定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mLocationClient = new AMapLocationClient(thisActivity);
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation mapLocation) {
                mLocationClient.stopLocation();
                if (mapLocation == null || mapLocation.getErrorCode() != 0) {
                    return;
                }
                double locLat = mapLocation.getLatitude();
                double locLng = mapLocation.getLongitude();
                SuperBean loc = new SuperBean();
                loc.setLat(locLat + "");
                loc.setLng(locLng + "");
                loc.setAdcode(mapLocation.getAdCode());
                sendEvent(10027, loc);
            }
        });

        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(10000);
        option.isOnceLocation();
        mLocationClient.setLocationOption(option);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeVoteEvent(VoteEvent ve) {
        if (!this.isFinishing()) {
            throw null;
        }
    }

    public void onStartCommand() {
    }


    /**
     * Runs on the posting thread. Codes 100045 and 100046 flip the float's play and pause icons
     * and record playState, which createFloatReadTxt reads for its first icons. 100050 and 20007
     * lead to DLNA setup and casting, both limited to HomeActivity. Every event then goes to
     * doEvent.
     */
    @Subscribe
    public void onEvent(EventMessage event) {
        if (event.getCode() == 100045) {
            View viewTmp = FloatViewManager.find(showFloatReatTextTag);
            if (viewTmp != null) {
                viewTmp.findViewById(R.id.text_play).setVisibility(View.GONE);
                viewTmp.findViewById(R.id.text_pause).setVisibility(View.VISIBLE);

            }
            BaseApplication.instance.playState = 100045;
        }
        if (event.getCode() == 100046) {
            View viewTmp = FloatViewManager.find(showFloatReatTextTag);
            if (viewTmp != null) {
                viewTmp.findViewById(R.id.text_play).setVisibility(View.VISIBLE);
                viewTmp.findViewById(R.id.text_pause).setVisibility(View.GONE);
            }
            BaseApplication.instance.playState = 100046;
        }

        if (event.getCode() == 100050) {
            startDLNAService();
        }
        if (event.getCode() == 20007) {
            onCastUrl((String) event.getData());
        }

        doEvent(event);
    }

    public void doEvent(EventMessage event) {

        // Short name derived the same way as activityName: "pkg.HomeActivity@1a2b" is cut at '@',
        // then after the last dot, giving "HomeActivity". context must already be set by Minit.
        String simpleName = context.toString();
        simpleName = simpleName.substring(0, simpleName.indexOf("@"));
        simpleName = simpleName.substring(simpleName.lastIndexOf(".") + 1);
        // Only HomeActivity reads text aloud for event 10015; play receives the event's SuperBean.
        if (event.getCode() == 10015 && "HomeActivity".equals(simpleName)) {
            SuperBean superBean = (SuperBean) event.getData();
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    play(superBean);
                }
            });
        }
        // 100043, 100044 and 1000441 pause, resume and stop this activity's read-aloud player. Any
        // registered instance with a player reacts to the same event.
        if (event.getCode() == 100043) {
            if (mPlayer != null) {
                mPlayer.pause();
            }

        }
        if (event.getCode() == 100044) {
            if (mPlayer != null) {
                mPlayer.play();
            }

        }
        if (event.getCode() == 1000441) {
            //关闭浮动播放
            if (mPlayer != null) {
                mPlayer.stop();
            }

        }

        // 100048 only refreshes the float view and skips the checks below.
        if (event.getCode() == 100048) {
            showFloatReadText();
            return;
        }


        // canCamera and CameraGrantListener post 10021 with the value read from "Cache1001". The
        // cache entry is removed only when openCameraCallBack reports it was used, and the base
        // version returns false.
        if (event.getCode() == 10021) {
            String cacheValue = (String) event.getData();
            boolean hasCache = openCameraCallBack(cacheValue);
            if (hasCache) {
                TrStatic.removeCacheData("Cache1001");
            }
        }

    }

    /**
     * Hook for event 10021; returning true clears the "Cache1001" entry.
     */
    public boolean openCameraCallBack(String fileName) {
        return false;
    }

    public void canCameraCallBack() {
        if (BaseApplication.debugMode) {
            TrStatic.showToast("请在子Activity实现这个方法");
        }
    }

    /**
     * 如果权限全过了发送10021事件
     */
    public boolean canCamera(String tips) {
        // "Cache1001" is read before the check, so the immediate path and the later granted path
        // both post event 10021 with that value. When the permissions are missing, the dialog
        // callback goes to CameraPermissionListener and false is returned.
        final String[] permissions = {
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA
        };
        String cacheValue = TrStatic.getCacheValue("Cache1001");

        if (XXPermissions.isGranted(this, permissions)) {
            sendEvent(10021, cacheValue);
            return true;
        } else {
            TrStatic.showPermissionDialog(tips, new CameraPermissionListener(this, permissions, cacheValue));
            return false;
        }
    }

    /**
     * 如果权限全过了执行canDownLoadCallBack方法。
     */
    public boolean canDownLoad(String tips) {
        // Same dialog-then-request flow for MANAGE_EXTERNAL_STORAGE; canDownLoadCallBack runs only
        // when everything requested is granted.
        String[] perms = {Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        if (XXPermissions.isGranted(this, perms)) {
            canDownLoadCallBack();
            return true;
        } else {
            TrStatic.showPermissionDialog(tips, new TrStatic.OnCommonListener() {
                @Override
                public void callback(DialogResult result) {
                    XXPermissions.with(thisActivity)
                            .permission(perms)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> permissions, boolean neverAsk) {
                                    OnPermissionCallback.super.onDenied(permissions, neverAsk);
                                }

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        canDownLoadCallBack();
                                    }
                                }
                            });
                }
            });
            return false;
        }
    }

    /**
     * 用要跳转的Activity和options进行初始化。
     *
     * @param activity
     * @param options
     * @param justCamera
     */
    public void openCamera(Activity activity, CameraOptions options, boolean justCamera) {
        // Stores justCamera in options before the permission helpers receive it, then opens the
        // image camera. Permission description events are only logged, and cancelling does
        // nothing.
        options.put("just_camera", justCamera);
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setPermissionsInterceptListener(new PermissionRequestHelper(options))
                .setPermissionDeniedListener(new PopupPermissionRequester(options))
                .setPermissionDescriptionListener(new OnPermissionDescriptionListener() {
                    @Override
                    public void onDismiss(Fragment fragment) {
                        Logger.log(5);
                    }

                    @Override
                    public void onPermissionDescription(Fragment fragment, String[] permissions) {
                        Logger.log(4);
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> arrayList) {
                        Intent i = new Intent();
                        i.putParcelableArrayListExtra("extra_result_media", arrayList);
                        // Results come back through onActivityResult with request code 188, result
                        // code RESULT_OK and the "extra_result_media" list. They also pass through
                        // the share SDK call there.
                        onActivityResult(188, RESULT_OK, i);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public TextView findTextView(@IdRes int id) {
        return (TextView) findViewById(id);
    }

    /**
     * A null text leaves the view's current text unchanged; a view of another type throws
     * ClassCastException.
     */
    public TextView findTextView(@IdRes int id, String text) {
        TextView textView = (TextView) findViewById(id);
        if (text != null) {
            textView.setText(text);
        }
        return textView;
    }

    public EditText findEditText(@IdRes int id) {
        return (EditText) findViewById(id);
    }

    public SuperTextView findSuperTextView(@IdRes int id) {
        return (SuperTextView) findViewById(id);
    }

    public ImageView findImageView(@IdRes int id) {
        return (ImageView) findViewById(id);
    }

    /**
     * Turns the swipe-back gesture of mHelper's layout on or off.
     */
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }


    /**
     * Created with this activity at construction; setSwipeBackEnable and scrollToFinishActivity
     * act on its layout.
     */
    private SwipeBackActivityHelper mHelper = new SwipeBackActivityHelper(this);

    /**
     * 从左边屏幕右滑结束此Activity
     */
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getLayout();
    }


    public LinearLayout getLinearLayout(int id) {
        return (LinearLayout) super.findViewById(id);
    }


    public TextView getTextView(int id) {
        return (TextView) super.findViewById(id);
    }

    /**
     * Unchecked cast; the type comes from the assignment at the call site.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T getView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Returns thisActivity, which is null before Minit.
     */
    public AppCompatActivity getContext() {
        return thisActivity;
    }

    /**
     * The profile getters read the "user" preferences opened in initFunActivity and return "" for
     * missing keys. Before Minit, sharedPreferences is null.
     */
    public String getAvatar() {
        return sharedPreferences.getString("avatar", "");
    }

    public String getBirthday() {
        return sharedPreferences.getString("birthday", "");
    }

    public String getNickname() {
        return sharedPreferences.getString("nickname", "");
    }

    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    public String getSex() {
        return sharedPreferences.getString("sex", "");
    }

    public String getTel() {
        return sharedPreferences.getString("tel", "");
    }

    /**
     * Returns 0 when there are no extras or the key is absent.
     */
    public int getParamInt(String key) {
        if (paramBundle == null) {
            return 0;
        }
        return paramBundle.getInt(key);
    }

    /**
     * Returns null when there are no extras or the key is absent.
     */
    public String getParamString(String key) {
        if (paramBundle == null) {
            return null;
        }
        return paramBundle.getString(key);
    }

    /**
     * Maps type codes to fragments; an unknown code returns null. Only 2010 writes into bundle,
     * and it needs paramBundle: a non-empty mId is used as albumMId, otherwise the "albumMId"
     * extra is copied. With mId "" and albumMId "A", the bundle gets "A". The bundle is not
     * attached to the fragment here.
     */
    public DLazyFragment getForFragment(int type, Bundle bundle) {
        DLazyFragment fragment = null;
        if (2029 == type) {
            fragment = new UserSettingFragment();
        }
        if (2009 == type) {
            fragment = new PhotoCategoryWrapFragment();
        }
        if (2010 == type) {
            if (StringUtils.isEmpty(paramBundle.getString("mId"))) {
                bundle.putString("albumMId", paramBundle.getString("albumMId"));
            } else {
                bundle.putString("albumMId", paramBundle.getString("mId"));
            }
            fragment = new PhotosListFragment();
        }
        if (2011 == type) {
            fragment = new SpaceFragment();
        }
        return fragment;
    }

    /**
     * Loads the cover only when both song and header exist and the absolute cover URL differs from
     * the URI tagged on the header. Repeated message 2 for the same song therefore skips the
     * reload.
     */
    public void giveHeaderImg() {
        if (ximaMp3 != null && header != null) {
            String coverUrl = TrStatic.toAbsoluteUrl(ximaMp3.getCoverLarge());
            String tag = (String) header.getTag(R.id.imageloader_uri);
            if (coverUrl == null || !coverUrl.equals(tag)) {
                TrStatic.loadImageDefault(header, ximaMp3.getCoverLarge(), R.mipmap.ic_launcher);
            }
        }
    }

    /**
     * loading is built in initFunActivity, so this needs Minit first.
     */
    public void dismissLoadingDialog() {
        loading.dismiss();
    }

    /**
     * 文本按照html的能力进行显示样式和Click处理
     *
     * @param tv
     * @param s
     * @return
     */
    public TextView setTextViewWithClick(TextView tv, String s, int flags, TrStatic.OnCommonListener onCommonListener) {
        // Renders s through toClickableHtml with flags; the link movement method is what lets taps
        // reach the click spans.
        tv.setText(TrStatic.toClickableHtml(s, flags, onCommonListener));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return tv;
    }

    /**
     * 文本按照html的能力进行显示样式和Click处理
     *
     * @param tv
     * @param s
     * @return
     */
    public TextView setTextViewWithClick(TextView tv, String s, TrStatic.OnCommonListener onCommonListener) {
        // The auto-link mask takes effect at the next setText, so it is set before the text.
        tv.setAutoLinkMask(Linkify.ALL);
        tv.setText(TrStatic.toClickableText(s, onCommonListener));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return tv;
    }
    /*下面是结束activity全局能力*/

    public void active_back(View view) {
        finish();
    }

    /**
     * Back handler for the title bar's left button; active_back serves the toolbar's navigation
     * icon.
     */
    public void goback(View view) {
        finish();
    }

    /**
     * A "titleBar" extra replaces the default title. The toolbar gets the title and a back action;
     * the common title bar gets a white centre title and a white-tinted left arrow. On channel 23,
     * screens other than HomeActivity also colour the toolbar and status bar by darkMode.
     */
    public void setTitle() {
        if (paramBundle != null && paramBundle.getString("titleBar") != null) {
            titleBar = paramBundle.getString("titleBar");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonTitleBar = findViewById(R.id.commonTitleBar);
        if (toolbar != null) {
            toolbar.setTitle(titleBar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    active_back(v);
                }
            });
        }
        if (commonTitleBar != null) {
            if (StringUtils.isNotEmpty(titleBar)) {
                if (commonTitleBar.getCenterTextView() != null) {
                    commonTitleBar.getCenterTextView().setText(titleBar);
                    commonTitleBar.getCenterTextView().setTextColor(BaseApplication.instance.getResources().getColor(R.color.white));
                }
            }
            if (commonTitleBar.getLeftImageButton() != null) {
                commonTitleBar.getLeftImageButton().setImageResource(com.jgl.baselibrary.R.drawable.mdi_arrow_left);
                int leftColor = BaseApplication.instance.getResources().getColor(R.color.white);
                commonTitleBar.getLeftImageButton().setImageTintList(ColorStateList.valueOf(leftColor));
            }
        }


        if (TrStatic.channelType.equals("23")) {
            String currentActivity = TrStatic.getActivityName(thisActivity);
            if ("HomeActivity".equals(currentActivity)) {
                return;
            }
            if (toolbar != null) {
                if (darkMode) {
                    toolbar.setNavigationIcon(R.drawable.back_white);
                    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark_dark));
                } else {
                    toolbar.setNavigationIcon(R.drawable.icon_black_left_back);
                    toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark_dark));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                }

                if (darkMode) {
                    ImmersionBar.with(this)
                            .fitsSystemWindows(true)
                            .statusBarColor(R.color.colorPrimaryDark_dark).init();
                } else {
                    ImmersionBar.with(this)
                            .fitsSystemWindows(true)
                            .statusBarColor(R.color.colorPrimaryDark).init();
                }
            }
        }
    }

    /**
     * Both service-intent getters go through BaseApplication's BaseMethod; a null BaseMethod
     * throws here.
     */
    public Intent getDownAriaServiceIntent() {
        BaseMethod method = BaseApplication.instance.baseMethod;
        return method.getDownloadIntent(thisActivity);
    }

    public BaseDownloadAriaService getDownloadAriaService(IBinder service) {
        return null;
    }

    public Intent getDownloadAriaServiceIntent() {
        return null;
    }

    /**
     * Adds fun, queryCunMId and queryUuid to the built params. String concatenation turns null
     * into the text "null", so a screen opened without queryUuid sends queryUuid=null.
     */
    public RequestParams getDParams(String url) {
        RequestParams params = TrStatic.buildRequestParams(url);
        params.addQueryStringParameter("fun", fun + "");
        params.addQueryStringParameter("queryCunMId", queryCunMId + "");
        params.addQueryStringParameter("queryUuid", queryUuid + "");
        return params;
    }

    public void intentActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(thisActivity, cls);
        startActivity(intent);
    }

    /**
     * Attaches an empty bundle, so the target sees non-null extras with no keys.
     */
    public void startActivity(Class clas) {
        Intent intent = new Intent(this, clas);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Drops any current binding first; if unbinding throws IllegalArgumentException, the service
     * is stopped and a toast shown. The extras go to a foreground start and then to bindService.
     * index is unboxed by putInt, so null throws NullPointerException.
     */
    public void startService(String albumId, int page, String sourceType, String name, String listUrl, Integer index) {
        if (musicService != null) {
            try {
                unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                stopMusicService();
                TrStatic.showToast("后台播放错误");
            }
        }
        serviceIntent = getMusicServiceIntent();
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        bundle.putInt("page", page);
        bundle.putString("name", name);
        bundle.putString("listUrl", listUrl);
        bundle.putInt("index", index);
        serviceIntent.putExtras(bundle);
        TrStatic.startForegroundCompat(serviceIntent);
        // 因为下面的方法会自动触发onServiceConnected
        if (mServiceConnection != null) {
            bindService(serviceIntent, mServiceConnection, BIND_AUTO_CREATE);
            hasBindService = true;
        }
    }

    /**
     * 开始APP内部下载
     *
     * @param downFile 下载信息
     */
    public void startDownService(DownFile downFile) {
        // Starts the download service with the URL, this activity's mId and the DownFile itself as
        // extras; nothing is bound.
        donwServiceIntent = getDownAriaServiceIntent();
        Bundle bundle = new Bundle();
        bundle.putString("downUrl", downFile.getUrl());
        bundle.putString("mId", mId);
        bundle.putSerializable("downFile", downFile);
        donwServiceIntent.putExtras(bundle);
        TrStatic.startServiceCompat(donwServiceIntent);
        this.hasBindService = true;
    }

    public void startActivityByAnim(Intent intent, int in_anim, int out_anim) {
        startActivity(intent);
        overridePendingTransition(in_anim, out_anim);
    }

    /**
     * Does not use the animation ids. It uses a scene transition that shares view under shareName
     * and marks the intent with start_share_ele.
     */
    public void startActivityByAnim(Intent intent, @NonNull View view, @NonNull String shareName, int in_anim, int out_anim) {
        intent.putExtra(start_share_ele, true);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, view, shareName).toBundle());
    }

    /**
     * Activity.startActivity forwards to this method, so the duplicate check also covers plain
     * startActivity calls.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 当点击过快的时候有可能一个Activity启动多次的情况，这个解决这个bug的方法
     *
     * @param intent Checks the intent.
     * @return true if the intent passed the test, false if it should be dropped.
     */

    protected boolean startActivitySelfCheck(Intent intent) {
        // Silently drop intent if it is the same as previously sent intent within 500ms.
        String tag = null;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return true;
        }

        // Intents with neither component nor action always pass. Otherwise a launch to the same
        // tag within 500 ms of the previous attempt is dropped, and tag and time are updated even
        // when dropped. Taps at 1,000, 1,300 and 1,700 ms give pass, drop (1,000 ≥ 800), drop
        // (1,300 ≥ 1,200), so steady tapping keeps extending the window.
        boolean result = true;
        if (tag.equals(mActivityJumpTag)
                && mActivityJumpTime >= (SystemClock.uptimeMillis() - 500)) {
            result = false;
        }
        mActivityJumpTag = tag;
        mActivityJumpTime = SystemClock.uptimeMillis();
        return result;
    }

    /**
     * Marks hasStartDog for the check in Minit. It plays the raw sound only when the gateway IP
     * contains the prefix tested below; being a substring test, any address containing that text
     * matches. The player releases itself on completion.
     */
    public void startDog() {
        this.hasStartDog = true;
        String gw = TrStatic.getGatewayIp(BaseApplication.instance);
        if (gw.indexOf("192.168.20") > -1) {
            MediaPlayer mediaPlayer = MediaPlayer.create(BaseApplication.instance, R.raw.dog);
            mediaPlayer.setOnCompletionListener(mp -> mp.release());
            mediaPlayer.start();
        }
    }

    public void steepStatusBar() {
    }

    public void showToastShort(String msg) {
        ToastUtil.showShortToast(msg);
    }

    public void showToastShort(int resId) {
        ToastUtil.showShortToastRes(resId);
    }

    public void showToastLong(String msg) {
        ToastUtil.showLongToast(msg);
    }

    /**
     * 发送事件消息,不带data
     *
     * @param code
     */
    public void sendEvent(int code) {
        // Posts through the default EventBus. Every registered DActivity, this one included while
        // registered, receives it in onEvent.
        EventBus.getDefault().post(new EventMessage().setCode(code));
    }


    /**
     * 发送事件消息  带data
     *
     * @param code
     * @param data
     */
    public void sendEvent(int code, Object data) {
        EventBus.getDefault().post(new EventMessage().setCode(code).setData(data));
    }

    /**
     * Chosen for List<Object> arguments; posts the same way as the Object overload.
     */
    public void sendEvent(int code, List<Object> data) {
        EventBus.getDefault().post(new EventMessage().setCode(code).setData(data));
    }

    public void startVideoCache() {

    }

    /**
     * Tries port 9221 first and falls back to a system-picked port (0) when that start throws
     * IOException. The working port is stored in BaseApplication.instance.httpPort, which
     * playBaidu uses for its URLs. If both starts fail, httpPort keeps its previous value.
     * playBaidu's error path calls this again.
     */
    public void startTtsServer() {
        Logger.log("新的服务启动了一次服务");

        int port = 9221;
        this.httpTtsServer = new TtsHttpServer(port);
        try {
            this.httpTtsServer.start();
            port = 9221;
            BaseApplication.instance.httpPort = port;
            Logger.log("新的服务地址是旧的---" + BaseApplication.instance.httpPort);
        } catch (IOException e) {
            this.httpTtsServer = new TtsHttpServer(0);
            try {
                this.httpTtsServer.start();
                port = this.httpTtsServer.getPort();
                BaseApplication.instance.httpPort = port;
                Logger.log("新的服务地址是---" + BaseApplication.instance.httpPort);
            } catch (IOException ex) {
                Logger.log("新的服务启动失败" + BaseApplication.instance.httpPort);
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
        Logger.log("新的服务地址是11---" + this.httpTtsServer.getPort());
    }

    /**
     * Turns a SuperBean summary into read-aloud audio. It cleans the text, caches the playlist
     * text built from it under a fresh random key, and passes the key to playBaidu, which puts it
     * in the local server path.
     */
    @RequiresApi(api = 21)
    public void play(SuperBean superBean) {
        String content = superBean.getSummary();
        String cleaned = TextCleaner.clean(content);

        // 全角空格转成半角空格
        cleaned = cleaned.replace('　', ' ');

        // Channel type 17 also saves the cleaned text to history before the playlist is built.
        if (TrStatic.equalsInt(TrStatic.channelType, 17)) {
            TrStatic.saveHistory(cleaned);
        }
        cleaned = TrStatic.buildHlsPlaylist(cleaned);

        // 生成随机key
        String tempCacheKey = TrStatic.generateRandomId();
        TrStatic.saveStringCache(tempCacheKey, cleaned);
        playBaidu(tempCacheKey);
    }

    /**
     * Builds the m3u8 path on the local TTS port from the key; port 9221 with key k1 gives
     * /getTtsM3U8/k1.m3u8 on the loopback host. A test request to /connectTest/test runs
     * alongside. Its error path restarts the server and, when the play views exist, restores the
     * play button and shows a toast. Message 121212 is sent without checking the test's outcome.
     */
    public void playBaidu(String tempKey) {
        String url = "http://127.0.0.1:" + BaseApplication.instance.httpPort + "/getTtsM3U8/" + tempKey + ".m3u8";
        String[] mp3Urls = new String[]{url};
        org.xutils.http.RequestParams params = TrStatic.buildRequestParams("http://127.0.0.1:" + BaseApplication.instance.httpPort + "/connectTest/test");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {

            @Override
            public void onSuccess(String result, int codeType) {
                Logger.log(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.log("错误了");
                Logger.log(ex);
                startTtsServer();
                if (play != null && (tvOpenMainPause != null) && (ttsLoading != null)) {
                    play.setVisibility(View.VISIBLE);
                    tvOpenMainPause.setVisibility(View.GONE);
                    ttsLoading.setVisibility(View.GONE);
                    TrStatic.showToast("播放失败");
                }

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        Logger.log("播放地址为：" + mp3Urls[0]);

        x.task().run(new Runnable() {
            @Override
            public void run() {

                sendMsg(121212, mp3Urls[0]);
            }
        });
    }

    /**
     * Reuses one ExoPlayer built on the application context. Each call stops and clears it and
     * queues every URL from the cached "urlList12" list with a "?t=" millisecond suffix, so each
     * call's URIs differ. It then prepares and plays with silence skipping on. onDestroy releases
     * the player.
     */
    @OptIn(markerClass = UnstableApi.class)
    public void playReadMp3(String urlTemp) {

        if (mPlayer == null) {
            mPlayer = new ExoPlayer.Builder(getApplication()).build();
        }
        mPlayer.stop();
        mPlayer.clearMediaItems();
        List<String> urlList = TrStatic.getCachedList("urlList12", String.class);
        for (int i = 0; i < urlList.size(); i++) {
            MediaItem mediaItem = new MediaItem.Builder().setUri(urlList.get(i) + "?t=" + System.currentTimeMillis())
                    .build();
            // Add the media item
            mPlayer.addMediaItem(mediaItem);
        }

        mPlayer.setSkipSilenceEnabled(true);
        mPlayer.prepare();
        mPlayer.play();
        mPlayer.addListener(new Player.Listener() {
        });

    }

    /**
     * Same as the detailed startService, but with empty extras and no catch around unbindService.
     */
    public void startService() {
        if (musicService != null) {
            unbindService(mServiceConnection);
        }
        serviceIntent = getMusicServiceIntent();
        Bundle bundle = new Bundle();
        serviceIntent.putExtras(bundle);
        TrStatic.startForegroundCompat(serviceIntent);

        if (mServiceConnection != null) {
            bindService(serviceIntent, mServiceConnection, BIND_AUTO_CREATE);
            hasBindService = true;
        }
    }

    /**
     * Uses the last intent a startService method built, which is null before any start.
     */
    public void stopMusicService() {
        stopService(serviceIntent);
    }

    /**
     * Only HomeActivity sets up casting, and only while the cast service is unbound, so repeated
     * 100050 events do not register twice. Found and lost devices update the shared lists and post
     * 20004. Removal from dlnaDeviceList matches the exact Device object.
     */
    public void startDLNAService() {
        if ("HomeActivity".equals(this.activityName)) {
            if (DLNACastManager.getInstance().mDLNACastService == null) {
                BaseApplication.castDevices.clear();
                BaseApplication.castServices.clear();
                DLNACastManager.getInstance().bindCastService(BaseApplication.instance);
                DLNACastManager.getInstance().registerDeviceListener(new OnDeviceRegistryListener() {
                    // Found and lost renderers make the list the cast screen shows (event 20004).
                    @Override
                    public void onDeviceAdded(Device device) {
                        BaseApplication.castDevices.add(device);
                        BaseApplication.dlnaDeviceList.add(new DLNADeviceBean(device));
                        sendEvent(20004);
                    }

                    @Override
                    public void onDeviceRemoved(Device device) {
                        BaseApplication.castDevices.remove(device);
                        BaseApplication.dlnaDeviceList.removeIf(b -> b.getDevice() == device);
                        sendEvent(20004);
                    }
                });
                DLNACastManager.getInstance().registerActionCallbacks(
                        new ICastInterface.CastEventListener() {
                        },
                        new ICastInterface.PlayEventListener() {
                        },
                        new ICastInterface.PauseEventListener() {
                        },
                        new ICastInterface.StopEventListener() {
                        },
                        new ICastInterface.SeekToEventListener() {
                        }
                );

                autoStartSearch();
            }
        }
    }

    /**
     * Searches now and again at 1, 3 and 5 seconds, four searches in all.
     */
    public void autoStartSearch() {
        DLNACastManager.getInstance().search(null, 60);
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                DLNACastManager.getInstance().search(null, 60);
            }
        }, 1000);

        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                DLNACastManager.getInstance().search(null, 60);
            }
        }, 3000);
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                DLNACastManager.getInstance().search(null, 60);
            }
        }, 5000);
    }

    public Intent getMusicServiceIntent() {
        BaseMethod method = BaseApplication.instance.baseMethod;
        return method.getMusicIntent(thisActivity);
    }

    /**
     * Casts whatever BaseMethod returns for the binder to BaseMusicService.
     */
    public BaseMusicService getMusicService(IBinder iBinder) {
        BaseMethod method = BaseApplication.instance.baseMethod;
        return (BaseMusicService) method.getService(iBinder);
    }

    /**
     * Shows the folder popup with the list from the last fetch, then fetches a fresh list that
     * replaces it. On confirm, an unchanged list just closes the popup. Otherwise the checked
     * items' mIds are joined with a trailing comma (A and C checked give "A,C,") and sent with the
     * song's mId, fun and detailType. Success closes the popup; failure only shows a toast and
     * leaves it open.
     */
    public void addSongSheet(SuperBean folderSuperBean) {
        this.folderSuperBean = folderSuperBean;
        folderPopup = new FolderPopup(thisActivity, this.folderSuperBean);
        folderPopup.setCommonListener(new FolderPopup.FolderListener() {
            @Override
            public void onItemToggled(SuperBean superBean, int index) {
                String name = superBean.getName();
                name.equals("人工客服");
                name.equals("加入QQ群");
            }

            @Override
            public void onConfirm(List list) {
                if (TrStatic.isSameList(list, folderList)) {
                    folderPopup.dismiss();
                    return;
                }
                String mIdListStr = "";
                for (int i = 0; i < list.size(); i++) {
                    SuperBean superBean = (SuperBean) list.get(i);
                    if (superBean.getChecked() == 1) {
                        mIdListStr = mIdListStr + superBean.getmId() + ",";
                    }
                }
                RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/insertFolderRelation");
                params.addQueryStringParameter("mIdListStr", mIdListStr);
                params.addQueryStringParameter("song_mId", DActivity.this.folderSuperBean.getmId());
                params.addQueryStringParameter("fun", "" + DActivity.this.folderSuperBean.getFun());
                params.addQueryStringParameter("detailType", "" + DActivity.this.folderSuperBean.getDetailType());
                TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        TrStatic.showToast("添加失败");
                    }

                    @Override
                    public void onSuccess(String result, int codeType) {
                        JsonParser.parseList(result, SuperBean.class);
                        folderPopup.dismiss();
                        TrStatic.showToast("添加成功");
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        });
        folderPopup.setSuperBeanList(folderList);
        folderPopup.setTitle(this.folderSuperBean.getTitle());
        xPopup = new XPopup.Builder(thisActivity).asCustom(folderPopup).show();
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFolderList();
            }
        }, 0);
    }

    /**
     * Needs folderSuperBean from addSongSheet. On success, folderList is replaced and every item
     * gets the text-box icon, dark grey colour and no cover image before going to the popup.
     * Errors leave folderList unchanged.
     */
    public void getFolderList() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getFolderList");
        params.addQueryStringParameter("fun", "" + folderSuperBean.getFun());
        params.addQueryStringParameter("queryUuid", TrStatic.getCurrentUuid());
        params.addQueryStringParameter("mId", folderSuperBean.getmId());
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int codeType) {
                ResultBean resultBean = JsonParser.parseList(result, SuperBean.class);
                folderList = resultBean.getDataList();
                for (int i = 0; i < folderList.size(); i++) {
                    folderList.get(i).setCoverImgId(com.jgl.baselibrary.R.drawable.mdi_text_box_outline);
                    folderList.get(i).setCoverImgColor(R.color.darkgrey);
                    folderList.get(i).setCoverImg(null);
                }
                folderPopup.setSuperBeanList(folderList);
                if (folderPopup != null) {
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 0);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Single attempt with a 5,000 ms connect timeout. BaseApplication.config is replaced only when
     * the response parses to non-null data, so a failure keeps the old config.
     */
    public void refreshConfig() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/refreshConfig");
        params.addQueryStringParameter("channel", TrStatic.getChannel());
        params.addQueryStringParameter("justRefresh", "true");
        params.setConnectTimeout(5000);
        params.setMaxRetryCount(0);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int codeType) {
                ResultBean resultBean = JsonParser.parse(result, Config.class);
                if (resultBean != null && resultBean.getData() != null) {
                    BaseApplication.config = (Config) resultBean.getData();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The string form of the params built from baseUrl plus key is passed as webUrl to the web
     * screen titled "demo".
     */
    public void startUrlDemo(String key){
        String dyUrl = BaseApplication.baseUrl+key;
        org.xutils.http.RequestParams params = TrStatic.buildRequestParams(dyUrl);
        String webUrl = params.toString();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl",webUrl);
        bundle.putString("title","demo");
        TrStatic.startUniWebWithBundle(bundle);


    }

    /**
     * Called from onStart, onResume and event 100048. When this screen may not show the float,
     * nothing happens. Without a "createFloatReadTxt" cache entry, this instance's float is
     * removed if present. Otherwise the float is created when missing, or reshown when hidden.
     */
    public void showFloatReadText() {
        if (!ifSHowReadText()) {
            return;
        }
        if (TrStatic.getCacheValue("createFloatReadTxt") == null) {
            if (FloatViewManager.find(showFloatReatTextTag) != null) {
                FloatViewManager.remove(showFloatReatTextTag);
            }
            return;
        }
        if (FloatViewManager.find(showFloatReatTextTag) == null) {
            createFloatReadTxt();
            return;
        }
        if (!FloatViewManager.find(showFloatReatTextTag).isShown()) {
            FloatViewManager.reshow(showFloatReatTextTag);
        }
    }

    /**
     * The float lives in this activity only, is tagged with showFloatReatTextTag, can be dragged
     * and sits at the end edge, vertically centred. Close removes it and clears the cache entry,
     * so other screens' showFloatReadText remove theirs, then posts 1000441 to stop playback. Play
     * and pause post 100044 and 100043, handled by doEvent in each registered DActivity.
     */
    public void createFloatReadTxt() {
        if (!ifSHowReadText()) {
            return;
        }
        if (hasCreate) {
            return;
        }
        hasCreate = true;
        FloatViewManager.with(thisActivity)
                .layout(R.layout.float_read_txt, new FloatInflater() {
                    @Override
                    public void onInflate(View view) {
                        ImageView ivClose = view.findViewById(R.id.close_read_txt);
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TrStatic.showToast("关闭了声音");

                                FloatViewManager.remove(showFloatReatTextTag);
                                TrStatic.saveStringCache("createFloatReadTxt", null);
                                sendEvent(1000441);
                            }
                        });
                        if (BaseApplication.instance.playState == 100046) {
                            view.findViewById(R.id.text_play).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.text_pause).setVisibility(View.GONE);
                        }
                        if (BaseApplication.instance.playState == 100045) {
                            view.findViewById(R.id.text_play).setVisibility(View.GONE);
                            view.findViewById(R.id.text_pause).setVisibility(View.VISIBLE);
                        }
                        view.findViewById(R.id.text_play).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendEvent(100044);
                            }
                        });
                        view.findViewById(R.id.text_pause).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendEvent(100043);
                            }
                        });

                    }
                })
                .scope(FloatScope.CURRENT_ACTIVITY)
                .mode(FloatMode.RESULT_HORIZONTAL)
                .tag(showFloatReatTextTag)
                .draggable(true)
                .dismissOnOutside(false)
                .offset(Gravity.END | Gravity.CENTER_VERTICAL, 0, 0)
                .flags(false, false)
                .extra(null)
                .eventListener(new FloatEventListener() {
                    @Override
                    public void onTouch(View view, MotionEvent e) {

                    }

                    @Override
                    public void onTouchUp(View view, MotionEvent e) {

                    }

                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void onLongClick(View view) {

                    }

                    @Override
                    public void onDismissed(boolean isTimeout, String tag, View view) {

                    }

                    @Override
                    public void onShow(View view) {

                    }

                    @Override
                    public void dismiss() {

                    }
                })
                .show();
    }

    /**
     * 是否显示浮动的文字
     *
     * @return
     */
    public boolean ifSHowReadText() {
        // Only channels 25 and 6 can show the float. onlyActivities is always empty, so
        // excludedActivities decides: "BeginActivity" gets false and every other activity true.
        List<String> excludedActivities = new ArrayList<>();
        excludedActivities.add("BeginActivity");
        List<String> onlyActivities = new ArrayList<>();
        // A null thisActivity means Minit has not run; the result is then false, with a debug
        // toast.
        AppCompatActivity activity = thisActivity;
        if (activity == null) {
            TrStatic.debugToastWithApp("不是标准的activity__ifSHowReadText");
            return false;
        } else {
            String activityName = TrStatic.getActivityName(activity);
            if (TrStatic.equalsInt(TrStatic.channelType, 25) || TrStatic.equalsInt(TrStatic.channelType, 6)) {

            } else {
                return false;
            }

            if (onlyActivities.size() > 0) {
                boolean listed = onlyActivities.indexOf(activityName) > -1;
                if (listed) {
                    return true;
                } else {
                    return false;
                }
            } else {
                boolean listed = excludedActivities.indexOf(activityName) > -1;
                if (listed) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Fire-and-forget: a single attempt, 5,000 ms timeout, header fl set to 1 and no callback, so
     * the response is ignored.
     */
    public void reloadGetNewConfig(){
        org.xutils.http.RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getNewConfig");
        params.addQueryStringParameter("channel", TrStatic.getChannel());
        params.addHeader("fl", "1");
        params.setConnectTimeout(5000);
        params.setMaxRetryCount(0);
        TrStatic.sendGetRequest(params, null);
    }


    public void buglyError(String e, Throwable exception) {


    }

    /**
     * Shows the privacy dialog without a result listener.
     */
    public void showPrivacy() {
        showPrivacy(null);
    }

    /**
     * Shows the privacy dialog first, then styles its text. Each bracketed title is six characters
     * long, so end = start + 6. Both titles get blue text, an 18 dp size and a click span that
     * opens the web screen. The transparent highlight and LinkMovementMethod let the spans take
     * taps without a highlight box.
     */
    public void showPrivacy(TrStatic.OnCommonListener onCommonListener) {
        PrivacyDialog privacyDialog;
        privacyDialog = new PrivacyDialog(thisActivity);
        TextView mTvPrivacyTips = privacyDialog.findViewById(R.id.tv_privacy_tips);
        TextView mBtnExit = privacyDialog.findViewById(R.id.btn_exit);
        TextView mBtnEnter = privacyDialog.findViewById(R.id.btn_enter);
        privacyDialog.show();
        String tips = "欢迎使用" + getResources().getString(R.string.app_name) + "！为了保护您的隐私和使用安全，请您务必仔细阅读我们的  《用户协议》  和  《隐私政策》  。在确认充分理解并同意后再开始使用此应用。感谢！";

        int positionUserAgreementStart = tips.indexOf("《用户协议》");
        int positionUserAgreementEnd = positionUserAgreementStart + 6;
        int positionPrivacyPolicyStart = tips.indexOf("《隐私政策》");
        int positionPrivacyPolicyEnd = positionPrivacyPolicyStart + 6;

        SpannableString spannableString = new SpannableString(tips);

        ForegroundColorSpan userAgreementSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        spannableString.setSpan(userAgreementSpan, positionUserAgreementStart, positionUserAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan privacyPolicySpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        spannableString.setSpan(privacyPolicySpan, positionPrivacyPolicyStart, positionPrivacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan a = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(a, positionUserAgreementStart, positionUserAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan b = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(b, positionPrivacyPolicyStart, positionPrivacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The agreement URL is apiBaseUrl + "/per/" + hash of channelType + suffix + "?c="
                // + channel; the privacy span builds the same with "/pri/".
                Intent intent = new Intent(thisActivity, NormalWebViewActivity.class);
                Bundle bundle = new Bundle();
                String urlSuffix = TrStatic.getUrlSuffix();
                String channelHash = TrStatic.channelType;
                channelHash = HashUtil.hash(channelHash);
                String agreementUrl = TrStatic.apiBaseUrl + "/per/" + channelHash + (urlSuffix) + "?c=" + TrStatic.getChannel();
                bundle.putString("webUrl", agreementUrl);
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickableSpanOne, positionUserAgreementStart, positionUserAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan clickableSpanTwo = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(thisActivity, NormalWebViewActivity.class);
                Bundle bundle = new Bundle();
                String urlSuffix = TrStatic.getUrlSuffix();
                String channelHash = TrStatic.channelType;
                channelHash = HashUtil.hash(channelHash);
                String privacyUrl = TrStatic.apiBaseUrl + "/pri/" + channelHash + (urlSuffix) + "?c=" + TrStatic.getChannel();
                bundle.putString("webUrl", privacyUrl);
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickableSpanTwo, positionPrivacyPolicyStart, positionPrivacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        mTvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPrivacyTips.setText(spannableString);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = privacyDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // 80% of the display width; a 1080 px display gives 864.
        p.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
        privacyDialog.getWindow().setAttributes(p);


        // Exit reports code -1, dismisses and finishes this activity. Enter reports code 1 before
        // dismissing, then posts a FriendMessage through BaseApplication.cacheManager.
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                if (onCommonListener != null) {
                    DialogResult dialogResult = new DialogResult();
                    dialogResult.setCode(-1);
                    onCommonListener.callback(dialogResult);
                }
                finish();//关闭当前界面
            }
        });

        mBtnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCommonListener != null) {
                    DialogResult dialogResult = new DialogResult();
                    dialogResult.setCode(1);
                    onCommonListener.callback(dialogResult);
                }
                privacyDialog.dismiss();
                BaseApplication.cacheManager.post(new FriendMessage("friendsMessage", "ok"));
            }
        });
    }
}
