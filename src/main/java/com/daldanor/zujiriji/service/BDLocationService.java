/*
 * Runs a foreground location service that stores each accepted AMap fix in the local dlocation
 * table and uploads the stored points to the server. onCreate starts the AMap client with a
 * notification, starts a ticker thread and schedules a first upload after queryDelay. Each fix
 * passes the filters in LocationReceiver, is saved, and starts loadLocations once more than 20
 * rows exist for the current uuid. loadLocations reads the oldest queryLimit rows, and
 * uploadLocations posts them and deletes them only on success. The ticker thread reads
 * locationClient, and its loop ends when onDestroy sets that field to null.
 */
package com.daldanor.zujiriji.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.location.DLocation;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;
import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import notification.NotificationHelper;


public class BDLocationService extends Service {
    private AMapLocationClient locationClient;
    /**
     * Milliseconds counted by the ticker thread, which adds 200 per tick.
     */
    private int offset = 0;
    /**
     * Row cap per upload batch; it is concatenated into the SELECT in loadLocations, so at most
     * 100 points go in one request.
     */
    private int queryLimit = 100;
    /**
     * Delay in milliseconds before onCreate's first upload attempt: 60000 ms, one minute.
     */
    public int queryDelay = 60000;
    public int retryInterval = 5000;
    /**
     * Read once in initLocation for the AMap option, so fixes come about every 10 s; changing the
     * field after initLocation has run does not change the interval.
     */
    public int locationInterval = 10000;

    private LocationReceiver locationListener = new LocationReceiver();
    private NotificationHelper notificationHelper;
    public Notification notification;
    /**
     * Rebuilt on every uploadLocations call, with one map per point; it is serialized into the
     * request body.
     */
    List uploadList = null;
    Map locationMap = null;


    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("BaseMusicService----------------_>onBind");
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("BaseMusicService----------------_>onCreate");
        EventBus.getDefault().register(this);

