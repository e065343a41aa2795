/*
 * Drives a map home screen built on the HuaweiMap SDK. loadData inflates the layout, runs the
 * MapView lifecycle by hand and wires the buttons; onMapReady then stores the map, registers this
 * fragment for camera callbacks and fetches the city list. City markers are added or removed as
 * zoomLevel crosses 4 on each camera move. Incoming EventMessage codes drive the rest: 10025
 * reloads track points, the diary count and the tip banners, and 10027 stores a location, may
 * start the location service and moves the camera. categoryId is shared state: loadTrack sets it,
 * and the diary queries reuse it as a day offset.
 */
package com.daldanor.zujiriji.tabmain;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.ServiceRunningChecker;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polyline;
import com.jgl.baselibrary.model.ShareInfo;
import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.XPopup.MapSettingPopup;
import com.daldanor.zujiriji.diary.DiaryCategoryActivity;
import com.daldanor.zujiriji.riji.PublishRijiActivity;
import com.daldanor.zujiriji.service.BDLocationService;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.lxj.xpopup.XPopup;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;


/**
 * Lazy fragment that is its own sensor listener, map-ready callback and camera listener; the three
 * camera listeners take effect only once onMapReady registers them on the map.
 */
public class TrackHomeHuaWeiFragment extends DLazyFragment implements SensorEventListener, OnMapReadyCallback
        , HuaweiMap.OnCameraMoveStartedListener, HuaweiMap.OnCameraMoveListener, HuaweiMap.OnCameraIdleListener {

    public MapView mapView;
    private HuaweiMap huaweiMap;
    public Polyline route_line;
    List points_history_change = new ArrayList();
    List points_history = new ArrayList();
    /**
     * City beans from loadCityList; updateMarkers turns each into one marker. The other raw lists
     * here are not read by the methods below.
     */
    List<SuperBean> list_city = new ArrayList();
    List list_cache = new ArrayList();

    private int currentpageNumber = 1;
    private boolean is_loading_location_data = false;
    private List list_drawLine = new ArrayList();
    private boolean cameraIdle = false;
    /**
     * Coordinates arrive as strings with event 10027 and are parsed only in toLatLng, so text that
     * is not a number throws there rather than here.
     */
    private String currentLatitude = null;
    private String currentLongitude = null;
    /**
     * Set by loadTrack from the event bean, and also read as a number of days back by
     * formatDateDaysAgo, so category 0 means today's date.
     */
    private int categoryId;
    /**
     * Markers currently on the map. updateMarkers either removes them all and replaces the list,
     * or fills it once while it is empty.
     */
    List list_marker = new ArrayList();
    private Handler mainHandler;
    /**
     * Any message shows loadingText and hides progressBar. onDestroyViewLazy drops pending
     * messages whose what is 1.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            loadingText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };
    private ProgressBar progressBar;
    private TextView loadingText;

    /**
     * Toggles city markers by zoom. Below 4, every marker is removed and the list reset; above 4
     * with no markers, one marker per city is added. Exactly 4 changes nothing. Example: zoom 3.5
     * clears them, zoom 5 adds them, and a later move to zoom 6 adds nothing because the list is
     * no longer empty.
     */
    private void updateMarkers() {
        if (zoomLevel < 4f && list_marker.size() > 0) {
            for (int kk = 0; kk < list_marker.size(); kk++) {
                Marker dd = (Marker) list_marker.get(kk);
                dd.remove();
            }
            list_marker = new ArrayList();
        }

        if (zoomLevel > 4 && list_marker.size() == 0) {
            // Marker creation runs as a task posted with no delay, using whatever list_city holds
            // when it runs.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list_city.size(); i++) {
                        SuperBean item = list_city.get(i);
                        //设置标注图标（可以设置自定义View的方式，生成）
                        BitmapDescriptor marker_icon = BitmapDescriptorFactory.fromBitmap(viewToBitmap(createMarkerView(item.getName()), 120, 60));
                        //设置标注经纬度
                        LatLng markerPoint = toLatLng(item.getLat(), item.getLng());

                        MarkerOptions options = new MarkerOptions().position(markerPoint).icon(marker_icon).title(item.getName()).snippet(item.getName());
                        Marker huaweiMarker = huaweiMap.addMarker(options);
                        // The tag repeats the city name, which is also the title and the snippet.
                        huaweiMarker.setTag(item.getName());
                        list_marker.add(huaweiMarker);
                    }

                }
            }, 0);
        }


    }

    /**
     * Returns true when either the GPS or the network provider is switched on. This checks device
     * settings only, not permission; onMapReady uses it to choose whether to enable the
     * my-location layer.
     */
    private boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsEnabled || isNetworkEnabled;
    }

    private static void logMapLoaded() {
        Log.i("TAG", "onMapLoaded:successful");
    }

    /**
     * Shows or hides three tip banners: missing location permission, not logged in, and location
     * service not running. Each banner is visible exactly when its condition fails.
     */
    public void updateTipViews() {
        String[] LOCATIONPERM = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        // Both fine and coarse location must be granted for the permission banner to hide.
        if (EasyPermissions.hasPermissions(context, LOCATIONPERM)) {
            findView(R.id.msg).setVisibility(View.GONE);
        } else {
            findView(R.id.msg).setVisibility(View.VISIBLE);
        }

        // This check passes false, while the login banner's click handler calls checkLogin with
        // true.
        if (TrStatic.checkLogin(false)) {
            findView(R.id.login_msg).setVisibility(View.GONE);
        } else {
            findView(R.id.login_msg).setVisibility(View.VISIBLE);
        }

        // The service is found by the class name kept in TrStatic.locationServiceClassName.
        if (ServiceRunningChecker.isServiceRunning(context, TrStatic.locationServiceClassName)) {
            findView(R.id.start_msg).setVisibility(View.GONE);
        } else {
            findView(R.id.start_msg).setVisibility(View.VISIBLE);
        }

    }


    /**
     * Renders a view off screen into a bitmap. It measures the view at exactly the given size,
     * lays it out with a small random extra width and height, and draws it onto a transparent ARGB
     * canvas. Example: 120 by 60 with offsets 3 and 2 gives a 123 by 62 bitmap.
     */
    public Bitmap viewToBitmap(View view, int bitmap_with, int bitmap_height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(bitmap_with, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bitmap_height, View.MeasureSpec.EXACTLY));
        // Math.random() * 5 + 1 falls in [1, 6), so after the int cast each offset is 1 to 5
        // pixels.
        int x = (int) (Math.random() * 5 + 1);
        int y = (int) (Math.random() * 5 + 1);
        view.layout(0, 0, view.getMeasuredWidth() + x, view.getMeasuredHeight() + y);//位图打印的起始坐标（前两个参数），以及需要打印的宽和高
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // bitmap 是需要绘制到上面的图片，用于初始化画布
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);//把view绘制到 画板上，同时也就绘制到了上面的bitmap上了。因此bitmap上就有了绘制的View。
        //<--- bitmap <---- canvas <--- view
        return bitmap;

    }

    /**
     * Fetches the track list for the bean's category. It removes the drawn route and clears
     * trackPointList before sending the request. On success it flattens every point group into
     * trackPointList.
     */
    public void loadTrack(SuperBean message) {
        categoryId = message.getCategoryId();
        RequestParams param = TrStatic.buildRequestParams(TrStatic.npiBaseUrl + "/getCorrectTrackList");
        param.addQueryStringParameter("CategoryId", categoryId + "");
        // The old polyline and points go before the request, so the previous category's route is
        // not left in place while the reply is pending.
        if (route_line != null) {
            route_line.remove();
        }

        trackPointList.clear();

        TrStatic.sendGetRequest(param, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int tag) {
                // Only tag 2 is parsed; replies with other tags change nothing.
                if (tag == 2) {
                    ResultBean<TrackList> resultBean = JsonParser.parse(result, TrackList.class);
                    // A typeCode of -1 ends here, and the message is shown as a toast only in
                    // debug mode.
                    if (resultBean.getTypeCode() == -1) {
                        if (BaseApplication.debugMode) {
                            TrStatic.showToast(resultBean.getMsg());
                        }
                        return;
                    } else {
                        TrackList mTrackList = resultBean.getData();

                        // Drops a reply whose category no longer matches the field. This happens
                        // when a later loadTrack call has changed categoryId before this reply
                        // came back.
                        if (mTrackList.getCategoryId() != categoryId) {
                            return;
                        }

                        List<TrackList.PolyLine> list = mTrackList.getPolyLineList();
                        for (int g = 0; g < list.size(); g++) {
                            List<SuperBean> list_trail = new ArrayList<>();
                            // trackPointList is replaced for each polyline, so after the loop it
                            // holds only the last polyline's points, with its groups appended in
                            // order.
                            trackPointList = new ArrayList<>();

                            List<TrackList.Group> list_group = list.get(g).pointGroupList;
                            for (int y = 0; y < list_group.size(); y++) {
                                List<SuperBean> list_point = list_group.get(y).getPointList();

                                trackPointList.addAll(list_point);
                                list_trail.addAll(list_point);

                            }
                        }

                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 2000);


                    }
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });


    }


    /**
     * Formats the date n days before now as yyyy-MM-dd, using the device's default time zone.
     * Example: n = 0 gives today and n = 1 gives yesterday. A negative n moves forward.
     */
    public String formatDateDaysAgo(int n) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(); //当前时间

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -n); //当前时间减去n

        return sdf.format(calendar.getTime());
    }

    /**
     * Last camera zoom, read in onMapReady and in every onCameraMove; updateMarkers compares it
     * with 4.
     */
    public float zoomLevel = 0;

    /**
     * Asks the server for the diary count on the date categoryId days back, sending both the
     * category and that date, then writes the count into diary_number.
     */
    public void loadDiaryCount() {
        RequestParams param = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getDiaryNumByDay");

        String dateTime = formatDateDaysAgo(categoryId);

        param.addQueryStringParameter("CategoryId", "" + categoryId);
        param.addQueryStringParameter("dateTime", "" + dateTime);

        trackPointList.clear();
        TrStatic.sendGetRequest(param, new TrStatic.XCallBack() {

            @Override
            public void onSuccess(String result, int tag) {
                if (tag == 2) {
                    ResultBean<SuperBean> superListBeanResultBean = JsonParser.parse(result, SuperBean.class);
                    SuperBean diaryCountBean = superListBeanResultBean.getData();

                    // The count is written through x.task() rather than set directly inside the
                    // callback.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findTextView(R.id.diary_number).setText("" + diaryCountBean.getCount());
                        }
                    }, 0);


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }


    /**
     * Sends code 10026 to the host activity. The cast requires the host to be HomeActivity and
     * throws ClassCastException under any other activity.
     */
    public void requestLocation() {
        ((HomeActivity) getActivity()).sendEvent(10026);
    }


    /**
     * Inflates the marker layout and puts the city name in its text view, as the text and as the
     * text view's tag.
     */
    protected View createMarkerView(String tag) {
        //填充布局文件并获取布局上对象
        View view = getLayoutInflater().inflate(R.layout.mymarker, null);
        //修改数据
        TextView marker_tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
        if (tag.equals("澳门特别行政区")) {
        }
        marker_tv_val.setText(tag);
        //设置标签中隐藏参数
        marker_tv_val.setTag(tag);
        // The root view's tag is the name plus "_pp"; for example, "Lhasa" becomes "Lhasa_pp".
        view.setTag(tag + "_pp");
        return view;
    }

    /**
     * Parses both strings as doubles. Input that is null or not a number throws, and an exception
     * thrown here stops whatever marker or camera step called it.
     */
    public LatLng toLatLng(String strlatitude, String strlongitude) {

        double lat = Double.valueOf(strlatitude);//获取纬度，
        double lon = Double.parseDouble(strlongitude);//获取经度
        return new LatLng(lat, lon);

    }

    /**
     * Replaces list_city with the server's full list, then calls updateMarkers. Markers appear
     * only if zoom is above 4 and none are shown yet, so markers already on the map are not
     * rebuilt from the new list.
     */
    public void loadCityList() {
        RequestParams param = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getWholeCountryCitys");
        TrStatic.sendGetRequest(param, new TrStatic.XCallBack() {

            @Override
            public void onSuccess(String result, int tag) {

                List<SuperBean> list = JsonParser.parseList(result, SuperBean.class).getDataList();

                list_city.clear();
                list_city.addAll(list);

                updateMarkers();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    //手机旋转角度
    private Double lastX = 0.0;
    private int mCurrentDirction = 0;//设置手机方向

    /**
     * Keeps the device heading in whole degrees, ignoring changes of 1 degree or less. lastX is
     * updated on every event, so small steps never add up. Example: from 10.0, a reading of 10.6
     * is ignored and lastX becomes 10.6; a reading of 11.7 then differs by 1.1 and sets the
     * direction to 11.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirction = (int) x;
        }
        lastX = x;

    }

    public void onInitViews() {

    }

    /**
     * Opens MapSettingPopup on the activity at the top of ActivityStackManager's stack. Touching
     * outside does not close it, it can be dragged, and it is destroyed on dismiss.
     */
    public void openMapSettings() {
        new XPopup.Builder(ActivityStackManager.getInstance().currentActivity())
                .dismissOnTouchOutside(Boolean.FALSE)
                .isDestroyOnDismiss(true)
                .enableDrag(true)
                .asCustom(new MapSettingPopup(ActivityStackManager.getInstance().currentActivity(), null))
                .show();

    }

    /**
     * Checks in order. A publishDiarySuccess key only refreshes the count. Codes 2001 and 100231
     * return early, and so do events with that key, so super.onEvent never sees any of them. Every
     * other event falls through to super.onEvent after the matching branches below.
     */
    @Override
    public void onEvent(EventMessage event) {
        if ("publishDiarySuccess".equals(event.getKey())) {
            loadDiaryCount();
            return;
        }

        if (event.getCode() == 2001) {
            return;
        }


        if (event.getCode() == 100231) {
            ((DActivity) getActivity()).canBackgroundLocation("记录足迹日记，记录你的日记行踪，需要你允许后台持续记录你的定位信息，你确定打开你的后台定位？");
            return;
        }

        // Permission, login and service-state codes all just refresh the banners.
        if (event.getCode() == 2004 || event.getCode() == 2005) {
            updateTipViews();
        }


        if (event.getCode() == 10004 || event.getCode() == 100041) {
            updateTipViews();
        }


        // Event 10025 carries a bean whose category drives the track load. The diary count then
        // uses the categoryId that loadTrack has just set.
        if (event.getCode() == 10025) {
            SuperBean message = (SuperBean) event.getData();
            loadTrack(message);
            loadDiaryCount();
            updateTipViews();
        }

        if (event.getCode() == 10027) {
            SuperBean message = (SuperBean) event.getData();
            currentLatitude = message.getLat();
            currentLongitude = message.getLng();


            // The location service is started only when recording is on (nothing cached under this
            // key, as MapSettingPopup writes it).
            if (StringUtils.isEmpty(TrStatic.getCacheValue("CacheKey_LocationIngOpened"))) {
                Intent intentService = new Intent(getAppContext(), BDLocationService.class);
                TrStatic.startForegroundCompat(intentService);
            }


            // The camera moves only after onMapReady. A location that arrives earlier is kept in
            // the fields but not shown.
            if (huaweiMap != null) {


                // Zoom 3 is below the marker threshold of 4, so any camera-move callback that
                // reads this zoom clears the city markers.
                CameraPosition position = CameraPosition.builder()
                        .target(toLatLng(currentLatitude, currentLongitude))
                        .zoom(3f)
                        .bearing(2.0f)
                        .tilt(2.5f)
                        .build();

                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(position);
                huaweiMap.moveCamera(cameraUpdate);

            }
        }


        super.onEvent(event);


    }

    public List trackPointList = new ArrayList();
    public List list = new ArrayList();

    public void onCameraIdle() {

        Log.i("TAG", "onCameraIdle: sucessful");
    }

    /**
     * Every move reads the zoom and re-runs updateMarkers, so markers appear or vanish as the user
     * zooms past 4.
     */
    public void onCameraMove() {
        Log.i("TAG", "onCameraMove: successful");
        zoomLevel = huaweiMap.getCameraPosition().zoom;
        updateMarkers();

        Logger.log("move---->" + huaweiMap.getCameraPosition().zoom);
    }

    public void onCameraMoveStarted(int reason) {
        Log.i("TAG", "onCameraMoveStarted: susccessful");
        if (reason == 3) {

            Log.i("TAG", "onCameraMove");
        }

    }


    /**
     * Stores the map and turns the my-location layer and button on or off by provider state. It
     * then registers this fragment's camera listeners, sets the map type and starts the city load.
     */
    @Override
    public void onMapReady(HuaweiMap map) {
        huaweiMap = map;
        if (isLocationEnabled(context)) {
            try {
                huaweiMap.setMyLocationEnabled(true);
                huaweiMap.getUiSettings().setMyLocationButtonEnabled(true);
            } catch (SecurityException e) {
                if (BaseApplication.debugMode) {
                    TrStatic.showToast("没有定位权限哦");
                }

            }

        } else {
            huaweiMap.setMyLocationEnabled(false);
            huaweiMap.getUiSettings().setMyLocationButtonEnabled(false);
        }


        // Camera callbacks start only from here; onCameraMove dereferences huaweiMap, which is set
        // just above.
        huaweiMap.setOnCameraMoveStartedListener(this);
        huaweiMap.setOnCameraIdleListener(this);
        huaweiMap.setOnCameraMoveListener(this);

        huaweiMap.setOnMapLoadedCallback(() -> {
            logMapLoaded();
        });


        huaweiMap.setMapType(3);


        // The starting zoom is read before loadCityList, so the updateMarkers call in its callback
        // compares against the map's real zoom rather than 0.
        zoomLevel = huaweiMap.getCameraPosition().zoom;
        loadCityList();
    }


    /**
     * Returns the preview layout; loadData later sets the map layout with setContentLayout.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    /**
     * Sets the map layout, creates the MapView and drives its lifecycle, then wires every banner
     * and button, and asks for a location after one second.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        setContentLayout(R.layout.fragment_track_home_huawei);
        mapView = (MapView) findView(com.elnera.R.id.mapview_mapviewdemo);
        Bundle mapViewBundle = null;
        // MapView state is restored from the bundle under MapViewBundleKey; on a first creation
        // null is passed.
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle("MapViewBundleKey");
        }

        mapView.onCreate(mapViewBundle);

        // The map is requested, and then onStart and onResume are called here directly.
        // onDestroyViewLazy runs the matching pause, stop and destroy.
        mapView.getMapAsync(this);
        mapView.onStart();
        mapView.onResume();

        mainHandler = new Handler(Looper.getMainLooper());


        findView(R.id.msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrStatic.openPermissionSettings("打开了权限设置");
            }
        });

        findView(R.id.login_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrStatic.checkLogin(true);
            }
        });

        findView(R.id.start_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMapSettings();
            }
        });


        // The location request is sent one second after setup, through the same path the location
        // button uses.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLocation();
            }
        }, 1000);


        // The callback opens whatever string dialogResult holds with ACTION_VIEW, treating it as a
        // URI.
        setClickableText(findTextView(R.id.msgOne), "华为技术有限公司  <br/> GS（2019）6161号.<br/>点击查看 <a color='#0000FF' href=\"http://docs.app-host.example/fuwuxieyi.pdf\">《华为地图服务协议》</>", new TrStatic.OnCommonListener() {
            @Override
            public void callback(DialogResult dialogResult) {
                String str = dialogResult.getValue().toString();

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(str);//设置跳转的网站
                intent.setData(content_url);
                startActivity(intent);

            }
        });


        findView(R.id.userInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openFrame(2003);
            }
        });


        // The diary list and add-diary buttons both pass a dateTime of categoryId days before
        // today, matching the date loadDiaryCount queried.
        findView(R.id.diary_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("dateTime", formatDateDaysAgo(categoryId));
                intent.putExtras(bundle);

                intent.setClass(context, DiaryCategoryActivity.class);
                startActivity(intent);
            }
        });


        findView(R.id.ic_add_diary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("dateTime", formatDateDaysAgo(categoryId));
                intent.putExtras(bundle);

                intent.setClass(context, PublishRijiActivity.class);
                startActivity(intent);
            }
        });

        // Builds a ShareInfo with a title, summary, the download page under webBaseUrl and an
        // absolute logo URL, then shows the share menu.
        findView(R.id.ic_add_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo model = new ShareInfo();
                model.setTitle("足迹日记--记录一生的足迹");
                model.setShareUrl(TrStatic.webBaseUrl + "/downapp");
                model.setSummary("愿你走出半生，归来仍是少年。");
                model.setImgUrl(TrStatic.toAbsoluteUrl(TrStatic.webBaseUrl + "/logo/logo.png"));
                TrStatic.showShareMenu(model);
            }
        });

        findView(R.id.ic_location_round).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });

        findView(R.id.ic_setting_round).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapSettings();
            }
        });

        onInitViews();

    }


    /**
     * Drops pending uiHandler messages and ends the MapView lifecycle that loadData started by
     * hand. mapView is null-checked in case the view was never created.
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        uiHandler.removeMessages(1);
        if (mapView != null) {
            mapView.onPause();
            mapView.onStop();
            mapView.onDestroy();
        }
    }

    /**
     * Posts event 10025 with category 0 each time the fragment becomes visible; onEvent handles
     * that code by loading the track, the diary count and the banners.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        SuperBean message = new SuperBean();
        message.setCategoryId(0);
        postEvent(10025, message);

    }

    /**
     * The banners are rechecked on every resume, for example after returning from the permission
     * settings screen that the msg banner opens.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        updateTipViews();
    }
}
