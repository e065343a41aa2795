package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * One usage record, made each time the app goes to the background: the device (deviceToken),
 * the session (o) and its count (i), the launch time (l), the time online in milliseconds
 * (l_online) and in seconds (onlineTime).
 */
public class TongjiBean implements Serializable {
    private String deviceToken;
    private int i;
    private String l;
    private String o;
    private long l_online;
    private int onlineTime;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public long getL_online() {
        return l_online;
    }

    public void setL_online(long l_online) {
        this.l_online = l_online;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }
}
