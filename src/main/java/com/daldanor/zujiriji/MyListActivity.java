/*
 * Lists the user's own PieceBean works from "/myList" in a single-column list with pull-to-refresh
 * and load-more, offers a write button, and deletes drafts. loadPage(1) replaces dataList, toggles
 * the empty-state text and resets the refresh layout, while later pages append. Deletion arrives
 * from MyListDeleteConfirmListener, which calls deletePiece with the item id and row position; a
 * successful response removes that row. page and noMore are shared by the refresh listener, the
 * load-more listener and the load callbacks.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class MyListActivity extends DActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list that the adapter was built over; loadPage and deletePiece change it before
     * telling the adapter.
     */
    List<PieceBean> dataList = new ArrayList<>();
    private BaseRecyclerAdapter<PieceBean> adapter;
    /**
     * Highest page requested: 1 after a refresh, raised by load-more, and lowered again when that
     * page fails.
     */
    private int page = 1;
    /**
     * Set after a page shorter than 20 and cleared on refresh. Only a page-1 response resets the
     * layout's no-more state.
     */
    private boolean noMore = false;
    private LinearLayout writeButton;

    /**
     * Stored so the load callbacks can finish the refresh and reset the no-more footer.
     */
    RefreshLayout refreshLayout;

    @Override
    public void dobusiness(Context mContext, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
      Minit(this);

        writeButton = (LinearLayout) findViewById(R.id.write);
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.startWrite(true);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One column makes the staggered grid a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyListPieceAdapter(this, dataList);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1. The refresh is finished when the response arrives.
                noMore = false;
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                // The zero-delay post runs the check on the layout's next message-queue pass.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMore == true) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            return;
                        }

                        // page advances only while more data may remain.
                        page++;
                        loadPage(page);
                        // Closes the footer right away, before the requested page arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // First load, page 1, which also sets the empty-state text.
        loadPage(page);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Fetches one page of the user's works. Page 1 replaces dataList, updates the placeholder,
     * clears the no-more footer and finishes the refresh. Later pages append and pass only the new
     * items to adapter.loadMore. An error or cancellation on page 1 ends the refresh as failed.
     */
    public void loadPage(final int pageNum) {
        RequestParams params = TrStatic.buildRequestParams("/myList");
        params.addQueryStringParameter("page", pageNum + "");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<PieceBean> diliList = JsonParser.parseList(result, PieceBean.class).getDataList();
                // Fewer than 20 items ends paging. For example, a page 2 of 5 items sets noMore,
                // so the next load-more shows no more data.
                if (diliList.size() < 20) {
                    noMore = true;
                }
                if (pageNum == 1) {
                    // Cleared before it is filled, so a refresh never keeps rows from earlier
                    // pages.
                    dataList.clear();
                    dataList.addAll(diliList);

                    // An empty first page shows the "未有作品" placeholder, and a non-empty one
                    // hides it.
                    if (diliList.size() == 0) {
                        $(R.id.no_content).setVisibility(View.VISIBLE);
                        ((TextView) $(R.id.no_content)).setText("未有作品");
                    } else {
                        $(R.id.no_content).setVisibility(View.GONE);
                    }
                    adapter.refresh(dataList);
                    // Undoes finishLoadMoreWithNoMoreData from an earlier short page, letting
                    // load-more fire again after a refresh.
                    refreshLayout.resetNoMoreData();
                    refreshLayout.finishRefresh();
                } else {
                    dataList.addAll(diliList);
                    adapter.loadMore(diliList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pageNum > 1) {
                    // Rolls back only while page still equals the failed page, so a newer
                    // load-more is not undone. Example: page 4 fails while page is 4, so page
                    // becomes 3 and the next load-more asks for page 4 again.
                    if (page == pageNum) page = pageNum - 1;
                    TrStatic.showToast(MyListActivity.this, "加载失败");
                } else {
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Only page 1 has an open refresh to close; later pages finished their footer when
                // they were requested.
                if (pageNum == 1) {
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // false means the cached result is not used and the callback waits for the network
                // response.
                return false;
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
    }

    /**
     * Sends "/insert" with status=1 and the item id to delete a work, and shows the loading dialog
     * while the request runs. On success it shows a toast, removes the row at position from
     * dataList and refreshes the adapter. Errors and cancellation are only logged.
     */
    public void deletePiece(int id, final int position) {
        loading.show();
        RequestParams params = TrStatic.buildRequestParams("/insert");
        params.addQueryStringParameter("status", "" + 1);
        params.addQueryStringParameter("id", id + "");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TrStatic.showToast(MyListActivity.this, "删除成功");
                // position is the row index captured when the row was bound, so it must still
                // point at the same item when the response arrives.
                dataList.remove(position);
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
                // Pairs with loading.show() above and runs for success, error and cancel alike.
                loading.dismiss();
                Log.d("tbtbtb", "完成");
            }

            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");
                return false;
            }

            @Override
            public int hashCode() {

                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }
        });
    }
}
