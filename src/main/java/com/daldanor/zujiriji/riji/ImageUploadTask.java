/*
 * Uploads one file for the video publishing flow on a background task. It makes up to three
 * attempts to put a storage token into the activity's shared storagePath, then uploads the file
 * under a path built from its index and its file name. Completion goes to UploadCallback and
 * progress goes to ProgressCallback. If no token is obtained, the activity finishes with a failed
 * result.
 */
package com.daldanor.zujiriji.riji;

import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.StringUtils;

import logging.Logger;

import upload.UploadManager;

class ImageUploadTask implements Runnable {
    final PublichRijiLoadingActivity activity;
    final String imagePath;
    /**
     * Position in the activity's path list; index 0 is the video and 1 is the cover, and the index
     * becomes the sort key of the result.
     */
    final int index;

    ImageUploadTask(PublichRijiLoadingActivity publichRijiLoadingActivity, String str, int i) {
        this.activity = publichRijiLoadingActivity;
        this.imagePath = str;
        this.index = i;
    }

    public void run() {
        Logger.log("imgurl:" + this.imagePath);
        if (StringUtils.isEmpty(this.activity.storagePath)) {
            this.activity.storagePath = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(this.activity.storagePath)) {
            this.activity.storagePath = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(this.activity.storagePath)) {
            this.activity.storagePath = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isNotEmpty(this.activity.storagePath)) {
            // Files go under the "article1" folder, named by their index and original file name.
            String imageCloudPath = TrStatic.getUploadDir("article1") + "/" + this.index + "_" + StringUtils.getFileName(this.imagePath);
            TrStatic.newLoaderConfig().upload(this.imagePath, imageCloudPath, new UploadCallback(this), new UploadManager.ProgressWrapper(new ProgressCallback(this)));
            return;
        }
        this.activity.finishWithCancel();
    }
}
