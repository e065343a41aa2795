/*
 * A bottom sheet with a close button and two publish actions. "发说说" goes through a feature check,
 * a check for a pending failed post, and a login check, then opens a compose screen chosen by
 * TrStatic.channelType. "写文章" opens a web editor page after a login check. Both actions end with
 * dismissDelayed, so the sheet closes one second later instead of at once, even when a check stops
 * the action.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.example.threelibrary.ActivityStackManager;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.daldanor.zujiriji.riji.PublishRijiActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.core.BottomPopupView;

import org.xutils.x;

import com.example.threelibrary.util.DensityUtil;

/**
 * Bottom menu with two publish actions. Each one starts its screen and then schedules a delayed
 * dismiss().
 */
public class HomeAddMenuPopup extends BottomPopupView {
    public HomeAddMenuPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        LinearLayout write = findViewById(R.id.write);

        TrStatic.bindReadAction(write, "发说说", new TrStatic.OnReadClick() {
            @Override
            public void onClick(View v) {
                // When TrStatic marks the feature as disabled, the action ends with a toast and
                // the sheet stays open.
                boolean forbidLowPhone = TrStatic.isDisabledFeature();
                if (forbidLowPhone) {
                    TrStatic.showToast("你的手机版本低于android5.0，不能使用该功能");
                    return;
                }
                // A non-empty cached value under the failed-post key blocks a new post and leaves
                // the sheet open.
                String failedPhoto = BaseApplication.cacheManager.getString(TrStatic.getFailedCircleBeanKey());
                if (failedPhoto != null && !failedPhoto.equals("")) {
                    TrStatic.showToast(getContext(), "有家园发布失败，请重试或取消");
                    return;
                }
                // When the user is not logged in, no screen opens, but the delayed dismiss below
                // still runs.
                boolean loggedIn = TrStatic.checkLogin(true);
                if(loggedIn){
                    // Channel "6" publishes through ActivityNavigator and asks for a tag. Any
                    // other channel opens PublishRijiActivity.
                    if (TrStatic.channelType.equals("6")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        // The village id and name are added only when the user has joined a
                        // village; the name comes from the first entry of the village list.
                        if (TrStatic.checkJoinedVillage(false)) {
                            bundle.putString("fromCunId", "" + TrStatic.getCunMId());
                            bundle.putString("title", TrStatic.getCunList().get(0).getName());
                        }
                        bundle.putBoolean("needSelectTag", true);

                        intent.putExtras(bundle);

                        ActivityNavigator.openPublishJiaohuiCircle(intent);
                    } else {
                        Intent intent = new Intent(getContext(), PublishRijiActivity.class);
                        // The post is the diary entry of today (the compose screen needs its date).
                        intent.putExtra("dateTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                        // Started for a result with request code 3302 from the activity on top of
                        // ActivityStackManager's stack, so that activity receives the result.
                        ActivityStackManager.getInstance().currentActivity().startActivityForResult(intent, 3302);
                    }
                }

                dismissDelayed();
            }
        });

        LinearLayout writeArticle = findViewById(R.id.write_article);

        TrStatic.bindReadAction(writeArticle, "写文章", new TrStatic.OnReadClick() {
            @Override
            public void onClick(View v) {

                boolean loggedIn = TrStatic.checkLogin(true);

                if (loggedIn) {
                    // 跳转web
                    String fullUrl = BaseApplication.baseUrl + "#/pages/editor/editIndex";

                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", fullUrl);
                    bundle.putString("title", "0");
                    TrStatic.startUniWebWithBundle(bundle);
                }

                dismissDelayed();

            }
        });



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
        // Each call schedules its own dismiss() 1000 ms later, so repeated taps queue several.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    /**
     * The sheet may grow to the full screen height.
     */
    @Override  protected int getMaxHeight() { return (int) (DensityUtil.getScreenHeight(getContext()) * 1f); }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_home_bottom_menu;
    }
}
