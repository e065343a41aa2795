/*
 * Reports one finished upload from ImageUploadTask to its activity as message 2002, or finishes
 * the activity with failure.
 */
package com.example.threelibrary.photo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import upload.UploadManager;

class UploadResultCallback implements UploadManager.UploadCompletionHandler {
    final ImageUploadTask task;

    UploadResultCallback(ImageUploadTask t) {
        task = t;
    }

    @Override
    public void onComplete(String key, UploadManager.UploadResponse info, JSONObject response) {
        if (info.isSuccess()) {
            String url = response.optString("key");
            Map map = new HashMap<>();
            // The index lets doHandler sort the results back into path order.
            map.put("key", task.index);
            map.put("url", url);
            task.activity.sendMsg(2002, map);
        } else {
            task.activity.finishWithFailure();
        }
    }
}
