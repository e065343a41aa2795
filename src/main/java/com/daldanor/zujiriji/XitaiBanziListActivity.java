/*
 * Shows a two-column staggered grid of venue cards, fetched page by page from /getXitaibanziList,
 * and opens a detail screen when a card is tapped. onCreate wires the pull-to-refresh layout and
 * the adapter, then asks for page 1. loadPage sends each request, and its callback passes current
 * replies to handleListResponse, which either replaces or extends the shared items list. The page
 * and noMore fields are shared by the refresh handlers, the load-more handlers and the request
 * callback: refresh resets them to 1 and false, load-more advances page, and a failed load moves
 * it back.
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
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.xitai.XitaiBanziDetailActivity;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class XitaiBanziListActivity extends com.example.threelibrary.DActivity {
    /**
     * Backing list handed to the adapter at construction; a page 1 reply clears and refills it,
     * and later pages append to it.
     */
    List<SuperBean> items = new ArrayList<>();
    private BaseRecyclerAdapter<SuperBean> adapter;
    RefreshLayout refreshLayout;
    /**
     * Number of the most recently requested page; loadPage's callback discards any reply whose
     * page number no longer matches it.
     */
    private int page = 1;
    /**
     * Set once a reply comes back empty; the load-more handlers check it before asking for another
     * page, and refresh clears it.
     */
    private boolean noMore = false;
    private String apiUrl = "";

    @Override
    public void dobusiness(Context mContext, int position) {
    }

    /**
     * Reached only from loadPage's success callback after the stale-page check, so page here
     * equals the page this reply was requested for.
     */
    public void handleListResponse(String handleResult, int dataFrom) {
        List<SuperBean> data = JsonParser.parse(handleResult, SuperBean.class).getDataList();

        // Only an empty reply ends paging, and that holds for page 1 too; a short but non-empty
        // page leaves noMore false.
        if(data.size() == 0) {
            noMore = true;
        }
        // Page 1 replaces the whole list, so a refresh after scrolling to page 4 drops pages 2 to
        // 4 instead of duplicating them.
        if(page == 1) {
            items.clear();
            items.addAll(data);
            adapter.refresh(items);
            if(data.size() == 0) {
                // The empty-list toast appears only for dataFrom 2, so an empty first page from
                // the other source shows nothing.
                if(dataFrom == 2) TrStatic.showToast("暂时没有加入任何圈子吆");
            }
        } else {
            items.addAll(data);
            // The new rows are appended to items, and only these new rows are handed to loadMore.
            adapter.loadMore(data);

        }
    }
    public void loadPage(final int pageNo) {
        RequestParams params = TrStatic.buildRequestParams("/getXitaibanziList");
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("page", pageNo + "");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            /** dataFrom 2：从服务器返回的数据，其余页只处理服务器数据 */
            @Override
            public void onSuccess(String handleResult, int dataFrom) {
                // A reply for a page that a refresh or a later load-more has moved past is dropped.
                if (pageNo != page) {
                    return;
                }
                // If both a dataFrom 1 and a dataFrom 2 reply arrive for page 1, each goes through
                // handleListResponse, and whichever comes later replaces the list, because page 1
                // always clears items first.
                if(dataFrom == 1) {
                    if(pageNo == 1) {
                        handleListResponse(handleResult, dataFrom);
                    }
                } else { //网络数据
                    handleListResponse(handleResult, dataFrom);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only a failed load-more that is still the current one. If page 3
                // fails while page is 3, page becomes 2 and the next pull-up asks for page 3
                // again; a failed page 1, or a failure overtaken by a refresh, leaves page alone.
                if(pageNo > 1 && pageNo == page) page--;
            }

            @Override
            public void onFinished() {
                //延时关闭刷新状态
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs half a second after every request ends, successful or not, and
                        // closes both the refresh header and the load-more footer on the field
                        // refreshLayout, whichever gesture started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }, 500);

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

        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        // First listener set on this view; the same view is looked up again below and given a
        // second listener with its own refresh and load-more handling.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the no-more flag both here and on the footer before asking for
                        // page 1, so paging can resume after an earlier empty reply.
                        noMore = false;
                        refreshLayout.setNoMoreData(false);
                        //刷新数据
                        page = 1;
                        loadPage(page);
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        //刷新数据
                        page++;
                        loadPage(page);

                    }
                }, 0);
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns with vertical scrolling; card heights may differ from column to column.
        StaggeredGridLayoutManager sgManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(sgManager);
        adapter = new BaseRecyclerAdapter<SuperBean>(items) {
            @Override
            protected int getLayoutId(SuperBean t) {
                return R.layout.category_remen_horizontal;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> items, final SuperBean bean, int index, int size) {
                holder.setText(R.id.remen_title, bean.getVenue());
                holder.setText(R.id.remen_summary, bean.getVenuecity());
                if(bean.getCoverImg() != null) {
                    holder.loadImage(R.id.category_img, bean.getCoverImg(), XitaiBanziListActivity.this.thisActivity);
                }

				//点击进入详情页
                View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent intent2 = new Intent();
                            Bundle arg = new Bundle();
                            // The venue name is sent both as venue and as the detail screen's
                            // titleBar, together with venueid.
                            arg.putString("venue", bean.getVenue());
                            arg.putString("titleBar", bean.getVenue());
							arg.putString("venueid", bean.getVenueid());
                            intent2.putExtras(arg);
                            intent2.setClass(XitaiBanziListActivity.this.thisActivity, XitaiBanziDetailActivity.class);
                            startActivity(intent2);
                        }

                };
				holder.getView(R.id.parent).setOnClickListener(listener);

            }
        };
        recyclerView.setAdapter(adapter);
        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        // Unlike the handlers above, this refresh calls loadPage directly instead of posting it,
        // and this load-more stops right after marking no more data, without advancing page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新数据
                noMore = false;
                page = 1;
                loadPage(page);
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        //刷新数据
                        page++;
                        loadPage(page);

                    }
                }, 0);
            }
        });

        // Initial request; page is still 1 from its field initializer.
        loadPage(page);
    }

}
