package com.example.threelibrary.photo;

import org.xutils.x;

import v3.a_2;

/**
 * percent is a fraction: 0.427 is shown as 42, because the cast truncates. The update runs 200 ms
 * later, and zero progress never replaces the text.
 */
class UploadProgressCallback implements a_2.e_2 {
    final ImageUploadTask task;

    UploadProgressCallback(ImageUploadTask t) {
        task = t;
    }

    @Override
    public void a(String key, final double percent) {
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                // shows the upload progress on the loading popup
                AddAlbumLoadingActivity activity = task.activity;
                if (activity.loadingPopup != null && percent > 0) {
                    activity.loadingPopup.T("视频上传中 " + (int) (percent * 100) + "%");
                }
            }
        }, 200L);
    }
}
