// Stand-in for the DLNA cast library (com.android.cast.dlna): told when a renderer is found on
// the network or leaves it. Every method may be left out.
package com.android.cast.dlna.dmc;

import org.fourthline.cling.model.meta.Device;

public interface OnDeviceRegistryListener {
    default void onDeviceAdded(Device device) {
    }

    default void onDeviceUpdated(Device device) {
    }

    default void onDeviceRemoved(Device device) {
    }
}
