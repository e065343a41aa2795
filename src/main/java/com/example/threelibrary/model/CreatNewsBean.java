/*
 * Holds one block of an article draft as plain fields; type says which of content, picslist or
 * linkUrl a reader uses, but nothing here stops several from being set at once.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * One block of an article being written: type 0 text (content), 1 pictures (picslist), and
 * a link (linkUrl).
 */
public class CreatNewsBean implements Serializable {
    /**
     * Defaults to 0, the text type, when it is never set.
     */
    private int type;
    private String content;
    /**
     * Stored by reference and null until it is set.
     */
    private List<String> picslist;
    private String linkUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPicslist() {
        return picslist;
    }

    public void setPicslist(List<String> picslist) {
        this.picslist = picslist;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
