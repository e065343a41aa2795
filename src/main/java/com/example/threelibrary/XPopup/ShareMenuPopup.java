/*
 * A bottom sheet that shares a ShareInfo through Umeng's ShareAction to SMS, email, QQ, QZone,
 * WeChat or WeChat Moments, or forwards it to the in-app feed. Each platform button calls shareTo,
 * which runs share2. When the info carries base64 image data, Glide downloads the image on a
 * background task and it is shared as an image on the main thread. Otherwise it is shared as a web
 * link with a title, an optional thumbnail and a summary. shareListener reports every outcome, and
 * each share schedules a dismiss one second later. BaseApplication.onlySmsShare decides which
 * block of buttons is visible.
 */
package com.example.threelibrary.XPopup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.example.threelibrary.ActivityStackManager;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.circle.PublichForwardArticleActivity;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.ShareInfo;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import org.xutils.x;

import com.example.threelibrary.util.DensityUtil;

public class ShareMenuPopup extends BottomPopupView {
    /**
     * onCreate calls isCanShareQuanzi on this field and share2 reads it, so the popup must be
     * built with the two-argument constructor before it is shown.
     */
    private ShareInfo shareInfo;

    public ShareMenuPopup(@NonNull Context context) {
        super(context);
    }

    public ShareMenuPopup(@NonNull Context context, ShareInfo shareInfo) {
        super(context);
        this.shareInfo = shareInfo;

    }


