/*
 * Holds two ad ids as plain strings; each accessor stores or returns the value exactly as given,
 * and an id reads as null until it is set.
 */
package com.example.threelibrary.mymani.bd;

/** Baidu (百青藤) ad ids (copied from AppConfig by MyApplication.initAdConfig). */
public class BdAdKey {

    private String baiduAppSid;

    private String baiduKaiping;

    public String getBaiduAppSid() {
        return baiduAppSid;
    }

    public void setBaiduAppSid(String baiduAppSid) {
        this.baiduAppSid = baiduAppSid;
    }

    public String getBaiduKaiping() {
        return baiduKaiping;
    }

    public void setBaiduKaiping(String baiduKaiping) {
        this.baiduKaiping = baiduKaiping;
    }
}
