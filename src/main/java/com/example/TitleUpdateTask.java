/*
 * Applies the activity's stored title to the toolbar only while the activity is running, using a
 * default title when the stored one is empty.
 */
package com.example;

import com.example.threelibrary.util.StringUtils;

class TitleUpdateTask implements Runnable {

    final TitleCallback callback;

    TitleUpdateTask(TitleCallback callback) {
        this.callback = callback;
    }

    public void run() {
        if (this.callback.activity.isRunning) {
            if (StringUtils.isEmpty(UniWebViewActivity.getTitleText(this.callback.activity))) {
                UniWebViewActivity.setTitleText(this.callback.activity,"详情");
            }

            this.callback.toolbar.setTitle(UniWebViewActivity.getTitleText(this.callback.activity));
        }

    }
}
