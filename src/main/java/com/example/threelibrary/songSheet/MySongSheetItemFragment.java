/*
 * Lazy-loaded tab fragment that lists song-sheet folders for one category and pages through them
 * with load-more. loadData reads the tab arguments, builds the adapter and load-more listener, and
 * requests page 1 only when the user is logged in. loadPage queries getFolderList, replacing the
 * list for page 1 and appending for later pages. page and isNoMoreData are shared by the listener
 * and the request callbacks: a short page sets isNoMoreData, and a failed later page rolls page
 * back. Tapping an item opens a screen chosen by the fun value.
 */
package com.example.threelibrary.songSheet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.xutils.http.RequestParams;

//我的歌单
public class MySongSheetItemFragment extends DLazyFragment {

    private String tabName;
    private int categoryId;
    private BaseRecyclerAdapter adapter;

    /**
     * Backing data for the adapter. loadPage clears it or appends to it together with the
     * adapter's refresh or loadMore calls.
     */
    List dataList = new ArrayList<>();
    private TextView emptyView;
    private ProgressBar progressBar;

    /**
     * Category name sent with every folder request as the category parameter.
     */
    private String category;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Placeholder view returned until loadData swaps in the real layout with setContentLayout.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void loadData(Bundle bundle) {
        super.loadData(bundle);
        // The arguments are set by SongSheetActivity's pager adapter. Only category and fun are
        // used by the requests.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");
        setContentLayout(R.layout.fragment_song_sheet_item);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A one-column staggered grid shows the items as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Every item uses list_item_sheet, and getLayoutId and onBindItem cast items to SuperBean,
        // so dataList must hold only SuperBean.
        adapter = new BaseRecyclerAdapter(dataList) {

            @Override
            protected int getLayoutId(Object item) {
                return layoutOf((SuperBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, Object item, int position, int viewtype) {
                bindItem(holder, payloads, (SuperBean) item, position, viewtype);
            }

            protected int layoutOf(SuperBean model) {
                return R.layout.list_item_sheet;
            }


            protected void bindItem(SmartViewHolder holder, List payloads, final SuperBean bean, int position, int viewtype) {
                holder.setText(R.id.pref_title, bean.getName());
                if (bean.getCoverImg() != null) {//歌单图片
                    holder.loadImage(R.id.pref_head_img, bean.getCoverImg(), MySongSheetItemFragment.this.getContext());
                }
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Passes the folder mId, the fragment's fun argument and the sheet name on
                        // to the next screen.
                        bundle.putString("folder_mId", bean.getmId());
                        bundle.putInt("fun", MySongSheetItemFragment.this.arguments.getInt("fun"));
                        bundle.putString("title", bean.getName());
                        intent.putExtras(bundle);

                        // fun 4 opens SongSheetDetailActivity and fun 1204 opens frame 2032
                        // through ActivityNavigator. Any other fun makes the tap do nothing.
                        if (MySongSheetItemFragment.this.fun == 4) {//暂时代表我的歌单
                            intent.setClass(MySongSheetItemFragment.this.context, SongSheetDetailActivity.class);
                            MySongSheetItemFragment.this.startActivity(intent);
                        }
                        if(MySongSheetItemFragment.this.fun ==1204){

                            ActivityNavigator.openFrameWithBundle(2032,bundle);
                        }

                    }

                });
            }
        };
        recyclerView.setAdapter(adapter);

        RefreshLayout refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once the last page has been seen, load-more ends at once without a
                        // request.
                        if (isNoMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // Every load-more call advances page by one before requesting it,
                        // unless isNoMoreData is already set.
                        page = page + 1;

                        loadPage(page);
                        // Called right after the request is sent, not when it completes, so the
                        // loading indicator stops before the new page arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);


            }
        });
        // Without a login the first page is never requested and only a toast is shown.
        if (TrStatic.checkLogin(false)) {
            loadPage(page);
        } else {
            TrStatic.showToast("暂无内容");
        }
    }

    /**
     * One-based number of the page last requested. The load-more listener advances it and onError
     * rolls it back.
     */
    private int page = 1;
    /**
     * Set to true when a page returns fewer than 20 items. Nothing in this class resets it to
     * false.
     */
    private boolean isNoMoreData = false;

    /**
     * Requests one page of folders for the category and fun, scoped to the current user's uuid.
     * The callback handles results by page and mode.
     */
    public void loadPage(final int pageNumber) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getFolderList");
        params.addQueryStringParameter("category", "" + this.category);
        params.addQueryStringParameter("page", "" + pageNumber);
        params.addQueryStringParameter("queryUuid", TrStatic.getCurrentUuid());
        params.addQueryStringParameter("fun", "" + arguments.getInt("fun"));


        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int mode) {
                // On pages after the first, a result delivered with mode 1 is ignored, so only
                // results in other modes are appended.
                if (pageNumber > 1 && mode == 1) {//加载更多时不处理mode为1的结果
                    return;
                }
                Collection dataList2 = JsonParser.parse(result, SuperBean.class).getDataList();
                // 20 is treated as a full page, e.g. 12 items on page 3 mark the end and stop
                // further load-more.
                if (dataList2.size() < 20) {
                    setNoMoreData(MySongSheetItemFragment.this, true);
                }
                if (pageNumber == 1) {
                    // Page 1 replaces the list unless a mode-2 result equals the current list by
                    // JSON comparison, which avoids a needless refresh.
                    if (mode == 2 && TrStatic.jsonEquals(dataList, dataList2)) {

                        Logger.log("数据相同哦");
                    } else {
                        Logger.log("数据不同哦");
                        dataList.clear();
                        dataList.addAll(dataList2);
                        adapter.refresh(dataList);
                    }
                } else {
                    // Later pages append the new items to dataList and pass only those items to
                    // the adapter's loadMore.
                    dataList.addAll(dataList2);
                    adapter.loadMore(dataList2);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls page back only if no newer load-more has moved it, e.g. page 3 failing
                // while page is still 3 resets it to 2, so the next load-more retries page 3.
                if (pageNumber > 1 && page == pageNumber) {
                    page = pageNumber - 1;
                }
                TrStatic.showToast("加载失败");

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {


            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        // Drops any pending hint message so the handler does not touch views after teardown.
        hintHandler.removeMessages(1);
    }

    /**
     * On any message, shows the empty view and hides the progress bar.
     */
    private Handler hintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            getEmptyView(MySongSheetItemFragment.this).setVisibility(View.VISIBLE);
            getProgressBar(MySongSheetItemFragment.this).setVisibility(View.GONE);


        }
    };

    /**
     * Static accessors that let same-package code read and set this fragment's private state
     * through an instance.
     */
    static BaseRecyclerAdapter getAdapter(MySongSheetItemFragment client) {
        return client.adapter;
    }

    static boolean isNoMoreData(MySongSheetItemFragment client) {
        return client.isNoMoreData;
    }

    static int getPage(MySongSheetItemFragment client) {
        return client.page;
    }

    static ProgressBar getProgressBar(MySongSheetItemFragment client) {
        return client.progressBar;
    }

    static TextView getEmptyView(MySongSheetItemFragment client) {
        return client.emptyView;
    }

    static void setNoMoreData(MySongSheetItemFragment client, boolean isNoMoreData) {
        client.isNoMoreData = isNoMoreData;
    }

    static void setPage(MySongSheetItemFragment client, int page) {
        client.page = page;
    }

}
