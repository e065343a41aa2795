// Stand-in for the Amap location SDK (com.amap.api.location), left out of the build: location is
// a device, so the client takes its fixes from Android's LocationManager.
// AMapLocationListener: receives each fix (or error) of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
