/*
 * Receives upload progress for one ImageUploadTask and schedules a ProgressRunnable 200 ms later
 * to display it.
 */
package com.daldanor.zujiriji.riji;

import org.xutils.x;

import upload.UploadManager;

class  ProgressCallback implements UploadManager.UploadProgressListener {
    final ImageUploadTask imageUploadTask;

    ProgressCallback(ImageUploadTask imageUploadTask) {
        this.imageUploadTask = imageUploadTask;
    }

    public void onProgress(String str, double d) {
        x.task().postDelayed(new ProgressRunnable(this, d), 200);
    }
}
