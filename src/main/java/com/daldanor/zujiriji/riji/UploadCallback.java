/*
 * Handles completion of one ImageUploadTask upload. On success it sends the activity message 2002
 * with the file's index under key and the stored key under url, for doHandler to collect. On
 * failure it ends the publish through finishWithCancel.
 */
package com.daldanor.zujiriji.riji;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import upload.UploadManager;

class  UploadCallback implements UploadManager.UploadCompletionHandler {
    final ImageUploadTask imageUploadTask;

    UploadCallback(ImageUploadTask imageUploadTask) {
        this.imageUploadTask = imageUploadTask;
    }

    public void onComplete(String key, UploadManager.UploadResponse response, JSONObject j) {
        if (response.isSuccess()) {
            String uploadedKey = j.optString("key");
            Map map1 = new HashMap();
            map1.put("key", this.imageUploadTask.index);
            map1.put("url", uploadedKey);
            this.imageUploadTask.activity.sendMsg(2002, map1);
            return;
        }
        this.imageUploadTask.activity.finishWithCancel();
    }
}
