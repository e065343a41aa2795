/*
 * A mutable holder for five Tencent ad identifiers. Each is a private string with a plain getter
 * and setter. Every field stays null until its setter runs, so readers must handle null until the
 * ids are copied in.
 */
package com.example.threelibrary.mymani.tx;

/** Tencent (广点通) ad ids (copied from AppConfig by MyApplication.initAdConfig). */
public class TxAdKey {

    private String tengxunAdAPPID;

    private String tengxunSplashPosID;

    private String tengxunVideoPosID;

    private String tengxunVideoPosID_H;

    private String tengxunChapingFull;

    public String getTengxunAdAPPID() {
        return tengxunAdAPPID;
    }

    /**
     * Stores the value exactly as given, including null or empty strings. No setter checks, trims
     * or changes any other field, so each id is set on its own.
     */
    public void setTengxunAdAPPID(String tengxunAdAPPID) {
        this.tengxunAdAPPID = tengxunAdAPPID;
    }

    public String getTengxunSplashPosID() {
        return tengxunSplashPosID;
    }

    public void setTengxunSplashPosID(String tengxunSplashPosID) {
        this.tengxunSplashPosID = tengxunSplashPosID;
    }

    public String getTengxunVideoPosID() {
        return tengxunVideoPosID;
    }

    public void setTengxunVideoPosID(String tengxunVideoPosID) {
        this.tengxunVideoPosID = tengxunVideoPosID;
    }

    public String getTengxunVideoPosID_H() {
        return tengxunVideoPosID_H;
    }

    public void setTengxunVideoPosID_H(String tengxunVideoPosID_H) {
        this.tengxunVideoPosID_H = tengxunVideoPosID_H;
    }

    public String getTengxunChapingFull() {
        return tengxunChapingFull;
    }

    public void setTengxunChapingFull(String tengxunChapingFull) {
        this.tengxunChapingFull = tengxunChapingFull;
    }
}
