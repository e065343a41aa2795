/*
 * Holds three string values in public fields, each also reachable through a plain getter and
 * setter; nothing is checked, so every value stays null until set.
 */
package com.daldanor.zujiriji.bean;

public class AddCharacterBean {
    /**
     * The fields are public, so callers can write them directly and skip the setters.
     */
    public String radius_edittext;
    public String upload_img;      //上传的图片文件地址
    public String onlyId;


    public String getOnlyId() {
        return onlyId;
    }

    public String getRadius_edittext() {
        return radius_edittext;
    }

    public String getUpload_img() {
        return upload_img;
    }

    public void setOnlyId(String onlyId) {
        this.onlyId = onlyId;
    }

    public void setRadius_edittext(String radius_edittext) {
        this.radius_edittext = radius_edittext;
    }

    public void setUpload_img(String upload_img) {
        this.upload_img = upload_img;
    }
}
