/*
 * Hosts the app's three-tab main screen and runs the background upload of recorded location
 * points. onCreate builds the tab pager and may start the location service. It also fills
 * recentDates with today, then with today plus 364 earlier days. doEvent routes event codes to
 * starting or stopping that service, to the musicPlaying flag and to scheduleLoad. scheduleLoad
 * runs from onResume and from event 10004; after one second it calls loadLocations, which reads up
 * to pageSize rows for the current uuid, posts them through uploadLocations and deletes them on
 * success. The uploadReady flag, shared by these three methods, blocks overlapping passes, and a
 * full page chains the next pass after uploadDelayMs.
 */
package com.daldanor.zujiriji;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.UniWebViewFragment;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.circle.SquareFragment;
import com.example.threelibrary.database.location.DLocation;
import com.example.threelibrary.model.MenuCategory;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.PermissionUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.EventMessage;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.maps.MapsInitializer;
import com.daldanor.zujiriji.service.BDLocationService;
import com.daldanor.zujiriji.service.MusicService;
import com.daldanor.zujiriji.tabmain.GuanzhuFragment;
import com.daldanor.zujiriji.tabmain.MessageFragment;
import com.daldanor.zujiriji.tabmain.UserFragment;
import com.daldanor.zujiriji.tabmain.ZujiWrapFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hook.MethodHook;


