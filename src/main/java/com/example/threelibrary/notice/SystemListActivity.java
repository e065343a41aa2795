/*
 * Shows the user's system notices (message type 1) in a list with pull-to-refresh and load-more
 * paging. onCreate sets up the adapter and the refresh listeners, then fetches the first page.
 * Every fetch goes through loadNotices, which sends lastCreateTime as a cursor and passes matching
 * responses to onListLoaded. The refresh and load-more listeners and the request callback share
 * the page, lastCreateTime and noMoreData fields: a refresh resets all three, and a load-more
 * moves the cursor to the last loaded item. Tapping a notice marks it read, reports it through
 * TrStatic.markNoticeRead, then opens its web page.
 */
package com.example.threelibrary.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.JustWebViewActivity;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.NoticeBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import presenter.MusicPresenter;
import com.orhanobut.logger.Logger;

public class SystemListActivity extends DActivity {
    /**
     * Backing list for the adapter, which is built on this same list. onListLoaded clears it or
     * appends to it, and load-more reads its last item to get the cursor.
     */
    List dataList = new ArrayList<>();
    private BaseRecyclerAdapter adapter;
    private String title;
    private boolean autoLoad = true;
    public MusicPresenter controller;
    SmartRefreshLayout refreshLayout;
    /**
     * Cursor sent as lastCreateTime on every request. It is the current time for the first page or
     * a refresh, and the last item's createTime for a load-more.
     */
    long lastCreateTime = System.currentTimeMillis();
    // 数据分页加载的控制参数
    private boolean noMoreData = false;

    private String category="wuqu";
    private int page = 1;
    long lastId = 999999999L;

    @Override
    public void doHandler(Message message) {
        super.doHandler(message);
    }

    @Override
    public void dobusiness(Context me, int tag) {
        // Forwards the tag to the music controller as its current index.
        controller.setCurrentIndex(tag);
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
        setContentView(R.layout.activity_notice_like_list);
        Minit(this,true);
        title = paramBundle.getString("title");
        if (paramBundle != null) {
            mId = paramBundle.getString("mId");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (title != null) {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WrapRecyclerView recyclerView = (WrapRecyclerView)findViewById(R.id.musiclist_recyclerview);
        //设置动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置管理器
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        adapter = new BaseRecyclerAdapter<NoticeBean>(dataList){
            @Override
            protected int getLayoutId(NoticeBean item) {
                return R.layout.message_item;
            }

            // Each row uses message_item and shows the avatar, message and title. The unread badge
            // (guanzhu) is visible unless readed is 1.
            @Override
            protected void onBindItem(SmartViewHolder holder, List<NoticeBean> model, NoticeBean data, int position, int viewType){
                holder.loadImage(R.id.title_img,data.getUserInfo().getAvatar(),thisActivity);
                holder.setText(R.id.item_title,data.getMsg());
                holder.setText(R.id.intro,data.getTitle());

                //进行判断是否显示未读信息的提示
                if (data.getReaded()==1){
                    ((SuperTextView)holder.getView(R.id.guanzhu)).setVisibility(View.GONE);
                }else {
                    ((SuperTextView)holder.getView(R.id.guanzhu)).setVisibility(View.VISIBLE);
                }
                // readed is set and the adapter notified first, so the badge hides at once. The
                // web page opens 200 ms later, and only if isRunning still holds by then.
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.setReaded(1);
                        adapter.notifyDataSetChanged();
                        TrStatic.markNoticeRead(data.getRelationMId());
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isRunning) {
                                    Intent intent = new Intent();
                                    intent.putExtra("webUrl", data.getWebUrl());
                                    intent.setClass(thisActivity, JustWebViewActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }, 200);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout  = (SmartRefreshLayout) findViewById(R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 with the cursor at the current time, so
                // onListLoaded replaces dataList instead of appending to it.
                page = 1;
                lastCreateTime = System.currentTimeMillis();
                loadNotices(page);
                lastId = 999999999L;
                noMoreData = false;
                refreshLayout.setNoMoreData(false);
            }
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // noMoreData is set by an empty response and cleared by a pull back to
                        // page 1. While it holds, load-more ends without sending a request.
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // page is raised before the request so that the callback's pageNo check
                        // matches this load. The cursor becomes the last item's createTime, e.g. a
                        // last notice with createTime 1700 makes the next request send
                        // lastCreateTime=1700.
                        page++;
                        if (dataList != null && dataList.size() > 0) {
                            NoticeBean   lastResource = (NoticeBean) dataList.get(dataList.size() - 1);
                            lastCreateTime = lastResource.getCreateTime();
                        } else {
                            lastCreateTime = System.currentTimeMillis();
                        }
                        // The gesture is closed right after the request is sent, and onFinished
                        // closes it again when the response ends.
                        loadNotices(page);
                        //自动关闭
                        layout.finishLoadMore();
                    }
                },0);
            }
        });

        // First load, with the cursor set to the time the activity was created.
        loadNotices(1);
    }

    @Override
    protected void onDestroy() {
        Logger.d("子类销毁");
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        try {
            // Keeps the controller's index in step with the music service when the service exists.
            // Any exception is ignored, so resuming still goes ahead.
            if (musicService != null) controller.setCurrentIndex(musicService.getCurrentIndex());
        } catch (Exception e) {
        }
        super.onResume();
    }
    /**
     * An empty result sets noMoreData, so later load-more gestures end without a request. On page
     * 1 the list is replaced and the adapter refreshed, and a toast shows only when the result is
     * empty and code is 2. On later pages the items are appended to dataList and also passed to
     * adapter.loadMore.
     */
    public void onListLoaded(String apires,Integer code) {
        List newList = JsonParser.parseList(apires,  NoticeBean.class).getDataList();
        if (newList.size()==0){
            this.noMoreData=true;
        }
        if (page == 1) {
            this.dataList.clear();
            this.dataList.addAll(newList);
            this.adapter.refresh(this.dataList);
            if (newList.size() == 0 && code==2) {
                TrStatic.showToast("暂无任何系统消息哦");
            }
        } else {
            this.dataList.addAll(newList);
            this.adapter.loadMore(newList);
        }
    }

    /**
     * pageNo is never sent, because the server pages by lastCreateTime. It only tags the request
     * so that a stale response is dropped, e.g. a page-2 load-more answered after a refresh has
     * set page back to 1.
     */
    public void loadNotices(final int pageNo) {
        String url = TrStatic.apiBaseUrl+"/noticeList";
        RequestParams request = TrStatic.buildRequestParams(url);
        request.addQueryStringParameter("lastCreateTime", lastCreateTime+"");
        request.addQueryStringParameter("msgType", "1"); // 消息的类别

        TrStatic.sendGetRequest(request, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String apires, int code) {
                if (pageNo != page) {
                    return;
                }
                // A response with code 1 stops here, so only other codes reach onListLoaded.
                if (code==1){
                    return;
                }
                if (code==1){
                    if (pageNo==1){
                        onListLoaded(apires,code);
                    }
                }else {
                    onListLoaded(apires,code);
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so both indicators always end.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }
}
