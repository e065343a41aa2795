// Stand-in for the Amap location SDK (com.amap.api.location), left out of the build: location is
// a device, so this client takes its fixes from Android's LocationManager (which Robolectric's
// ShadowLocationManager lets a test or run feed) and makes up none.
// AMapLocationClient: asks the providers of the option's mode for updates at the option's
// interval, turns each android.location.Location into an AMapLocation (error code 0) and hands it
// to the listeners on the thread that made the client. When locating starts, the device's last
// known fix is handed out first if it is fresh enough. A once-only option stops the client after
// its first fix. Without a location permission the listeners get error 12 "缺少定位权限".
// As in the SDK, a client can only be made after the privacy notice has been shown and agreed to
// (updatePrivacyShow / updatePrivacyAgree here, or MapsInitializer's, which share the state).
package com.amap.api.location;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private static boolean privacyContained;
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler;
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private int backgroundNotificationId = -1;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverFix(location, typeOf(location.getProvider()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        if (!(privacyContained && privacyShown && privacyAgreed)) {
            throw new Exception("请先调用AMapLocationClient.updatePrivacyShow和updatePrivacyAgree完成隐私合规设置");
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Records whether the app's privacy notice names the location SDK and was shown. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    /** Records whether the user agreed to the privacy notice. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** Takes a copy of the option; a running client goes on with the new one. */
    public void setLocationOption(AMapLocationClientOption option) {
        if (option == null) {
            throw new IllegalArgumentException("LocationManagerOption参数不能为null");
        }
        this.option = option.clone();
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        if (!hasLocationPermission()) {
            postError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            return;
        }
        List<String> providers = providersOfMode();
        if (providers.isEmpty()) {
            postError(AMapLocation.ERROR_CODE_FAILURE_INIT, "设备没有可用的定位来源");
            return;
        }
        started = true;
        final Location cached = freshestLastKnown(providers);
        if (cached != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverFix(cached, AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE);
                }
            });
            if (option.isOnceLocation()) {
                return;
            }
        }
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f,
                        deviceListener, handler.getLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            postError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
    }

    public void stopLocation() {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(deviceListener);
        }
    }

    /** Keeps locating while the app is in the background, showing the given notification. */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && notification != null) {
            nm.notify(notificationId, notification);
            backgroundNotificationId = notificationId;
        }
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification && backgroundNotificationId >= 0) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(backgroundNotificationId);
            }
        }
        backgroundNotificationId = -1;
    }

    public void onDestroy() {
        stopLocation();
        disableBackgroundLocation(true);
        listeners.clear();
    }

    private boolean hasLocationPermission() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    /** The device providers the mode uses, among those the device has. */
    private List<String> providersOfMode() {
        List<String> wanted = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        List<String> result = new ArrayList<>();
        if (locationManager == null) {
            return result;
        }
        List<String> all = locationManager.getAllProviders();
        for (String provider : wanted) {
            if (all != null && all.contains(provider)) {
                result.add(provider);
            }
        }
        return result;
    }

    /** The newest last known fix of the providers, if not older than the option allows. */
    private Location freshestLastKnown(List<String> providers) {
        Location best = null;
        try {
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        long ageMs;
        if (best.getElapsedRealtimeNanos() > 0) {
            ageMs = (SystemClock.elapsedRealtimeNanos() - best.getElapsedRealtimeNanos()) / 1000000L;
        } else {
            ageMs = System.currentTimeMillis() - best.getTime();
        }
        return ageMs <= option.getLastLocationLifeCycle() ? best : null;
    }

    private static int typeOf(String provider) {
        return LocationManager.GPS_PROVIDER.equals(provider)
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_NETWORK;
    }

    private void deliverFix(Location location, int type) {
        if (!started) {
            return;
        }
        AMapLocation fix = new AMapLocation(location);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setErrorInfo("success");
        fix.setLocationType(type);
        if (option.isOnceLocation()) {
            stopLocation();
        }
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(fix);
        }
    }

    private void postError(final int code, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation error = new AMapLocation("");
                error.setErrorCode(code);
                error.setErrorInfo(info);
                for (AMapLocationListener listener : listeners) {
                    listener.onLocationChanged(error);
                }
            }
        });
    }
}
