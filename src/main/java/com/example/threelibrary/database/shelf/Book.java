/*
 * Defines the row that xUtils stores in the local table named book, one instance per book record,
 * with each public field bound to a column by its @Column annotation. The primary key is path_md5,
 * which the ORM does not generate, so a caller must fill it in before the row is saved. Both
 * timestamp fields start as the current Unix time in seconds when an instance is constructed. The
 * getter and setter pairs only read and write the matching public fields, so either route changes
 * the same stored value.
 */
package com.example.threelibrary.database.shelf;

import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.BaseBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The names in the annotations, not the Java field names, are what the database schema uses; for
 * example the field path_md5 is stored as the column PATH_MD5 and book_mId as BOOK_MID.
 */
@Table(name = "book")
public class Book extends BaseBean {
    @Column(name = "BOOK_ID")
    public String book_id;
    @Column(name = "BODY_RESULT")
    public String body_result;
    @Column(name = "BOOK_MID")
    public String book_mId;
    @Column(name = "TITLE")
    public String title;
    @Column(name = "IMG_URL")
    public String img_url;
    /**
     * Both timestamps are taken from the clock when the object is built, in whole seconds held as
     * int; nothing here moves updated_at forward later, so a caller must set it before saving a
     * changed row.
     */
    @Column(name = "UPDATED_AT")
    public int updated_at = TrStatic.getUnixTimeSeconds();
    @Column(name = "CREATED_AT")
    public int created_at = TrStatic.getUnixTimeSeconds();
    @Column(name = "ON_SHELF")
    public int on_shelf;
    @Column(name = "CHAPTER")
    public String chapter;
    @Column(name = "PATH")
    public String path;
    /**
     * isId makes this the primary key and autoGen = false leaves its value as the caller set it,
     * so it must be non-null and distinct per book; two books given the same value map to one row.
     */
    @Column(name = "PATH_MD5", autoGen = false, isId = true)
    public String path_md5;
    @Column(name = "PROGRESS")
    public int progress;
    @Column(name = "URL")
    public String url;

    @Column(name = "detailType")
    public String detailType;
    @Column(name = "UUID")
    public String uuid;
    @Column(name = "from_where")
    public int from_where;
    public String getBody_result() {
        return body_result;
    }

    public void setBody_result(String body_result) {
        this.body_result = body_result;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_mId() {
        return book_mId;
    }

    public void setBook_mId(String book_mId) {
        this.book_mId = book_mId;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getFrom_where() {
        return from_where;
    }

    public void setFrom_where(int from_where) {
        this.from_where = from_where;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getOn_shelf() {
        return on_shelf;
    }

    public void setOn_shelf(int on_shelf) {
        this.on_shelf = on_shelf;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath_md5() {
        return path_md5;
    }

    public void setPath_md5(String path_md5) {
        this.path_md5 = path_md5;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
