/*
 * Shows a paged list of article items fetched from /kanxiNewsList and opens each one in
 * SuperDetailActivity. loadNews requests one page, and its callback acts only when that page is
 * still the current pageNumber. handleNewsResponse then replaces the list for page 1 or appends
 * for later pages, and it sets noMoreData when a page comes back empty. The refresh layout's
 * listener drives pageNumber: refresh resets it to 1 and clears the end flag, load-more increments
 * it, and a failed later page rolls it back. onCreate loads page 1 once at startup.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class KanxiNewsListActivity extends MActivity {
    List newsList = new ArrayList();
    /**
     * The page the list currently wants. onSuccess ignores responses for any other page.
     */
    private int pageNumber = 1;
    /**
     * Set by any empty page and cleared only by refresh.
     */
    private boolean noMoreData = false;
    RefreshLayout refreshLayout;
    private BaseRecyclerAdapter adapter;
    private String apiPath = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sannong_item_list);
        Minit(this);
        Aria.download(this).register();

        Intent intent = getIntent();
        apiPath = intent.getStringExtra("api");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {// 加载下一页
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();
                        }
                        final int currentPage = pageNumber + 1;
                        pageNumber = currentPage;
                        loadNews(pageNumber);
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final RefreshLayout layout) {// 执行顶部刷新操作
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noMoreData = false;
                        layout.setNoMoreData(false);
                        pageNumber = 1;
                        loadNews(pageNumber);
                        layout.finishRefresh();
                    }
                }, 0);
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The adapter shares newsList with the activity. handleNewsResponse passes that same list
        // to refresh on page 1.
        adapter = new BaseRecyclerAdapter<LunBoItemBean>(newsList) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return R.layout.item_findtop_layout;
            }

            // 每次绑定一个item都会调用此方法,把某一项目的list数据显示在某一项
            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, final LunBoItemBean item, int position,
                    int viewType) {
                holder.setText(R.id.my_topic_title_text, item.getTitle());
                if (item.getCoverImg() != null)
                    holder.loadImage(R.id.my_topic_image, item.getCoverImg(), thisActivity);

                // The intent and bundle are made on each bind but filled only on click: fun 3, the
                // title, the mId and a webUrl of webBaseUrl plus /article/ plus the item's mId.
                final Intent intent = new Intent();
                intent.setClass(thisActivity, SuperDetailActivity.class);
                final Bundle bundle = new Bundle();

                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        bundle.putInt("fun", 3);
                        bundle.putString("webTitle", item.getTitle());
                        bundle.putString("title", item.getTitle());
                        bundle.putString("mId", item.getmId());
                        bundle.putString("webUrl", TrStatic.webBaseUrl + "/article/" + item.getmId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        };
        recyclerView.setAdapter(adapter);

        // Registers a second listener object on the same layout, whose refresh path resets the
        // page number and the end flag.
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {// 加载下一页
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After an empty page has been seen, load-more stops here without a
                        // request and pageNumber stays as it is.
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // From page 2, a load-more sets pageNumber to 3 before requesting, so a
                        // late answer for page 2 is then discarded.
                        final int currentPage = pageNumber + 1;
                        pageNumber = currentPage;
                        loadNews(pageNumber);
                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout layout) {// 执行顶部刷新操作
                // Refresh resets the page and the end flag before requesting, so the answer lands
                // as page 1 and replaces the list.
                noMoreData = false;
                pageNumber = 1;
                loadNews(pageNumber);
                layout.setNoMoreData(false);
            }
        });

        // The initial request for page 1, made once the listeners and the adapter are in place.
        loadNews(pageNumber);
    }

    @Override
    public void dobusiness(Context mContext, int funCode) {

    }

    /**
     * 处理响应
     * 
     * @param str
     * @param status
     */
    public void handleNewsResponse(String str, int status) {
        // An empty page marks the end, even when it is page 1. Page 1 rebuilds newsList and hands
        // the whole list to adapter.refresh. Later pages append to newsList and pass only the new
        // items to loadMore. The toast fires only for an empty first page with status 2.
        List newList = (List) JsonParser.parse(str, LunBoItemBean.class).getDataList();

        if (newList.size() == 0) {
            noMoreData = true;
        }
        if (pageNumber == 1) {
            newsList.clear();
            newsList.addAll(newList);
            adapter.refresh(newsList);
            if (newList.size() == 0 && status == 2) {
                TrStatic.showToast("\u6682\u65f6\u6ca1\u6709\u52a0\u5165\u4efb\u4f55\u5708\u5b50\u5406");
            }
        } else {
            newsList.addAll(newList);
            adapter.loadMore(newList);
        }

    }

    /**
     * 按页加载新闻
     */
    public void loadNews(final int page) {
        RequestParams params = TrStatic.buildRequestParams("/kanxiNewsList");
        // mId comes from the base activity, and the page number is sent as text.
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("page", "" + page);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only when the failed page is still the current one. For example, page
                // 3 failing while pageNumber is 3 sets it to 2, so the next load-more asks for
                // page 3 again. Page 1 is never rolled back.
                if (page > 1 && page == pageNumber) {
                    pageNumber = page - 1;
                }
            }

            @Override
            public void onFinished() {
                // Both finish calls run 500 ms after every outcome, ending whichever indicator is
                // showing.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }, 500);// 延迟
            }

            @Override
            public void onSuccess(String str, int status) {
                // A status of 1 is handled only for page 1 and dropped for later pages. Any other
                // status for the current page is always handled.
                if (page != pageNumber) {
                    return;
                }
                if (status == 1) {
                    if (page == 1) {
                        handleNewsResponse(str, status);
                    }
                } else {
                    handleNewsResponse(str, status);
                }
            }
        });

    }
}
