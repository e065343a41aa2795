package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * What a comment panel reports to its host screen (callBackType, e.g. 2002 for "more").
 */
public class CommenCallBackBean implements Serializable {
    public int callBackType;

    public int getCallBackType() {
        return callBackType;
    }

    public void setCallBackType(int callBackType) {
        this.callBackType = callBackType;
    }
}
