/*
 * Holds one reply as plain fields with unchecked getters and setters. It names the writer by an
 * int id and a String uuid, and the addressee in the same two forms through toId and toUuid.
 * parentMId links the reply to the comment it answers.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A reply under a comment: who wrote it (id, uuid, nickname), to whom (toId, toUuid), the
 * comment it answers (parentMId) and the text.
 */
public class SecontCommentBean implements Serializable {
    private int id;
    private String uuid;
    private String nickname;
    private String content;
    private String parentMId;
    /**
     * An int, so an unset addressee reads 0 rather than null, while toUuid reads null in the same
     * case.
     */
    private int toId;
    private String toUuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentMId() {
        return parentMId;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public String getToUuid() {
        return toUuid;
    }

    public void setToUuid(String toUuid) {
        this.toUuid = toUuid;
    }
}
