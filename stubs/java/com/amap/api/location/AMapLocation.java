// Stand-in for the Amap location SDK (com.amap.api.location), left out of the build: location is
// a device, so the client takes its fixes from Android's LocationManager.
// AMapLocation: one fix as the SDK reports it, an android.location.Location (latitude, longitude,
// accuracy, time, speed, bearing, altitude, provider) plus Amap's error code, error text and
// location type. Coordinates are the device's own (WGS84): no GCJ-02 offset is applied, and the
// address fields (adcode ...) stay empty, since reverse geocoding needs Amap's servers.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_INIT = 9;
    public static final int ERROR_CODE_SERVICE_FAIL = 10;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;
    public static final int LOCATION_TYPE_NETWORK = 12;
    public static final String COORD_TYPE_WGS84 = "WGS84";

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;
    private String adCode = "";
    private String coordType = COORD_TYPE_WGS84;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** A fix copied from the device's Location (all its values, provider included). */
    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /** The area code of the fix's district; empty here, as no address lookup is made. */
    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCoordType() {
        return coordType;
    }

    @Override
    public String toString() {
        return "AMapLocation{latitude=" + getLatitude() + ", longitude=" + getLongitude()
                + ", accuracy=" + getAccuracy() + ", provider=" + getProvider()
                + ", locationType=" + locationType + ", errorCode=" + errorCode
                + ", errorInfo=" + errorInfo + "}";
    }
}
