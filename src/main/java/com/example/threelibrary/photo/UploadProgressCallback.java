/*
 * Forwards upload progress to the activity's loading popup, 200 ms after each report, and is built
 * by ImageUploadTask.
 */
package com.example.threelibrary.photo;

import org.xutils.x;

import upload.UploadManager;

class UploadProgressCallback implements UploadManager.UploadProgressListener {
    final ImageUploadTask task;

    UploadProgressCallback(ImageUploadTask t) {
        task = t;
    }

    @Override
    public void onProgress(String key, final double percent) {
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                // shows the upload progress on the loading popup
                AddAlbumLoadingActivity activity = task.activity;
                if (activity.loadingPopup != null && percent > 0) {
                    // A percent of 0.42 shows 42; a value of 0 leaves the title unchanged.
                    activity.loadingPopup.setTitle("视频上传中 " + (int) (percent * 100) + "%");
                }
            }
        }, 200L);
    }
}
