/*
 * Shows a day's recorded track on an AMap map, with hint banners for missing location permission,
 * login, notification permission and the location service, and wires the home screen's buttons.
 * Each time the fragment becomes visible it posts event 10025 for category 0, and handleEvent
 * answers that code by calling loadTrackList and loadDiaryCount. loadTrackList fetches polylines,
 * fills allPoints, draws each one with drawTrack and then frames them with fitCameraToTrack.
 * categoryId (days back from today), allPoints and the fallback latitude/longitude from event
 * 10027 are shared by these methods. loadData must run first, because it creates mapView and aMap,
 * which every later map call uses.
 */
package com.daldanor.zujiriji.tabmain;

import android.Manifest;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.example.threelibrary.ActivityStackManager;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.TrackList;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.DialogResult;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.ServiceRunningChecker;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.ShareInfo;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.XPopup.MapSettingPopup;
import com.daldanor.zujiriji.diary.DiaryCategoryActivity;
import com.daldanor.zujiriji.riji.PublishRijiActivity;
import com.daldanor.zujiriji.service.BDLocationService;
import com.lxj.xpopup.impl.ConfirmPopupView;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

import config.AppConfig;

/**
 * Also receives sensor readings: onSensorChanged keeps only the first value of each event and
 * turns large jumps into shakeLevel.
 */
public class TrackHomeFragment extends DLazyFragment implements SensorEventListener {

    private AMap aMap;//初始化地图控制器变量
    private MapView mapView;
    List<SuperBean> tracksBuffer=new ArrayList<>();
    List<TrackList.Group> groupBuffer=new ArrayList<>();
    List<SuperBean> listBuffer=new ArrayList<>();
    private int pageNumber=1;
    /**
     * Number of days back from today for the track on screen, where 0 is today; loadTrackList sets
     * it, and getDateBefore turns it into the date used by the diary buttons and loadDiaryCount.
     */
    private int categoryId;
    private boolean loading = false;
    private Handler mainHandler;
    private List<SuperBean> pendingList = new ArrayList();
    private boolean permissionChecked=false;

    public CameraPosition lastCameraPosition = null;
    /**
     * Any message, whatever its code, makes statusText visible and hides progressBar;
     * unregisterEventBus drops pending messages with what == 1.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            statusText.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
        }
    };

    private BitmapDescriptor roadArrowIcon  = BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png");
    private BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.car);

    /**
     * Draws one polyline through the given points, in their list order.
     */
    private void drawTrack(List<SuperBean> pointList) {
        // Two points are the minimum for a line; with fewer, even an empty list, it only logs (and
        // toasts in debug mode) and draws nothing.
        if (pointList.size() < 2) {
            Logger.log("画轨迹点数太少");
            if (BaseApplication.debugMode) {
                TrStatic.showToast("画轨迹点数太少");
            }
            return;
        }
        List<LatLng> points = new ArrayList<>();
        List<LatLng> path = new ArrayList<>();

        // Coordinates arrive as strings; a non-numeric value makes Double parsing throw
        // NumberFormatException, and a null one throws NullPointerException, so no polyline is
        // added for that list.
        for (int i = 0; i < pointList.size(); i++) {
        SuperBean point=  pointList.get(i);
            double latitude = Double.valueOf(point.getLat());
            double longitude = Double.parseDouble(point.getLng());
            points.add(new LatLng(latitude, longitude));
            path.add(new LatLng(latitude, longitude));

        }
        // The colour is cached as a decimal int string; when it is numeric, for example
        // "16711680", it is parsed as the ARGB int, otherwise the library's red colour resource is
        // used.
        String int_polyColor = TrStatic.getCacheValue("CacheKey_PolyColor");
        int defaultColor = getResources().getColor(com.example.threelibrary.R.color.red);
        if (StringUtils.isNumber(int_polyColor)) {
            defaultColor = Integer.parseInt(int_polyColor);
        }
        //添加轨迹线路
        PolylineOptions options = new PolylineOptions();
        options.color(defaultColor).setPoints(points);///设置的颜色
        // routeLine only holds the latest polyline; earlier ones stay on the map until
        // aMap.clear() removes them.
        routeLine = aMap.addPolyline(options);
        Button button=new Button(TrackHomeFragment.this.getAppContext());
        button.setBackgroundResource(R.drawable.popup);
        button.setText("我是InfoWindow");
    }
    private TextView statusText;
    private ProgressBar progressBar;
    private Polyline routeLine;

