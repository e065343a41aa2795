/*
 * Maps one play record to a row of the xUtils history table through its @Column fields; the
 * accessors only read and write them. The two history screens read rows back with hType = 4 for
 * tracks and hType != 4 for videos, newest updated_at first. They parse historyTime and duration
 * with Double.parseDouble and use 0 when the text is empty or malformed.
 */
package com.example.threelibrary.database.history;

import com.jgl.baselibrary.model.BaseBean;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A play record (table "history"): the item (mId, the primary key; for a book md5(mId + uuid)),
 * where playing stopped (historyTime, in milliseconds, as text) out of duration, and how to
 * reopen it (hType: 4 track, else the video fun; cateGory, vIndex, parentMId, url, fromWhere).
 * yuliu1 holds the detailType, yuliu2 the track's fun, yuliu4 a book's current chapter as JSON.
 */
@Table(name = "history")
public class History extends BaseBean {
    /**
     * autoGen is false, so no key is generated; the writer must set mId before saving.
     */
    @Column(name = "mId", isId = true, autoGen = false)
    private String mId;
    @Column(name = "uuid")
    private String uuid;
    @Column(name = "title")
    private String title;
    @Column(name = "summary")
    private String summary;
    @Column(name = "coverImg")
    private String coverImg;
    @Column(name = "cateGory")
    private String cateGory;
    /**
     * A row saved without this value reads back null. VideoHistoryActivity.openVideo turns null
     * into 0 before using it.
     */
    @Column(name = "vIndex")
    private Integer vIndex;
    @Column(name = "parentMId")
    private String parentMId;
    @Column(name = "parentName")
    private String parentName;
    @Column(name = "url")
    private String url;
    @Column(name = "fromWhere")
    private String fromWhere;
    /**
     * A primitive int that reads 0 when never set. Since 0 is not 4, such a row is listed by
     * VideoHistoryActivity, not by Mp3HistoryActivity.
     */
    @Column(name = "hType")
    private int hType;
    /**
     * Public as well as having accessors. An empty value parses as 0, which VideoHistoryActivity
     * shows as finished; "12000" is divided by 1000 and shown as 12 seconds.
     */
    @Column(name = "historyTime")
    public String historyTime;
    /**
     * The history screens divide the parsed value by 1000, so "185000" gives a 185-second
     * duration.
     */
    @Column(name = "duration")
    private String duration;
    @Column(name = "yuliu1")
    private String yuliu1;
    @Column(name = "yuliu2")
    private String yuliu2;
    @Column(name = "yuliu4")
    public String yuliu4;
    @Column(name = "status")
    private int status;
    /**
     * Has no initializer, unlike DownFile.created_at, so it stays 0 unless setUpdated_at is
     * called. Both history lists sort on it descending, so a 0 row comes after rows with positive
     * values.
     */
    @Column(name = "updated_at")
    private int updated_at;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCateGory() {
        return cateGory;
    }

    public void setCateGory(String cateGory) {
        this.cateGory = cateGory;
    }

    public Integer getvIndex() {
        return vIndex;
    }

    public void setvIndex(Integer vIndex) {
        this.vIndex = vIndex;
    }

    public String getParentMId() {
        return parentMId;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public int gethType() {
        return hType;
    }

    public void sethType(int hType) {
        this.hType = hType;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getYuliu1() {
        return yuliu1;
    }

    public void setYuliu1(String yuliu1) {
        this.yuliu1 = yuliu1;
    }

    public String getYuliu2() {
        return yuliu2;
    }

    public void setYuliu2(String yuliu2) {
        this.yuliu2 = yuliu2;
    }

    public String getYuliu4() {
        return yuliu4;
    }

    public void setYuliu4(String yuliu4) {
        this.yuliu4 = yuliu4;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }
}
