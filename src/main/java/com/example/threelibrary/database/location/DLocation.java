package com.example.threelibrary.database.location;

import android.database.Cursor;

import com.jgl.baselibrary.model.BaseBean;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A location fix waiting to be uploaded (table "dlocation"): mId (random, the primary key), the
 * user (uuid), position and speed as text, the fix type and the local time in milliseconds.
 * Rows are read back with a raw query (getList) and deleted once the server has them.
 */
@Table(name = "dlocation")
public class DLocation extends BaseBean {
    @Column(name = "mId", isId = true, autoGen = false)
    public String mId;
    @Column(name = "uuid")
    public String uuid;
    @Column(name = "latitude")
    public String latitude;
    @Column(name = "longitude")
    public String longitude;
    @Column(name = "speed")
    public String speed;
    @Column(name = "location_type")
    public int location_type;
    @Column(name = "localTime")
    public long localTime = System.currentTimeMillis();

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getLocation_type() {
        return location_type;
    }

    public void setLocation_type(int location_type) {
        this.location_type = location_type;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    /**
     * Reads every row of a query on dlocation ("select * from dlocation ..."), then closes the
     * cursor. A column the query did not select keeps its default.
     */
    public List<DLocation> getList(Cursor cursor) {
        List<DLocation> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        try {
            int iMId = cursor.getColumnIndex("mId");
            int iUuid = cursor.getColumnIndex("uuid");
            int iLatitude = cursor.getColumnIndex("latitude");
            int iLongitude = cursor.getColumnIndex("longitude");
            int iSpeed = cursor.getColumnIndex("speed");
            int iType = cursor.getColumnIndex("location_type");
            int iTime = cursor.getColumnIndex("localTime");
            while (cursor.moveToNext()) {
                DLocation d = new DLocation();
                if (iMId >= 0) d.mId = cursor.getString(iMId);
                if (iUuid >= 0) d.uuid = cursor.getString(iUuid);
                if (iLatitude >= 0) d.latitude = cursor.getString(iLatitude);
                if (iLongitude >= 0) d.longitude = cursor.getString(iLongitude);
                if (iSpeed >= 0) d.speed = cursor.getString(iSpeed);
                if (iType >= 0) d.location_type = cursor.getInt(iType);
                if (iTime >= 0) d.localTime = cursor.getLong(iTime);
                list.add(d);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
