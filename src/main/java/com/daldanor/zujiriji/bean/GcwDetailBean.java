/*
 * Models a response envelope: a message string, an int typeCode and a list of DataBean records,
 * each record a flat set of string and int fields. Readers get the list first, then iterate its
 * entries and call the per-field getters; no method builds, checks or copies anything, so getData
 * hands back the stored list itself, or null if none was set. DataBean carries the same field
 * names and types as DetailBean except play_url, which here is a single String instead of a nested
 * object.
 */
package com.daldanor.zujiriji.bean;

import java.util.List;

public class GcwDetailBean {

    /**
     * msg and typeCode are independent; nothing in this class ties a code value to a message.
     */
    private String msg;
    /**
     * Reads 0 until set, the same as a code of 0.
     */
    private int typeCode;
    /**
     * Null until setData is called; an empty list and a missing list are different states that
     * callers must both handle.
     */
    private List<DataBean> data;

    /**
     * Returns the stored reference, so adding to or removing from the result changes this bean's
     * data.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Returns null when no message was set; no default text is supplied.
     */
    public String getMsg() {
        return msg;
    }

    public int getTypeCode() {
        return typeCode;
    }

    /**
     * Keeps the caller's list reference rather than copying it; later changes to that list are
     * visible here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Any int is stored; no set of allowed codes is enforced here.
     */
    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Static nested, so instances need no GcwDetailBean and can be built with new
     * GcwDetailBean.DataBean().
     */
    public static class DataBean {

        /**
         * id, uid, cid and detail_id are the only int fields and read 0 until set; all others are
         * Strings that start null.
         */
        private int id;
        private int uid;
        private String alias;
        private String platform;
        private String title;
        private int cid;
        private String song_id;
        private String song_name;
        private String artist;
        private String song;
        /**
         * Counts are Strings, so callers parse them before arithmetic and must allow for null or
         * non-numeric text.
         */
        private String share_count;
        private String comment_count;
        private String play_count;
        private String fav_count;
        /**
         * A plain String here, unlike the play_url object with HD, SD and SHD variants in
         * DetailBean and GcwBean.
         */
        private String play_url;
        private String download_count;
        private String download_url;
        private String addtime;
        private String publisher;
        private String team_id;
        private String album_id;
        private String album_name;
        /**
         * Flag-like fields stay as text; no getter converts them to boolean.
         */
        private String is_favorite;
        private String is_like;
        private String is_follow;
        /**
         * The six tags_* fields are separate strings; none is split or combined by this class.
         */
        private String tags_type;
        private String tags_function;
        private String tags_scene;
        private String tags_genre;
        private String tags_holiday;
        private String tags_show;
        private String created_at;
        private String updated_at;
        private String video_status;
        /**
         * datetime, created_at and updated_at are three independent raw strings; no field is
         * computed from another.
         */
        private String datetime;
        private String user_avatar;
        private String user_signature;
        private String thumb;
        private String comment_total;
        private String showtype;
        private String tempo;
        private String quality;
        private String duration;
        private String provider;
        private String like_count;
        private String remark;
        /**
         * detail_id is separate from id; nothing here keeps them equal.
         */
        private int detail_id;
        private String learntype;
        private String old_team;
        private String difficulty;
        private String step;

        /**
         * Returns the raw string; formatting, if any, is up to the caller.
         */
        public String getAddtime() {
            return addtime;
        }

        public String getAlbum_id() {
            return album_id;
        }

        public String getAlbum_name() {
            return album_name;
        }

        public String getAlias() {
            return alias;
        }

        public String getArtist() {
            return artist;
        }

