package com.daldanor.zujiriji.bean;

import java.io.Serializable;

/**
 * An art troupe of the art lists: its id, name and picture.
 */
public class ArtBean implements Serializable {
    private int artId;
    private String name;
    private String img;

    public int getArtId() {
        return artId;
    }

    public void setArtId(int artId) {
        this.artId = artId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
