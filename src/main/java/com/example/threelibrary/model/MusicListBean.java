package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * The background music list of the article editor.
 */
public class MusicListBean implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * A background music of the list: its name and address, whether it is chosen (check) and
     * whether its player is ready (prepareOK).
     */
    public static class ResultBean implements Serializable {
        private String bgmName;
        private String bgmUrl;
        private boolean check;
        private boolean prepareOK;

        public String getBgmName() {
            return bgmName;
        }

        public void setBgmName(String bgmName) {
            this.bgmName = bgmName;
        }

        public String getBgmUrl() {
            return bgmUrl;
        }

        public void setBgmUrl(String bgmUrl) {
            this.bgmUrl = bgmUrl;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isPrepareOK() {
            return prepareOK;
        }

        public void setPrepareOK(boolean prepareOK) {
            this.prepareOK = prepareOK;
        }
    }
}
