/*
 * Uploads the files chosen for a new album entry, then creates the entry with a GET to
 * /createAlbum and returns result code 2003 to the caller. initFromBundle reads the publish
 * options and starts either the video or the image uploads while a loading popup shows progress.
 * Each finished upload arrives as message 2002 carrying a {key: index, url} map. When totalCount
 * maps have arrived, doHandler sorts them by index, fills uploadedUrls and calls submitAlbum. Mode
 * -1 skips uploading, and any failed token fetch, upload or request ends through finishWithFailure
 * with result false.
 */
package com.example.threelibrary.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Quanzi;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.impl.LoadingPopupView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;
import upload.UploadManager;

public class AddAlbumLoadingActivity extends DActivity {
    /**
     * Local paths in upload order; a path's position in this list becomes its upload index and its
     * sort key.
     */
    private List mediaPaths = new ArrayList<>();
    private String videoPath = "";
    private String placeholder = "";
    private String reserved = "";
    private String videoCover = "";//视频封面
    private int publishMode = -1;//发布种类 -1 ,1视频 其他图片
    private String content = "";
    private String summary = "";
    private String albumMId = null;
    private String tags = "";
    private boolean publishToGrowthPhoto = false; // 是否也发为成长照片
    /**
     * Set before any task starts, and used both as the divisor for progress and as the count that
     * means every upload is done.
     */
    private int totalCount = 0;
    /**
     * Maps from message 2002, kept in arrival order, which can differ from path order until
     * doHandler sorts them.
     */
    private List uploadResults = new ArrayList<>();
    /**
     * Upload keys in path order, filled only after every upload has finished; submitAlbum reads
     * them.
     */
    private List uploadedUrls = new ArrayList<>();
    /**
     * Public so that UploadProgressCallback can change its title.
     */
    public LoadingPopupView loadingPopup;
    /**
     * Shared by all upload tasks: once a token is stored here, tasks that start later reuse it
     * instead of fetching a new one.
     */
    public String uploadToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_loading);
        Minit(this, true);
        initFromBundle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While uploads are showing, back asks for confirmation; without the popup it just
            // finishes.
            if (loadingPopup != null && loadingPopup.isShow()) {
                new XPopup.Builder(thisActivity).asConfirm("提示", "是否取消上传图片", "取消上传", "继续等待", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Choosing to keep waiting shows the loading popup again 200 ms later, and
                        // only if isRunning still holds.
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isRunning)
                                    loadingPopup.show();
                            }
                        }, 200);


                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Cancelling dismisses the popup and finishes with result false.
                                if (isRunning) {
                                    loadingPopup.dismiss();
                                    finishWithFailure();
                                }
                            }
                        }, 200);
                    }
                }, false).show();
                return false;
            } else
                finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initFromBundle() {
        // Without a bundle nothing is uploaded or submitted, and the screen stays open.
        if (paramBundle == null) {
            return;
        }
        fun = paramBundle.getInt("fun");
        // The default is 1, so a bundle without this key takes the video branch.
        publishMode = paramBundle.getInt("publish_circle_mode", 1);
        content = paramBundle.getString("publish_pic_content");
        summary = paramBundle.getString("publish_pic_summary");
        albumMId = paramBundle.getString("albumMId");
        tags = paramBundle.getString("publish_circle_tags");
        publishToGrowthPhoto = paramBundle.getBoolean("publish_circle_to_growthphoto", false);
        String picList = paramBundle.getString("publish_pic_list");
        videoPath = paramBundle.getString("publish_video_path");
        videoCover = paramBundle.getString("publish_video_cover");
        mId = paramBundle.getString("mId");
        // Mode -1 uploads nothing, so uploadedUrls stays empty and submitAlbum sends an empty
        // sImages.
        if (publishMode == -1) {
            submitAlbum();
            return;
        }
        //创建图片或者视频
        else if (publishMode == 1) {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("视频上传中").show();
            //设置路径
            mediaPaths.add(videoPath);
            mediaPaths.add(videoCover);
        } else {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("图片上传中").show();
            if (picList != null && !picList.equals("")) {
                // "a.jpg,b.jpg" gives two paths with indices 0 and 1. A null or empty list leaves
                // mediaPaths empty, so totalCount is 0 and no message 2002 ever arrives.
                String[] pArr = picList.split(",");
                for (String each : pArr) {
                    mediaPaths.add(each);
                }
            }
        }
        if (publishMode == 1) {
            uploadVideo();
        } else {
            uploadImages();
        }
    }

    @Override
    public void doHandler(final Message m) {
        switch (m.what) {
            case 2002: {
                final Map map_result = (Map) m.obj;
                uploadResults.add(map_result);
                if (publishMode != 1) {
                    // Progress counts whole files: 1 of 3 gives 33 and 3 of 4 gives 75. Video mode
                    // skips this because UploadProgressCallback sets the title from per-upload
                    // percentages.
                    final int progress = uploadResults.size() * 100 / totalCount;
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRunning)
                                if (progress > 0) {
                                    loadingPopup.setTitle("图片上传中 " + progress + "%");
                                }
                        }
                    }, 200);
                }
                //上传完毕
                if (uploadResults.size() == totalCount) {
                    //对results排序 格式:{'key':0,'url':''}
                    Collections.sort(uploadResults, new Comparator() {
                        // Compares the numeric indices, so results that arrive as 2, 0, 1 end up
                        // as 0, 1, 2 and line up with mediaPaths.
                        public int compare(Object o1, Object o2) {
                            Map m1 = (HashMap) o1;
                            Map m2 = (HashMap) o2;
                            Integer i1 = Integer.valueOf(Integer.parseInt(m1.get("key").toString()));
                            Integer i2 = Integer.valueOf(Integer.parseInt(m2.get("key").toString()));
                            return i1.compareTo(i2);
                        }
                    });
                    loading.dismiss();
                    //处理存储地址
                    for (Object o : uploadResults) {
                        Map _map_result = (Map) o;
                        // After sorting, entry i of uploadedUrls is the upload of mediaPaths entry
                        // i.
                        uploadedUrls.add(_map_result.get("url").toString());
                    }
                    submitAlbum();
                }
                break;
            }
            default:
                break;
        }
        // The base handler still receives every message, including 2002.
        super.doHandler(m);
    }

    /**
     * Sends result code 2003 with result=false to the caller and closes the screen; upload tasks
     * and request callbacks both call it.
     */
    public void finishWithFailure() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putBoolean("result", false);
        intent.putExtras(b);
        setResult(2003, intent);
        finish();
    }

    private void submitAlbum() {
        Quanzi tweet = new Quanzi();
        tweet.setUid(TrStatic.getCurrentUuid());
        tweet.setSummary(content);

        // Sends content as name and mId as secondCategoryMId; albumMId is added only when it is
        // not empty.
        String url = TrStatic.apiBaseUrl + "/createAlbum";
        RequestParams params = getDParams(url);
        params.addQueryStringParameter("uuid", TrStatic.getCurrentUuid());
        params.addQueryStringParameter("summary", summary);
        if (StringUtils.isNotEmpty(albumMId))
            params.addQueryStringParameter("albumMId", albumMId);

        params.addQueryStringParameter("name", content);
        params.addQueryStringParameter("cunId", "" + TrStatic.getCunMId());
        params.addQueryStringParameter("secondCategoryMId", mId);

        // Reads index 1 as the cover and index 0 as the video, matching the order set in
        // initFromBundle.
        if (publishMode == 1) {
            params.addQueryStringParameter("cover", uploadedUrls.get(1).toString());
            params.addQueryStringParameter("videoUrl", uploadedUrls.get(0).toString());
        } else {
            // Joins the keys with commas and no trailing comma, so [a, b, c] gives "a,b,c".
            StringBuffer lBuffer = new StringBuffer();
            for (int i = 0; i < uploadedUrls.size(); i++) {
                lBuffer.append(uploadedUrls.get(i).toString());
                if (i < uploadedUrls.size() - 1) {
                    lBuffer.append(",");
                }
            }

            params.addQueryStringParameter("sImages", lBuffer.toString());
        }


        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // The result is set to false here, before onFinished closes the screen.
                finishWithFailure();
            }

            @Override
            public void onFinished() {
                // onFinished follows success and error alike, so the screen closes 200 ms later
                // whenever it is still running. After an error onError has already set result=false.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning)
                            finish();
                    }
                }, 200);
            }

            @Override
            public void onSuccess(String arg0, int arg1) {
                // Only a response with arg1 of 2 is parsed; for any other value no result is set
                // here, and onFinished still closes the screen.
                if (arg1 == 2) {
                    ResultBean resultBean = (ResultBean) JsonParser.parse(arg0, SquareBean.class);
                    // With typeCode 1 the returned SquareBean goes back as commentBean with
                    // result=true and a hasAlter event is posted; any other typeCode finishes with
                    // failure.
                    if (resultBean.getTypeCode() == 1) {
                        SquareBean bean = (SquareBean) resultBean.getData();
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Intent intent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("result", true);
                        intent.putExtra("commentBean", bean);
                        intent.putExtras(mBundle);
                        setResult(2003, intent);
                        EventBus.getDefault().post(new EventMessage().setKey("hasAlter"));
                    } else {
                        finishWithFailure();
                    }
                }
            }

        });
    }

    public void uploadVideo() {
        // Resets the results and fixes totalCount before any task starts, so the completion check
        // in doHandler counts only this batch.
        uploadResults.clear();
        uploadResults = new ArrayList<>();
        int size = mediaPaths.size();
        totalCount = size;
        for (int i = 0; i < mediaPaths.size(); i++) {
            String path = mediaPaths.get(i).toString();
            final int index = i;
            // The video and its cover both go through ImageUploadTask, which also reports
            // per-upload progress to the popup.
            x.task().run(new ImageUploadTask(this, path, index));
        }
    }

    public void uploadImages() {
        // Same reset as uploadVideo; these image tasks report only completion, and doHandler turns
        // that into progress.
        uploadResults.clear();
        uploadResults = new ArrayList<>();
        int size = mediaPaths.size();
        totalCount = size;
        for (int i = 0; i < mediaPaths.size(); i++) {
            final String path = mediaPaths.get(i).toString();
            final int index = i;
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    Logger.d("imgurl:" + path);
                    // Tries the token fetch up to three times while the shared token is still
                    // empty; if every try fails, the screen finishes with failure.
                    if (StringUtils.isEmpty(uploadToken)) {
                        uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(uploadToken)) {
                        uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(uploadToken)) {
                        uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isNotEmpty(uploadToken)) {
                        String dirName = TrStatic.getUploadDir("article");
                        // The key is the "article" dir plus the index and file name of the path.
                        // Two paths with the same file name still get different keys.
                        String key = "" + dirName + "/" + index + "_" + StringUtils.getFileName(path);
                        TrStatic.newLoaderConfig().upload(path, key, new UploadManager.UploadCompletionHandler() {
                            @Override
                            public void onComplete(String key, UploadManager.UploadResponse info, JSONObject response) {
                                if (info.isSuccess()) {
                                    // The stored key from the response serves as the url;
                                    // optString gives an empty string when it is missing.
                                    String url = response.optString("key");
                                    Map map_result = new HashMap<>();
                                    map_result.put("key", index);
                                    map_result.put("url", url);
                                    sendMsg(2002, map_result);
                                } else {
                                    // A single failed upload ends the whole screen with result
                                    // false.
                                    finishWithFailure();
                                }
                            }
                        }, null);
                    } else {
                        finishWithFailure();
                    }
                }
            });
        }
    }

}
