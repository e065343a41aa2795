// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here.
// ShareAction: shares a text, an image (UMImage) or a link (UMWeb) to one platform. SMS and
// e-mail go to the system's SMS / mail screen; WeChat, QQ ... hand the text over to the
// platform's client app when it is installed, and otherwise report the SDK's "没有安装应用"
// error. The shares made are kept in a list for tests.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** Every share handed to a platform in this process: "PLATFORM|text" (for tests). */
    public static final List<String> sharesMade = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    private String body() {
        StringBuilder sb = new StringBuilder();
        if (web != null) {
            if (web.getTitle() != null) sb.append(web.getTitle()).append('\n');
            if (web.getDescription() != null) sb.append(web.getDescription()).append('\n');
            sb.append(web.toUrl());
        } else if (text != null) {
            sb.append(text);
        }
        return sb.toString();
    }

    public void share() {
        if (platform == null) {
            return;
        }
        if (listener != null) listener.onStart(platform);
        if (activity == null) {
            if (listener != null) listener.onError(platform, new Throwable("no activity to share from"));
            return;
        }
        if (!UMShareAPI.isClientInstalled(activity, platform)) {
            if (listener != null) listener.onError(platform, new Throwable("错误码：2008 错误信息：没有安装应用"));
            return;
        }
        Intent intent;
        String body = body();
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", body);
        } else if (platform == SHARE_MEDIA.EMAIL) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            if (web != null && web.getTitle() != null) intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, body);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(platform.getClientPackage());
            if (image != null && image.asFileImage() != null && web == null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.asFileImage()));
            } else {
                intent.setType("text/plain");
            }
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        try {
            activity.startActivity(intent);
            sharesMade.add(platform + "|" + body);
            if (listener != null) listener.onResult(platform);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(platform, e);
        }
    }
}
