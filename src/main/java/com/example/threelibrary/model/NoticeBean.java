/*
 * Holds one notice as plain fields with unchecked getters and setters. The nested UserInfo is
 * stored and returned by reference, so a change made through one reference shows through the
 * other.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A notice of the message lists (likes, comments, system): who (userInfo), what (title, msg),
 * where it leads (funMId, webUrl), whether it was read (readed 1) and when (createTime, also
 * the paging cursor).
 */
public class NoticeBean implements Serializable {
    private String relationMId;
    private String funMId;
    private String title;
    private String msg;
    /**
     * An int rather than a boolean: 1 marks the notice read, and the default 0 leaves it unread
     * until it is set.
     */
    private int readed;
    /**
     * Stored as a long and 0 until it is set.
     */
    private long createTime;
    private String webUrl;
    /**
     * Null until it is set, so a caller reading the author must check for it.
     */
    private UserInfo userInfo;

    public String getRelationMId() {
        return relationMId;
    }

    public void setRelationMId(String relationMId) {
        this.relationMId = relationMId;
    }

    public String getFunMId() {
        return funMId;
    }

    public void setFunMId(String funMId) {
        this.funMId = funMId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