    /**
     * Posting category 0 reloads today's track and diary count every time the fragment comes into
     * view.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        SuperBean superBean=new SuperBean();
        superBean.setCategoryId(0);//0为当天列表
        postEvent(10025,superBean);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    /**
     * Doubles as the teardown hook: the map view is destroyed here along with the event bus
     * registration, so no map call may follow it.
     */
    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        if (mapView != null) {
            mapView.onDestroy();
        }
        handler1.removeMessages(1);
    }

    /**
     * The MapView must get the host's lifecycle calls itself; pause is forwarded before the base
     * class pauses.
     */
    @Override
    protected void onPauseLazy() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPauseLazy();
    }

    /**
     * After resuming, the banners are rebuilt, since permissions, login or the location service
     * may have changed while the fragment was away.
     */
    @Override
    protected void onResumeLazy() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResumeLazy();
        refreshPermissionHints();
        refreshNoticeHint();
    }

    /**
     * Dispatches bus events by key or code; branches that end in return skip super.handleEvent,
     * and all others fall through to it.
     */
    @Override
    public void handleEvent(EventMessage event) {

        if ("publishDiarySuccess".equals(event.getKey())) {
            loadDiaryCount();
            return;
        }
        // Code 2001 redraws allPoints as a single line; after loadTrackList, allPoints holds the
        // points of the last polyline drawn.
        if(event.getCode()==2001){
            aMap.clear();
            drawTrack(allPoints);
            return;
        }

        // Asks for background location through the host, so the host activity must be a DActivity
        // or the cast throws ClassCastException.
        if (event.getCode() == 100231) {
            DActivity dActivity = (DActivity) getActivity();
            dActivity.canBackgroundLocation("记录足迹日记，记录你的日记行踪，需要你允许后台持续记录你的定位信息，你确定打开你的后台定位？");
            return;
        }
        // These codes only refresh the banners and do not return, so the event still reaches the
        // base class.
        if (event.getCode() == 2004 || event.getCode() == 2005 ||
                event.getCode() == 10004 || event.getCode() == 100041) {
            refreshPermissionHints();
        }
        // The SuperBean's categoryId picks the day, for example 1 for yesterday; the track, the
        // diary count and the banners are refreshed together.
        if (event.getCode() == 10025) {
            SuperBean superBean = (SuperBean) event.getData();
            loadTrackList(superBean);
            loadDiaryCount();
            refreshPermissionHints();
        }
        // Stores the position as the centre fitCameraToTrack uses when allPoints is empty, moves
        // the camera, then starts the location service.
        if (event.getCode() == 10027) {
            SuperBean superBean = (SuperBean) event.getData();
            latitude=superBean.getLat();
            longitude=superBean.getLng();
            fitCameraToTrack();
            startLocationService();
        }
        super.handleEvent(event);
    }
    /**
     * Previous first-axis reading; the threshold compares each reading with the one before it.
     */
    private Double lastSensorValue = 0D;//最后一次记录的传感器数据
    private int shakeLevel = 0;
    /**
     * Updates shakeLevel only when a reading jumps more than 1 from the previous one. Example:
     * previous 3.2, new 4.5, difference 1.3, so shakeLevel becomes 4 (the cast truncates). A next
     * reading of 4.9 differs by 0.4 and leaves it at 4. lastSensorValue always takes the new
     * reading, so slow drift never triggers an update.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double v = sensorEvent.values[0];
        double abs = Math.abs(v - lastSensorValue);
        if (abs > 1) {//把一些微小的误差除去
            shakeLevel = (int) v;
        }
        lastSensorValue = v;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Builds the screen: sets the layout, creates the map, attaches banner and button listeners,
     * schedules the permission prompt, then calls onViewReady last.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        setContentLayout(R.layout.fragment_track_home);

        mapView = (MapView) findViewOrNull(R.id.map);
        // The MapView needs onCreate with the saved state before getMap returns a usable
        // controller.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setLogoBottomMargin(-100);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (lastCameraPosition != null) {
                    Logger.log("1a");
                    // Compares the old and new target coordinates as decimal strings, so only
                    // exactly equal values count as no movement; otherwise the new position is
                    // kept.
                    if (("" + lastCameraPosition.target.latitude).equals("" + cameraPosition.target.latitude) && (("" + lastCameraPosition.target.longitude).equals("" + cameraPosition.target.longitude))) {
                        Logger.log("位置没变");
                    } else {
                        lastCameraPosition = cameraPosition;
                        Logger.log("结束" + cameraPosition.target + "//" + lastCameraPosition.target);
                    }
                }
            }
        });

        mainHandler = new Handler(Looper.getMainLooper());

        findViewOrNull(R.id.msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionDialog();
            }
        });
        // Calling checkLogin with true, unlike the false used by the banner checks, is how this
        // banner starts the login flow.
        findViewOrNull(R.id.login_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.checkLogin(true);
            }
        });
        findViewOrNull(R.id.open_notice_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the request completes, the notification banner is re-evaluated so it hides
                // if permission was granted.
                TrStatic.requestNotificationPermission("打开通知栏将有助于持续记录定位",new TrStatic.OnCommonListener() {
                    @Override
                    public void callback(DialogResult callInfo) {
                        refreshNoticeHint();
                        callInfo.getCode().intValue();
                    }
                });
            }
        });
        findViewOrNull(R.id.start_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapSettings();
            }
        });
        // Prompts about permissions at most once per expiry window of 60 * 30 for this cache key.
        // The timestamp is saved before the one-second delay, so recreating the fragment quickly
        // does not prompt twice.
        if (TrStatic.isCacheExpired("permissionKey_trackhomefragment_1", 60 * 30)) {
            TrStatic.saveCurrentTimeCache("permissionKey_trackhomefragment_1");
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can outlive the fragment; created guards every view access
                    // after a delay.
                    if (!created) return;
                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    // hasPermissions is true only when both fine and coarse location are granted.
                    // If either is missing, the explanation dialog shows only when the app-wide
                    // flag allows it; once both are granted, the tip event is posted instead.
                    if (!EasyPermissions.hasPermissions(context, perms)) {
                        if (BaseApplication.permissionDialogEnabled) showPermissionDialog();
                    } else {
                        showLocationPermissionTip();
                    }
                }
            }, 1 * 1000);
        }

        setClickableText(findTextView(R.id.msgOne), "我是小明,这是<a color='#0000FF' href=\"http://blog.example/demo?a=22asdfasdfasdfasdfasdf22asdfasdfasdfasdfasdf\">我的博客</a>,<br/>更多android技术分享<a href=\"http://blog.example/demo\">就在这里</a>", null);

        findView(R.id.userInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openFrame(2003);
            }
        });
        // The diary list and the add-diary button below both pass the date of the day shown on the
        // map, so those screens open on the same day.
        findView(R.id.diary_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                String dateTime = getDateBefore(categoryId);

                bundle.putString("dateTime", dateTime);
                intent.putExtras(bundle);
                intent.setClass(context, DiaryCategoryActivity.class);
                startActivity(intent);
            }
        });
        findViewOrNull(R.id.ic_add_diary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String dateTime = getDateBefore(categoryId);
                bundle.putString("dateTime", dateTime);
                intent.putExtras(bundle);
                intent.setClass(context, PublishRijiActivity.class);
                startActivity(intent);
            }
        });
        findViewOrNull(R.id.ic_add_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle("乡镇地图--记录一生的足迹");
                shareInfo.setShareUrl(TrStatic.webBaseUrl + "/downapp");
                shareInfo.setSummary("愿你走出半生，归来仍是少年。");
                shareInfo.setImgUrl(TrStatic.toAbsoluteUrl(TrStatic.webBaseUrl + "/logo/logo.png"));
                TrStatic.showShareMenu(shareInfo);
            }
        });
        findViewOrNull(R.id.ic_location_round).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showLocationPermissionTip();
            }
        });
        findViewOrNull(R.id.ic_setting_round).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapSettings();
            }
        });
        onViewReady();

    }

    /**
     * Each banner shows only while its condition is unmet: both location permissions granted, a
     * logged-in user, and the location service, found by its class name, running.
     */
    public void refreshPermissionHints() {
        String[] perms1 = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        //定位权限
        if (!EasyPermissions.hasPermissions(context, perms1)) {
            findViewOrNull(R.id.msg).setVisibility(View.VISIBLE);
        } else {
            findViewOrNull(R.id.msg).setVisibility(View.GONE);
        }
        //设备登录
        if (!TrStatic.checkLogin(false)) {
            findViewOrNull(R.id.login_msg).setVisibility(View.VISIBLE);
        } else {
            findViewOrNull(R.id.login_msg).setVisibility(View.GONE);
        }
        //是否持续打开的定位
        if (!ServiceRunningChecker.isServiceRunning(context, TrStatic.locationServiceClassName)) {
            findViewOrNull(R.id.start_msg).setVisibility(View.VISIBLE);
        } else {
            findViewOrNull(R.id.start_msg).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the notification banner while POST_NOTIFICATIONS is not granted.
     */
    public void refreshNoticeHint() {

        String[] perms1 = {Manifest.permission.POST_NOTIFICATIONS};
        if (!EasyPermissions.hasPermissions(context, perms1)) {
            findViewOrNull(R.id.open_notice_msg).setVisibility(View.VISIBLE);
        } else {
            findViewOrNull(R.id.open_notice_msg).setVisibility(View.GONE);
        }

    }

    /**
     * Position strings delivered with event 10027; both must be non-null for fitCameraToTrack to
     * centre on them.
     */
    private String longitude = null;
    private String latitude = null;

    /**
     * Fetches and draws the track list for the day in bean's categoryId.
     */
    public void loadTrackList(SuperBean bean) {
        // Without a login it returns before clearing anything, so the previous track stays drawn.
        if (!TrStatic.checkLogin(false)) {
            return;
        }

        categoryId = bean.getCategoryId();
        RequestParams entity = TrStatic.buildRequestParams(TrStatic.npiBaseUrl + "/getCorrectTrackList");
        entity.addQueryStringParameter("CategoryId", categoryId + "");
        // The map and allPoints are cleared before the request is sent, so the old track
        // disappears even if the request then fails.
        aMap.clear();
        allPoints.clear();
        TrStatic.sendGetRequest(entity, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, final int loadType) {
                // Only load type 2 is handled; other load types are ignored.
                if (loadType == 2) {
                    ResultBean resultBean = JsonParser.parse(result, TrackList.class);
                    if (resultBean.getTypeCode() == -1) {
                        TrStatic.showToast(resultBean.getMsg());
                        return;
                    }
                    TrackList trackList = (TrackList) resultBean.getData();
                    // Discards a response for a day that is no longer current. Example: a request
                    // for 0 is followed by one for 1; when the response for 0 arrives, its
                    // categoryId 0 differs from the field's 1, so nothing is drawn.
                    if (trackList.getCategoryId() != TrackHomeFragment.this.categoryId) {
                        return;
                    }

                    List<TrackList.PolyLine> pointList = trackList.getPolyLineList();

                    // Each polyline's point groups are joined in order and drawn as one line.
                    // allPoints is replaced for every polyline, so after the loop it holds the
                    // last one's points, which fitCameraToTrack then frames.
                    for (int i = 0; i < pointList.size(); i++) {
                        //绘制折线
                        List<SuperBean> listTrackPoints = new ArrayList<>();
                        allPoints = new ArrayList<>();
                        List<TrackList.Group> groupList = pointList.get(i).pointGroupList;
                        for (int j = 0; j < groupList.size(); j++) {
                            List<SuperBean> ll = groupList.get(j).getPointList();
                            allPoints.addAll(ll);
                            listTrackPoints.addAll(ll);
                        }
                        TrackHomeFragment.this.drawTrack(allPoints);

                    }
                    fitCameraToTrack();

                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!created) return;
                        }
                    }, 2000);


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Returns today's date minus categoryId days as yyyy-MM-dd in the default time zone: 0 gives
     * today and 1 gives yesterday, and Calendar.add handles month and year rollover.
     */
    public  String getDateBefore(int categoryId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //创建一个Date
        Date date = new Date();
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        //向前推 categoryId 天
        ca.add(Calendar.DAY_OF_MONTH, -categoryId);
        String resultDate = sdf.format(ca.getTime());
        return resultDate;
    }
    //获取足记日记数
    public void loadDiaryCount() {
        // Counts the diaries for the day in categoryId. Like loadTrackList, it clears the map and
        // allPoints before sending, so whatever track is drawn is removed when it runs;
        // handleEvent calls it right after loadTrackList.
        RequestParams entity = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getDiaryNumByDay");
        String dateTime = getDateBefore(categoryId);
        entity.addQueryStringParameter("CategoryId", categoryId + "");
        entity.addQueryStringParameter("dateTime", dateTime + "");
        aMap.clear();
        allPoints.clear();
        TrStatic.sendGetRequest(entity, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, final int loadType) {
                if (loadType == 2) {
                    ResultBean resultBean = JsonParser.parse(result, SuperBean.class);
                    final SuperBean countBean = (SuperBean) resultBean.getData();

                    // The count is written through x.task() with zero delay, after checking
                    // created, so the view is not touched once the fragment is gone.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!created) return;
                            findTextView(R.id.diary_number).setText(countBean.getCount() + "");

                        }
                    }, 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Frames the camera: it prefers the bounds of allPoints with no padding, falls back to the
     * stored position at zoom 15, and does nothing when neither is available.
     */
    public void fitCameraToTrack() {
        if (allPoints.size() > 0) {
            List<LatLng> latLngs = new ArrayList<>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            List<LatLng> boundPoints = new ArrayList<>();
            //从第 1 个点开始计算视野范围
            for (int i = 0; i < allPoints.size(); i++) {
                SuperBean point = allPoints.get(i);
                double lat = Double.valueOf(point.getLat());
                double lng = Double.parseDouble(point.getLng());
                latLngs.add(new LatLng(lat, lng));
                boundPoints.add(new LatLng(lat, lng));
                builder.include(new LatLng(lat, lng));
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
            aMap.animateCamera(update);
        } else if (latitude != null && longitude != null) {
            CameraPosition position = new CameraPosition.Builder().target(TrStatic.toLatLng(latitude, longitude)).zoom(15.0F).build();
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    /**
     * Empty hook, called last in loadData after every listener is attached.
     */
    public void onViewReady() {

    }

    /**
     * Does not request permission itself; it posts event 10026 with the two explanation texts, and
     * this fragment's handleEvent has no branch for that code.
     */
    public void showLocationPermissionTip() {
        SuperBean superBean = new SuperBean();
        superBean.setSummary("足迹地图需要你开启定位权限才能定位到你当前的位置，你是否同意打开定位权限？");
        superBean.setSummary2("根据你的位置为你记录 生成足迹日记");
        postEvent(10026, superBean);
    }

    /**
     * Explains the requested permissions. Confirming saves the consent marker under startupKey and
     * posts the location tip 200 ms later, after the popup has had time to close.
     */
    public void showPermissionDialog() {
        ConfirmPopupView confirmPopupView = new com.lxj.xpopup.XPopup.Builder(context)
                .asConfirm("权限提醒", "为了足记日记正常记录你的足迹，需要向你申请下面的权限。\t\n\t\n1.始终定位，在后台向好友分享位置。\t\n2.电话，实现号码一键登录。\t\n3.读写文件，通过本地缓存降低流量和电量消耗。\t\n",
                        "暂不同意", "同意", new com.lxj.xpopup.interfaces.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                TrStatic.saveStringCache(startupKey, "StartupStartService");
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!created) return;
                                        showLocationPermissionTip();

                                    }
                                }, 200);
                            }
                        }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!created) return;
                                    }
                                }, 200);
                            }
                        }, false);
        // The content is a numbered multi-line list, so it is left-aligned instead of using the
        // popup's default alignment.
        confirmPopupView.getContentTextView().setGravity(Gravity.LEFT);
        confirmPopupView.show();
    }

    /**
     * Cache key under which showPermissionDialog saves the consent marker.
     */
    String startupKey = "key_StartupStartService";
    /**
     * Opens the map settings popup on the current top activity from ActivityStackManager. It can
     * be dragged, cannot be dismissed by touching outside, and is destroyed when dismissed.
     */
    public void showMapSettings() {
        new com.lxj.xpopup.XPopup.Builder(ActivityStackManager.getInstance().currentActivity())
                .dismissOnTouchOutside(false).enableDrag(true).isDestroyOnDismiss(true)
                .asCustom(new MapSettingPopup(ActivityStackManager.getInstance().currentActivity(), null)).show();
    }

    /**
     * Points of the last polyline drawn by loadTrackList; fitCameraToTrack and event 2001 read it,
     * and loadTrackList and loadDiaryCount clear it.
     */
    public List<SuperBean> allPoints = new ArrayList<>();
    public List<SuperBean> extraPoints = new ArrayList<>();

    public void startLocationService() {
        // The foreground service starts only when recording is on (the cached flag empty, as
        // MapSettingPopup writes it). Event 2003 is posted either way.
        boolean locationOnOpended = StringUtils.isEmpty(TrStatic.getCacheValue("CacheKey_LocationIngOpened"));
        if (locationOnOpended) {
            Intent intent = new Intent(getAppContext(), BDLocationService.class);
            TrStatic.startForegroundCompat(intent);
        }
        TrStatic.postEventCode(2003);
    }
}
