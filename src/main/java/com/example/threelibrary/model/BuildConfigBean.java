/*
 * A mutable set of build-time switches and identifier strings, made of public boolean flags and
 * String values. Every field also has a getter and a setter that add no logic, so reading a field
 * directly and calling its accessor give the same value. Booleans start false and strings start
 * null, except ip, which has a literal default. Nothing in the class links one field to another,
 * so any combination of values can be set.
 */
package com.example.threelibrary.model;

public class BuildConfigBean {
    /**
     * Each has* flag stays false unless a setter or a direct assignment turns it on, so a freshly
     * built bean reports every flag as off.
     */
    public boolean hasDLNA;
    public boolean hasFenceLac;
    public boolean hasExo2;
    public boolean hasRFFpmeg;
    public boolean hasRFFpmegLite;
    public String videoAdItemFragmentHaokanId;
    /**
     * This is the only field with a non-null default: a caller that never sets ip still gets this
     * literal, while every other String here is null until assigned.
     */
    public String ip = "192.168.20.56";
    public String zanmeishiXinxiliuAdCode;
    public boolean hasOppo;
    public boolean hasHuawei;
    public boolean hasVivo;
    public boolean vn_des;
    /**
     * The three vivo_* strings are independent of hasVivo; setting that flag neither requires nor
     * fills them.
     */
    public String vivo_ad_app_id;
    public String vivo_ad_chaping;
    public String vivo_ad_plash;
    public String wx_appid;
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This getter sits apart from its setter further down, but both work on the same wx_appid
     * field.
     */
    public String getWx_appid() {
        return wx_appid;
    }

    /**
     * These flags are declared after some methods but are ordinary instance fields, initialised to
     * false with the rest when the object is created.
     */
    public boolean hasBaiduVideo;
    public boolean hasAriaDown;
    public boolean hasGaodeMap;
    public boolean hasChuanshanjia;
    public boolean hasBaiqingteng;
    public boolean hasGuangdiantong;
    /**
     * justLocation has no tie to hasGaodeMap here, so any combination of the two is accepted.
     */
    public boolean justLocation;




    /**
     * Boolean getters follow the isHasX pattern, so JavaBean introspection derives the property
     * name hasOppo from isHasOppo, which matches the field name.
     */
    public boolean isHasOppo() {
        return hasOppo;
    }

    public void setHasOppo(boolean hasOppo) {
        this.hasOppo = hasOppo;
    }

    public boolean isHasHuawei() {
        return hasHuawei;
    }

    public void setHasHuawei(boolean hasHuawei) {
        this.hasHuawei = hasHuawei;
    }

    public boolean isHasVivo() {
        return hasVivo;
    }

    public void setHasVivo(boolean hasVivo) {
        this.hasVivo = hasVivo;
    }

    public boolean isHasRFFpmegLite() {
        return hasRFFpmegLite;
    }

    public void setHasRFFpmegLite(boolean hasRFFpmegLite) {
        this.hasRFFpmegLite = hasRFFpmegLite;
    }

    public String getZanmeishiXinxiliuAdCode() {
        return zanmeishiXinxiliuAdCode;
    }

    public void setZanmeishiXinxiliuAdCode(String zanmeishiXinxiliuAdCode) {
        this.zanmeishiXinxiliuAdCode = zanmeishiXinxiliuAdCode;
    }

    public String getIp() {
        return ip;
    }

    /**
     * setIp accepts any string with no format check, and passing null replaces the default.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isHasExo2() {
        return hasExo2;
    }

    public void setHasExo2(boolean hasExo2) {
        this.hasExo2 = hasExo2;
    }

    public boolean isHasRFFpmeg() {
        return hasRFFpmeg;
    }

    public void setHasRFFpmeg(boolean hasRFFpmeg) {
        this.hasRFFpmeg = hasRFFpmeg;
    }

    public boolean isHasDLNA() {
        return hasDLNA;
    }

    public void setHasDLNA(boolean hasDLNA) {
        this.hasDLNA = hasDLNA;
    }

    public boolean isHasFenceLac() {
        return hasFenceLac;
    }

    public void setHasFenceLac(boolean hasFenceLac) {
        this.hasFenceLac = hasFenceLac;
    }

    public boolean isHasBaiduVideo() {
        return hasBaiduVideo;
    }

    public void setHasBaiduVideo(boolean hasBaiduVideo) {
        this.hasBaiduVideo = hasBaiduVideo;
    }

    public boolean isHasAriaDown() {
        return hasAriaDown;
    }

    public void setHasAriaDown(boolean hasAriaDown) {
        this.hasAriaDown = hasAriaDown;
    }

    /**
     * The boolean accessor uses the is prefix, so the JavaBean property name comes out as vn_des,
     * the same as the field.
     */
    public boolean isVn_des() {
        return vn_des;
    }

    public void setVn_des(boolean vn_des) {
        this.vn_des = vn_des;
    }

    public String getVivo_ad_plash() {
        return vivo_ad_plash;
    }

    public void setVivo_ad_plash(String vivo_ad_plash) {
        this.vivo_ad_plash = vivo_ad_plash;
    }

    public String getVideoAdItemFragmentHaokanId() {
        return videoAdItemFragmentHaokanId;
    }

    public void setVideoAdItemFragmentHaokanId(String videoAdItemFragmentHaokanId) {
        this.videoAdItemFragmentHaokanId = videoAdItemFragmentHaokanId;
    }

    public String getVivo_ad_chaping() {
        return vivo_ad_chaping;
    }

    public void setVivo_ad_chaping(String vivo_ad_chaping) {
        this.vivo_ad_chaping = vivo_ad_chaping;
    }

    public String getVivo_ad_app_id() {
        return vivo_ad_app_id;
    }

    public void setVivo_ad_app_id(String vivo_ad_app_id) {
        this.vivo_ad_app_id = vivo_ad_app_id;
    }

    public boolean isHasGaodeMap() {
        return hasGaodeMap;
    }

    public void setHasGaodeMap(boolean hasGaodeMap) {
        this.hasGaodeMap = hasGaodeMap;
    }

    public boolean isHasChuanshanjia() {
        return hasChuanshanjia;
    }

    public void setHasChuanshanjia(boolean hasChuanshanjia) {
        this.hasChuanshanjia = hasChuanshanjia;
    }

    public void setWx_appid(String wx_appid) {
        this.wx_appid = wx_appid;
    }

    public boolean isHasBaiqingteng() {
        return hasBaiqingteng;
    }

    public void setHasBaiqingteng(boolean hasBaiqingteng) {
        this.hasBaiqingteng = hasBaiqingteng;
    }

    public boolean isHasGuangdiantong() {
        return hasGuangdiantong;
    }

    public void setHasGuangdiantong(boolean hasGuangdiantong) {
        this.hasGuangdiantong = hasGuangdiantong;
    }

    public boolean isJustLocation() {
        return justLocation;
    }

    public void setJustLocation(boolean justLocation) {
        this.justLocation = justLocation;
    }




}
