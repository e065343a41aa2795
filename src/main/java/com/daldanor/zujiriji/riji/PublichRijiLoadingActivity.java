/*
 * Screen that publishes a diary entry after uploading its media. onCreate calls loadParams, which
 * reads the publishing options. Mode -1 posts the entry at once, mode 1 uploads a video and its
 * cover, and any other mode uploads a comma-separated list of images. Each finished upload reports
 * an index/url map to doHandler as message 2002; once all have arrived, the maps are sorted by
 * index, flattened into imageUrls2 and sent by publishDiary to the postDiary endpoint. The outcome
 * goes back to the caller with result code 2003 and a boolean result extra, and a failed token
 * fetch or upload ends the screen through finishWithCancel.
 */
package com.daldanor.zujiriji.riji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Quanzi;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.EventMessage;
import com.lxj.xpopup.impl.LoadingPopupView;

import logging.Logger;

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

import upload.UploadManager;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PublichRijiLoadingActivity extends DActivity {


    /**
     * Shown during uploads; it stays null in mode -1, which onKeyDown treats as nothing to cancel.
     */
    public LoadingPopupView loadingPopup;
    private String dateTime = "";
    private List imagePaths = new ArrayList();
    private String videoPath = "";
    private String pendingText = "";
    private String pendingCode = "";
    private String videoCover = "";
    /**
     * -1 posts with no uploads, 1 uploads a video plus its cover, and any other value uploads
     * images.
     */
    private int circleMode = -1;
    private String content = "";
    private int quanziType = 0;
    private String fromCunId = "";
    private String circleTags = "";
    private boolean toGrowthPhoto = false;
    /**
     * Number of uploads expected; doHandler publishes when imageUrls reaches this size.
     */
    private int imageCount = 0;
    /**
     * Index/url maps collected in the order the uploads finish.
     */
    private List imageUrls = new ArrayList();
    /**
     * Uploaded keys in index order, read by publishDiary.
     */
    private List imageUrls2 = new ArrayList();


    @Override
    public void doHandler(Message msg) {
        // Message 2002 carries one finished upload as a map, with its index under key and its
        // stored key under url.
        if (msg.what == 2002) {
            Map url = (Map) msg.obj;
            imageUrls.add(url);
            if (circleMode != 1) {
                // Integer percent of finished uploads; for example, 2 of 3 gives 66. In video mode
                // the title comes from ProgressRunnable instead.
                int percent = (imageUrls.size() * 100) / imageCount;
                x.task().postDelayed(new Runnable() {
                    public void run() {
                        if (percent > 0) {
                            loadingPopup.setTitle("图片上传中 " + percent + "%");
                        }
                    }
                }, 200);
            }
            // Uploads can finish in any order, so the results are sorted by index before the entry
            // is published.
            if (imageUrls.size() == imageCount) {
                Collections.sort(imageUrls, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        Map mm1 = (Map) o1;
                        Map mm2 = (Map) o2;
                        Integer key1 = Integer.valueOf(Integer.parseInt(mm1.get("key").toString()));
                        Integer key2 = Integer.valueOf(Integer.parseInt(mm2.get("key").toString()));
                        return key1.compareTo(key2);
                    }
                });
                loading.dismiss();
                for (int i = 0; i < imageUrls.size(); i++) {
                    Map url2 = (Map) imageUrls.get(i);
                    imageUrls2.add(url2.get("url").toString());

                }
                publishDiary();
            }
        }
        // Every message is also passed on to the base class handler.
        super.doHandler(msg);
    }

    private void publishDiary() {
       Quanzi quanzi = new Quanzi();
        quanzi.setUid(TrStatic.getCurrentUuid());
        quanzi.setSummary(content);
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/postDiary");
        params.addQueryStringParameter("uuid", TrStatic.getCurrentUuid());
        params.addQueryStringParameter("summary", content);
        params.addQueryStringParameter("dateTime", dateTime);
        params.addQueryStringParameter("secondCategoryMId", mId);
        params.addQueryStringParameter("fromCunId", fromCunId);
        // Video mode relies on the path order set in loadParams: index 0 is the video and index 1
        // is the cover.
        if (circleMode == 1) {
            params.addQueryStringParameter("cover", imageUrls2.get(1));
            params.addQueryStringParameter("videoUrl", imageUrls2.get(0));
        } else {
            // Image keys are joined with commas and no trailing separator; for example, keys a, b
            // and c become a,b,c.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < imageUrls2.size(); i++) {
                stringBuffer.append(imageUrls2.get(i));
                if (i < imageUrls2.size() - 1) {
                    stringBuffer.append(",");
                }
            }
            params.addQueryStringParameter("sImages", stringBuffer.toString());
        }
        params.addQueryStringParameter("fun", "2");
        params.addQueryStringParameter("quanziStype", "" + quanziType);
        TrStatic.sendPostRequest(params, new TrStatic.XCallBack() {
            public void onSuccess(String str, int what) {
                // Only responses with what 2 are acted on.
                if (what == 2) {
                    ResultBean ResultBean = JsonParser.parse(str, SquareBean.class);
                    // Only typeCode 1 dismisses the popup, posts publishDiarySuccess, clears
                    // the "mail" cache and returns result=true.
                    if (ResultBean.getTypeCode() == 1) {
                        SquareBean quanzi = (SquareBean) ResultBean.getData();
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        EventBus.getDefault().post(new EventMessage("publishDiarySuccess").setData(quanzi));
                        CacheUtil.putObject(getApplicationContext(), "mail", null);
                        setResult(2003, new Intent().putExtra("result", true));
                    }
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure reports result=false; onFinished still closes the screen.
                setResult(2003, new Intent().putExtra("result", false));
            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
                // The screen closes 200 ms after the request ends, whatever the outcome.
                x.task().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
    }


    public void loadParams() {
        // Without a parameter bundle nothing is read, uploaded or posted.
        if (paramBundle == null) {
            return;
        }
        circleMode = paramBundle.getInt("publish_circle_mode", -1);
        content = paramBundle.getString("publish_pic_content");
        quanziType = paramBundle.getInt("Quanzi_Stype");
        fromCunId = paramBundle.getString("fromCunId");
        dateTime = paramBundle.getString("dateTime");
        circleTags = paramBundle.getString("publish_circle_tags");
        toGrowthPhoto = paramBundle.getBoolean("publish_circle_to_growthphoto", false);
        String urlslist = paramBundle.getString("publish_pic_list");
        videoPath = paramBundle.getString("publish_video_path");
        videoCover = paramBundle.getString("publish_video_cover");
        mId = paramBundle.getString("mId");
        // Mode -1 publishes at once, with no popup and no uploads.
        if (circleMode == -1) {
            publishDiary();
            return;
        } else if (circleMode == 1) {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity)
                    .dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("视频上传中").show();
            // Order matters: the video becomes index 0 and the cover index 1, and publishDiary
            // reads them back by position.
            imagePaths.add(videoPath);
            imagePaths.add(videoCover);
        } else {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity)
                    .dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("图片上传中").show();
            // A null or empty list leaves imagePaths empty, and uploadImages then publishes at
            // once.
            if (urlslist != null && !urlslist.equals("")) {
                String[] pathlist = urlslist.split(",");
                for (String s : pathlist) {
                    String str = s;
                    imagePaths.add(str);
                }
            }
        }
        if (circleMode == 1) {
            uploadVideo();
        } else {
            uploadImages();
        }
    }

    public void uploadImages() {
        imageUrls.clear();
        imageUrls = new ArrayList();
        imageCount = imagePaths.size();
        // With no images the entry is published directly, without waiting for upload messages.
        if (imageCount == 0) {
            publishDiary();
            return;
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            final int index = i;
            final String imgurl = (String) imagePaths.get(i);
            // Each image uploads on its own background task.
            x.task().run(new Runnable() {
                public void run() {
                    Logger.log("imgurl:" + imgurl);
                    // Up to three attempts are made to obtain an upload token before the publish
                    // is abandoned.
                    if (StringUtils.isEmpty(storagePath)) {
                        storagePath = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(storagePath)) {
                        storagePath = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(storagePath)) {
                        storagePath = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isNotEmpty(storagePath)) {
                        String imageCloudPath = TrStatic.getUploadDir("article") + "/" + index + "_" + StringUtils.getFileName(imgurl);
                        TrStatic.newLoaderConfig().upload(imgurl, imageCloudPath, new UploadManager.UploadCompletionHandler() {
                            public void onComplete(String key, UploadManager.UploadResponse response, JSONObject j) {
                                if (response.isSuccess()) {
                                    String uploadedKey = j.optString("key");
                                    Map map1 = new HashMap();
                                    map1.put("key", index);
                                    map1.put("url", uploadedKey);
                                    sendMsg(2002, map1);
                                } else {
                                    // One failed upload abandons the whole publish with
                                    // result=false.
                                    finishWithCancel();
                                }
                            }
                        }, null);
                        return;
                    }
                    finishWithCancel();
                }
            });
        }
    }

    /**
     * Reports failure to the caller with code 2003 and result false, then closes the screen.
     */
    public void finishWithCancel() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        intent.putExtras(bundle);
        setResult(2003, intent);
        finish();
    }


    /**
     * Upload token shared by all upload tasks; once it is non-empty, a task skips fetching a new
     * one.
     */
    public String storagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_loading);
        Minit(this, true);
        loadParams();
    }
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Back key (code 4): with no visible popup the screen just closes; while an upload runs, a
        // dialog asks before cancelling.
        if (code == 4) {
            if (loadingPopup == null || !loadingPopup.isShow()) {
                finish();
                return false;
            }
            new XPopup.Builder(thisActivity).asConfirm("提示", "是否取消上传图片", "取消上传", "继续等待", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // The confirm choice shows the loading popup again after 200 ms; the cancel
                    // choice dismisses it and reports failure.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
                            loadingPopup.dismiss();
                            finishWithCancel();
                        }
                    }, 200);
                }
            }, false).show();
            // Returns without calling super, so the default back handling does not run while the
            // dialog is up.
            return false;
        }
        return super.onKeyDown(code, event);
    }
    public void uploadVideo() {
        imageUrls.clear();
        imageUrls = new ArrayList();
        // imageCount equals the number of paths, which is two (video and cover) when loadParams
        // calls this method.
        imageCount = imagePaths.size();
        for (int i = 0; i < imagePaths.size(); i++) {
            final int index = i;
            final String imgurl = (String) imagePaths.get(i);
            // Each file uploads as an ImageUploadTask, which also reports upload progress.
            x.task().run(new ImageUploadTask(this, imgurl, index));
        }
    }
}
