/*
 * Lists the user's collected PieceBean items from "/collectList" in a single-column list with
 * pull-to-refresh and load-more, and deletes collection entries. loadPage(1) replaces dataList and
 * resets the refresh layout, while higher pages append. Deletion starts at the delete button bound
 * by MyCollectionPieceAdapter and passes through a confirm dialog. The dialog's listener stores
 * the row in deletePosition and calls deleteCollection, whose success removes the row at
 * deletePosition. page, noMore and deletePosition are shared between these listeners and
 * callbacks.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.bean.PieceBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.example.threelibrary.DActivity;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyCollectionActivity extends DActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared with the adapter, which was built over it; loadPage and deleteCollection change it
     * before calling the adapter's refresh or loadMore.
     */
    List<PieceBean> dataList = new ArrayList<>();
    private BaseRecyclerAdapter<PieceBean> adapter;
    /**
     * Highest page requested: reset to 1 on refresh, raised on load-more, and stepped back when
     * that page's request fails.
     */
    private int page = 1;
    /**
     * Set after a short page. Only a page-1 response resets the layout's no-more state, and
     * pull-to-refresh clears this flag.
     */
    private boolean noMore = false;

    /**
     * Kept as a field so the load callbacks can finish the refresh and reset the no-more footer.
     */
    RefreshLayout refreshLayout;

    @Override
    public void dobusiness(Context mContext, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
       Minit(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One column, so the staggered grid acts as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyCollectionPieceAdapter(this, dataList);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1. The refresh is finished once the response arrives.
                page = 1;
                noMore = false;
                loadPage(page);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                // The zero-delay post defers the check to the layout's next message-queue pass.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMore == true) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            return;
                        }

                        // Example: after page 2 returned 20 items, noMore is still false, so this
                        // requests page 3.
                        page++;
                        loadPage(page);
                        // Closes the footer right away, before the requested page's response
                        // arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        loadPage(page);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Row index of the entry being deleted. MyCollectionDeleteConfirmListener writes it just
     * before calling deleteCollection, and it is -1 until then.
     */
    int deletePosition = -1;
    /**
     * Sends a delete request for the collected item to apiBaseUrl + "/newcollect" with status=2,
     * fun=1 and likeId=id. On success it shows a toast, removes the row at deletePosition and
     * refreshes the adapter. Errors and cancellation are only logged, and onFinished dismisses the
     * loading dialog whatever the outcome.
     */
    public void deleteCollection(final int id) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/newcollect");
        params.addQueryStringParameter("status", "" + 2);
        params.addQueryStringParameter("likeId", id + "");
        params.addQueryStringParameter("fun", "" + 1);
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TrStatic.showToast(MyCollectionActivity.this, "删除成功");
                // The index is read when the response arrives, so deletePosition must be set
                // before deleteCollection is called and must stay unchanged until then.
                dataList.remove(deletePosition);
                adapter.refresh(dataList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4" + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("tbtbtb", "错误1");
            }

            @Override
            public void onFinished() {
                loading.dismiss();
                Log.d("tbtbtb", "完成");
            }

            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");
                // Returning false means the cached result is not used, so the callback waits for
                // the network response.
                return false;
            }

            @Override
            public int hashCode() {

                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }
        });
    }

    /**
     * Fetches one page of collections. Page 1 replaces dataList, toggles the empty-state text,
     * resets the no-more footer and finishes the refresh. Later pages append to dataList and pass
     * only the new items to adapter.loadMore.
     */
    public void loadPage(final int pageNum) {
        RequestParams params = TrStatic.buildRequestParams("/collectList");
        params.addQueryStringParameter("page", pageNum + "");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<PieceBean> diliList = JsonParser.parseList(result, PieceBean.class).getDataList();
                // Fewer than 20 items marks the last page; for example, 7 items on page 3 stop
                // further load-more.
                if (diliList.size() < 20) {
                    noMore = true;
                }
                if (pageNum == 1) {
                    // An empty first page shows the "暂无收藏" placeholder, and a non-empty one hides
                    // it.
                    if (diliList.size() == 0) {
                        $(R.id.no_content).setVisibility(View.VISIBLE);
                        ((TextView) $(R.id.no_content)).setText("暂无收藏");
                    } else {
                        $(R.id.no_content).setVisibility(View.GONE);
                    }
                    dataList.clear();
                    dataList.addAll(diliList);
                    adapter.refresh(dataList);
                    // Clears a no-more-data footer left by an earlier short page, so load-more can
                    // fire again after a refresh.
                    refreshLayout.resetNoMoreData();
                    refreshLayout.finishRefresh(true);
                } else {
                    dataList.addAll(diliList);
                    adapter.loadMore(diliList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed page 1 ends the refresh as failed. A failed later page steps page back
                // by one, but only if no newer load-more has moved it. Example: page is 3 and page
                // 3 fails, so page becomes 2 and the next load-more asks for page 3 again.
                if (pageNum == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    if (page == pageNum) {
                        page--;
                    }
                    TrStatic.showToast(MyCollectionActivity.this, "加载失败");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
    }

}
