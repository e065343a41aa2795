package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A user as the server describes one: uuid, nickname, avatar, phone (tel, "****" when hidden),
 * the bound QQ (unionID) and WeChat (openid) accounts, sex (index of the gender list) and
 * birthday; canUpdate tells whether the profile may still be edited; the village joined
 * (cunMId, cunName).
 */
public class UserInfo implements Serializable {
    private String uuid;
    private String nickname;
    private String avatar;
    private String tel;
    private String unionID;
    private String openid;
    private int sex;
    private String birthday;
    private boolean canUpdate;
    private String cunMId;
    private String cunName;
    /**
     * 1 = a test account (admin tools).
     */
    private int isTest;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public String getCunMId() {
        return cunMId;
    }

    public void setCunMId(String cunMId) {
        this.cunMId = cunMId;
    }

    public String getCunName() {
        return cunName;
    }

    public void setCunName(String cunName) {
        this.cunName = cunName;
    }

    public int getIsTest() {
        return isTest;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }
}
