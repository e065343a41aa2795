/*
 * Loads a paged news list for one category into a single-column staggered RecyclerView, driven by
 * a pull-to-refresh and load-more layout. loadData reads the category from the fragment arguments,
 * wires the refresh listener and the adapter, then sends the first request. Refresh resets the
 * page field to 1 and load-more increments it before calling requestNews. requestNews captures its
 * own page number, and its callback compares it with the field to drop replies for pages above the
 * current one, and rolls the field back when a later page fails. handleListResponse then either
 * replaces the list on page 1 or appends to it.
 */
package com.example.threelibrary.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.http.RequestParams;
import com.orhanobut.logger.Logger;

public class NewsListFragment extends DLazyFragment {



    RefreshLayout refreshLayout;

    /**
     * handleListResponse mutates this list in place with clear and addAll rather than reassigning
     * it, so the reference handed to the adapter in loadData stays the one being filled.
     */
    List dataList = new ArrayList();
    private BaseRecyclerAdapter adapter;
    /**
     * Page of the most recent request. Refresh sets it to 1, load-more increments it, and onError
     * steps it back when that page fails.
     */
    private int page = 1;
    private boolean noMoreData = false;

    private int categoryId;
    private String category;


    /**
     * Any message shows the empty view and hides the loading spinner; the message code is not
     * checked here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    };
    private TextView emptyView;
    private ProgressBar loadingView;

    /**
     * Applies one response to the list. The page checked is the page the request was sent for.
     * Type 1 results are ignored once past page 1.
     * On page 1 the list is replaced, except that a type 2 result equal to the current list by
     * jsonEquals leaves both list and adapter untouched. Later pages are appended.
     */
    public void handleListResponse(String text, Integer xhrType, int requestPage) {
        if (requestPage > 1 && xhrType == 1) {
            return;
        }

        List items = JsonParser.parseList(text, SuperBean.class).getDataList();
        if (requestPage == 1) {
            List oldData = dataList;
            List newData = items;
            // jsonEquals compares the shown list with the new one, so an identical type 2 reply
            // skips the clear and the adapter refresh.
            if (xhrType == 2 && TrStatic.jsonEquals(oldData, newData)) {
                Logger.d("数据相同哦");
            } else {
                Logger.d("数据不同哦");
                dataList.clear();
                dataList.addAll(items);
                // Passes the same dataList the adapter was built with, now holding only the new
                // page-1 items.
                adapter.refresh(dataList);
            }
        } else {
            dataList.addAll(items);
            // Only the new items go to loadMore, while dataList has already had them appended on
            // the line above.
            adapter.loadMore(items);
        }
    }

    /**
     * The parameter shadows the page field. The callback filters on the parameter and passes it
     * on to handleListResponse.
     */
    public void requestNews(int page) {
        // The query carries category and page; the string concatenation turns a missing category
        // argument into the text "null".
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getBaiduImgs");
        params.addQueryStringParameter("category", "" + category);
        params.addQueryStringParameter("page", "" + page);

        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String text, int xhrType) {
                // Example: load-more sets the field to 3, then a refresh sets it to 1; the late
                // page-3 reply has 3 > 1 and is dropped. A reply for a page at or below the field
                // still passes this check.
                if (page > NewsListFragment.this.page) {
                    return;
                }
                // Type 1 replies are kept only for page 1; handleListResponse repeats the same
                // guard.
                if (xhrType == 1) {
                    if (page == 1) {
                        handleListResponse(text, xhrType, page);
                    }
                } else {
                    handleListResponse(text, xhrType, page);
                }
            }

            @Override
            public void onFinished() {
                // Stops both indicators, since this callback does not know whether a refresh or a
                // load-more started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Example: page 3 fails while the field is still 3, so the field goes back to 2
                // and the next load-more asks for 3 again. Page 1 is never rolled back, and a
                // failure is ignored once the field has moved on.
                if (page > 1 && page == NewsListFragment.this.page) {
                    NewsListFragment.this.page = page - 1;
                }
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_preview, parent, false);
    }

    private String tabName;

    @Override
    protected void loadData(Bundle arguments) {
        super.loadData(arguments);
        // Values come from getArguments() rather than the arguments parameter; tabName and
        // categoryId are stored, but only category goes into the request.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");


        setContentLayout(R.layout.fragment_video_item_item);


        // Views are looked up after setContentLayout so they are found in
        // fragment_video_item_item.
        refreshLayout = (RefreshLayout) findViewOrNull(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Refresh clears the no-more flag on both the field and the layout, then restarts
                // at page 1. finishRefresh runs at once, and onFinished calls it again when the
                // reply arrives.
                noMoreData = false;
                refreshLayout.setNoMoreData(false);
                page = 1;
                requestNews(page);
                refreshLayout.finishRefresh();

            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // postDelayed with 0 queues the increment and the request on the layout's message
                // queue, so they run after this listener returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The field is incremented before the call, so requestNews and its
                        // stale-reply check both see the new value.
                        page = page+1;
                        requestNews(page);
                    }
                }, 0);
            }
        });


        RecyclerView recyclerView = findViewOrNull(R.id.recyclerView);
        // Up to 200 item views are cached off screen, and the pool keeps up to 200 recycled views
        // for the view type keyed by R.layout.remen_height_auto.
        recyclerView.setItemViewCacheSize(200);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(R.layout.remen_height_auto,200);
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With one span and vertical orientation the staggered manager lays items out as a plain
        // vertical list.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new BaseRecyclerAdapter<SuperBean>(dataList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.news_item;
            }

            @Override

            protected void onBindItem(SmartViewHolder holder, final List payloads, final SuperBean item, int position, int viewType) {
                // The title is parsed as HTML before it is set, so markup in it is rendered rather
                // than shown as text.
                holder.setText(R.id.my_topic_title_text, Html.fromHtml(item.getTitle()));
                // The cover image is loaded only when the item has one.
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.my_topic_image, item.getCoverImg(), context);
                }
                // The intent and bundle are built on each bind but filled only on click, with fun
                // 3 and a web URL of apiBaseUrl + "/article/" + the item's mId.
                final Intent intent = new Intent();
                intent.setClass(context, SuperDetailActivity.class);
                final Bundle bundle = new Bundle();


                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putInt("fun", 3);
                        bundle.putString("webTitle", item.getTitle());
                        bundle.putString("title", item.getTitle());
                        bundle.putString("mId", item.getmId());
                        bundle.putString("webUrl", TrStatic.apiBaseUrl+"/article/"+item.getmId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
        // First load; the page field still holds its start value of 1 here.
        requestNews(page);
    }

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        // Removes queued handler messages with what 1 when the event bus is unregistered.
        handler.removeMessages(1);
    }
}
