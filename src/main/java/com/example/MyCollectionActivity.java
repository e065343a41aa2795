/*
 * Shows a paged, pull-to-refresh list of collected items and lets the user delete them. loadPage
 * fetches one page over HTTP and either replaces dataList (page 1) or appends to it, and the
 * Adapter displays that same list object. The refresh layout's callbacks drive page and hasMore. A
 * deletion goes through the row's dialog: ConfirmListener sets selectedPosition, then
 * deleteCollection sends the request and, on success, removes that index from dataList.
 */
package com.example;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MyCollectionActivity extends DActivity implements AdapterView.OnItemClickListener {


    /**
     * Shared with the Adapter, which was built from this same object. loadPage and
     * deleteCollection change it and then call adapter.refresh or adapter.loadMore.
     */
    List dataList = new ArrayList();
    private BaseRecyclerAdapter adapter;
    private int page = 1;
    /**
     * Set by loadPage from the size of the last page: true when fewer than 20 items came back.
     * When it is true, onLoadMore stops instead of requesting another page.
     */
    private boolean hasMore = false;
    RefreshLayout refreshLayout;//刷新
    /**
     * Index of the row being deleted; it stays -1 until ConfirmListener sets it.
     */
    private int selectedPosition=-1;

    void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        Minit(this);
        RecyclerView lv_vertical = (RecyclerView) this.findViewById(R.id.recyclerView);
        lv_vertical.setItemAnimator(new DefaultItemAnimator());
        lv_vertical.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new Adapter(this,dataList);
        lv_vertical.setAdapter(adapter);

        refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Posted with zero delay, so the work runs on a later pass of the layout's message
                // queue rather than inside the callback.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasMore) {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page++;
                        loadPage(page);
                        // Called right after the request starts, so the footer closes without
                        // waiting for the page's response.
                        refreshlayout.finishLoadMore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Resets paging to the first page. For page 1, onSuccess clears and refills the
                // list and ends the refresh, while onError ends it as failed.
                page = 1;
                loadPage(page);
                // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
                refreshlayout.setNoMoreData(false);
            }
        });


        loadPage(page);//加载数据
    }


    @Override
    public void dobusiness(Context mContext, int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Sends the delete request with the item id as likeId, plus fixed status and fun values. On
     * success it removes the entry at selectedPosition, so setSelectedPosition must be called
     * first.
     */
    public void deleteCollection(int id) {
        RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/newcollect");
        rp.addQueryStringParameter("status", 2 + "");
        rp.addQueryStringParameter("likeId", id + "");
        rp.addQueryStringParameter("fun", 1 + "");
        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack(){
            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("tbtbtb", "错误4" + throwable);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the loading
                // indicator closes in every case.
                loading.dismiss();
                Log.d("tbtbtb", "完成");
            }

            @Override
            public void onSuccess(String result, int statusCode) {

                TrStatic.showToast(MyCollectionActivity.this,"删除成功");
                // Because selectedPosition is an int, this calls List.remove(int), which removes
                // by index rather than by value.
                dataList.remove(selectedPosition);
                adapter.refresh(dataList);
            }
        });

    }
    /****************************
     * 获取网络数据
     ****************************/
    public void loadPage(final int page) {
        RequestParams rp = TrStatic.buildRequestParams("/collectList");
        rp.addQueryStringParameter("page", page + "");
        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack(){
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (page == 1) {
                    refreshLayout.finishRefresh(false);
                }
                TrStatic.showToast(MyCollectionActivity.this,"加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result, int statusCode) {

                ResultBean superBean = JsonParser.parse(result, SuperBean.class);
                List temp = superBean.getDataList();
                // Example: a page of 20 items leaves hasMore false, so the next load-more asks for
                // page+1. A page of 19 items sets it true, so the next load-more ends with no more
                // data.
                if (temp.size() < 20) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Page 1 replaces the whole list. Later pages are appended to dataList, and only
                // the new rows are passed to adapter.loadMore.
                if (page == 1) {
                    if(temp.size()==0){
                        // The empty view is shown only when page 1 comes back empty. A non-empty
                        // page 1 hides it again.
                        $(R.id.no_content).setVisibility(View.VISIBLE);
                        ((TextView)$(R.id.no_content)).setText("暂无收藏");
                    } else {
                        $(R.id.no_content).setVisibility(View.GONE);
                    }
                    dataList.clear();
                    dataList.addAll(temp);
                    adapter.refresh(dataList);
                    refreshLayout.finishRefresh();
                } else {
                    dataList.addAll(temp);
                    adapter.loadMore(temp);
                }

            }
        });

    }


}
