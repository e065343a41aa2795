/*
 * Splits the comma-separated paths from the extras and starts one worker task per path. Each
 * returned key goes into the slot of its path's index. onUploaded and fail share failed, doneCount
 * and uploadedKeys. The first failure ends the screen, and the keys are posted under eventCode
 * only when every slot is filled.
 */
package com.example.threelibrary.filepicker;

import android.os.Bundle;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import org.json.JSONObject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import upload.UploadManager;

/**
 * Uploads the files a page picked and hands their stored keys back through the event bus.
 * Extras: EventCode (the event posted when done, e.g. 10030, whose data is the List of keys in the
 * order of the paths), publish_circle_mode (2 = pictures) and publish_pic_list ("a,b,c").
 * A failed upload ends the screen with a toast and posts nothing.
 */
public class FileUploadActivity extends DActivity {

    /**
     * Stays 0 when the extras carry no EventCode; the finished keys are still posted under that
     * code.
     */
    private int eventCode = 0;
    private final List<String> paths = new ArrayList<>();
    /**
     * Sized to paths.size() and filled by index, so the keys keep the order of the paths whatever
     * order the uploads finish in.
     */
    private String[] uploadedKeys;
    private int doneCount = 0;
    private boolean failed = false;
    private TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_loading);
        Minit(this, false);
        loadingText = findViewById(R.id.loading_text);
        if (paramBundle != null) {
            eventCode = paramBundle.getInt("EventCode", 0);
            String picList = paramBundle.getString("publish_pic_list");
            if (StringUtils.isNotEmpty(picList)) {
                for (String path : picList.split(",")) {
                    if (StringUtils.isNotEmpty(path.trim())) {
                        paths.add(path.trim());
                    }
                }
            }
        }
        if (paths.isEmpty()) {
            finish();
            return;
        }
        uploadedKeys = new String[paths.size()];
        loadingText.setText("图片上传中 0%");
        for (int i = 0; i < paths.size(); i++) {
            final int index = i;
            final String path = paths.get(i);
            // x.task().run moves each upload and its token fetch off the main thread.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    uploadOne(index, path);
                }
            });
        }
    }

    /** Runs on a worker thread: a token (up to three tries), then the upload of one file. */
    private void uploadOne(final int index, String path) {
        String token = TrStatic.fetchQiniuToken();
        if (StringUtils.isEmpty(token)) {
            token = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(token)) {
            token = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(token)) {
            // fail shows a toast and finishes the screen, so it is posted to the main thread
            // through x.task().post instead of being called here.
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    fail();
                }
            });
            return;
        }
        // The key is the upload dir for "article", a slash and the file name, so a path ending in
        // p1.jpg gets a key ending in /p1.jpg.
        String key = TrStatic.getUploadDir("article") + "/" + StringUtils.getFileName(path);
        TrStatic.newLoaderConfig().upload(path, key, new UploadManager.UploadCompletionHandler() {
            @Override
            public void onComplete(String key, UploadManager.UploadResponse response, JSONObject json) {
                if (response.isSuccess() && json != null) {
                    // The key in the server's JSON answer is preferred; the key the callback
                    // received is used only when the JSON has none.
                    onUploaded(index, json.optString("key", key));
                } else {
                    fail();
                }
            }
        }, null);
    }

    private void onUploaded(int index, String key) {
        // After a failure, or once the screen stops running, a late result is dropped, so nothing
        // is posted twice.
        if (failed || !isRunning) {
            return;
        }
        uploadedKeys[index] = key;
        doneCount++;
        // Integer percent of finished files: with 3 paths, the second success shows 2 * 100 / 3 =
        // 66%.
        loadingText.setText("图片上传中 " + (doneCount * 100 / uploadedKeys.length) + "%");
        if (doneCount == uploadedKeys.length) {
            List<String> keys = new ArrayList<>();
            for (String k : uploadedKeys) {
                keys.add(k);
            }
            TrStatic.postEventWithData(eventCode, keys);
            finish();
        }
    }

    private void fail() {
        if (failed || !isRunning) {
            return;
        }
        failed = true;
        TrStatic.showToast("上传失败");
        finish();
    }
}
