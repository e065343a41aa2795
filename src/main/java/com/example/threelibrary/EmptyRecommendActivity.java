/*
 * Screen listing users page by page in a pull-to-refresh list. The intent supplies an optional
 * empty-list message. Refresh resets to page 1, and load-more increments the page field before
 * calling loadPage. loadPage sends a GET request whose callback rolls back a failed page, drops
 * stale pages and finishes the refresh animations. onDataLoaded either replaces the adapter's list
 * or appends to it, depending on the current page field. Tapping a user opens a profile frame
 * keyed by that user's uuid.
 */
package com.example.threelibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class EmptyRecommendActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_recomment);
        Minit(this);
        // Registers with the Aria downloader only when the build config enables it.
        if (BaseApplication.buildConfig.isHasAriaDown()) {
            Aria.download(this).register();
        }
        apiPath = getIntent().getStringExtra("api");
        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);


        String emptyMsg = getIntent().getStringExtra("emptyMsg");
        // The default message is replaced by the intent's emptyMsg only when that extra is
        // non-empty.
        recyclerView.setEmptyText("暂时没有相关推荐内容");
        if(!StringUtils.isEmpty(emptyMsg))
            recyclerView.setEmptyText(emptyMsg);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A zero delay posts the work to the view's message queue instead of running it
                // inside the listener callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An earlier empty page ends the load-more animation with no-more-data,
                        // yet the next page is still requested.
                        if (hasNoData) {
                            //去除再次加载的动画
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        loadPage(page);

                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hasNoData = false;
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        loadPage(page);
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Every item uses item_cunmin; the avatar is loaded only when non-null, after conversion
        // to an absolute URL.
        adapter = new BaseRecyclerAdapter<UserInfo>(dataList) {
            @Override
            protected int getLayoutId(UserInfo cardInfo) {
                return resolveLayoutId(cardInfo);
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, final List payloads, final UserInfo user, final int position, final int size) {
                bindItem(holder, payloads, user, position, size);
            }

            protected int resolveLayoutId(UserInfo userInfo) {
                return R.layout.item_cunmin;
            }
            protected void bindItem(final SmartViewHolder holder, final List<Object> payloads, final UserInfo user, final int position, final int size) {
                holder.setText(R.id.item_title, user.getNickname());
                if (user.getAvatar() != null)
                    holder.loadImage(R.id.title_img, TrStatic.toAbsoluteUrl(user.getAvatar()), thisActivity);

                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the user's uuid under queryUuid, the argument key that
                        // DLazyFragment reads.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "个人中心");
                        bundle.putString("isMine", "yes");
                        bundle.putString("queryUuid", user.getUuid());
                        ActivityNavigator.openFrameWithBundle(2011, bundle);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout =findViewById(R.id.refreshLayout);
        // Registered again on the same layout; this onRefresh resets state and loads without
        // posting, and it leaves finishing the refresh to the request's onFinished.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasNoData) {
                            //去除再次加载的动画
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        loadPage(page);

                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                hasNoData = false;
                page = 1;
                loadPage(page);
                refreshLayout.setNoMoreData(false);
            }
        });
        dataList.addAll(new ArrayList<UserInfo>());
        // The first adapter fill uses the still-empty list; rows arrive when a refresh or
        // load-more calls loadPage.
        adapter.refresh(dataList);
    }

    private BaseRecyclerAdapter adapter;
    RefreshLayout refreshLayout;
    List dataList = new ArrayList<UserInfo>();
    /**
     * One-based page counter; hasNoData is set when a page comes back empty and cleared on
     * refresh.
     */
    private int page = 1;
    private boolean hasNoData = false;


    public void loadPage(int page) {
        RequestParams params = getDParams("/myCunMinList");
        // mId and the page number go out as query parameters, with the page sent as text.
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("page", page + "");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {


            @Override
            public void onError(Throwable throwable, boolean b) {
                // Undoes the increment only if this request is still the current page: if page 3
                // fails while the field is 3, it drops to 2, so the next load-more asks for 3
                // again.
                if (page > 1 && page == EmptyRecommendActivity.this.page) {
                    EmptyRecommendActivity.this.page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

                // Waits 500 ms, then finishes both animations only while the activity reports it
                // is running.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (EmptyRecommendActivity.this.isRunning) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }

            @Override
            public void onSuccess(String json,int what ) {
                // Discards a reply for a page beyond the current one, for example a page-3 reply
                // arriving after a refresh reset the field to 1.
                if (page > EmptyRecommendActivity.this.page) {
                    return;
                }
                // When what is 1, the reply is applied only for page 1; any other value is always
                // applied.
                if(what==1){
                    if(page==1){
                        onDataLoaded(json,what);
                    }
                }else {
                    onDataLoaded(json,what);
                }

            }
        });
    }

    private String apiPath = "";

    public void onDataLoaded(String result,int what) {
        List contents = JsonParser.parseList(result, UserInfo.class).getDataList();
        if (contents.size() == 0) {
            hasNoData = true;
        }
        // This uses the page field; a later page that arrives after a refresh reset it to 1 is
        // dropped in loadPage's onSuccess.
        if (page == 1) {
            // Page 1 replaces the whole list; later pages append and pass only the new items to
            // the adapter.
            dataList.clear();
            dataList.addAll(contents);
            adapter.refresh(dataList);
            boolean hasMore = contents.size() > 0;
        } else {
            dataList.addAll(contents);
            adapter.loadMore(contents);
        }

    }

    @Override
    public void dobusiness(Context mContext, int startIndex) {

    }
}
