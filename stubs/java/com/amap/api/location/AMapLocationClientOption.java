// Stand-in for the Amap location SDK (com.amap.api.location), left out of the build: location is
// a device, so the client takes its fixes from Android's LocationManager.
// AMapLocationClientOption: how the client locates. The mode picks the device's providers
// (high accuracy: GPS and network; battery saving: network; device sensors: GPS), the interval is
// the least time between fixes (at least 1000 ms, as in the SDK), and once-only stops the client
// after its first fix.
package com.amap.api.location;

public class AMapLocationClientOption implements Cloneable {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocation = false;
    private boolean sensorEnable = false;
    /** How old (ms) the device's last known fix may be to be handed out when locating starts. */
    private long lastLocationLifeCycle = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    public boolean isSensorEnable() {
        return sensorEnable;
    }

    public long getLastLocationLifeCycle() {
        return lastLocationLifeCycle;
    }

    @Override
    public AMapLocationClientOption clone() {
        try {
            return (AMapLocationClientOption) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
