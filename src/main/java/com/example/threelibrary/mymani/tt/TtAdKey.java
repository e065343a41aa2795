/*
 * Holds five ad ids as plain strings, each with a getter and setter that store and return the
 * value exactly as given.
 */
package com.example.threelibrary.mymani.tt;

/** Toutiao (穿山甲) ad ids (copied from AppConfig by MyApplication.initAdConfig). */
public class TtAdKey {

    /**
     * The ids are independent of one another; any id whose setter was never called reads as null,
     * so callers need to check for null before using it.
     */
    private String toutiaoappId;

    private String toutiaoSplash;

    private String toutiaoBanner;

    private String toutiaoHaokanRecomment;

    private String toutiaoChapingFull;

    public String getToutiaoappId() {
        return toutiaoappId;
    }

    public void setToutiaoappId(String toutiaoappId) {
        this.toutiaoappId = toutiaoappId;
    }

    public String getToutiaoSplash() {
        return toutiaoSplash;
    }

    public void setToutiaoSplash(String toutiaoSplash) {
        this.toutiaoSplash = toutiaoSplash;
    }

    public String getToutiaoBanner() {
        return toutiaoBanner;
    }

    public void setToutiaoBanner(String toutiaoBanner) {
        this.toutiaoBanner = toutiaoBanner;
    }

    public String getToutiaoHaokanRecomment() {
        return toutiaoHaokanRecomment;
    }

    public void setToutiaoHaokanRecomment(String toutiaoHaokanRecomment) {
        this.toutiaoHaokanRecomment = toutiaoHaokanRecomment;
    }

    public String getToutiaoChapingFull() {
        return toutiaoChapingFull;
    }

    public void setToutiaoChapingFull(String toutiaoChapingFull) {
        this.toutiaoChapingFull = toutiaoChapingFull;
    }
}
