/*
 * Shows a single-column list of articles, fetched page by page from /sannongDetailList, and opens
 * each one in a web detail screen on tap. onCreate sets up the refresh layout and the adapter,
 * then requests page 1. loadPage's callback filters out replies for pages that are no longer
 * current and hands the rest to handleListResponse, which replaces the list on page 1 and appends
 * to it otherwise. Refresh, load-more and the request callback all read and write the shared page
 * and noMore fields.
 */
package com.daldanor.zujiriji.sannong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.R;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SannongDetailListActivity extends com.example.threelibrary.DActivity {
    /**
     * Backing list passed to the adapter; it is cleared on every page 1 reply and appended to on
     * later pages.
     */
    List<LunBoItemBean> items = new ArrayList<>();
    private BaseRecyclerAdapter<LunBoItemBean> adapter;
    RefreshLayout refreshLayout;
    /**
     * Last page asked for; the success callback compares each reply's page with it, and the error
     * callback may step it back by one.
     */
    private int page = 1;
    /**
     * Turns true after an empty reply, stops further pull-ups, and is reset to false by refresh.
     */
    private boolean noMore = false;
    private String apiUrl = "";

    @Override
    public void dobusiness(Context mContext, int position) {
    }

    /**
     * Called only for replies that passed loadPage's current-page check, so page still names the
     * page being handled.
     */
    public void handleListResponse(String handleResult, int dataFrom) {
        List<LunBoItemBean> data = JsonParser.parse(handleResult, LunBoItemBean.class).getDataList();

        // An empty list on any page ends paging; a reply with fewer rows than usual does not.
        if(data.size() == 0) {
            noMore = true;
        }
        // The first page clears items before refilling it, so refreshing after several pages
        // leaves only the new first page.
        if(page == 1) {
            items.clear();
            items.addAll(data);
            adapter.refresh(items);
            if(data.size() == 0) {
                // The toast is limited to an empty first page with dataFrom 2.
                if(dataFrom == 2) TrStatic.showToast("暂时没有加入任何圈子吆");
            }
        } else {
            items.addAll(data);
            // Later pages append the same rows to items and hand them to the adapter's loadMore.
            adapter.loadMore(data);

        }
    }
    public void loadPage(final int pageNo) {
        RequestParams params = TrStatic.buildRequestParams("/sannongDetailList");
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("page", pageNo + "");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            /** dataFrom 2：从服务器返回的数据，其余页只处理服务器数据 */
            @Override
            public void onSuccess(String handleResult, int dataFrom) {
                // A reply is dropped once page has moved on since the request: if a refresh resets
                // page to 1 while page 3 is in flight, the page 3 reply no longer matches and is
                // ignored.
                if(pageNo != page) {
                    return;
                }
                // Replies with dataFrom 1 are rendered only for page 1; a page 1 reply of either
                // kind replaces the list, so whichever arrives later is the one shown.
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
                // Steps page back only for a failed later page that is still current: a failure on
                // page 5 while page is 5 sets page to 4, so the next pull-up asks for page 5
                // again.
                if(pageNo > 1 && pageNo == page) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                //延时关闭刷新状态
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after each request ends, success or not, and closes both the
                        // header and the footer of the field refreshLayout.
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
        // First listener on this view; the same view is fetched again after the adapter is set and
        // given a second listener.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the no-more state on both the flag and the footer, so paging can
                        // start again after an empty page.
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
        // One column, so each card spans the full width of the list.
        StaggeredGridLayoutManager sgManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(sgManager);
        adapter = new BaseRecyclerAdapter<LunBoItemBean>(items) {
            @Override
            protected int getLayoutId(LunBoItemBean t) {
                return R.layout.item_findtop_layout;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> items, final LunBoItemBean bean, int index, int size) {
                holder.setText(R.id.my_topic_title_text, bean.getTitle());
                if(bean.getCoverImg() != null) {
				holder.loadImage(R.id.my_topic_image, bean.getCoverImg(), SannongDetailListActivity.this.thisActivity);
                }
                // A new intent and bundle are built on each bind, and every click on that row
                // writes the same keys into them again before starting the activity.
                final Intent intent = new Intent();
                intent.setClass(SannongDetailListActivity.this.thisActivity, SuperDetailActivity.class);
                final Bundle bundle = new Bundle();
                //得到父布局，也就是一块，设置一个点击事件
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SuperDetailActivity receives fun 3, the title, the article mId, and a
                        // URL built from webBaseUrl; for an mId of 42, the URL is webBaseUrl
                        // followed by /article/42.
                        bundle.putInt("fun", 3);
                        bundle.putString("webTitle", bean.getTitle());
                        bundle.putString("mId", bean.getmId());
                        bundle.putString("webUrl", TrStatic.webBaseUrl + "/article/" + bean.getmId());
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        // These handlers differ from the first set: refresh calls loadPage without posting it, and
        // load-more returns once no more data is marked, so page is not advanced.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                noMore = false;
                //刷新数据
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

        // First request; page starts at 1.
        loadPage(page);
    }

}
