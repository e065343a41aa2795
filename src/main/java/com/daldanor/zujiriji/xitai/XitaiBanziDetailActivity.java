/*
 * Shows a paged, single-column list of items for the venue given in the activity's parameter
 * bundle, under a header with the venue name and an image. Each page is fetched by requestPage
 * from the "/getXitaibanziKanxiList" endpoint, and its callback passes the response to
 * handleResult, which either replaces the list (page 1) or appends to it. The refresh/load-more
 * listener and the request callbacks share the page counter, the noMoreData flag and the beans
 * list. A refresh resets both before it asks for page 1. onCreate sets up the views, the listener
 * and the adapter, then requests the first page itself.
 */
package com.daldanor.zujiriji.xitai;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class XitaiBanziDetailActivity extends DActivity {

    RefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter: a first-page result replaces its contents, and later
     * pages are appended to it.
     */
    List<SuperBean> beans = new ArrayList<>();
    private BaseRecyclerAdapter<SuperBean> adapter;

    /**
     * Number of the page most recently requested. It starts at 1, load-more raises it, and it is
     * lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Set once any page comes back empty, so load-more stops requesting. A refresh clears it.
     */
    private boolean noMoreData = false;
    private String api = "";


    @Override
    public void dobusiness(Context mContext, int mode) {

    }

    /**
     * Parses the response into a list and treats an empty list as the end of the data. When page
     * is 1, the list is cleared, refilled and handed to refresh. Otherwise only the new items are
     * appended and passed to loadMore. Example: page 3 returning 0 items sets noMoreData and
     * appends nothing.
     */
    public void handleResult(String result, int mode) {
        List<SuperBean> body = JsonParser.parseList(result, SuperBean.class).getDataList();
        if (body.size() == 0) {
            noMoreData = true;
        }

        if (page == 1) {
            beans.clear();
            beans.addAll(body);
            adapter.refresh(beans);
            // An empty first page shows a toast only when mode is 2, so other modes stay silent.
            if (body.size() == 0 && mode == 2) {
                TrStatic.showToast("暂时没有加入任何圈子吆");
            }

        } else {
            beans.addAll(body);
            adapter.loadMore(body);
        }
    }


    /**
     * Sends a GET carrying the member id, the venue id from the parameter bundle and the page
     * number as text; for example, page 2 sends page=2.
     */
    public void requestPage(final int pageNo) {
        RequestParams rp = TrStatic.buildRequestParams("/getXitaibanziKanxiList");
        rp.addQueryStringParameter("mId", mId);
        rp.addQueryStringParameter("venueid", paramBundle.getString("venueid"));
        rp.addQueryStringParameter("page", pageNo + "");
        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int mode) {
                // A mode 1 result is applied only to the first page, while any other mode is
                // applied to every page.
                if (mode == 1) {
                    if (pageNo == 1) {
                        handleResult(result, mode);
                    }
                } else {
                    handleResult(result, mode);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the counter back only while this failed request is still the latest later
                // page, so the next load-more asks for the same number again. A failed page 1, or
                // an older page that fails after a newer request, leaves page unchanged.
                if (pageNo > 1 && page == pageNo) {
                    page--;
                    TrStatic.showToast("加载失败");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // After 500 ms, both the refresh and the load-more indicators are ended, whichever
                // one started the request.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        setContentView(R.layout.activity_xitaibanzi_detail);
        Minit(this);
        String venue = paramBundle.getString("venue");
        findTextView(R.id.vanue).setText(venue);

        TrStatic.loadImageDefault(findImageView(R.id.juchang_background), "http://img.media.example/15/juchang.jpeg");

        api = getIntent().getStringExtra("api");
        RecyclerView recyclerViewRight = (RecyclerView) findViewById(R.id.recyclerView);


        recyclerViewRight.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noMoreData = false;
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        requestPage(page);
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        requestPage(page);

                    }
                }, 0);
            }
        });
        // A one-column staggered grid lays the items out as a plain vertical list.
        recyclerViewRight.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<SuperBean>(beans) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.category_remen_horizontal;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> t,  final SuperBean bean, int item_rank, int adapter_rank) {
                // Each row shows the name and summary. The cover image is loaded only when the
                // item has one, and tapping the row's parent view opens the item.
                holder.setText(R.id.remen_title, bean.getName());

                holder.setText(R.id.remen_summary, bean.getSummary());
                if (bean.getCoverImg() != null) {
                    holder.loadImage(R.id.category_img, bean.getCoverImg(), thisActivity);
                }
                holder.getView(R.id.parent).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrStatic.openItem(bean);
                            }
                        });
            }
        };
        recyclerViewRight.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // Replaces the listener set above
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                // Refresh runs at once, resetting the paging state before requesting page 1, so
                // the response takes the replace path in handleResult.
                noMoreData = false;
                page = 1;
                requestPage(page);
                refreshLayout.setNoMoreData(false);

            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once an empty page has been seen, load-more ends in the no-more-data
                        // state and returns without changing page or sending a request.
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page++;
                        requestPage(page);

                    }
                }, 0);
            }
        });

        // Loads page 1 when the activity opens, before any refresh or scroll gesture.
        requestPage(page);


    }


}
