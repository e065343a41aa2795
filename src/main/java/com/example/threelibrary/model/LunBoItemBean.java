/*
 * Holds one list or banner item as plain String fields with unchecked getters and setters. Which
 * fields matter depends on contentType, and for the "other" type bundleExtra holds JSON text that
 * this class stores without parsing or checking it.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * An item of the category and banner lists; contentType "other" carries a JSON Intent
 * (bundleExtra) instead of a page.
 */
public class LunBoItemBean implements Serializable {
    private String mId;
    private String title;
    private String summary;
    private String coverImg;
    /**
     * A String rather than an enum, so any value can be stored; no set of allowed values is
     * checked here.
     */
    private String contentType;
    private String bundleExtra;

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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getBundleExtra() {
        return bundleExtra;
    }

    public void setBundleExtra(String bundleExtra) {
        this.bundleExtra = bundleExtra;
    }
}
