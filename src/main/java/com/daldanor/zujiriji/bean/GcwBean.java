/*
 * Holds one serializable record with string and int fields and an inner play_url object that
 * groups three string variants; every accessor reads or writes one field without checks. The class
 * is marked deprecated, so uses outside deprecated code draw a deprecation warning, and both
 * getName and getTitle read the same title field.
 */
package com.daldanor.zujiriji.bean;

import java.io.Serializable;

@Deprecated
public class GcwBean implements Serializable {

    /**
     * With no serialVersionUID declared, the serialization id is computed from the class shape, so
     * adding or changing members makes earlier serialized instances fail to deserialize.
     */
    private int id;
    private String title;
    private String img;
    private String play_count;
    /**
     * Holds an instance of the inner class, which is Serializable too; without that, writing a
     * GcwBean with a non-null play_url would throw NotSerializableException.
     */
    private play_url play_url;
    private String comment_count;
    private String created_at;
    private String updated_at;
    private int art_id;
    private int content_id;
    private String pub_time;
    /**
     * mId and parentMId are independent strings; nothing links a bean to a parent object.
     */
    private String mId;
    private String parentMId;
    private String gcwType;

    public int getArt_id() {
        return art_id;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getContent_id() {
        return content_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getGcwType() {
        return gcwType;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    /**
     * Same value as getTitle; both read title.
     */
    public String getName() {
        return title;
    }

    public String getParentMId() {
        return parentMId;
    }

    public String getPlay_count() {
        return play_count;
    }

    public GcwBean.play_url getPlay_url() {
        return play_url;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getmId() {
        return mId;
    }

    public void setArt_id(int art_id) {
        this.art_id = art_id;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGcwType(String gcwType) {
        this.gcwType = gcwType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public void setPlay_url(GcwBean.play_url play_url) {
        this.play_url = play_url;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * Inner, not static: serializing an instance also writes its enclosing GcwBean through the
     * hidden outer reference, which works only because GcwBean is Serializable.
     */
    public class play_url implements Serializable {

        private String HD;
        private String SHD;
        private String SD;

        public String getHD() {
            return HD;
        }

        public String getSD() {
            return SD;
        }

        public String getSHD() {
            return SHD;
        }

        public void setHD(String HD) {
            this.HD = HD;
        }

        public void setSD(String SD) {
            this.SD = SD;
        }

        public void setSHD(String SHD) {
            this.SHD = SHD;
        }
    }
}
