/*
 * Shows the user's like notices, message type 4 from the noticeList endpoint, in a pull-to-refresh
 * list. An empty first page shows a toast saying no likes have been received. The list pages by a
 * time cursor: lastCreateTime starts at the current time, and each load-more sets it to the
 * createTime of the last loaded notice. The page counter only tags requests so that replies for
 * another page number are thrown away. handleListResponse replaces the list on page 1, appends on
 * later pages, and sets noMoreData on any empty reply so load-more stops. A tap marks the notice
 * read, then opens SuperDetailActivity after 200 ms.
 */
package com.example.threelibrary.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.NoticeBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.http.RequestParams;
import org.xutils.x;

import presenter.MusicPresenter;
import com.orhanobut.logger.Logger;

public class LikeListActivity extends DActivity {


    SmartRefreshLayout refreshLayout;
    List dataList = new ArrayList();
    private BaseRecyclerAdapter adapter;
    private String title;
    private boolean flag = true;
    /**
     * Time cursor sent with each request: the current time at start and on refresh, and the last
     * notice's createTime on load-more.
     */
    long lastCreateTime = System.currentTimeMillis();
    /**
     * Becomes true after any empty reply and is cleared only by refresh.
     */
    private boolean noMoreData = false;
    public MusicPresenter player;
    private String category = "wuqu";
    /**
     * Request tag compared in onSuccess; the server never receives it.
     */
    private int page = 1;
    long sentinelTime = 999999999;

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
    }

    @Override
    public void dobusiness(Context mContext, int positon) {
        player.setCurrentIndex(positon);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        requestWindowFeature(1);
        setContentView(R.layout.activity_notice_like_list);
        Minit(this, true);
        // Uses the inherited paramBundle field, not the saved-state argument with the same name.
        if (this.paramBundle != null) {
            title = this.paramBundle.getString("title");
            mId = this.paramBundle.getString("mId");
        }
        Toolbar localToolbar = (Toolbar) findViewById(R.id.toolbar);
        // When no title was passed, the toolbar keeps the one from the layout.
        if (null != title) localToolbar.setTitle(title);
        localToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });

        final WrapRecyclerView localSwipeMenuRecyclerView = (WrapRecyclerView) findViewById(R.id.musiclist_recyclerview);
        localSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        localSwipeMenuRecyclerView.setLayoutManager(layoutManager);
        adapter = new BaseRecyclerAdapter<NoticeBean>(dataList) {
            @Override
            protected int getLayoutId(NoticeBean item) {
                return R.layout.message_item;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, final List payloads, final NoticeBean notice, int position, int viewType) {
                holder.loadImage(R.id.title_img, notice.getUserInfo().getAvatar(), thisActivity);
                holder.setText(R.id.item_title, notice.getMsg());
                holder.setText(R.id.intro, notice.getTitle());

                // Visibility is set in both branches because a recycled holder otherwise keeps the
                // badge state of the item it showed before. A readed value of 1 hides the badge,
                // and any other value shows it.
                if (notice.getReaded() == 1) {
                    SuperTextView guanzhu = holder.getView(R.id.guanzhu);
                    guanzhu.setVisibility(View.GONE);
                } else {
                    SuperTextView guanzhu = holder.getView(R.id.guanzhu);
                    guanzhu.setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set on the bean before notifyDataSetChanged, so the rebind
                        // already hides this item's badge.
                        notice.setReaded(1);
                        adapter.notifyDataSetChanged();
                        TrStatic.markNoticeRead(notice.getRelationMId());
                        // After 200 ms on the xUtils task handler, the detail screen opens with
                        // fun 2 and the notice's funMId; markNoticeRead receives the relationMId
                        // instead.
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(thisActivity, SuperDetailActivity.class);
                                Bundle bundle = new Bundle();

                                bundle.putString("mId", notice.getFunMId());
                                bundle.putInt("fun", 2);
                                intent.putExtras(bundle);                          //把Bundle放入Intent中，一起传递
                                LikeListActivity.this.startActivity(intent);
                            }
                        }, 200);
                    }
                });
            }
        };
        localSwipeMenuRecyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Refresh resets page, sentinelTime, the no-more flag and the cursor before asking
                // again for page 1.
                page = 1;
                sentinelTime = 999999999;
                noMoreData = false;
                lastCreateTime = System.currentTimeMillis();
                requestList(page);
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After an empty reply, load-more shows the no-more-data footer and
                        // returns without a request.
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page = page + 1;
                        // Example: if the last notice in the list has createTime 7200, the request
                        // sends lastCreateTime=7200. An empty list falls back to the current time.
                        if (dataList != null && dataList.size() > 0) {
                            lastCreateTime = ((NoticeBean) dataList.get(dataList.size() - 1)).getCreateTime();
                        } else {
                            lastCreateTime = System.currentTimeMillis();
                        }
                        requestList(page);
                        // Called as soon as the request is sent; onFinished repeats it once the
                        // reply arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // Initial request with the cursor set when the activity was created; page 1 equals the
        // field's start value.
        requestList(1);
    }

    @Override
    protected void onDestroy() {
        Logger.d("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try {
            if (musicService != null) {
                // Aligns the player index with the music service if one is bound; any exception is
                // caught and ignored so super.onResume still runs.
                player.setCurrentIndex(musicService.getCurrentIndex());
            }
        } catch (Exception e) {

        }

        super.onResume();
    }

    public void handleListResponse(String text, Integer xhrType) {
        List items = JsonParser.parseList(text, NoticeBean.class).getDataList();
        // Any empty reply, on the first page or a later one, marks the list as ended.
        if (items.size() == 0) {
            noMoreData = true;
        }
        // The field is read here; onSuccess has already checked that it equals the request's page.
        if (page == 1) {
            dataList.clear();
            dataList.addAll(items);
            adapter.refresh(dataList);
            // The toast shows only when page 1 comes back empty with type 2.
            if (items.size() == 0 && xhrType == 2) {
                TrStatic.showToast("没有收到任何点赞哦");
            }
        } else {
            dataList.addAll(items);
            adapter.loadMore(items);
        }
    }

    public void requestList(final int page) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/noticeList");
        // The request carries just the cursor and msgType 4; the page argument is used only in the
        // callback.
        params.addQueryStringParameter("lastCreateTime", lastCreateTime + "");
        params.addQueryStringParameter("msgType", "4");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String text, int xhrType) {
                // Example: load-more moves the field to 2, then a refresh puts it back to 1; the
                // late page-2 reply no longer matches and is ignored. Any mismatch is dropped, in
                // either direction.
                if (page != LikeListActivity.this.page) {
                    return;
                }
                // Type 1 replies hit the empty first branch and are dropped; every other type goes
                // to handleListResponse.
                if (xhrType == 1) {
                } else if (xhrType == 1) {
                    if (page == 1) {
                        handleListResponse(text, xhrType);
                    }
                } else {
                    handleListResponse(text, xhrType);
                }
            }

            @Override
            public void onFinished() {
                // Both indicators are stopped because the callback does not record whether refresh
                // or load-more sent the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
            }

            // Failures are ignored. The page stays incremented, and the next load-more still takes
            // its cursor from the current list.
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
            }
        });
    }
}
