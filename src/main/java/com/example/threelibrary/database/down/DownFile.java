/*
 * Maps one download to a row of the xUtils table through its @Column fields, so a DbManager can
 * save, read and update it by mId. The accessors only read and write those fields. Numbers such as
 * percent and fileSize are kept as text. fun, vIndex, fileType, m3u8Type and taskId are primitives
 * that read 0 until set. Two transient fields carry screen state beside the stored row.
 */
package com.example.threelibrary.database.down;

import com.arialyy.aria.core.download.DownloadEntity;
import com.jgl.baselibrary.model.BaseBean;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A download of the download lists (table "downfile"): what is downloaded (mId, the primary key;
 * cateGory 4 track, 1 and 1001 video), from where (url, fileType 1/2 file, 3 m3u8, 4 encrypted
 * m3u8; m3u8Type 3001 rewrites ts addresses from m3u8Tihuan to m3u8Http), to where (path), the
 * Aria task (taskId) and its progress (percent, fileSize). downloadEntity (the live Aria state)
 * and selected (the row chosen in the list) are not stored.
 */
@Table(name = "downfile")
public class DownFile extends BaseBean {
    /**
     * autoGen is false, so the database makes up no key. The caller must set mId before the object
     * is saved.
     */
    @Column(name = "mId", isId = true, autoGen = false)
    private String mId;
    @Column(name = "uuid")
    private String uuid;
    @Column(name = "title")
    private String title;
    @Column(name = "coverImg")
    private String coverImg;
    @Column(name = "detailType")
    private String detailType;
    @Column(name = "fun")
    private int fun;
    @Column(name = "cateGory")
    private String cateGory;
    @Column(name = "parentMId")
    private String parentMId;
    @Column(name = "vIndex")
    private int vIndex;
    @Column(name = "fromWhere")
    private String fromWhere;
    @Column(name = "url")
    private String url;
    @Column(name = "fileType")
    private int fileType;
    @Column(name = "m3u8Type")
    private int m3u8Type;
    @Column(name = "m3u8Tihuan")
    private String m3u8Tihuan;
    /**
     * m3u8Http, path and taskId are public as well as having accessors, so other code can write
     * them directly without going through the setters.
     */
    @Column(name = "m3u8Http")
    public String m3u8Http;
    @Column(name = "videoAdUrl")
    private String videoAdUrl;
    @Column(name = "path")
    public String path;
    @Column(name = "taskId")
    public long taskId;
    /**
     * percent and fileSize are text columns: a reader that needs a number must parse them, and an
     * unset value is null rather than 0.
     */
    @Column(name = "percent")
    private String percent;
    @Column(name = "fileSize")
    private String fileSize;
    /**
     * Stamped once when the object is built: milliseconds since the epoch, divided by 1000 and
     * cast to int. For example, 1,700,000,000,123 ms becomes 1,700,000,000 seconds. setCreated_at
     * replaces the value.
     */
    @Column(name = "created_at")
    private int created_at = (int) (System.currentTimeMillis() / 1000);
    /**
     * Because the field is transient, Java serialization skips it. It stays null until
     * setDownloadEntity is called.
     */
    private transient DownloadEntity downloadEntity;
    /**
     * Neither stored nor serialized, so it is false on every newly built object.
     */
    private transient boolean selected;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public String getCateGory() {
        return cateGory;
    }

    public void setCateGory(String cateGory) {
        this.cateGory = cateGory;
    }

    public String getParentMId() {
        return parentMId;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    /**
     * vIndex is a primitive int, so an unset index reads 0. In History, vIndex is an Integer and
     * can be null.
     */
    public int getvIndex() {
        return vIndex;
    }

    public void setvIndex(int vIndex) {
        this.vIndex = vIndex;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getM3u8Type() {
        return m3u8Type;
    }

    public void setM3u8Type(int m3u8Type) {
        this.m3u8Type = m3u8Type;
    }

    public String getM3u8Tihuan() {
        return m3u8Tihuan;
    }

    public void setM3u8Tihuan(String m3u8Tihuan) {
        this.m3u8Tihuan = m3u8Tihuan;
    }

    public String getM3u8Http() {
        return m3u8Http;
    }

    public void setM3u8Http(String m3u8Http) {
        this.m3u8Http = m3u8Http;
    }

    public String getVideoAdUrl() {
        return videoAdUrl;
    }

    public void setVideoAdUrl(String videoAdUrl) {
        this.videoAdUrl = videoAdUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    public void setDownloadEntity(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
