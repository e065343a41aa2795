package com.example.threelibrary.model;

import org.fourthline.cling.model.meta.Device;

import java.io.Serializable;

/**
 * A DLNA renderer found on the network, whether it is the chosen one (isSelected) and the video
 * last cast to it (videoMId).
 */
public class DLNADeviceBean implements Serializable {
    private transient Device device;
    public boolean isSelected;
    private String videoMId;

    public DLNADeviceBean() {
    }

    public DLNADeviceBean(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getVideoMId() {
        return videoMId;
    }

    public void setVideoMId(String videoMId) {
        this.videoMId = videoMId;
    }
}
