/*
 * Serves many kinds of items with one flat set of fields: each accessor only stores or returns its
 * own field, so an item of one kind leaves the other kinds' fields at null or 0. Nothing checks
 * that the fields a screen reads were actually filled for that kind. The nested ImgListBean
 * carries the picture entries that imgList holds.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * The general-purpose item the server lists and the screens pass around: a folder or song
 * sheet (name, title, create_title, checked), a track point (lat, lng, categoryId), an app of
 * the recommendation list (appId, package_name, down_type, downUrl, imgList), a venue, a
 * chapter (chapterMId) and so on; each screen reads the fields of its kind.
 * mId, name, checked and dataBase64Str are also read as fields.
 */
public class SuperBean implements Serializable {
    /**
     * id is a primitive int, so an item that was never given an id reads as 0, which cannot be
     * told apart from a real id of 0.
     */
    private int id;
    public String mId;
    private String uuid;
    private String uid;
    public String name;
    private String title;
    private String create_title;
    private String summary;
    private String summary2;
    private String coverImg;
    /**
     * A drawable shown instead of coverImg when not 0.
     */
    private int coverImgId;
    /**
     * A colour resource tinting the cover when not 0.
     */
    private int coverImgColor;
    private String image;
    private String avatar;
    private int fun;
    private String detailType;
    private int categoryId;
    private int count;
    /**
     * lat and lng are Strings rather than numbers, so they keep whatever text arrives and have to
     * be parsed before any arithmetic; a missing coordinate is null, not 0.
     */
    private String lat;
    private String lng;
    private String adcode;
    /**
     * 1 = selected (FolderPopup).
     */
    public int checked;
    private String chapterMId;
    private String appId;
    private String package_name;
    /**
     * A primitive int, so an app entry without a download type reads as 0; the setter accepts any
     * int without checking it.
     */
    private int down_type;
    private String downUrl;
    private String venue;
    private String venuecity;
    private String venueid;
    /**
     * Held as a String in whatever form it was given; nothing in this class encodes, decodes or
     * checks it.
     */
    public String dataBase64Str;
    /**
     * Serializing an item also serializes this list, which works because ImgListBean implements
     * Serializable, provided the List implementation is itself serializable, as ArrayList is.
     */
    private List<ImgListBean> imgList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * With a lowercase m right after get, java.beans.Introspector reports this accessor's property
     * as mId, which matches the field name.
     */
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_title() {
        return create_title;
    }

    public void setCreate_title(String create_title) {
        this.create_title = create_title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary2() {
        return summary2;
    }

    public void setSummary2(String summary2) {
        this.summary2 = summary2;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    /**
     * Because 0 is also the default, an item that is never given a drawable keeps coverImgId at 0
     * and so falls back to coverImg, as the field note describes.
     */
    public int getCoverImgId() {
        return coverImgId;
    }

    public void setCoverImgId(int coverImgId) {
        this.coverImgId = coverImgId;
    }

    public int getCoverImgColor() {
        return coverImgColor;
    }

    public void setCoverImgColor(int coverImgColor) {
        this.coverImgColor = coverImgColor;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    /**
     * setChecked accepts any int; nothing here keeps checked to 0 or 1.
     */
    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getChapterMId() {
        return chapterMId;
    }

    public void setChapterMId(String chapterMId) {
        this.chapterMId = chapterMId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getDown_type() {
        return down_type;
    }

    public void setDown_type(int down_type) {
        this.down_type = down_type;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVenuecity() {
        return venuecity;
    }

    public void setVenuecity(String venuecity) {
        this.venuecity = venuecity;
    }

    public String getVenueid() {
        return venueid;
    }

    public void setVenueid(String venueid) {
        this.venueid = venueid;
    }

    public String getDataBase64Str() {
        return dataBase64Str;
    }

    public void setDataBase64Str(String dataBase64Str) {
        this.dataBase64Str = dataBase64Str;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made through that list or through
     * getImgList alter this item as well.
     */
    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * One picture of an app's screenshot strip (TuijianActivity): its address and caption.
     */
    public static class ImgListBean implements Serializable {
        /**
         * url and text are independent and either may be null; nothing here requires a caption for
         * a picture.
         */
        private String url;
        private String text;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
