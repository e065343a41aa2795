/*
 * Uploads one local file for AddAlbumLoadingActivity.uploadVideo. It fills the activity's shared
 * uploadToken with up to three fetches, then uploads under a key made from the index and the file
 * name. Completion goes to UploadResultCallback and progress to UploadProgressCallback, and the
 * activity finishes with failure when no token is obtained.
 */
package com.example.threelibrary.photo;

import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import com.orhanobut.logger.Logger;
import upload.UploadManager;

class ImageUploadTask implements Runnable {
    final AddAlbumLoadingActivity activity;
    final String path;
    final int index;

    ImageUploadTask(AddAlbumLoadingActivity a, String p, int i) {
        activity = a;
        path = p;
        index = i;
    }

    public void run() {
        Logger.d("imgurl:" + path);
        if (StringUtils.isEmpty(activity.uploadToken)) {
            activity.uploadToken = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(activity.uploadToken)) {
            activity.uploadToken = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(activity.uploadToken)) {
            activity.uploadToken = TrStatic.fetchQiniuToken();
        }

        if (StringUtils.isNotEmpty(activity.uploadToken)) {
            String dirName = TrStatic.getUploadDir("article1");
            // Index 1 with file "c.jpg" gives "<dir>/1_c.jpg" under the "article1" directory.
            String key = "" + dirName + "/" + index + "_" + StringUtils.getFileName(path);
            TrStatic.newLoaderConfig().upload(path, key, new UploadResultCallback(this), new UploadManager.ProgressWrapper(new UploadProgressCallback(this)));
        } else {
            activity.finishWithFailure();
        }
    }
}
