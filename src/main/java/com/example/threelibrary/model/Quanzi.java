package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A post sent to the circle (square): its author (uid) and text.
 */
public class Quanzi implements Serializable {
    private String uid;
    private String summary;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