    /**
     * One listener passed to every ShareAction. Apart from the not-installed toasts, it reports
     * results only through debug toasts.
     */
    private UMShareListener shareListener = new UMShareListener() {

        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            TrStatic.debugToastWithApp(
                    "onStart"
            );
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            TrStatic.debugToastWithApp("成功了"
            );
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            // A missing app is detected from the error text. WeChat, WeChat Moments and WeChat
            // favourites get one toast, and QQ and QZone get another. Other platforms get only the
            // debug toast.
            if (t.toString().indexOf("没有安装应用") > -1) {
                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                    TrStatic.showToast("检测到你的手机没有安装微信哦");
                }
                if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                    TrStatic.showToast("检测到你的手机没有安装QQ哦");
                }

            }

            TrStatic.debugToastWithApp("失败"
            );
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            TrStatic.debugToastWithApp("取消了");
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();

        // The global flag shows either the SMS-only block or the full share block, never both.
        if (BaseApplication.onlySmsShare) {

            findViewById(R.id.share_wrap).setVisibility(GONE);

            findViewById(R.id.sms_share_wrap).setVisibility(VISIBLE);

        } else {
            findViewById(R.id.share_wrap).setVisibility(VISIBLE);
            findViewById(R.id.sms_share_wrap).setVisibility(GONE);
        }

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout sms = findViewById(R.id.ic_SMS);
        TrStatic.bindReadAction(sms, "通过短信分享", new TrStatic.OnReadClick() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.SMS);
            }
        });
        LinearLayout email = findViewById(R.id.ic_Email);
        TrStatic.bindReadAction(email, "通过邮件分享", new TrStatic.OnReadClick() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.EMAIL);
            }
        });
        LinearLayout qq = findViewById(R.id.ic_qq);
        TrStatic.bindReadAction(qq, "分享给QQ好友", new TrStatic.OnReadClick() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.QQ);
            }
        });
        LinearLayout qzone = findViewById(R.id.ic_qzone);
        TrStatic.bindReadAction(qzone, "分享到QQ空间", new TrStatic.OnReadClick() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.QZONE);
            }
        });
        LinearLayout weixin = findViewById(R.id.ic_weixin);
        TrStatic.bindReadAction(weixin, "分享给微信好友", new TrStatic.OnReadClick() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN);
            }
        });
        LinearLayout weixinCircle = findViewById(R.id.ic_weixin_circle);
        TrStatic.bindReadAction(weixinCircle, "分享到微信朋友圈", new TrStatic.OnReadClick() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        SuperTextView shareToQuanzi = findViewById(R.id.share_to_quanzi);

        TrStatic.bindReadAction(shareToQuanzi, "分享到我的动态", new TrStatic.OnReadClick() {
            @Override
            public void onClick(View v) {
                // The feed forward passes only the share's mId. The intent is built with the
                // application context and started from the activity on top of the stack.
                Intent intent = new Intent();

                Bundle bundle = new Bundle();


                bundle.putString("mId", shareInfo.getmId());

                intent.putExtras(bundle);

                intent.setClass(BaseApplication.instance, PublichForwardArticleActivity.class);
                Activity activity = ActivityStackManager.getInstance().currentActivity();
                activity.startActivity(intent);

                dismissDelayed();
            }
        });


        // The forward button is shown only when the ShareInfo allows it.
        if (shareInfo.isCanShareQuanzi()) {
            shareToQuanzi.setVisibility(VISIBLE);
        } else {
            shareToQuanzi.setVisibility(GONE);

        }


    }

    @Override
    protected void onDismiss() {
        Log.e("tag", "知乎评论 onDismiss");
    }

    @Override
    protected void onShow() {

        super.onShow();
        Log.e("tag", "知乎评论 onShow");


    }

    public void dismissDelayed() {
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }


    public void share2(SHARE_MEDIA shareType) {

        // A non-null base64 string selects the image path, and the return below keeps the link
        // share from running as well.
        if (shareInfo.getDataBase64Str() != null) {
            // 分享图片
            final Object imageData = shareInfo.getDataBase64Str();
            final SHARE_MEDIA imageShareType = shareType;
            // The download blocks, so it runs on an xUtils background task, and the share is
            // posted back to the main thread.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    final File file = downloadImageFile(BaseApplication.instance, imageData);
                    // When the download fails, nothing is shared and the sheet stays open.
                    if (file == null) {
                        return;
                    }
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            // The downloaded file serves as both the image and its thumbnail,
                            // compressed by quality.
                            UMImage image = new UMImage(ActivityStackManager.getInstance().currentActivity(), file);//本地文件创建图片
                            image.compressStyle = UMImage.CompressStyle.QUALITY;
                            image.setThumb(new UMImage(ActivityStackManager.getInstance().currentActivity(), file));

                            new ShareAction(ActivityStackManager.getInstance().currentActivity())
                                    .withText("长图分享")
                                    .setPlatform(imageShareType)
                                    .withMedia(image)
                                    .setCallback(shareListener)//回调监听器
                                    .share();

                            dismissDelayed();
                        }
                    });
                }
            });

            return;
        }

        // The link share uses the share URL, title and summary from ShareInfo.
        UMWeb web = new UMWeb(shareInfo.getShareUrl());

        web.setTitle(shareInfo.getTitle());//标题
        // A thumbnail is attached only when an image URL is present.
        if (shareInfo.getImgUrl() != null) {
            web.setThumb(new UMImage(ActivityStackManager.getInstance().currentActivity(), shareInfo.getImgUrl()));  //缩略图
        }
        web.setDescription(shareInfo.getSummary());//描述


        new ShareAction(ActivityStackManager.getInstance().currentActivity())
                .setPlatform(shareType)
                .withMedia(web)
                .setCallback(shareListener)
                .share();

        dismissDelayed();
    }

    /**
     * Glide's downloadOnly fetches the source into its cache and returns the file. get() blocks
     * the calling thread, so this is called from a background task. Any exception is printed and
     * turned into null.
     */
    public File downloadImageFile(Context context, Object e) {
        try {
            return Glide.with(context)
                    .downloadOnly()
                    .load(e)
                    .submit()
                    .get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Every platform button goes through this method, so share2 is the single place that builds
     * the share.
     */
    public void shareTo(SHARE_MEDIA toType) {
        share2(toType);
    }

    @Override  protected int getMaxHeight() { return (int) (DensityUtil.getScreenHeight(getContext()) * 1f); }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_share_menu;
    }
}
