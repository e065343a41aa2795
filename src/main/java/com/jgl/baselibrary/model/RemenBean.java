/*
 * Carries one video's data as private fields behind getter and setter pairs, plus six public
 * fields used directly, and nests Item for the entries of list and Logo for the entries of
 * logoList. No method computes, checks or copies anything: each setter stores the value or
 * reference it is given, and each getter hands it back unchanged. The class and both nested types
 * are Serializable, so serializing a bean writes every instance field, including the lists and
 * their elements.
 */
package com.jgl.baselibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * A video (or a video collection) as the server lists it and as the player screens pass it on:
 * where it comes from (from: 优酷, 戏缘 ...), how to play it (videoUrl, youkuId, the m3u8 fields,
 * webviewUrl) and its episodes (list).
 */
public class RemenBean implements Serializable {
    /**
     * No serialVersionUID is declared here, unlike BaseBean, so the runtime derives one from the
     * class's members. Adding, removing or retyping any field changes it, and bytes written with
     * the old shape then fail to read back with InvalidClassException.
     */
    private String mId;
    private String parentMId;
    private String parentName;
    private String name;
    private String title;
    private String summary;
    private String content;
    private String coverImg;
    private String detailType;
    private String from;
    /**
     * fun, vIndex and the other int fields start at 0, and startPosition at 0L, so a value that
     * was never set reads as zero rather than as missing.
     */
    private int fun;
    private int vIndex;
    /**
     * "离线" for a downloaded copy.
     */
    private String status;
    private String cateGory;
    /**
     * All String fields start null. A bean that never received a play address returns null from
     * getVideoUrl, getYoukuId and the m3u8 getters, so callers must test for null and not only for
     * an empty string.
     */
    private String videoUrl;
    private String youkuId;
    private String youkuM3U8;
    private String chromeYoukuM3U8;
    private String checkM3u8Url;
    private String webviewUrl;
    private String agent;
    private String jiexiType;
    private String m3u8Content;
    private String m3u8Http;
    /**
     * m3u8Type 3001: this part of every ts address is replaced by m3u8Http.
     */
    private String m3u8Tihuan;
    private int m3u8Type;
    private int haveAirplay;
    private int haveCollect;
    private int haveDown;
    private int collectStatus;
    private long startPosition;
    /**
     * Null until setList runs, so code that loops over getList() must check for null first; an
     * empty list and a missing one are different states.
     */
    private List<Item> list;
    /**
     * logoList and the five fields after it are public and are read or written directly. logoList
     * also has getLogoList and setLogoList, and both routes reach the same field. The four
     * booleans start false.
     */
    public List<Logo> logoList;
    public String m3u8UrlLocal;
    public boolean sendHtml;
    public boolean useAgent;
    public boolean useJsoup;
    public boolean MediaPlaybackRequiresUserGesture;

    /**
     * Accessor names keep the field's own spelling after get and set (getmId, getvIndex), so
     * callers must use exactly these names.
     */
    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getParentMId() {
        return parentMId;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public int getvIndex() {
        return vIndex;
    }

    public void setvIndex(int vIndex) {
        this.vIndex = vIndex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCateGory() {
        return cateGory;
    }

    public void setCateGory(String cateGory) {
        this.cateGory = cateGory;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public void setYoukuId(String youkuId) {
        this.youkuId = youkuId;
    }

    public String getYoukuM3U8() {
        return youkuM3U8;
    }

    public void setYoukuM3U8(String youkuM3U8) {
        this.youkuM3U8 = youkuM3U8;
    }

    public String getChromeYoukuM3U8() {
        return chromeYoukuM3U8;
    }

    public void setChromeYoukuM3U8(String chromeYoukuM3U8) {
        this.chromeYoukuM3U8 = chromeYoukuM3U8;
    }

    public String getCheckM3u8Url() {
        return checkM3u8Url;
    }

    public void setCheckM3u8Url(String checkM3u8Url) {
        this.checkM3u8Url = checkM3u8Url;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getJiexiType() {
        return jiexiType;
    }

    public void setJiexiType(String jiexiType) {
        this.jiexiType = jiexiType;
    }

    public String getM3u8Content() {
        return m3u8Content;
    }

    public void setM3u8Content(String m3u8Content) {
        this.m3u8Content = m3u8Content;
    }

    public String getM3u8Http() {
        return m3u8Http;
    }

    public void setM3u8Http(String m3u8Http) {
        this.m3u8Http = m3u8Http;
    }

    public String getM3u8Tihuan() {
        return m3u8Tihuan;
    }

    public void setM3u8Tihuan(String m3u8Tihuan) {
        this.m3u8Tihuan = m3u8Tihuan;
    }

    public int getM3u8Type() {
        return m3u8Type;
    }

    public void setM3u8Type(int m3u8Type) {
        this.m3u8Type = m3u8Type;
    }

    public int getHaveAirplay() {
        return haveAirplay;
    }

    public void setHaveAirplay(int haveAirplay) {
        this.haveAirplay = haveAirplay;
    }

    public int getHaveCollect() {
        return haveCollect;
    }

    public void setHaveCollect(int haveCollect) {
        this.haveCollect = haveCollect;
    }

    public int getHaveDown() {
        return haveDown;
    }

    public void setHaveDown(int haveDown) {
        this.haveDown = haveDown;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to, removing from or clearing it
     * changes this bean's list as well.
     */
    public List<Item> getList() {
        return list;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show here;
     * passing null returns the bean to having no list.
     */
    public void setList(List<Item> list) {
        this.list = list;
    }

    public List<Logo> getLogoList() {
        return logoList;
    }

    /**
     * Writes the same public field that code may also assign directly; whichever write comes last
     * wins.
     */
    public void setLogoList(List<Logo> logoList) {
        this.logoList = logoList;
    }

    /**
     * One episode of a video (the episode list of the detail screen).
     */
    public static class Item implements Serializable {
        /**
         * Item must stay Serializable: serializing a RemenBean writes list, and an element whose
         * class is not Serializable makes that throw NotSerializableException. Its mId, fun,
         * vIndex and status are its own values, separate from the outer bean's fields of the same
         * names.
         */
        private String mId;
        private String parentMId;
        private String title;
        private String coverImg;
        private String detailType;
        private int fun;
        private int vIndex;
        private String status;
        /**
         * 1 marks the episode that is playing.
         */
        private int selected;

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public String getParentMId() {
            return parentMId;
        }

        public void setParentMId(String parentMId) {
            this.parentMId = parentMId;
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

        public int getvIndex() {
            return vIndex;
        }

        public void setvIndex(int vIndex) {
            this.vIndex = vIndex;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getSelected() {
            return selected;
        }

        /**
         * Any int is stored, and nothing here clears the flag on other items, so marking a new
         * episode as playing means resetting the previous one separately.
         */
        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

    /**
     * A logo drawn over the player. w, h, t (top) and r (right) are percentages of the player's size.
     */
    public static class Logo implements Serializable {
        /**
         * Logo must also stay Serializable, because logoList is written along with the bean. Each
         * double defaults to 0.0, so a Logo never given w and h has zero width and height.
         */
        private String logoUrl;
        private double w;
        private double h;
        private double t;
        private double r;

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public double getW() {
            return w;
        }

        public void setW(double w) {
            this.w = w;
        }

        public double getH() {
            return h;
        }

        public void setH(double h) {
            this.h = h;
        }

        public double getT() {
            return t;
        }

        public void setT(double t) {
            this.t = t;
        }

        public double getR() {
            return r;
        }

        public void setR(double r) {
            this.r = r;
        }
    }
}
