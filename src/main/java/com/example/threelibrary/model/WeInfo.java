/*
 * Holds the WeChat sign-in result as plain String fields, each with a getter and setter that store
 * and return the value unchanged. No field is derived from another, so openid and unionid each
 * have to be set on their own when both are needed.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * The WeChat account handed back by the WeChat sign-in.
 */
public class WeInfo implements Serializable {
    private String userID;
    private String openid;
    /**
     * Spelled unionid here but unionID in UserInfo, so copying between the two classes has to be
     * done field by field through the accessors rather than by matching names.
     */
    private String unionid;
    private String token;
    private String refresh_token;
    private String nickname;
    private String icon;
    /**
     * gender is kept as a String, whereas UserInfo keeps sex as an int index, so moving it from
     * one to the other needs a conversion.
     */
    private String gender;
    private String country;
    private String province;
    private String city;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
