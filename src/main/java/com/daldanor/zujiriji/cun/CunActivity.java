/*
 * Lists villages from /getCunList for the "id" in the launch bundle and lets a logged-in user join
 * one. A row's in_cun button opens showJoinDialog, and confirming runs joinCun 200 ms later.
 * joinCun calls /inCun; on status 2 it shows a welcome toast and, 200 ms after that, posts event
 * 10009, the code on which doEvent here finishes the activity. Tapping the row body instead posts
 * event 2012 carrying the village's mId and name. Adapters are given the list fields, so callbacks
 * clear, refill and refresh them, and the refresh and load-more spinners stop in loadCunList's
 * onFinished.
 */
package com.daldanor.zujiriji.cun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.jgl.baselibrary.model.RemenBean;
import com.daldanor.zujiriji.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.DActivity;
import logging.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CunActivity extends DActivity {

    private WrapRecyclerView categoryView,joinView,historyView;
    /**
     * categoryAdapter shows categoryList, the villages, and joinAdapter shows recentList; both are
     * created in onCreate before any request callback can refresh them.
     */
    private BaseRecyclerAdapter<SuperBean> categoryAdapter, joinAdapter;
    private BaseRecyclerAdapter<SquareBean> historyAdapter;
    private String title;
    SmartRefreshLayout refreshLayout;
    private boolean isFirst = true;
    List<RemenBean> hotList = new ArrayList<>();
    /**
     * Refilled in place by loadCunList on each successful response.
     */
    List<SuperBean> categoryList = new ArrayList<>();
    List<SuperBean> recentList = new ArrayList<>();
    List<SquareBean> historyList = new ArrayList<>();
    private boolean noMoreData=false;
    private String defaultArea="wuqu";
    /**
     * Incremented on each load-more and reset to 1 by pull-to-refresh.
     */
    private int page = 1;
    long maxId = 999999999L;

    @Override
    public void dobusiness(Context mContext, int bus) {

    }

    @Override
    public void doEvent(EventMessage event) {
        // Code 10009 is the one joinCun posts after a successful join. The event still reaches
        // super.doEvent after finish() is called.
        if (event.getCode() == 10009){
            finish();
        }
        super.doEvent(event);
    }

    /**
     * 弹窗确认是否加入村
     * @param bean
     */
    public void showJoinDialog(SuperBean bean){
        // Builds an XPopup confirm dialog from the title, a message containing the village name,
        // the cancel and confirm button texts, and the two listeners; the trailing false keeps the
        // cancel button shown.
        new XPopup.Builder(thisActivity)
                .asConfirm("入村提醒", "是否要加入"+bean.getName(), "暂不加入", "确定加入",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming does not call joinCun directly; the call is posted
                                // through x.task() to run 200 ms after the confirm callback
                                // returns, using the captured bean.
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        joinCun(bean);
                                    }
                                }, 200);
                            }
                        },
                        new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // The runnable scheduled on cancel has no body, so declining only
                                // closes the dialog.
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, 200);
                            }
                        }, false)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);
        hasEvenBus= true;
        Minit(CunActivity.this,false);
        if (paramBundle!=null){
            title = paramBundle.getString("title");
        }

        // The adapters are built before reload() so that loadCunList's success callback finds
        // categoryAdapter set.
        initCategory();
        initJoin();
        initHistory();
        TextView textView = findTextView(R.id.choose_text);
        textView.setText("请选择要加入的村庄");
        // Stays hidden until loadRecent returns at least one item; the first reload() does not
        // call loadRecent.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Marks the footer as having no more data when noMoreData is set, but page still
                // increments and both requests are still sent.
                if (noMoreData){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                page++;
                loadRecent();
                loadCunList();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first page and refetches only the village list; the recent list is
                // left as it is.
                page = 1;
                reload();
            }
        });
        reload();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        Logger.log("子类销毁");
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * GETs /recentPostCircle, replaces recentList and refreshes joinAdapter, then sets
     * recentLayout to VISIBLE for a non-empty reply and GONE for an empty one. Failures change
     * nothing.
     */
    public void loadRecent(){
        RequestParams params=TrStatic.buildRequestParams("/recentPostCircle");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String data, int status) {
                List<SuperBean> dataList = JsonParser.parse(data,SuperBean.class).getDataList();
                recentList.clear();
                recentList.addAll(dataList);
                joinAdapter.refresh(recentList);
                if (dataList.size()>0){
                    ((LinearLayout)findViewById(R.id.recentLayout)).setVisibility(View.VISIBLE);
                }else{
                    ((LinearLayout)findViewById(R.id.recentLayout)).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void reload(){
        loadCunList();
    }

    /**
     * GETs /getCunList with the launch bundle's "id". A success replaces categoryList and
     * refreshes the village rows.
     */
    public void loadCunList(){
        RequestParams params = TrStatic.buildRequestParams("/getCunList");
        params.addQueryStringParameter("id",paramBundle.getString("id"));
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String data, int status) {
                List<SuperBean> dataList = JsonParser.parse(data,SuperBean.class).getDataList();
                categoryList.clear();
                categoryList.addAll(dataList);
                categoryAdapter.refresh(categoryList);
            }

            // A failed request leaves the current rows untouched and shows no message; onFinished
            // still stops the spinners.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both spinners are stopped because this one request answers both pull-to-refresh
                // and load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 加入村
     */
    public void joinCun(SuperBean bean) {
        // Shows the loading view before the request. The success, error and cancel callbacks each
        // dismiss it, while onFinished does not touch it.
        loading.show();

        RequestParams params = TrStatic.buildRequestParams("/inCun");
        // The id is sent as text, so 15 becomes "15", and relationType is always "1" here.
        params.addQueryStringParameter("cunId",""+bean.getId());
        params.addQueryStringParameter("relationType","1");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String data, int status) {
                loading.dismiss();
                // Only status 2 counts as joined. For any other status, such as 1, the loading
                // view is dismissed and nothing else happens.
                if (status == 2) {
                    TrStatic.showToast("欢迎加入——"+bean.getName());
                    // The join event is posted 200 ms after the welcome toast; on receiving 10009,
                    // doEvent finishes this screen.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendEvent(10009,bean);
                        }
                    }, 200);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading.dismiss();
                TrStatic.showToast("加入失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loading.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Village rows use item_detail_action, which adds an in_cun button to the cover, title and
     * intro. The single-span staggered grid gives one vertical column.
     */
    public void initCategory() {
        categoryView = findViewById(R.id.categoryRecyclerView);
        categoryView.setItemAnimator(new DefaultItemAnimator());
        //设置的是垂直的流式布局
        categoryView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //设置Adapter
        categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_detail_action;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, SuperBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);

                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getName());
                SuperTextView guanzhu = holder.getView(R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();

                        // The village is identified by its string mId under "queryCunId", not by
                        // the numeric id that joinCun sends as cunId.
                        bundle.putString("queryCunId",item.getmId());
                        bundle.putString("title",item.getName());

                        // The tap is sent as event 2012 carrying the bundle, rather than by
                        // starting an activity from here.
                        TrStatic.postEventWithData(2012,bundle);
                    }
                });
                holder.getView(R.id.in_cun).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog opens only when checkLogin(true) returns true;
                        // otherwise this handler does nothing more.
                        if (TrStatic.checkLogin(true)) {
                            showJoinDialog(item);
                        }
                    }
                });
            }
        };
        categoryView.setAdapter(categoryAdapter);
    }

    /**
     * Recent rows reuse item_category and hide guanzhu; tapping a row posts event 10008 with that
     * bean instead of opening a screen.
     */
    public void initJoin() {
        joinView = findViewById(R.id.joinRecyclerView);
        joinView.setItemAnimator(new DefaultItemAnimator());
        //设置的是垂直的流式布局
        joinView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //设置Adapter
        joinAdapter = new BaseRecyclerAdapter<SuperBean>(recentList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }
            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, SuperBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getName());

                SuperTextView guanzhu = holder.getView(R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        sendEvent(10008,item);
                    }
                });
            }
        };
        joinView.setAdapter(joinAdapter);
    }

    /**
     * 标题栏
     */
    public void initTitleBar() {
        // Makes the search field a non-focusable tap target that opens SearchParentBaseActivity.
        // Action 1 or the left button closes the activity, and typing is only logged.
        commonTitleBar =  findViewById(R.id.commonTitleBar);
        TextView edittext = commonTitleBar.searchView;
        // The hint and the focus settings are applied only when the title bar supplies a
        // searchView.
        if (edittext!= null){
            edittext.setHint("搜索");
            edittext.setCursorVisible(false);
            // 清除焦点
            edittext.clearFocus();
            //不可编辑，不可获取焦点
            edittext.setFocusable(false);
        }
        //设置点击事件的监听
        commonTitleBar.setListener(new CommonTitleBar.OnTitleActionListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 1) {
                    finish();
                }
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        //设置text改变事件的监听
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnSearchTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 输入前
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入中
                Logger.log("输入了");
                Logger.log(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入后
            }
        });
        //设置焦点改变事件的监听
        commonTitleBar.setFocusListener(new CommonTitleBar.FocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
            }
        });
        // With focus disabled above, a tap on the field lands in this listener instead of starting
        // text entry.
        commonTitleBar.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each history row shows the item's summary in item_textview_grey. A tap opens
     * SuperDetailActivity with the int id, the mId string and fun set to 2.
     */
    public void initHistory(){
        historyView = findViewById(R.id.historyRecyclerView);
        historyView.setItemAnimator(new DefaultItemAnimator());
        historyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected int getLayoutId(SquareBean item) {
                return R.layout.item_textview_grey;
            }
            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, SquareBean item, int position, int viewType) {
                holder.setText(R.id.simple_title,item.getSummary());
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",item.getId());
                        bundle.putString("mId",item.getmId());
                        bundle.putInt("fun",2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        historyView.setAdapter(historyAdapter);
    }

}
