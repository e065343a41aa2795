/*
 * Holds one mailbox record as a plain bean that extends BaseBean. Each private field has a getter
 * and a setter that store and return the value unchanged, with no checks or conversion. heID and
 * id are ints, so they read as 0 until they are set. Every other field is a String that stays null
 * until set. Values such as is_send, open_time and sort are kept as raw text, so any parsing or
 * comparison is up to the caller.
 */
package com.daldanor.zujiriji.bean;

import com.jgl.baselibrary.model.BaseBean;

public class MailBean extends BaseBean {
    private String content;
    /**
     * create_time and created_at are two independent fields, and setting one never changes the
     * other; the same holds for updated_at.
     */
    private String create_time;
    private String created_at;
    private String email;
    /**
     * Being a primitive int, an absent value reads as 0, never null, so 0 cannot be told apart
     * from "not set".
     */
    private int heID;
    private int id;
    /**
     * image_url and upload_url are separate strings; nothing here keeps them in step.
     */
    private String image_url;
    private String imei;
    private String is_hei;
    private String is_send;
    private String is_weixin;
    private String language;
    private String myOrder;
    private String open;
    private String open_time;
    private String send_email;
    private String send_id;
    private String send_time;
    private String sort;
    private String status;
    private String type;
    private String updated_at;
    private String upload_url;

    public String getContent() {
        return this.content;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * Returns 0 if setHeID was never called.
     */
    public int getHeID() {
        return this.heID;
    }

    /**
     * Returns 0 if setId was never called.
     */
    public int getId() {
        return this.id;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public String getImei() {
        return this.imei;
    }

    public String getIs_hei() {
        return this.is_hei;
    }

    public String getIs_send() {
        return this.is_send;
    }

    public String getIs_weixin() {
        return this.is_weixin;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMyOrder() {
        return this.myOrder;
    }

    public String getOpen() {
        return this.open;
    }

    public String getOpen_time() {
        return this.open_time;
    }

    public String getSend_email() {
        return this.send_email;
    }

    public String getSend_id() {
        return this.send_id;
    }

    public String getSend_time() {
        return this.send_time;
    }

    public String getSort() {
        return this.sort;
    }

    public String getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public String getUpload_url() {
        return this.upload_url;
    }

    /**
     * Stores the reference exactly as given, so null is accepted and getContent later returns that
     * null.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Any int is accepted, including 0 and negative values; no range is enforced.
     */
    public void setHeID(int heID) {
        this.heID = heID;
    }

    /**
     * Any int is accepted; uniqueness of id is not checked here.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIs_hei(String is_hei) {
        this.is_hei = is_hei;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public void setIs_weixin(String is_weixin) {
        this.is_weixin = is_weixin;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMyOrder(String myOrder) {
        this.myOrder = myOrder;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setSend_email(String send_email) {
        this.send_email = send_email;
    }

    public void setSend_id(String send_id) {
        this.send_id = send_id;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }
}
