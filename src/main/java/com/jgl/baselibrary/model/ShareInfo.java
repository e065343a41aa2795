package com.jgl.baselibrary.model;

import java.io.Serializable;

/**
 * What a share sheet shares: title, summary, the page link (shareUrl), a thumbnail (imgUrl) or
 * an image as Base64 (dataBase64Str), and the item it belongs to (mId, fun, detailType).
 * canShareQuanzi adds the "share to my circle" entry to ShareMenuPopup.
 */
public class ShareInfo implements Serializable {
    private String mId;
    private String title;
    private String summary;
    private String imgUrl;
    private String shareUrl;
    private String dataBase64Str;
    private int fun;
    private String detailType;
    private boolean canShareQuanzi;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDataBase64Str() {
        return dataBase64Str;
    }

    public void setDataBase64Str(String dataBase64Str) {
        this.dataBase64Str = dataBase64Str;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public boolean isCanShareQuanzi() {
        return canShareQuanzi;
    }

    public void setCanShareQuanzi(boolean canShareQuanzi) {
        this.canShareQuanzi = canShareQuanzi;
    }

    /**
     * detailType as a number; 0 when it is empty or not numeric.
     */
    public int getDetailTypeInt() {
        if (detailType == null) {
            return 0;
        }
        try {
            return Integer.parseInt(detailType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
