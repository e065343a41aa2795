/*
 * Hosts one detail screen whose body is picked from launch extras. onCreate reads the title, "fun"
 * and "detailType" extras, builds a single CommentPanel, and then lets detailType (or funType, for
 * 4) decide which detail view is created around that panel. Every branch binds the same panel to
 * the msg_area and comment_area layouts, then loads comments either at once or 500 ms later on the
 * xUtils task queue. The presenter fields are kept so reply callbacks can tell the web page to
 * reload and so onDestroy can release the panel and destroy the page; share results reaching
 * sendMsgToApp with type code 10032 fill the share info and open the share menu.
 */
package com.example.threelibrary.detail;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.square.DiscussDetailView;
import app.square.PhotoDetailView;
import app.square.SquareDetailFragment;
import app.square.SquareDetailView;
import app.square.UniAppPage;
import app.square2.CommentPanel;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.DialogResult;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.x;

/**
 * 调用app的详情 统一入口
 **/
public class SuperDetailActivity extends DActivity {
    CommentPanel msgPresenter;
    /**
     * Stays -1 when there are no extras; otherwise it holds the "fun" int, which Bundle.getInt
     * returns as 0 if that key is absent.
     */
    public int funType = -1; //功能类型
    public int detailIndex = -1;
    LinearLayout webviewWrap;
    LinearLayout msgArea;
    LinearLayout commentArea;
    /**
     * Passed to the comment panel as its query parent id and, for detailType 504 and 301 to 303,
     * to the detail view as its member id.
     */
    public String queryParentMId = null;
    SquareDetailView circlePresenter = null;
    SquareDetailFragment shelfPresenter = null;
    DiscussDetailView forumPresenter = null;
    UniAppPage webPresenter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_deitail);
        Minit(this);

        if (paramBundle != null) {
            String title = paramBundle.getString("title", "详情");
            // Read here only alongside the title; it is read again below with a default, and that
            // second read replaces this value.
            detailType = paramBundle.getString("detailType");
            if (commonTitleBar.getCenterTextView() != null) {
                commonTitleBar.getCenterTextView().setText(title);
            }
        }

        TrStatic.getScreenWidth();
        TrStatic.getScreenHeight();
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        webviewWrap = findViewById(R.id.webview_wrap);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);

        String url = "";
        if (paramBundle != null) {
            funType = paramBundle.getInt("fun");
            // Falls back to funType as text, so a launch with fun = 4 and no detailType extra gets
            // detailType "4", which matches none of the string checks and leaves only the funType
            // == 4 branch to run.
            detailType = paramBundle.getString("detailType", "" + funType);

            queryParentMId = paramBundle.getString("queryParentMId");
        }
        // The panel is built before any branch so every detail view below is handed this same
        // instance; mId and intentId are inherited fields, not set in this class.
        msgPresenter = new CommentPanel(thisActivity, mId, funType, "1", detailType) {
            @Override
            protected void onCommentCallback(CommenCallBackBean bean) {
                int callBackType = bean.callBackType;
            }
        };
        msgPresenter.setQueryParentId(queryParentMId);
        msgArea = findViewById(R.id.msg_area);
        commentArea = findViewById(R.id.comment_area);
        msgPresenter.setLoadFlag(true);
        // The checks are separate ifs rather than else-if, so each one that matches runs; among
        // the string checks at most one can match a given detailType, but the funType == 4 check
        // is on another variable and can run as well.
        if (detailType.equals("2")) {
            circlePresenter = new SquareDetailView(thisActivity, msgPresenter);
            circlePresenter.setType(intentId);
            circlePresenter.setTitle(mId);
            msgPresenter.bindViews(msgArea, commentArea);
            circlePresenter.initView();
            msgPresenter.showCollectArea();
            msgPresenter.loadComments();
        }
        // Type 12031 repeats the steps of type 2 with the shelf fragment in place of the square
        // view: build, bind the panel, init the view, show the collect area, then load comments.
        if (detailType.equals("12031")) {
            shelfPresenter = new SquareDetailFragment(thisActivity, msgPresenter);
            shelfPresenter.setType(intentId);
            shelfPresenter.setTitle(mId);
            msgPresenter.bindViews(msgArea, commentArea);
            shelfPresenter.initView();
            msgPresenter.showCollectArea();
            msgPresenter.loadComments();
        }
        if (detailType.equals("3")) {
            msgPresenter.setScrollPosition(2);
            msgPresenter.setResultCallback(new CommentPanel.ResultCallback2() {
                @Override
                public void callback(DialogResult result) {
                    // A result code of 10001 means a reply was posted. The field webPresenter
                    // is read when the callback fires, so the page created below is the one told
                    // to reload.
                    if (result.getCode() == 10001) { //回帖 需要通知前端重新加载
                        EventMessage msg = new EventMessage();
                        msg.setCode(10001);
                        webPresenter.sendEvent(msg);
                    }
                }
            });
            // The web page is configured and started only when extras exist; the delayed comment
            // load below is posted either way.
            webPresenter = new UniAppPage(thisActivity, msgPresenter);
            if (paramBundle != null) {
                String webUrl = paramBundle.getString("webUrl", "");
                Boolean progressViewStatus = paramBundle.getBoolean("progressViewStatus", true);
                webPresenter.setType(intentId);
                webPresenter.setUrl(webUrl);
                webPresenter.showProgress = progressViewStatus;
                msgPresenter.bindViews(msgArea, commentArea);
                webPresenter.start();
            }
            // Comments load 500 ms after the page starts; isRunning skips the load if the activity
            // has stopped by then, and the null check skips it once onDestroy has cleared the
            // panel.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRunning) {
                        if (msgPresenter != null) {
                            msgPresenter.loadComments();
                        }
                    }
                }
            }, 500);
        }
        if (funType == 4) {
            webPresenter = new UniAppPage(thisActivity, msgPresenter);
            // Without extras the progress view stays off; with extras it defaults to on unless
            // progressViewStatus says otherwise.
            Boolean progressViewStatus = false;
            if (paramBundle != null) {
                url = paramBundle.getString("webUrl", "");
                progressViewStatus = paramBundle.getBoolean("progressViewStatus", true);
            }
            webPresenter.setType(intentId);
            webPresenter.setUrl(url);
            webPresenter.showProgress = progressViewStatus;
            // An empty webUrl means there is no page to show, so the page is never started and the
            // comment list is bound and loaded without delay.
            if (StringUtils.isEmpty(url)) {
                msgPresenter.bindViews(msgArea, commentArea);
                msgPresenter.loadComments();
            } else {
                msgPresenter.bindViews(msgArea, commentArea);
                webPresenter.start();
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning) {
                            msgPresenter.loadComments();
                        }
                    }
                }, 500);
            }
        }
        if (detailType.equals("25")) {
            LinearLayout msgAreaUp = findViewById(R.id.msg_area_up);
            // Types 25 and 28 also bind the upper reply area, which the other branches do not
            // bind.
            msgPresenter.bindReplyArea(msgAreaUp);
            msgPresenter.setScrollPosition(2);
            msgPresenter.bindViews(msgArea, commentArea);
            msgPresenter.recyclerView.setEmptyText("暂时还没有留言哦");
            msgPresenter.setResultCallback(new CommentPanel.ResultCallback2() {
                @Override
                public void callback(DialogResult result) {
                    // This branch never creates webPresenter, so it is non-null only if the
                    // funType == 4 branch built one; the null check stops the event otherwise.
                    if (result.getCode() == 10001 && webPresenter != null) { //回帖 需要通知前端重新加载
                        EventMessage msg = new EventMessage();
                        msg.setCode(10001);
                        webPresenter.sendEvent(msg);
                    }
                }
            });
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRunning) {
                        if (msgPresenter != null) {
                            msgPresenter.loadComments();
                        }
                    }
                }
            }, 500);

        }
        if (detailType.equals("28")) {
            LinearLayout msgAreaUp = findViewById(R.id.msg_area_up);
            msgPresenter.bindReplyArea(msgAreaUp);
            msgPresenter.setScrollPosition(2);
            msgPresenter.bindViews(msgArea, commentArea);
            msgPresenter.recyclerView.setEmptyText("暂时还没有留言哦");
            msgPresenter.setResultCallback(new CommentPanel.ResultCallback2() {
                @Override
                public void callback(DialogResult result) {
                }
            });
            // Same 500 ms delayed load as the other branches, guarded only by the null check that
            // onDestroy's clearing of the panel makes effective.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (msgPresenter != null) {
                        msgPresenter.loadComments();
                    }
                }
            }, 500);

        }
        // The forum view also gets queryParentMId as its member id and, unlike types 2 and 12031,
        // does not show the collect area.
        if (detailType.equals("504")) {
            forumPresenter = new DiscussDetailView(thisActivity, msgPresenter);
            forumPresenter.setType(intentId);
            forumPresenter.setTitle(mId);
            forumPresenter.setMemberId(queryParentMId);
            msgPresenter.bindViews(msgArea, commentArea);
            forumPresenter.initViews();
            msgPresenter.loadComments();
        }
        if (detailType.equals("301") || detailType.equals("302") || detailType.equals("303")) {
            // Types 301, 302 and 303 share one photo view, kept in a local because nothing later
            // in the activity reaches it.
            PhotoDetailView photoPresenter = new PhotoDetailView(thisActivity, msgPresenter);
            photoPresenter.setType(intentId);
            photoPresenter.setTitle(mId);
            photoPresenter.setMemberId(queryParentMId);
            msgPresenter.bindViews(msgArea, commentArea);
            photoPresenter.initViews();
            msgPresenter.loadComments();
        }

    }



    @Override
    protected void onDestroy() {
        // The panel is released first and set to null, which is what makes the delayed loaders
        // posted in onCreate skip their load after the screen closes.
        msgPresenter.release();
        msgPresenter = null;

        // The circle view is torn down by funType; a web page is destroyed whenever one was built.
        if (funType == 2) {
            if (circlePresenter != null) {
                circlePresenter.onLoad();
            }
        }
        if (webPresenter != null) {
            webPresenter.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void sendMsgToApp(ResultBean bean) {
        // A result with type code 10032 carries a SuperBean whose base64 data is copied into the
        // activity's share info before the share menu opens; the loading dialog is dismissed
        // first.
        if (bean.getTypeCode() == 10032) {
            dismissLoadingDialog();
            SuperBean superBean = (SuperBean) bean.getData();
            String base64Str = superBean.dataBase64Str;
            dActivity.shareInfo.setDataBase64Str(base64Str);
            TrStatic.showShareMenu(dActivity.shareInfo);
        }
        // Every result, including type 10032, is still passed on to the base class.
        super.sendMsgToApp(bean);
    }

    @Override
    public void dobusiness(Context context, int id) {
    }

}
