/*
 * Shows a paged, pull-to-refresh list of items fetched from the "/getTopList" endpoint, one item
 * per row. onCreate reads title and mId from paramBundle, builds the adapter and the refresh
 * listener, then requests page 1. loadPage sends the GET request, and its success callback passes
 * the response to showData, which replaces the list for page 1 and appends to it for later pages.
 * The page and noMoreData fields are shared by the refresh listener, loadPage's callbacks and
 * showData, and their values at response time decide whether a response replaces or extends items.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import presenter.MusicPresenter;
import com.orhanobut.logger.Logger;

public class TopCategoryListActivity extends MActivity {
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built over this list, and showData changes it in place before calling refresh
     * or loadMore, so both stay in step.
     */
    List items = new ArrayList();
    private boolean loadMoreEnabled = true;
    /**
     * Set by showData when a response holds no items; onLoadMore checks it to stop requesting
     * pages, and onRefresh clears it.
     */
    private boolean noMoreData = false;
    private String title, category = "wuqu";
    /**
     * Current page number, starting at 1; onLoadMore raises it before requesting, and a failed
     * request for a later page lowers it back.
     */
    private int page = 1;
    public MusicPresenter presenter;

    long lastId = 999999999L;
    private BaseRecyclerAdapter adapter;

    @Override
    public void dobusiness(Context mContext, final int position) {
        presenter.setCurrentIndex(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.example.threelibrary.R.layout.activity_mp3_xima);
        Minit(TopCategoryListActivity.this, true);

        // With no bundle, title stays null and the toolbar keeps its default title.
        if (this.paramBundle != null) {
            title = paramBundle.getString("title");
            mId = paramBundle.getString("mId");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.title != null) {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(com.example.threelibrary.R.id.musiclist_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A one-column staggered grid lays the items out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // getLayoutId and onBindItem cast every entry to LunBoItemBean, so items must hold only
        // that type; every row uses users_item.
        this.adapter = new BaseRecyclerAdapter(items) {
            @Override
            protected int getLayoutId(Object object) {
                LunBoItemBean item = (LunBoItemBean) object;
                return getItemLayout(item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, Object itemData, int itemViewType, int position) {
                LunBoItemBean item = (LunBoItemBean) itemData;
                bindItem(holder, payloads, item, itemViewType, position);
            }

            protected int getItemLayout(LunBoItemBean item) {
                return com.example.threelibrary.R.layout.users_item;
            }

            protected void bindItem(SmartViewHolder holder, List payloads, LunBoItemBean item, int itemViewType, int position) {
                TrStatic.bindBannerItem(holder, item);
                holder.loadImage(com.example.threelibrary.R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getTitle());
                // The intro view shows the same title text as item_title, and the follow button is
                // hidden on each row.
                holder.setText(com.example.threelibrary.R.id.intro, item.getTitle());
                ((SuperTextView) holder.getView(com.example.threelibrary.R.id.guanzhu)).setVisibility(View.GONE);
            }

        };
        recyclerView.setAdapter(this.adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(com.example.threelibrary.R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refresh) {
                // load the next page
                refresh.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty last response is signalled here, and no further page is
                        // requested.
                        if (noMoreData) {
                            refresh.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // For example, with page 3 this requests page 4; if that fails, onError
                        // sets page back to 3, so the next load-more asks for 4 again.
                        page = page + 1;
                        loadPage(page);
                        refresh.finishLoadMore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // reload from the first page
                page = 1;
                noMoreData = false;
                loadPage(page);
                lastId = 999999999L;
                refreshLayout.setNoMoreData(false);
            }
        });
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        Logger.d("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try {
            // The presenter is synced only while musicService is set; any exception here is
            // swallowed so super.onResume still runs.
            if (musicService != null) {
                presenter.setCurrentIndex(musicService.getCurrentIndex());
            }
        } catch (Exception e) {
        }
        super.onResume();


    }

    public void showData(String result, int callbackCode) {
        List<LunBoItemBean> dataList = JsonParser.parse(result, LunBoItemBean.class).getDataList();
        // An empty page is taken as the end of the list, whichever page it is.
        if (dataList.size() == 0) {
            noMoreData = true;
        }
        // This tests the field page when the response arrives, not the page that was requested.
        if (page == 1) {
            items.clear();
            items.addAll(dataList);
            this.adapter.refresh(items);
            // The toast appears only for an empty first page delivered with callbackCode 2.
            if (dataList.size() == 0 && callbackCode == 2) {
                TrStatic.showToast("暂时没有加入任何圈子吆");
            }
        } else {
            items.addAll(dataList);

            this.adapter.loadMore(dataList);
        }
    }

    /**
     * The parameter page shadows the field; the callbacks use the parameter, and onError compares
     * it with the field.
     */
    public void loadPage(final int page) {
        RequestParams params = TrStatic.buildRequestParams("/getTopList");
        params.addQueryStringParameter("page", "" + page);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only if this failed request is still the latest one, e.g. field 4 and
                // request 4 fails gives field 3; a failed page 1 leaves it unchanged.
                if (page > 1 && TopCategoryListActivity.this.page == page) {
                    TopCategoryListActivity.this.page = page - 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both are finished on every outcome, so whichever spinner is showing stops.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result, int callbackCode) {
                // A response with callbackCode 1 is shown only for a page-1 request; any other
                // code always reaches showData.
                if (callbackCode == 1) {
                    if (page == 1) {
                        showData(result, callbackCode);
                    }
                } else {
                    showData(result, callbackCode);
                }
            }
        });
    }


}