        /**
         * Returns 0 when no cid was set.
         */
        public int getCid() {
            return cid;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getComment_total() {
            return comment_total;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDatetime() {
            return datetime;
        }

        public int getDetail_id() {
            return detail_id;
        }

        /**
         * Held as text; comparing values numerically needs the caller to parse them.
         */
        public String getDifficulty() {
            return difficulty;
        }

        public String getDownload_count() {
            return download_count;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getDuration() {
            return duration;
        }

        public String getFav_count() {
            return fav_count;
        }

        /**
         * An unset id and an id of 0 both return 0.
         */
        public int getId() {
            return id;
        }

        public String getIs_favorite() {
            return is_favorite;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public String getIs_like() {
            return is_like;
        }

        public String getLearntype() {
            return learntype;
        }

        public String getLike_count() {
            return like_count;
        }

        /**
         * Returns title; DataBean has setTitle but no getTitle, so this is the only reader of that
         * field.
         */
        public String getName() {
            return title;
        }

        public String getOld_team() {
            return old_team;
        }

        public String getPlatform() {
            return platform;
        }

        public String getPlay_count() {
            return play_count;
        }

        /**
         * Returns the string as stored; the caller gets null if the record had no play_url.
         */
        public String getPlay_url() {
            return play_url;
        }

        public String getProvider() {
            return provider;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getQuality() {
            return quality;
        }

        public String getRemark() {
            return remark;
        }

        public String getShare_count() {
            return share_count;
        }

        /**
         * Returns the stored text unchanged; this class defines no allowed values.
         */
        public String getShowtype() {
            return showtype;
        }

        public String getSong() {
            return song;
        }

        public String getSong_id() {
            return song_id;
        }

        public String getSong_name() {
            return song_name;
        }

        public String getStep() {
            return step;
        }

        public String getTags_function() {
            return tags_function;
        }

        public String getTags_genre() {
            return tags_genre;
        }

        public String getTags_holiday() {
            return tags_holiday;
        }

        public String getTags_scene() {
            return tags_scene;
        }

        public String getTags_show() {
            return tags_show;
        }

        public String getTags_type() {
            return tags_type;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTempo() {
            return tempo;
        }

        public String getThumb() {
            return thumb;
        }

        public int getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_signature() {
            return user_signature;
        }

        /**
         * Returns the status text as stored; no check maps it to a known state.
         */
        public String getVideo_status() {
            return video_status;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public void setAlbum_name(String album_name) {
            this.album_name = album_name;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        /**
         * Any int is accepted, negatives included.
         */
        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public void setComment_total(String comment_total) {
            this.comment_total = comment_total;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setDetail_id(int detail_id) {
            this.detail_id = detail_id;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public void setDownload_count(String download_count) {
            this.download_count = download_count;
        }

        /**
         * Stores the string as is; no URL check happens here.
         */
        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setFav_count(String fav_count) {
            this.fav_count = fav_count;
        }

        /**
         * Overwrites the id without touching detail_id.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setIs_favorite(String is_favorite) {
            this.is_favorite = is_favorite;
        }

        /**
         * Takes any string; passing null returns the field to its starting state.
         */
        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public void setLearntype(String learntype) {
            this.learntype = learntype;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public void setOld_team(String old_team) {
            this.old_team = old_team;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setPlay_count(String play_count) {
            this.play_count = play_count;
        }

        /**
         * Takes a String, so an HD/SD/SHD object from DetailBean cannot be passed in directly.
         */
        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShare_count(String share_count) {
            this.share_count = share_count;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        /**
         * song and song_name are separate fields; setting one leaves the other unchanged.
         */
        public void setSong(String song) {
            this.song = song;
        }

        public void setSong_id(String song_id) {
            this.song_id = song_id;
        }

        public void setSong_name(String song_name) {
            this.song_name = song_name;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setTags_function(String tags_function) {
            this.tags_function = tags_function;
        }

        public void setTags_genre(String tags_genre) {
            this.tags_genre = tags_genre;
        }

        public void setTags_holiday(String tags_holiday) {
            this.tags_holiday = tags_holiday;
        }

        public void setTags_scene(String tags_scene) {
            this.tags_scene = tags_scene;
        }

        public void setTags_show(String tags_show) {
            this.tags_show = tags_show;
        }

        public void setTags_type(String tags_type) {
            this.tags_type = tags_type;
        }

        /**
         * team_id and old_team are independent; setting one does not move the other.
         */
        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public void setTempo(String tempo) {
            this.tempo = tempo;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        /**
         * Sets the value that getName returns.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Any int is stored; no check against id or detail_id.
         */
        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_signature(String user_signature) {
            this.user_signature = user_signature;
        }

        /**
         * Last setter; like all the others it stores the argument as given, null included.
         */
        public void setVideo_status(String video_status) {
            this.video_status = video_status;
        }
    }
}
