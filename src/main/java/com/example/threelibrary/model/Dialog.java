package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A web page to show in a dialog: its title and address.
 */
public class Dialog implements Serializable {
    private String webTitle;
    private String webUrl;

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
