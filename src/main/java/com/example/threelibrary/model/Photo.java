/*
 * Holds one picture's id and address plus four flags that say which viewer actions apply; all four
 * flags are plain booleans that default to false until set.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A picture of a post, an album or the collection, and what the image viewer may offer for it.
 */
public class Photo implements Serializable {
    private String mId;
    private String imgUrl;
    /**
     * The one negated flag: its default of false means download is not disabled, while the other
     * three flags default to off.
     */
    private boolean disableDown;
    /**
     * canCollect and canUnCollect are separate flags, so nothing here stops both from being true,
     * or both false, at once.
     */
    private boolean canCollect;
    private boolean canDel;
    private boolean canUnCollect;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isDisableDown() {
        return disableDown;
    }

    public void setDisableDown(boolean disableDown) {
        this.disableDown = disableDown;
    }

    public boolean isCanCollect() {
        return canCollect;
    }

    public void setCanCollect(boolean canCollect) {
        this.canCollect = canCollect;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public boolean isCanUnCollect() {
        return canUnCollect;
    }

    public void setCanUnCollect(boolean canUnCollect) {
        this.canUnCollect = canUnCollect;
    }
}
