/*
 * Holds one comment with its author, text, two time fields, like count and like state, and the
 * replies beneath it as SecontCommentBean objects. Getters and setters neither check nor copy
 * their values. The reply list is kept by reference: setSecontList stores the list it is given and
 * getSecontList returns that same list, so a caller's later edits show up in the bean.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * A comment of a post, track or video, with its likes and the replies under it (secontList).
 */
public class CommentBean implements Serializable {
    private int id;
    private String mId;
    private String uuid;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * createTime is a long and created_at a String; each has its own setter and nothing keeps the
     * two in step.
     */
    private long createTime;
    private String created_at;
    /**
     * likes and islike are separate fields, so a caller that toggles islike must change likes
     * itself to keep the count right.
     */
    private int likes;
    /**
     * 1 = liked by the current user.
     */
    private int islike;
    /**
     * False until it is set.
     */
    private boolean canDel;
    /**
     * Null until it is set, so a comment with no replies may hold null rather than an empty list.
     */
    private List<SecontCommentBean> secontList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public List<SecontCommentBean> getSecontList() {
        return secontList;
    }

    public void setSecontList(List<SecontCommentBean> secontList) {
        this.secontList = secontList;
    }
}
