/*
 * Search results for one category, paged. loadData sets the layout before super.loadData and reads
 * the query and category from the arguments. It builds the adapter and wires pull-to-refresh and
 * load-more, then fetches page 1. search sends a GET with the query, both category values and the
 * page number. Its callback merges the page into results and the adapter, and finally stops both
 * refresh indicators. The page field is shared by the listeners and the callbacks: it is
 * incremented before a load-more request and rolled back if that request fails.
 */
package com.example.threelibrary.category;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * One search-result tab of SearchContentActivity: what the category (arguments cType and
 * cSecondType) holds that matches searchContent, from /searchList, paged. Tapping a result posts
 * event 10008 with it, as the other pick lists do; the search screens close on it.
 */
public class CategoryFragment extends DLazyFragment {

    /**
     * These stay null when the fragment has no arguments.
     */
    private String searchContent;
    private String cType;
    private String cSecondType;
    /**
     * The page last requested. onLoadMore increments it before sending, and onError rolls it back.
     */
    private int page = 1;
    /**
     * Kept in step with the adapter's own copy; it decides whether no_content shows.
     */
    private List<SuperBean> results = new ArrayList<>();
    private BaseRecyclerAdapter<SuperBean> adapter;
    private RefreshLayout refreshLayout;

    @Override
    protected void loadData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_category);
        super.loadData(savedInstanceState);
        if (arguments != null) {
            searchContent = arguments.getString("searchContent");
            cType = arguments.getString("cType");
            cSecondType = arguments.getString("cSecondType");
        }
        RecyclerView recyclerView = (RecyclerView) findViewOrNull(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<SuperBean>(results) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> items, final SuperBean item, int position, int viewType) {
                // The title stands in for a missing name, and the name for a missing summary, so
                // both text views get something whenever the item has a name or title.
                String name = StringUtils.isNotEmpty(item.getName()) ? item.getName() : item.getTitle();
                holder.setText(R.id.item_title, name);
                holder.setText(R.id.intro, StringUtils.isNotEmpty(item.getSummary()) ? item.getSummary() : name);
                holder.loadImage(R.id.title_img, item.getCoverImg(), getContext());
                // Hidden on every bind because the shared item_category layout carries this
                // button.
                holder.getView(R.id.guanzhu).setVisibility(View.GONE);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postEvent(10008, item);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewOrNull(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resetting to 1 and clearing the no-more-data state lets load-more work again
                // after an earlier page came back empty.
                page = 1;
                layout.setNoMoreData(false);
                search(page);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page is incremented before the response arrives; onError undoes it.
                page++;
                search(page);
            }
        });
        search(page);
    }

    public void search(final int pageNum) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/searchList");
        params.addQueryStringParameter("searchContent", searchContent);
        params.addQueryStringParameter("cType", cType);
        params.addQueryStringParameter("cSecondType", cSecondType);
        params.addQueryStringParameter("page", "" + pageNum);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // A null root view means the fragment's views are gone, so the response is dropped
                // before any view is touched.
                if (getRootView() == null) {
                    return;
                }
                // A cached copy is shown for the first page only.
                if (type == 1 && pageNum > 1) {
                    return;
                }
                ResultBean<SuperBean> resultBean = JsonParser.parseList(result, SuperBean.class);
                List<SuperBean> list = resultBean.getDataList();
                // Page 1 replaces everything: results is cleared and refilled, then refresh copies
                // it into the adapter.
                if (pageNum == 1) {
                    results.clear();
                    results.addAll(list);
                    adapter.refresh(results);
                } else {
                    results.addAll(list);
                    // Only the new page goes to loadMore, because the adapter keeps its own list;
                    // results is appended separately so the two stay equal.
                    adapter.loadMore(list);
                    // Only when the callback's type is 2 does an empty page end paging. Example:
                    // page 3 returns [] with type 2, so the footer shows no more data and page
                    // stays 3.
                    if (type == 2 && list.isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Evaluated after every page that is handled, so no_content appears only when no
                // results at all are held.
                findView(R.id.no_content).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Example: page goes 2→3 and the request fails, so page returns to 2 and the next
                // load-more asks for 3 again. The page==pageNum check keeps a refresh that already
                // reset page to 1 from being overwritten.
                if (pageNum > 1 && page == pageNum) {
                    page = pageNum - 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Both are called because the same callback serves refresh and load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
