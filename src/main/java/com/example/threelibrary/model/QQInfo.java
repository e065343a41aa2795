/*
 * Holds the fields of a QQ sign-in result as plain Strings with unchecked getters and setters.
 * gender is kept as text rather than a code, and every field is null until it is set.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * The QQ account handed back by the QQ sign-in.
 */
public class QQInfo implements Serializable {
    private String userID;
    /**
     * userID and unionid are two separate ids, and nothing here ties one to the other.
     */
    private String unionid;
    private String token;
    private String nickname;
    private String icon;
    private String gender;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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
}
