/*
 * Describes one playable track as plain mutable state: every accessor stores or returns its own
 * field with no checks, and unset numbers read as 0 and unset references as null. Where a track
 * comes from and what its player may do are held in separate fields, and nothing here keeps them
 * consistent with each other.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A track of the music player: its addresses (playUrl64, covers), where it comes from
 * (detailType, fun, fromWhere, mp3Type) and what may be done with it (mp3Info).
 */
public class XimaMp3 implements Serializable {
    private String mId;
    private String title;
    /**
     * title and name are stored separately, and neither falls back to the other when it is null.
     */
    private String name;
    private String coverLarge;
    private String coverMiddle;
    private String playUrl64;
    private String detailType;
    private int fun;
    private String fromWhere;
    private int mp3Type;
    /**
     * duration and playtimes are ints that default to 0 when absent, and nothing here checks that
     * they are non-negative.
     */
    private int duration;
    private int playtimes;
    private String commentWebUrl;
    /**
     * Serializing a track also serializes mp3Info, so writing it fails with
     * NotSerializableException if the Mp3Info object it holds is not Serializable.
     */
    private Mp3Info mp3Info;

    /**
     * With a lowercase m right after get, java.beans.Introspector reports this accessor's property
     * as mId, which matches the field name.
     */
    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverLarge() {
        return coverLarge;
    }

    public void setCoverLarge(String coverLarge) {
        this.coverLarge = coverLarge;
    }

    public String getCoverMiddle() {
        return coverMiddle;
    }

    public void setCoverMiddle(String coverMiddle) {
        this.coverMiddle = coverMiddle;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public int getMp3Type() {
        return mp3Type;
    }

    public void setMp3Type(int mp3Type) {
        this.mp3Type = mp3Type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
    }

    public String getCommentWebUrl() {
        return commentWebUrl;
    }

    public void setCommentWebUrl(String commentWebUrl) {
        this.commentWebUrl = commentWebUrl;
    }

    public Mp3Info getMp3Info() {
        return mp3Info;
    }

    public void setMp3Info(Mp3Info mp3Info) {
        this.mp3Info = mp3Info;
    }
}
