/*
 * Writes the upload percentage into the loading popup title, only for the file at index 0; a
 * progress of 0.456 shows 45%.
 */
package com.daldanor.zujiriji.riji;

class ProgressRunnable implements Runnable {
    final ProgressCallback progressCallback;
    final double progress;

    ProgressRunnable(ProgressCallback progressCallback, double d) {
        this.progressCallback = progressCallback;
        this.progress = d;
    }

    public void run() {
        if (this.progressCallback.imageUploadTask.index == 0) {
            this.progressCallback.imageUploadTask.activity.loadingPopup.setTitle("视频上传中 " + ((int) (this.progress * 100.0d)) + "%");
        }
    }
}
