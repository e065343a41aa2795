/*
 * A mutable settings record made mostly of int switches and counters, plus a few strings and one
 * list. Most fields are public, and the accessors only read or write them. Several fields carry
 * non-zero defaults that stay in force until a setter or direct assignment replaces them:
 * maxTaskNum is 3, txShiHaokanPinAD is 1, reviewed is 1 and fake_bc_splash is true. The remaining
 * fields start at 0, false or null.
 */
package com.example.threelibrary.model;

import java.util.List;

public class Config {

    public int id;
    public String name;
    public int urlType;
    public int cachedTime;
    /**
     * The default of 3 applies to any instance whose creator never sets maxTaskNum, and
     * setMaxTaskNum accepts any int, including zero or a negative value, without checking.
     */
    public int maxTaskNum = 3;
    /**
     * maxTsNum and maxSpeed default to 0, and this class gives 0 no special meaning, so how a zero
     * limit is read is left to the caller.
     */
    public int maxTsNum = 0;
    public int maxSpeed = 0;
    public int txShouPingAD;
    public int txShiPinAD;
    public int txShiHaokanPinAD = 1;
    /**
     * adType is private, unlike most fields, so outside this class it is reached only through
     * getAdType and setAdType.
     */
    private String adType;
    /**
     * reviewed starts at 1 rather than 0, so an instance that is never set returns 1 from
     * getReviewed.
     */
    public int reviewed = 1;
    public String zhifubaoContent;
    public int zhifubaoState;
    /**
     * The list is stored and returned as the same reference, so a caller that changes the list
     * obtained from getDaTypeList changes what this Config holds; the field is null until
     * setDaTypeList runs.
     */
    private List<String> daTypeList;
    public boolean fake_splash = false;
    /**
     * The two splash flags default in opposite directions: fake_splash is false and fake_bc_splash
     * is true.
     */
    public boolean fake_bc_splash = true;
    public int buglyUpdate = 0;
    public int selfUpdate = 0;
    public int middleMenu = 0;
    public int huiSDK = 0;
    public int huiSDKBanner = 0;
    /**
     * Both timestamps are kept as raw strings, with no parsing and no check on their order.
     */
    public String created_at;
    public String updated_at;


    public String getAdType() {
        return adType;
    }

    public int getHuiSDK() {
        return huiSDK;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getUrlType() {
        return urlType;
    }

    public int getCachedTime() {
        return cachedTime;
    }

    public int getMaxTaskNum() {
        return maxTaskNum;
    }

    public int getMaxTsNum() {
        return maxTsNum;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getTxShouPingAD() {
        return txShouPingAD;
    }

    public int getTxShiPinAD() {
        return txShiPinAD;
    }

    public int getTxShiHaokanPinAD() {
        return txShiHaokanPinAD;
    }

    public int getReviewed() {
        return reviewed;
    }

    public String getZhifubaoContent() {
        return zhifubaoContent;
    }

    public int getZhifubaoState() {
        return zhifubaoState;
    }

    public List<String> getDaTypeList() {
        return daTypeList;
    }

    public boolean isFake_splash() {
        return fake_splash;
    }

    public boolean isFake_bc_splash() {
        return fake_bc_splash;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public void setCachedTime(int cachedTime) {
        this.cachedTime = cachedTime;
    }

    public void setMaxTaskNum(int maxTaskNum) {
        this.maxTaskNum = maxTaskNum;
    }

    public void setMaxTsNum(int maxTsNum) {
        this.maxTsNum = maxTsNum;
    }

    public void setTxShouPingAD(int txShouPingAD) {
        this.txShouPingAD = txShouPingAD;
    }

    public void setTxShiPinAD(int txShiPinAD) {
        this.txShiPinAD = txShiPinAD;
    }

    public void setTxShiHaokanPinAD(int txShiHaokanPinAD) {
        this.txShiHaokanPinAD = txShiHaokanPinAD;
    }

    public void setReviewed(int reviewed) {
        this.reviewed = reviewed;
    }

    public void setZhifubaoContent(String zhifubaoContent) {
        this.zhifubaoContent = zhifubaoContent;
    }

    public void setZhifubaoState(int zhifubaoState) {
        this.zhifubaoState = zhifubaoState;
    }

    public void setDaTypeList(List<String> daTypeList) {
        this.daTypeList = daTypeList;
    }

    public void setFake_splash(boolean fake_splash) {
        this.fake_splash = fake_splash;
    }

    public void setFake_bc_splash(boolean fake_bc_splash) {
        this.fake_bc_splash = fake_bc_splash;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getMiddleMenu() {
        return middleMenu;
    }

    public void setMiddleMenu(int middleMenu) {
        this.middleMenu = middleMenu;
    }

    public void setHuiSDK(int huiSDK) {
        this.huiSDK = huiSDK;
    }

    public void setHuiSDKBanner(int huiSDKBanner) {
        this.huiSDKBanner = huiSDKBanner;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
