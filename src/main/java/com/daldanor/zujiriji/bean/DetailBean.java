/*
 * Holds one detail record: mostly string fields plus four int fields and a nested play_url object
 * that groups three string variants. Every accessor reads or writes a single field with no checks,
 * so the object stays exactly as its creator filled it. Two naming quirks matter to callers: the
 * title is read through getName, and play_url is both a field and the type of that field.
 */
package com.daldanor.zujiriji.bean;

public class DetailBean {

    private String addtime;
    private String album_id;
    private String album_name;
    private String alias;
    private String artist;
    /**
     * cid, detail_id, id and uid are the only int fields; each reads 0 until set.
     */
    private int cid;
    /**
     * Counts such as this one are held as Strings, so a caller doing arithmetic must parse them
     * and handle null or non-numeric text itself.
     */
    private String comment_count;
    private String comment_total;
    private String created_at;
    private String datetime;
    private int detail_id;
    private String difficulty;
    private String download_count;
    private String download_url;
    private String duration;
    private String fav_count;
    private int id;
    /**
     * The is_* flags are plain Strings too; no method turns them into booleans, so callers compare
     * the text directly.
     */
    private String is_favorite;
    private String is_follow;
    private String is_like;
    private String learntype;
    private String like_count;
    private String old_team;
    private String platform;
    private String play_count;
    /**
     * The declared type resolves to the nested class below, while the name play_url in expressions
     * resolves to this field; Java keeps type and variable names apart by context.
     */
    private play_url play_url;
    private String provider;
    private String publisher;
    private String quality;
    private String remark;
    private String share_count;
    private String showtype;
    private String song;
    private String song_id;
    private String song_name;
    private String step;
    /**
     * Each tags_* field holds one string; no method splits or merges them.
     */
    private String tags_function;
    private String tags_genre;
    private String tags_holiday;
    private String tags_scene;
    private String tags_show;
    private String tags_type;
    private String team_id;
    private String tempo;
    private String thumb;
    /**
     * Read back through getName, since the class defines setTitle but no getTitle.
     */
    private String title;
    private int uid;
    /**
     * updated_at, like created_at, is a raw string with no parsing.
     */
    private String updated_at;
    private String user_avatar;
    private String user_signature;
    private String video_status;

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
     * Returns 0 if setCid was never called.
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
     * Returns 0 for a bean whose id was never set, the same as for an id of 0.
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
     * Returns the title field, so a value stored with setTitle comes back here; there is no
     * separate name field.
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
     * Returns the nested object itself, so changes made through its setters show up in this
     * DetailBean too.
     */
    public play_url getPlay_url() {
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
     * Accepts any int, including negatives; nothing checks the range.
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

    /**
     * Stored as given; datetime and created_at are separate fields and neither is derived from the
     * other.
     */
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
     * The URL string is kept as is; no format check happens here.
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

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * Takes any string; null returns the field to its starting state.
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
     * The parameter is named play_url1 so that the bare play_url on the left refers to the field;
     * had the parameter been called play_url, it would shadow the field and the assignment would
     * change nothing.
     */
    public void setPlay_url(play_url play_url1) {
        play_url = play_url1;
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
     * Last of the plain setters; like the rest it replaces the field with the argument, null
     * included.
     */
    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    /**
     * A non-static inner class: each instance keeps a reference to an enclosing DetailBean, so
     * code outside DetailBean must create one with outerInstance.new play_url().
     */
    public class play_url {
        /**
         * Three string variants keyed HD, SD and SHD; all start null and none is filled from
         * another.
         */
        private String HD;
        private String SD;
        private String SHD;

        /**
         * Returns null when only another variant was set; the class has no fallback between
         * variants.
         */
        public String getHD() {
            return HD;
        }

        public String getSD() {
            return SD;
        }

        public String getSHD() {
            return SHD;
        }

        /**
         * Overwrites HD only; SD and SHD keep their values.
         */
        public void setHD(String s) {
            HD = s;
        }

        public void setSD(String s) {
            SD = s;
        }

        /**
         * Setting SHD leaves HD and SD untouched, so a partly filled object is possible.
         */
        public void setSHD(String s) {
            SHD = s;
        }
    }
}
