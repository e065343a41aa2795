/*
 * Shows a three-column grid of category cards from /sannongCategoryList. Pull-down refresh and
 * over-scroll are turned off, so only pull-up loading is left. onCreate builds the adapter over
 * items and calls loadCategories once; each later pull-up, unless noMore is set, advances page and
 * calls it again. Every reply is appended to items and also passed to the adapter's refresh.
 */
package com.daldanor.zujiriji.sannong;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.R;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SannongItemListActivity extends com.example.threelibrary.DActivity {
    List<LunBoItemBean> items = new ArrayList<>();
    private BaseRecyclerAdapter<LunBoItemBean> adapter;

    private int page = 1;
    private boolean noMore = false;

    private String apiUrl = "";
    @Override
    public void dobusiness(Context mContext, int position) {
    }

    /**
     * Fetches the category list for mId. On success, the reply is parsed into LunBoItemBean rows;
     * on error, cancellation or finish, nothing happens, so a failed load leaves the grid
     * unchanged while page has already been advanced.
     */
    public void loadCategories(final int pageNo) {
        RequestParams params = TrStatic.buildRequestParams("/sannongCategoryList");
        params.addQueryStringParameter("mId", mId);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String handleResult, int dataFrom) {
                List<LunBoItemBean> data = JsonParser.parse(handleResult, LunBoItemBean.class).getDataList();

                // Fewer than 20 rows marks the end: if the first reply holds 12 rows, noMore
                // becomes true, and the first pull-up only shows the no-more footer.
                if(data.size() < 20) {
                    noMore = true;
                }

                items.addAll(data);
                // items is extended with the new rows, and the adapter's refresh receives the new
                // rows alone.
                adapter.refresh(data);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sannong_item_list);
        Minit(this);
        Aria.download(this).register();
        apiUrl = getIntent().getStringExtra("api");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager sgManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(sgManager);
        adapter = new BaseRecyclerAdapter<LunBoItemBean>(items) {
            @Override
            protected int getLayoutId(LunBoItemBean t) {
                return R.layout.remen_cirle_img;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> items, LunBoItemBean bean, int index, int size) {
                holder.setText(R.id.remen_title, bean.getTitle());
                if(bean.getCoverImg() != null) {
                    holder.loadImage(R.id.remen_img, bean.getCoverImg(), SannongItemListActivity.this.context);
                }
                TrStatic.bindBannerItem(holder, bean);
            }
        };
        recyclerView.setAdapter(adapter);
        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        // With refresh, over-scroll drag and bounce disabled, pull-up load-more is the only
        // gesture that reaches the listener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once noMore is set, the footer shows no more data and page stays where
                        // it is.
                        if(noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        //刷新数据
                        page++;
                        loadCategories(page);
                        // The footer closes as soon as the request is sent; the callback's
                        // onFinished does not touch the layout.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // First load, with page still 1.
        loadCategories(page);
    }
}
