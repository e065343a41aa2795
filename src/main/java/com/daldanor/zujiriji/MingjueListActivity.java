/*
 * Shows a three-column staggered grid of SuperBean items fetched from "/mingjueList" for the
 * activity's mId, and opens SuperDetailActivity when an item is tapped. onCreate builds the grid
 * and the refresh layout, then calls loadPage once. loadPage's success callback appends the parsed
 * items to dataList and hands them to the adapter. The noMore flag is set when a response holds
 * fewer than 20 items, and the load-more listener reads it to stop paging; page is advanced only
 * by that listener.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.example.threelibrary.DActivity;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MingjueListActivity extends DActivity {

    /**
     * Backing list given to the adapter when it is built; every successful loadPage response is
     * appended to it.
     */
    List<SuperBean> dataList = new ArrayList<>();
    private BaseRecyclerAdapter<SuperBean> adapter;
    /**
     * Page counter that the load-more listener raises before each loadPage call; the first request
     * in onCreate uses 1.
     */
    private int page = 1;
    /**
     * Becomes true once a response returns fewer than 20 items and is never reset here, so from
     * then on the load-more listener ends with no more data. Example: a 12-item response sets it,
     * while a 20-item response leaves it false.
     */
    private boolean noMore = false;
    /**
     * Read from the "api" intent extra in onCreate, so it is null when the extra is absent.
     */
    private String api = "";

    @Override
    public void dobusiness(Context mContext, int requestCode) {

    }

    /**
     * Requests the item list with mId as the only added query parameter. On success the parsed
     * items are appended to dataList and passed to adapter.refresh. On error a short toast tells
     * the user that loading failed.
     */
    public void loadPage(final int pageNum){
        RequestParams params = TrStatic.buildRequestParams("/mingjueList");
        params.addQueryStringParameter("mId",mId);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String response, int purposeNum) {
                List<SuperBean> diliList = JsonParser.parseList(response, SuperBean.class).getDataList();
                // A response of fewer than 20 items marks the end of the list for the load-more
                // listener.
                if (diliList.size() < 20) {
                    noMore = true;
                }
                dataList.addAll(diliList);
                adapter.refresh(diliList);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(MingjueListActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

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
        api = getIntent().getStringExtra("api");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three vertical columns; item heights can differ from column to column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adapter built over dataList; each cell uses remen_cirle_img and shows the bean's name,
        // plus its cover image when one is set.
        adapter = new BaseRecyclerAdapter<SuperBean>(dataList) {
            @Override
            protected int getLayoutId(SuperBean model) {
                return R.layout.remen_cirle_img;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> allModels, final SuperBean bean, int position, int viewType) {
                holder.setText(R.id.remen_title,bean.getName());
                // Items without a cover image skip the image load.
                if(bean.getCoverImg()!=null){
                    holder.loadImage(R.id.remen_img,bean.getCoverImg(),MingjueListActivity.this.context);
                }
                // The whole cell, R.id.parent, is the tap target.
                View view_parent = holder.getView(R.id.parent);
                view_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();

                        intent.setClass(MingjueListActivity.this.thisActivity, SuperDetailActivity.class);
                        //传递数据
                        Bundle bundle = new Bundle();
                        // SuperDetailActivity receives fun=3, the title, the mId and a URL made of
                        // webBaseUrl + "/article/mingjue/" + mId; for example, an mId of abc gives
                        // webBaseUrl + "/article/mingjue/abc".
                        bundle.putInt("fun", 3);
                        bundle.putString("webTitle", bean.getName());
                        bundle.putString("mId", bean.getmId());
                        bundle.putString("webUrl", TrStatic.webBaseUrl+"/article/mingjue/" + bean.getmId());
                        intent.putExtras(bundle);
                        MingjueListActivity.this.startActivity(intent);

                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        final RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）

        // Load-more was switched off just above, so this listener runs only if load-more is
        // switched on again. The zero-delay post defers the check to the layout's next
        // message-queue pass.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMore == true) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            return;
                        }

                        page++;
                        loadPage(page);

                        // The footer is finished as soon as the request is sent, before its
                        // response arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // First request, using page 1.
        loadPage(page);
    }
}
