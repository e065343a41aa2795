/*
 * Carries one post between the network layer and the screens as plain mutable state: each setter
 * stores its argument unchanged and each getter returns the stored value, with no checks or
 * conversions. Nothing in this class ties the fields together, so which media fields are filled
 * for a given stype depends entirely on whoever builds the object.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the square (circle) and of the diary lists: its author (uid, nickname, avatar),
 * text and media (stype 1 video: cover, video_url; 3 pictures: sImages, photos; 4 album;
 * 5 article), place (address, cun*), counts and like state. createTime is also the paging
 * cursor.
 */
public class SquareBean implements Serializable {
    /**
     * The int and long fields below default to 0, and the String and List fields to null, until a
     * setter or a deserializer fills them, so readers must treat 0 and null as not sent.
     */
    private int id;
    private String mId;
    private String uid;
    private String nickname;
    private String avatar;
    private String summary;
    /**
     * Kept as a long so that values beyond the int limit of 2147483647 still fit; when it serves
     * as the paging cursor, compare and pass it as a long so it is not truncated.
     */
    private long createTime;
    private String dateTime;
    /**
     * With no setter call stype stays 0, which matches none of the kinds 1, 3, 4 or 5, so code
     * that switches on it has to handle a value outside that set.
     */
    private int stype;
    private int app;
    private String cover;
    private String video_url;
    private List<String> sImages;
    private List<Photo> photos;
    private String address;
    private String addressCunMId;
    private String addressImgUrl;
    private String cunMId;
    /**
     * Unlike its neighbours, cunMsg is public, so it can be read or written directly as well as
     * through getCunMsg and setCunMsg; both paths see the same value.
     */
    public String cunMsg;
    private String secondCategoryMId;
    private String albumMsg;
    private String albumMId;
    private int albumFun;
    private String albumCunId;
    private String articleMId;
    private String article_title;
    private String article_des;
    private String article_coverImg;
    private int article_articleType;
    /**
     * The counts are kept exactly as given; setting one does not touch islike or any other field,
     * so a like toggle has to update likes_total and islike separately.
     */
    private int discuss_total;
    private int likes_total;
    /**
     * islike is an int flag rather than a boolean, and nothing here limits it to 0 and 1, so any
     * int that is sent is kept as is.
     */
    private int islike;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getApp() {
        return app;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * The name after get starts with two capitals, so java.beans.Introspector keeps the property
     * name as SImages instead of lowering it to sImages, and bean-based tools see a different name
     * from the field's.
     */
    public List<String> getSImages() {
        return sImages;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list, or to the one
     * getSImages returns, change this post as well.
     */
    public void setSImages(List<String> sImages) {
        this.sImages = sImages;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressCunMId() {
        return addressCunMId;
    }

    public void setAddressCunMId(String addressCunMId) {
        this.addressCunMId = addressCunMId;
    }

    public String getAddressImgUrl() {
        return addressImgUrl;
    }

    public void setAddressImgUrl(String addressImgUrl) {
        this.addressImgUrl = addressImgUrl;
    }

    public String getCunMId() {
        return cunMId;
    }

    public void setCunMId(String cunMId) {
        this.cunMId = cunMId;
    }

    public String getCunMsg() {
        return cunMsg;
    }

    public void setCunMsg(String cunMsg) {
        this.cunMsg = cunMsg;
    }

    public String getSecondCategoryMId() {
        return secondCategoryMId;
    }

    public void setSecondCategoryMId(String secondCategoryMId) {
        this.secondCategoryMId = secondCategoryMId;
    }

    public String getAlbumMsg() {
        return albumMsg;
    }

    public void setAlbumMsg(String albumMsg) {
        this.albumMsg = albumMsg;
    }

    public String getAlbumMId() {
        return albumMId;
    }

    public void setAlbumMId(String albumMId) {
        this.albumMId = albumMId;
    }

    public int getAlbumFun() {
        return albumFun;
    }

    public void setAlbumFun(int albumFun) {
        this.albumFun = albumFun;
    }

    public String getAlbumCunId() {
        return albumCunId;
    }

    public void setAlbumCunId(String albumCunId) {
        this.albumCunId = albumCunId;
    }

    public String getArticleMId() {
        return articleMId;
    }

    public void setArticleMId(String articleMId) {
        this.articleMId = articleMId;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_des() {
        return article_des;
    }

    public void setArticle_des(String article_des) {
        this.article_des = article_des;
    }

    public String getArticle_coverImg() {
        return article_coverImg;
    }

    public void setArticle_coverImg(String article_coverImg) {
        this.article_coverImg = article_coverImg;
    }

    public int getArticle_articleType() {
        return article_articleType;
    }

    public void setArticle_articleType(int article_articleType) {
        this.article_articleType = article_articleType;
    }

    public int getDiscuss_total() {
        return discuss_total;
    }

    public void setDiscuss_total(int discuss_total) {
        this.discuss_total = discuss_total;
    }

    public int getLikes_total() {
        return likes_total;
    }

    public void setLikes_total(int likes_total) {
        this.likes_total = likes_total;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }
}
