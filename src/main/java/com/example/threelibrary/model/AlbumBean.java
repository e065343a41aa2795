/*
 * Holds one album's id, name and cover image as plain String fields with unchecked getters and
 * setters, each null until it is set.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A photo album of the album lists.
 */
public class AlbumBean implements Serializable {
    private String mId;
    private String name;
    private String coverImg;

    public String getMId() {
        return mId;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
