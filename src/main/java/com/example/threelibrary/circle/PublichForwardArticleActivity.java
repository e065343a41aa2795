/*
 * The screen reuses the compose layout and keeps only its text field. It reads mId from the
 * bundle. Submit runs the login check, then forward. forward rejects a missing mId or text over
 * 2000 characters, and ignores taps while a request is pending. It then posts mId, the text as
 * summary, and cunId. A typeCode of 1 broadcasts the reload event before finishing; any other
 * outcome leaves the screen open with its text.
 */
package com.example.threelibrary.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * "分享到我的动态": shares the item of the extra mId (from ShareMenuPopup) as a post of the
 * signed-in user, with the words typed here, through /forwardArticle. On success the square is
 * told to reload ("hasAlter") and the screen closes.
 */
public class PublichForwardArticleActivity extends DActivity {

    private EditText contentEdit;
    /**
     * Raised before the POST and cleared only in onFinished, so repeated taps send one request.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publich_mail);
        Minit(this, false);
        // Without a bundle this method leaves mId as it is; forward refuses to send while mId is
        // empty.
        if (paramBundle != null) {
            mId = paramBundle.getString("mId");
        }
        findTextView(R.id.title, "分享到我的动态");
        // Only the text field of the compose layout is used here.
        $(R.id.publish_circle_grid).setVisibility(View.GONE);
        ((View) $(R.id.photo).getParent()).setVisibility(View.GONE);
        $(R.id.publish_tag_layout).setVisibility(View.GONE);
        $(R.id.publish_sync_album_layout).setVisibility(View.GONE);
        contentEdit = $(R.id.publish_circle_edit);
        contentEdit.setHint("说点什么吧");
        $(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrStatic.checkLogin(true)) {
                    forward();
                }
            }
        });
    }

    private void forward() {
        if (StringUtils.isEmpty(mId)) {
            TrStatic.showToast("没有可分享的内容");
            return;
        }
        // Empty text is allowed; only the upper limit is checked. Example: 2000 characters pass,
        // 2001 show the toast.
        String content = contentEdit.getText().toString().trim();
        if (content.length() > 2000) {
            TrStatic.showToast("字数过长，请限制在2000字以内");
            return;
        }
        // Checked after validation, so invalid input still gets its toast while a request is
        // pending.
        if (submitting) {
            return;
        }
        submitting = true;
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/forwardArticle");
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("summary", content);
        // The value is concatenated into a string because query parameters are strings.
        params.addQueryStringParameter("cunId", "" + TrStatic.getCunMId());
        TrStatic.sendPostRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean resultBean = JsonParser.parse(result, SquareBean.class);
                if (resultBean.getTypeCode() == 1) {
                    TrStatic.showToast("分享成功");
                    // Posted before finish() so the reload request is sent even though this screen
                    // closes at once.
                    EventBus.getDefault().post(new EventMessage().setKey("hasAlter"));
                    finish();
                } else {
                    TrStatic.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast("分享失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Clearing the flag lets the user retry after a failure or an error code.
                submitting = false;
            }
        });
    }
}
