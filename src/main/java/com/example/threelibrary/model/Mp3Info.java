/*
 * Gathers a track's permissions for collecting, commenting, downloading, lyrics and sharing as int
 * codes, with a message beside each one except lyrics, plus the current collect state. Getters and
 * setters are plain and unchecked. An unset code reads 0, which is neither 1 (allowed) nor 2
 * (refused), so whoever reads these fields must handle that case.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * What may be done with a track (Mp3Activity): each can* is 1 = allowed, 2 = refused with the
 * matching *Msg shown; collected is the collect state.
 */
public class Mp3Info implements Serializable {
    private int canCollect;
    private String canCollectMsg;
    private int canCommit;
    private String canCommitMsg;
    private int canDown;
    private String canDownMsg;
    /**
     * Unlike the other can* codes, canGeCi has no message field, so a refusal here carries no text
     * to show.
     */
    private int canGeCi;
    private int canShare;
    private String canShareMsg;
    /**
     * An int code rather than a boolean; this class fixes none of its values.
     */
    private int collected;

    public int getCanCollect() {
        return canCollect;
    }

    public void setCanCollect(int canCollect) {
        this.canCollect = canCollect;
    }

    public String getCanCollectMsg() {
        return canCollectMsg;
    }

    public void setCanCollectMsg(String canCollectMsg) {
        this.canCollectMsg = canCollectMsg;
    }

    public int getCanCommit() {
        return canCommit;
    }

    public void setCanCommit(int canCommit) {
        this.canCommit = canCommit;
    }

    public String getCanCommitMsg() {
        return canCommitMsg;
    }

    public void setCanCommitMsg(String canCommitMsg) {
        this.canCommitMsg = canCommitMsg;
    }

    public int getCanDown() {
        return canDown;
    }

    public void setCanDown(int canDown) {
        this.canDown = canDown;
    }

    public String getCanDownMsg() {
        return canDownMsg;
    }

    public void setCanDownMsg(String canDownMsg) {
        this.canDownMsg = canDownMsg;
    }

    public int getCanGeCi() {
        return canGeCi;
    }

    public void setCanGeCi(int canGeCi) {
        this.canGeCi = canGeCi;
    }

    public int getCanShare() {
        return canShare;
    }

    public void setCanShare(int canShare) {
        this.canShare = canShare;
    }

    public String getCanShareMsg() {
        return canShareMsg;
    }

    public void setCanShareMsg(String canShareMsg) {
        this.canShareMsg = canShareMsg;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }
}
