/*
 * Bridges the shared activity base to AMap location. A home-screen event with code 10026 asks for
 * location permission, and the permission callback builds and starts a location client. The first
 * fix is broadcast as event 10027, carrying latitude and longitude as strings. The client is held
 * in one public field that initLocation replaces and onDestroy releases. The class also supplies
 * the intent for the download service used by the base class.
 */
package com.daldanor.zujiriji;

import android.content.Intent;
import android.os.IBinder;

import binder.PlayerBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

/**
 * 默认的Activity,给集成此框架的app使用的
 *   也可以写业务响应
 */
public class MActivity extends DActivity {

    /**
     * Runs once location is allowed. Location only starts when the build enables AMap, and any
     * failure while creating or starting the client is printed rather than thrown, so the base
     * callback below still runs.
     */
    @Override
    public void canLocationCallBack() {
        if(BaseApplication.debugMode){
            TrStatic.showToast("盛情成功了");
        }
        if(BaseApplication.buildConfig.hasGaodeMap){
            try {
                initLocation();
                // startLocation must follow initLocation, which installs the listener and options
                // on a fresh client.
                locationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.canLocationCallBack();
    }


    @Override
    public void doEvent(EventMessage cmds) {

        // Only the home activity reacts to code 10026; every other activity and code passes
        // straight to the base handler.
        if ("HomeActivity".equals(activityName)){
            if (cmds.getCode() == 10026){
                SuperBean sb = (SuperBean) cmds.getData();
                // The bean's two summaries customize the permission prompt; a null bean or an
                // empty first summary falls back to the built-in wording.
                if (sb != null && StringUtils.isNotEmpty(sb.getSummary())){
                    canLocation(sb.getSummary(), sb.getSummary2());
                }else{
                    canLocation("该功能需要你开启定位权限才能定位到你当前的位置，你是否同意打开定位权限？", "开启定位权限才能定位到你当前的位置");
                }

            }
        }


        super.doEvent(cmds);
    }

    public AMapLocationClient locationClient = null;

    /**
     * Rebuilds the client on each call, destroying the previous one first so two clients never
     * report at the same time.
     */
    public void initLocation() throws Exception {
        if(BaseApplication.buildConfig.hasGaodeMap){
            //初始化client
            if (locationClient != null) {
                locationClient.onDestroy();
                locationClient = null;
            }
            locationClient = new AMapLocationClient(thisActivity);
            AMapLocationClientOption option = new AMapLocationClientOption();
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Stopping on the first callback makes each startLocation yield a single fix,
                    // whatever the 10000 ms interval below would otherwise allow.
                    locationClient.stopLocation();
                    // Failed fixes (null or a non-zero error code) are dropped silently, so no
                    // 10027 event is sent for them.
                    if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                        return;
                    }

                    double latitude = aMapLocation.getLatitude();//获取纬度
                    double longitude = aMapLocation.getLongitude();//获取经度

                    //回调结果
                    SuperBean bean = new SuperBean();
                    // Coordinates travel as decimal strings, so a latitude of 39.9 becomes "39.9".
                    bean.setLat(latitude+"");
                    bean.setLng(longitude+"");
                    sendEvent(10027,bean);
                }
            });
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(10000);
            //只读取单次定位的设置，结果未使用
            option.isOnceLocation();
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(option);
        }else{
            TrStatic.showToast("需要高德sdk获取定位");
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the client before the base teardown; nulling it keeps a later initLocation from
        // destroying it a second time.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public Intent getDownloadAriaServiceIntent() {
        return new Intent(this, BaseDownloadAriaService.class);
    }

    @Override
    public BaseDownloadAriaService getDownloadAriaService(IBinder binder) {
        //不返回服务实例，直接抛出异常
        PlayerBinder.checkBinder(binder);
        throw null;
    }









}