import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeActivity extends MActivity {
    public ImageView badgeView;
    private int currentTab = 0;
    private IndicatorViewPager tabHelper;
    private Indicator tabIndicator;
    private View contentView;
    private SquareFragment squareFragment;
    private GuanzhuFragment followFragment;
    private MessageFragment messageFragment;
    Intent musicIntent;
    private final int requestCode = 3301;
    public TabPagerAdapter pagerAdapter;
    public static boolean alive;
    /**
     * Set from event 1002. While true, back shows the exit dialog instead of leaving, and message
     * 1 makes badgeView visible.
     */
    public boolean musicPlaying = false;
    public long lastPauseTime = 0;
    public long lastResumeTime = 0;
    /**
     * Date entries for the tab content. Right after onCreate it holds only today (id 0). Once the
     * posted task runs it holds today plus ids 1 to 364, for 365 entries.
     */
    List recentDates = new ArrayList();
    /**
     * Handle of the latest upload request. loadLocations cancels it before querying, so a new pass
     * drops any earlier request still held here.
     */
    public Callback.Cancelable uploadTask = null;

    /**
     * Holds the activity only through a weak reference, so a queued message does not keep a
     * destroyed activity in memory. Messages that arrive after the activity is collected are
     * dropped.
     */
    private class MainHandler extends Handler {
        private WeakReference activityRef;

        public MainHandler(HomeActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HomeActivity activity = (HomeActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Mirrors musicPlaying onto the badge. INVISIBLE hides the badge but keeps its
                // layout space.
                case 1:
                    if (activity.musicPlaying) {
                        activity.badgeView.setVisibility(View.VISIBLE);
                    } else {
                        activity.badgeView.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Reads the push extra from the intent that launched this activity and passes it
                // to r3.a_2.a. A missing bundle or a missing extra ends handling without any
                // action.
                case 5402:
                    Bundle bundle = activity.getIntent().getExtras();
                    if (null == bundle) {
                        return;
                    }
                    String status = bundle.getString("cn.upush.android.EXTRA");
                    if (null == status) {
                        return;
                    }
                    r3.a_2.a(activity, status);
                    break;
            }
        }

    }

    /**
     * Created with the field initialisers, before onCreate runs, because onCreate posts message
     * 5402 to it.
     */
    private MainHandler handler = new MainHandler(this);

    @Override
    public void doEvent(EventMessage message) {
        if (message.getCode() != 10009 && message.getCode() != 100041) {
            int e = message.getCode();
        }
        // Event 10004 schedules the same delayed upload pass that onResume does.
        if (10004 == message.getCode()) {
            this.scheduleLoad();
        }
        if (message.getCode() == 2003) {
            // Code 2003 starts the location service and consumes the event. Code 2002 stops the
            // location service, however it was started.
            locationIntent = new Intent(getApplicationContext(), BDLocationService.class);
            TrStatic.startServiceCompat(locationIntent);
            return;
        }
        if (message.getCode() == 2002) {
            stopService(new Intent(getApplicationContext(), BDLocationService.class));
            return;
        }
        if (message.getCode() == 1002) {
            // the music service's playing state (DActivity's playback listener)
            musicPlaying = (Boolean) message.getData();
        }
        // Codes 2003 and 2002 return above and never reach the base handler. Every other code,
        // including 1002 and 10004, is also passed on here.
        super.doEvent(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 退出
     */
    @Override
    @MethodHook
    public void onBackPressed() {
        if (musicPlaying) {// 弹窗提示
            showExitDialog(this);
            return;
        }
        // With exitMode 1, statistics are uploaded now and the process is killed 200 ms later if
        // isRunning is still true. In other modes the upload happens in onDestroy instead.
        if (BaseApplication.exitMode == 1) {
            TrStatic.uploadTongji();
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRunning) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            }, 200);
        }
        if (currentTab == 2) {
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The HMS map key is set only when the Gaode map is not configured, and GaodeMapHelper is
        // initialised only when it is.
        if (!BaseApplication.buildConfig.hasGaodeMap) {
            MapsInitializer.setApiKey("YOUR_HMS_API_KEY");
        }

        if(BaseApplication.autoStarted) {
            TrStatic.showToast("自启动了哦");
        }
        // The location service starts automatically only when recording is on (CacheKey_LocationIngOpened
        // empty, as MapSettingPopup writes it), the startup flag is set and the Gaode map is configured.
        if (StringUtils.isEmpty(TrStatic.getCacheValue("CacheKey_LocationIngOpened")) && StringUtils.isNotEmpty(TrStatic.getCacheValue("key_StartupStartService")) && BaseApplication.buildConfig.hasGaodeMap) {// 是否自动开启上传
            locationIntent = new Intent(getApplicationContext(), BDLocationService.class);
            TrStatic.startServiceCompat(locationIntent);
        }
        if (BaseApplication.buildConfig.hasGaodeMap) {
            maps.GaodeMapHelper.init();
        }


        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        // Static flag, set here and cleared in onDestroy.
        alive = true;
        this.hasEvenBus = true;
        startDog();
        Minit(this, true);
        ImmersionBar.with(this).statusBarView(R.id.padding_top).init();

        TrStatic.getDeviceModel().indexOf("x86");
        TrStatic.resendTongji();
        TrStatic.uploadStartTongji();
        // 音乐
        musicIntent = new Intent(this, MusicService.class);
        if (!PermissionUtil.hasPermissions()) {
            PermissionUtil.requestPermissions(this);
        }
        squareFragment = new SquareFragment();
        followFragment = new GuanzhuFragment();
        messageFragment = new MessageFragment();

        SViewPager viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
        tabIndicator = (Indicator) findViewById(R.id.tabmain_indicator);
        tabIndicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(getResources().getColor(R.color.main), Color.GRAY));

        // An offscreen limit of 4 exceeds the three pages, so each page fragment is kept once
        // built. Swiping is turned off, so pages change only through the tab handlers in
        // getViewForTab.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCanScroll(false);
        tabHelper = new IndicatorViewPager(tabIndicator, viewPager);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabHelper.setAdapter(pagerAdapter);
        // The privacy prompt appears while the cached friendsMessage value is empty.
        if (StringUtils.isEmpty(BaseApplication.cacheManager.get("friendsMessage"))) {
            showPrivacy();
        }
        // A push payload the launch screen handed on (cn.upush.android.EXTRA) is opened by message 5402.
        handler.sendEmptyMessage(5402);

        // 日期列表
        final List dataList = new ArrayList();
        // The formatter and now are final because the posted task below reuses them for every
        // earlier date.
        final SimpleDateFormat sdf_short = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat format = new SimpleDateFormat("yyyy");
        final Date now = new Date();
        sdf_short.format(now);
        // Dates in the current year lose their year and dash prefix and show as MM-dd. Dates that
        // fall in the previous year keep the full yyyy-MM-dd form.
        String currentYear = format.format(now);

        // 今天
        MenuCategory menuCategory = new MenuCategory();
        menuCategory.setId(0);
        menuCategory.setName("今天");
        dataList.add(menuCategory);
        recentDates.clear();
        recentDates.addAll(dataList);
        pagerAdapter.notifyDataSetChanged();

        // A delay of 0 still moves the 364-entry build out of onCreate. dataList already holds
        // today at index 0, so the loop starts at 1.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 昨天，前天，之后的日期去掉当年年份
                for (int i = 1; i < 365; i++) {
                    MenuCategory menuCategory = new MenuCategory();
                    menuCategory.setId(i);
                    if (i == 0) {
                        menuCategory.setName("今天");
                    } else if (i == 1) {
                        menuCategory.setName("昨天");
                    } else if (i == 2) {
                        menuCategory.setName("前天");
                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(now);
                        cal.add(Calendar.DATE, -i);
                        Date date = cal.getTime();
                        String f_time = sdf_short.format(date).replace(currentYear + "-", "");
                        menuCategory.setName(f_time);
                    }
                    dataList.add(menuCategory);
                }
                // recentDates is cleared and refilled in place, so any code holding this list
                // object sees the full range.
                recentDates.clear();
                recentDates.addAll(dataList);
                pagerAdapter.notifyDataSetChanged();
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        alive = false;
        // Statistics are uploaded here only when onBackPressed has not already done it under
        // exitMode 1.
        if (BaseApplication.exitMode != 1) {
            TrStatic.uploadTongji();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Every resume schedules an upload pass one second later. Passes that overlap are turned
        // away by uploadReady.
        this.scheduleLoad();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Three pages: a web calendar, the footprint wrapper and the user page. getCount, the titles
     * and the icons all follow the titles array.
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] titles = { "日历", "足迹", "我的" };
        private int[] iconResIds = { R.drawable.index_one_selector, R.drawable.index_two_selector,
                R.drawable.index_four_selector };
        private LayoutInflater inflater;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        Fragment mFragment;

        /**
         * Builds a new fragment on every call. Every page gets position and showFrameTitle
         * arguments. Page 0 also gets a webUrl built on baseUrl, and page 1 has showFrameTitle
         * overwritten with null.
         */
        @Override
        public Fragment getFragmentForPage(int i) {
            mFragment = null;
            Bundle args = new Bundle();
            args.putInt("position", i);
            args.putString("showFrameTitle", "true");

            if (i == 0) {
                mFragment = new UniWebViewFragment();
                args.putString("showFrameTitle", "true");
                args.putString("webUrl", BaseApplication.baseUrl + "#/pages/zujiriji/zujirijiCalendar");
            }
            if (i == 1) {
                mFragment = new ZujiWrapFragment();
                args.putString("showFrameTitle", null);
            }
            if (i == 2) {
                mFragment = new UserFragment();
            }
            mFragment.setArguments(args);
            return mFragment;
        }

        @Override
        public View getViewForTab(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.tab_main, viewGroup, false);
            }
            TextView textView = (TextView) view;
            textView.setText(titles[i]);
            TrStatic.bindReadAction(view, titles[i], new TrStatic.OnReadClick() {
                @Override
                public void onClick(View view) {
                    tabHelper.setCurrentItem(i, false);
                }
            });
            Drawable drawable = getResources().getDrawable(iconResIds[i]);
            drawable.setBounds(0, 0, 50, 50);
            textView.setCompoundDrawables(null, drawable, null, null);
            return textView;
        }

    }

    AlertDialog.Builder exitDialogBuilder = null;

    /**
     * Builds and shows a new dialog on each call. "Back to desktop" starts the home screen and
     * leaves this activity alive. "Exit" stops the music service when musicService is set, then
     * finishes.
     */
    public void showExitDialog(Context context) {
        if (exitDialogBuilder != null) {
            exitDialogBuilder.setCancelable(true);
        }
        exitDialogBuilder = new AlertDialog.Builder(context);
        exitDialogBuilder.setTitle("提示").setMessage("音乐播放中，确定退出俺们村？")
                .setPositiveButton("回到桌面", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);
                    }
                }).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (musicService != null) {
                            stopService(musicIntent);
                        }
                        finish();
                    }
                }).show();
    }

    // /////////////// 足迹坐标上传 start //////////////////////
    List locationList = null;
    Map locationMap = null;
    public boolean uploadReady = true;

    /**
     * Packs each DLocation into a map with one-letter keys and serialises the list with Gson. The
     * result is sent as the string value of "il" inside a fastjson body, so the JSON array arrives
     * nested as a string. Retries are off. Rows are deleted only in onSuccess, so rows from a
     * failed request stay and go out in a later pass. An empty list still sends an empty array.
     */
    public void uploadLocations(final List locations) {
        locationList = new ArrayList();
        for (int i = 0; i < locations.size(); i++) {
            // A new map is made for each row. Reusing one map would leave every list entry
            // pointing at the same object.
            locationMap = new HashMap();
            DLocation dl = (DLocation) locations.get(i);
            locationMap.put("a", dl.getLatitude());
            locationMap.put("b", dl.getLongitude());
            locationMap.put("c", dl.getmId());
            locationMap.put("d", dl.getLocalTime());
            locationMap.put("e", dl.getUuid());
            locationMap.put("s", dl.getSpeed());
            locationMap.put("l", dl.getLocation_type());
            locationList.add(locationMap);
        }
        Gson gson = new Gson();
        String s = gson.toJson(locationList);
        String path = "/il";

        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + path);
        JSONObject body = new JSONObject();
        try {
            body.put("il", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(body.toString());
        params.setMaxRetryCount(0);
        uploadTask = TrStatic.sendPostRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged. The rows stay in the database, and onFinished still
                // decides whether another pass may run.
                Logger.log(ex);
            }

            @Override
            public void onFinished() {
                // A full page (pageSize, 100) means more rows may remain, so the next page is
                // loaded after uploadDelayMs (5000 ms). A shorter page ends the chain and lets
                // the next pass run.
                if (locations.size() == pageSize) {
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Once the activity no longer runs, the continuation does nothing.
                            if (!isRunning) {
                                return;
                            }
                            uploadReady = true;
                            loadLocations();
                        }
                    }, uploadDelayMs);
                } else {
                    uploadReady = true;
                }
            }

            @Override
            public void onSuccess(String str, int status) {
                // 上传成功后删除
                for (int i = 0; i < locations.size(); i++) {
                    try {
                        // Rows are deleted one at a time. A failed delete is logged and does not
                        // stop the loop, and that row is sent again in a later pass.
                        BaseApplication.locationDb.delete(locations.get(i));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 分页大小
     */
    private int pageSize = 100;
    /**
     * 分批次上传后下一次上传的延迟时间
     */
    public int uploadDelayMs = 5000;

    /**
     * Takes the oldest pageSize rows for the current uuid, so points go out in recording order.
     * Uploaded rows are deleted, so each pass starts again from the top without an offset.
     */
    public void loadLocations() {
        List localList = new ArrayList();
        // Guards against overlapping passes. The flag is taken before the query and set back to
        // true when a pass ends or by the full-page continuation.
        if (!uploadReady) {
            Logger.log("点坐标上传中，请勿重复访问");
            return;
        }
        uploadReady = false;
        if (uploadTask != null) {
            // Cancels the request kept from the previous pass before a new one is started.
            uploadTask.cancel();
        }
        // pageSize is concatenated into the SQL as a number, while the uuid is bound as an
        // argument.
        String sql = "select * from dlocation where uuid = ? order by localTime ASC  limit " + pageSize;
        SqlInfo info = new SqlInfo();
        info.setSql(sql);
        info.addBindArg(new KeyValue("uuid", TrStatic.getCurrentUuid()));
        try {
            Cursor c = BaseApplication.locationDb.execQuery(info);
            localList = new DLocation().getList(c);
            uploadLocations(localList);
        } catch (DbException e) {
            // No table yet (nothing recorded): this pass ends, so the next one may run.
            uploadReady = true;
            e.printStackTrace();
        }
    }

    // 足迹坐标上传 end //////////////////////

    public int refreshIntervalMs = 60 * 1000;

    /**
     * Each call posts its own one-second task. The pass is skipped while the activity is not
     * running or while the current uuid is "-1".
     */
    public void scheduleLoad() {
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRunning) {
                    return;
                }
                if (!"-1".equals(TrStatic.getCurrentUuid())) {
                    loadLocations();
                }
            }
        }, 1000);
    }


    public Intent locationIntent;

    @Override
    public void startActivityByAnim(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);//跳转动画

    }

    @Override
    public void startActivityByAnim(Intent intent, View sharedView, String sharedName, int ENTERANIM, int EXITANIM) {
        // The intent is flagged with start_share_ele before starting, and the scene transition
        // shares sharedView under sharedName.
        intent.putExtra(start_share_ele, true);
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, sharedView, sharedName);
        Bundle bundle = activityOptions.toBundle();
        startActivity(intent, bundle);

    }
}
