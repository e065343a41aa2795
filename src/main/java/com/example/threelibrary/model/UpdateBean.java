package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * The answer of the update check: whether there is a newer version (canUpdate), must it be
 * installed (force), its version code, address (appUrl) and notes (title, content).
 */
public class UpdateBean implements Serializable {
    private boolean canUpdate;
    private boolean force;
    private int version;
    private String appUrl;
    private String title;
    private String content;

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