        // Order matters: initLocation must set locationClient before startTicker, because the
        // ticker loop stops as soon as it sees null. If the client constructor threw, the loop
        // ends on its first check.
        initLocation();
        TrStatic.postEventCode(2004);
        startTicker();
        // The first upload waits queryDelay (60000 ms) and is skipped when the current uuid is the
        // string "-1"; later uploads are started by fixes in LocationReceiver.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!"-1".equals(TrStatic.getCurrentUuid())){
                    loadLocations();
                }
            }
        }, queryDelay);
    }

    private void initLocation() {
        // If the AMap client cannot be created, the method returns early. locationClient and
        // notification then stay null, and neither location nor the foreground state is started.
        try {
            locationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置为高精度定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mOption.setInterval(locationInterval);
        //设置是否使用传感器
        mOption.setSensorEnable(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(mOption);


        locationClient.setLocationListener(locationListener);

        // From Android O on, the notification comes from NotificationHelper; older versions build
        // one whose tap opens HomeActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper = new NotificationHelper(this);

            Notification.Builder builder = notificationHelper.createBuilder("足迹日记", "定位服务，记录足迹");
            notification = builder.build();
        } else {

            Notification.Builder builder = new Notification.Builder(BaseApplication.instance);

            Intent notificationIntent = new Intent(this, HomeActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            builder.setContentIntent(pendingIntent)
                    .setContentTitle("足迹日记")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText("定位服务，记录足迹")
                    .setWhen(System.currentTimeMillis());

            notification = builder.build();
        }



        notification.defaults = Notification.DEFAULT_SOUND;


        // The same id 12347 is used for background location, startForeground and the cancel in
        // onDestroy, so all three must change together.
        locationClient.enableBackgroundLocation(12347, notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // startForeground is called only on O and later.
            startForeground(12347, notification);
        }

        locationClient.startLocation();

    }

    /**
     * Starts a thread that sleeps 200 ms per tick and adds 200 to offset, so res is 0 every 15
     * ticks, for example at offset 3000 and 6000. An interrupt or a null locationClient ends the
     * thread.
     */
    public void startTicker() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One tick every 200 ms while the service has its location client.
                while (locationClient != null) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                    offset+=200;
                    int res = (offset % 3000);
                }
            }
        }).start();
    }

    /**
     * Receives each fix from the AMap client. A fix is dropped on error code 10, for one specific
     * account uuid, or when its latitude prints as either rejected value; any other fix is stored
     * and may start an upload.
     */
    class LocationReceiver implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location.getErrorCode() == 10) {
                /**
                 *  错误码10一般为配置问题：是否配置service并且manifest中service标签是否配置在application标签内
                 */
                if(BaseApplication.debugMode) {

                    TrStatic.showToast(
                        "定位错误码：定位服务启动失败，请检查是否配置service并且manifest中service标签是否配置在application标签内\n");
                }
                return;
            }
            if ("81ddd9cf6e8561d679b5162003f6b085".equals(TrStatic.getCurrentUuid())) {
                if(BaseApplication.debugMode) {


                    TrStatic.showToast(
                        "测试账号的点，也不记录了"
                    );
                }
                return;
            }

            // Latitude is compared as text, so only an exact printed match is rejected; for
            // example -0.0 prints as "-0.0" and passes both checks.
            if ("4.9E-324".equals(location.getLatitude()+"")) {
                if(BaseApplication.debugMode) {

                    TrStatic.showToast(
                            "非正常点不记录"
                    );
                }
                return;
            }
            if ("0.0".equals(location.getLatitude()+"")) {
                if(BaseApplication.debugMode) {

                    TrStatic.showToast(
                            "非正常点不记录->"+location.getLatitude()
                    );
                }
                return;
            }
            if(BaseApplication.debugMode) {

                TrStatic.showToast(
                        "Speed" + location.getSpeed() + "" + "这是来自定位的--" + location.getLatitude() + "__" + location.getLongitude()
                );

                Logger.log("---->bdLocation.getSpeed()");
            }

            // For this one uuid the fix toast is shown even outside debug mode.
            if ("2d6f1dcef5b49ba7440e522eebf40917".equals(TrStatic.getCurrentUuid())) {
                TrStatic.showToast(
                        "Speed" + location.getSpeed() + "" + "这是来自定位的--" + location.getLatitude() + "__" + location.getLongitude()
                );
            }

            // Each numeric value is stored in its String form, for example latitude 31.2 becomes
            // "31.2"; mId comes from TrStatic.generateRandomId, so each fix gets its own row.
            DLocation dLocation = new DLocation();
            dLocation.mId = TrStatic.generateRandomId();
            dLocation.latitude = location.getLatitude() + "";
            dLocation.longitude = location.getLongitude() + "";
            dLocation.uuid = TrStatic.getCurrentUuid();
            dLocation.speed = location.getSpeed() + "";
            dLocation.location_type = location.getLocationType();
            if (location.hasSpeed()) {
                Logger.log("---->" + location.getSpeed()+"");
            }
            // A failed save is only printed, and the count below still runs over the rows already
            // stored.
            try {
                BaseApplication.locationDb.save(dLocation);
            } catch (DbException e) {
                e.printStackTrace();
            }


            // Counts every stored row of the current uuid, not just the new ones, and an upload
            // starts at 21 rows. Until an upload succeeds and deletes rows, each further fix
            // starts another upload of the same oldest rows.
            List locations = new ArrayList<>();
            try {
                SqlInfo sqlInfo = new SqlInfo();
                String sql = "select * from dlocation where uuid = ?";
                sqlInfo.setSql(sql);
                sqlInfo.addBindArg(new KeyValue("uuid", TrStatic.getCurrentUuid()));
                Cursor cursor = BaseApplication.locationDb.execQuery(sqlInfo);
                locations = new DLocation().getList(cursor);
                // 本地缓存超过20个点时上传
                if(locations.size()>20) {

                    if(!"-1".equals(TrStatic.getCurrentUuid())){
                        loadLocations();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads at most queryLimit rows for the current uuid, oldest localTime first, and passes them
     * to uploadLocations; a failed query is printed and nothing is sent.
     */
    public void loadLocations() {
        List locations = new ArrayList<>();
        String sql = "select * from dlocation where uuid = ? order by localTime ASC  limit " + queryLimit;
        SqlInfo sqlInfo = new SqlInfo();

        sqlInfo.setSql(sql);
        sqlInfo.addBindArg(new KeyValue("uuid", TrStatic.getCurrentUuid()));
        try {
            Cursor cursor = BaseApplication.locationDb.execQuery(sqlInfo);
            DLocation dlocation = new DLocation();
            locations = dlocation.getList(cursor);
            final List  finalLocations = locations;
            uploadLocations(finalLocations);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each DLocation to keys a (latitude), b (longitude), c (mId), d (localTime), e (uuid)
     * and s (speed). Gson serializes the list, and that JSON text becomes the string value of il,
     * so the body reads like {"il":"[{\"a\":...}]"}. An empty list posts "[]".
     */
    public void uploadLocations(final List locations) {
        uploadList = new ArrayList<>();
        final List _locations = locations;

        for (int i = 0; i < locations.size(); i++) {
            locationMap = new HashMap<>();
            DLocation dLocation = (DLocation) locations.get(i);
            locationMap.put("a", dLocation.getLatitude());
            locationMap.put("b", dLocation.getLongitude());
            locationMap.put("c", dLocation.getmId());
            locationMap.put("d", dLocation.getLocalTime());
            locationMap.put("e", dLocation.getUuid());
            locationMap.put("s", dLocation.getSpeed());
            uploadList.add(locationMap);
        }
        Gson gson = new Gson();
        String gsonString = gson.toJson(uploadList);
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/il");

        JSONObject param = new JSONObject();
        try {
            param.put("il", gsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.setBodyContent(param.toString());
        // Rows are deleted one by one only in onSuccess, using the list taken at query time, so
        // points saved while the request is in flight stay for the next batch. On error every row
        // stays.
        TrStatic.sendPostRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int resultType) {
                // 上传成功后删除本地已上传的点
                for (int i = 0; i < _locations.size(); i++) {
                    try {
                        BaseApplication.locationDb.delete(_locations.get(i));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.log(ex);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                final int size = _locations.size();

                if (size == queryLimit) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Posts code 2005, stops the client, turns off its background location and destroys it;
        // setting locationClient to null also ends the ticker loop.
        TrStatic.postEventCode(2005);
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.disableBackgroundLocation(true);
            locationClient.onDestroy();
        }
        if (notificationHelper != null) {
            // notificationHelper exists only on O and later, so the 12347 notification is
            // cancelled here only on those versions.
            notificationHelper.getManager().cancel(12347);
        }
        locationClient = null;
        Logger.log("BaseMusicService----------------_>onDestroy");

        super.onDestroy();
    }

    /**
     * Code 2002 only shows a toast in debug mode. Code 2003 also restarts location on the existing
     * client, and does nothing more if initLocation failed.
     */
    @Subscribe
    public void onEvent(EventMessage msg) {
        //判断标识
        if (msg.getCode() == 2002) {
            if(BaseApplication.debugMode) {
                TrStatic.showToast("停止了服务");
            }
        }
        if (msg.getCode() == 2003) {
            if(BaseApplication.debugMode) {
                TrStatic.showToast("停止了服务");
            }
            if (locationClient != null) {
                locationClient.startLocation();
            }
        }
    }
}
