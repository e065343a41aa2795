/*
 * Carries one collection entry as plain fields with unchecked getters and setters; nothing here
 * enforces the collectType or status codes. selected is transient, so Java serialization drops it
 * and a deserialized entry always comes back unselected, whatever it was before.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * An entry of the collection: what was collected (collectId, collectType 1 video, 1001 video
 * collection, 3 picture, 4 track), how to show and reopen it, and its state (status 1 =
 * collected). selected marks the row chosen in the list.
 */
public class CollectBean implements Serializable {
    private String collectId;
    /**
     * Defaults to 0 until it is set, which matches none of the listed types.
     */
    private int collectType;
    private String title;
    private String summary;
    private String coverImg;
    private String detailType;
    private String parentMId;
    private String playUrl;
    /**
     * An Integer, unlike the int fields, so it is null until set, and unboxing it into an int then
     * throws NullPointerException.
     */
    private Integer vIndex;
    /**
     * Defaults to 0 until it is set, which is not the collected value 1.
     */
    private int status;
    private transient boolean selected;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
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

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getParentMId() {
        return parentMId;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public Integer getvIndex() {
        return vIndex;
    }

    public void setvIndex(Integer vIndex) {
        this.vIndex = vIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
