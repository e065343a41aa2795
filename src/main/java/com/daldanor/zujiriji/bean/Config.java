/*
 * Carries one configuration record as private fields with a getter and setter apiece; no method
 * checks or converts a value, so setters accept anything and getters return it unchanged.
 */
package com.daldanor.zujiriji.bean;

public class Config {

    /**
     * The int fields read 0 until set, so an unset value cannot be told apart from a stored zero.
     */
    private int id;
    private String name;
    private int txShiPinAD;
    private int txShouPingAD;
    /**
     * String fields start as null rather than empty.
     */
    private String zhifubaoContent;
    private int zhifubaoState;
    private int cachedTime;
    /**
     * Both timestamps are kept as raw strings; any parsing or comparison is left to callers.
     */
    private String created_at;
    private String updated_at;

    public int getCachedTime() {
        return cachedTime;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTxShiPinAD() {
        return txShiPinAD;
    }

    public int getTxShouPingAD() {
        return txShouPingAD;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getZhifubaoContent() {
        return zhifubaoContent;
    }

    public int getZhifubaoState() {
        return zhifubaoState;
    }

    /**
     * Stores the value as given; negative numbers are not rejected.
     */
    public void setCachedTime(int cachedTime) {
        this.cachedTime = cachedTime;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTxShiPinAD(int txShiPinAD) {
        this.txShiPinAD = txShiPinAD;
    }

    public void setTxShouPingAD(int txShouPingAD) {
        this.txShouPingAD = txShouPingAD;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setZhifubaoContent(String zhifubaoContent) {
        this.zhifubaoContent = zhifubaoContent;
    }

    public void setZhifubaoState(int zhifubaoState) {
        this.zhifubaoState = zhifubaoState;
    }
}
