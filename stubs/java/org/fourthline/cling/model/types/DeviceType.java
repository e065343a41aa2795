// Stand-in for Cling (org.fourthline.cling, the UPnP stack under the DLNA cast library), which no
// registry serves here: a UPnP device type such as "MediaRenderer".
package org.fourthline.cling.model.types;

public class DeviceType {
    private final String type;

    public DeviceType(String namespace, String type, int version) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
