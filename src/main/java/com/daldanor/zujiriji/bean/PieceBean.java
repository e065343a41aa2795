/*
 * Carries one piece of content as a Serializable bean. Each private field has a getter and a
 * setter that copy the value in or out with no validation. Because the class implements
 * Serializable, every field is written when an instance is serialized, including userInfo and
 * mycontent. The objects those two fields hold must therefore be serializable at run time, or
 * writing fails with NotSerializableException. Fields named comment_count, like_count and
 * read_count are Strings. from, id, piece_statu and status are ints that read 0 until set.
 */
package com.daldanor.zujiriji.bean;

import com.example.threelibrary.model.UserInfo;

import java.io.Serializable;

public class PieceBean implements Serializable {
    private String author;
    private String author_image;
    private String comment_count;
    private String content;
    private String create_time;
    private String descing;
    private int from;
    private int id;
    private String image;
    private String indexing;
    private String like_count;
    private String my_image;
    private String myavatar;
    /**
     * Typed as Object, so any value can be stored here; a caller must cast the result of
     * getMycontent, and a wrong cast throws ClassCastException.
     */
    private Object mycontent;
    private String name;
    /**
     * piece_statu and status are two separate ints; setting one leaves the other unchanged.
     */
    private int piece_statu;
    private String read_count;
    private String release_time;
    private String remark;
    private String series_id;
    private String share_url;
    private int status;
    /**
     * tag_names, tag_names_list, tags and tags_list are four independent strings, and no code here
     * keeps them consistent with each other.
     */
    private String tag_names;
    private String tag_names_list;
    private String tags;
    private String tags_list;
    private String tail;
    private String title;
    private String type;
    private String ugc;
    private String update_time;
    private String url;
    /**
     * Stored by reference: setUserInfo keeps the same object, so later changes made to it
     * elsewhere are visible through getUserInfo.
     */
    private UserInfo userInfo;
    private String uuid;
    private String version;

    public String getAuthor() {
        return this.author;
    }

    public String getAuthor_image() {
        return this.author_image;
    }

    public String getComment_count() {
        return this.comment_count;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public String getDescing() {
        return this.descing;
    }

    /**
     * Returns 0 when setFrom was never called.
     */
    public int getFrom() {
        return this.from;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getIndexing() {
        return this.indexing;
    }

    public String getLike_count() {
        return this.like_count;
    }

    public String getMy_image() {
        return this.my_image;
    }

    public String getMyavatar() {
        return this.myavatar;
    }

    /**
     * Returns whatever object was last set, or null; callers must check the runtime type before
     * casting.
     */
    public Object getMycontent() {
        return this.mycontent;
    }

    public String getName() {
        return this.name;
    }

    public int getPiece_statu() {
        return this.piece_statu;
    }

    public String getRead_count() {
        return this.read_count;
    }

    public String getRelease_time() {
        return this.release_time;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getSeries_id() {
        return this.series_id;
    }

    public String getShare_url() {
        return this.share_url;
    }

    /**
     * Returns 0 when setStatus was never called.
     */
    public int getStatus() {
        return this.status;
    }

    public String getTag_names() {
        return this.tag_names;
    }

    public String getTag_names_list() {
        return this.tag_names_list;
    }

    public String getTags() {
        return this.tags;
    }

    public String getTags_list() {
        return this.tags_list;
    }

    public String getTail() {
        return this.tail;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUgc() {
        return this.ugc;
    }

    public String getUpdate_time() {
        return this.update_time;
    }

    public String getUrl() {
        return this.url;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthor_image(String author_image) {
        this.author_image = author_image;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescing(String descing) {
        this.descing = descing;
    }

    /**
     * Any int is accepted, including 0 and negatives.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIndexing(String indexing) {
        this.indexing = indexing;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setMy_image(String my_image) {
        this.my_image = my_image;
    }

    public void setMyavatar(String myavatar) {
        this.myavatar = myavatar;
    }

    /**
     * Accepts null or any object; if the bean will be serialized, the object must itself be
     * serializable.
     */
    public void setMycontent(Object mycontent) {
        this.mycontent = mycontent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPiece_statu(int piece_statu) {
        this.piece_statu = piece_statu;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag_names(String tag_names) {
        this.tag_names = tag_names;
    }

    public void setTag_names_list(String tag_names_list) {
        this.tag_names_list = tag_names_list;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTags_list(String tags_list) {
        this.tags_list = tags_list;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUgc(String ugc) {
        this.ugc = ugc;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Accepts null; getUserInfo then returns null.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
