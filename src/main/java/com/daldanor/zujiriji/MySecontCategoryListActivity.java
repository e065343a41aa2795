/*
 * Lists the joined groups from the "/getJoin" endpoint in a single-column list with
 * pull-to-refresh and load-more paging. The page field is the page the screen expects, and
 * loadPage requests a page. onSuccess drops replies for any other page, and onDataLoaded replaces
 * the list on page 1 or appends otherwise. An empty page sets noMoreData, which stops further
 * load-more requests until a refresh clears it. A failed load-more steps page back so the next
 * attempt retries the same page.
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
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import presenter.MusicPresenter;

public class MySecontCategoryListActivity extends MActivity {
    SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter adapter;
    List items = new ArrayList();
    private boolean firstLoad = true;
    /**
     * Becomes true on the first empty page and is reset only by refresh.
     */
    private boolean noMoreData = false;

    private String categoryId = "wuqu";

    private String title;

    /**
     * One-based; page 1 means the list is replaced rather than appended.
     */
    private int page = 1;
    long maxId = 999999999;

    @Override
    public void dobusiness(Context mContext, int progress) {
        presenter.setCurrentIndex(progress);
    }

    public MusicPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.example.threelibrary.R.layout.activity_mp3_xima);
        Minit(this, true);
        // The bundle may be absent here, leaving title and mId unset; a null title keeps the
        // default toolbar text.
        if (paramBundle != null) {
            title = paramBundle.getString("title");
            mId = paramBundle.getString("mId");
        }
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (title != null) {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WrapRecyclerView mRecyclerView = findViewById(com.example.threelibrary.R.id.musiclist_recyclerview);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span lays items out as a plain vertical list.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

        adapter = new BaseRecyclerAdapter<LunBoItemBean>(items) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return itemLayout(item);
            }

            protected int itemLayout(LunBoItemBean item) {
                return com.example.threelibrary.R.layout.users_item;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, LunBoItemBean model, int position, int type) {
                bindItem(holder, payloads, model, position, type);
            }

            // The title fills both the title and intro views, and the follow button is hidden on
            // every row.
            protected void bindItem(SmartViewHolder holder, List payloads, LunBoItemBean item, int position, int type) {
                TrStatic.bindBannerItem(holder, item);
                holder.loadImage(com.example.threelibrary.R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getTitle());
                holder.setText(com.example.threelibrary.R.id.intro, item.getTitle());
                SuperTextView superTextView = (SuperTextView) holder.getView(com.example.threelibrary.R.id.guanzhu);
                superTextView.setVisibility(View.GONE);
            }
        };
        mRecyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(com.example.threelibrary.R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {


            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Posting with zero delay runs the step on a later main-thread pass instead of
                // inside the listener callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once an empty page has arrived, the footer shows no-more-data and no
                        // request is sent.
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // The page is advanced before the request so onSuccess can match the reply
                        // to it; onError undoes this on failure.
                        page = page + 1;
                        loadPage(page);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets paging so the reply is treated as page 1 and replaces the list;
                // the no-more-data footer is cleared too.
                page = 1;
                noMoreData = false;
                loadPage(page);
                maxId = 999999999;
                refreshLayout.setNoMoreData(false);
            }
        });
        loadPage(1);

    }

    @Override
    protected void onDestroy() {
        Logger.log("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try {
            if (musicService != null)
                presenter.setCurrentIndex(musicService.getCurrentIndex());
        } catch (Exception e) {
        }
        super.onResume();

    }

    /**
     * Reads the page field rather than a requested number, so callers must ensure the reply
     * belongs to the current page, as onSuccess does.
     */
    public void onDataLoaded(String jsonData, int flag) {
        List datas = JsonParser.parse(jsonData, LunBoItemBean.class).getDataList();
        // An empty result marks the end of the data, even on page 1.
        if (datas.size() == 0) {
            noMoreData = true;
        }
        if (page == 1) {
            items.clear();
            items.addAll(datas);
            adapter.refresh(items);
            // The empty-list toast appears only for a page-1 reply with flag 2.
            if (datas.size() == 0 && flag == 2) {
                TrStatic.showToast("暂时没有加入任何圈子吆");
            }
        } else {
            items.addAll(datas);
            adapter.loadMore(datas);
        }
    }

    public void loadPage(final int page) {
        // Each call builds a fresh GET to "/getJoin" with the page as a query string value, for
        // example page=3.
        RequestParams paramsFour = TrStatic.buildRequestParams("/getJoin");
        paramsFour.addQueryStringParameter("page", page + "");
        TrStatic.sendGetRequest(paramsFour, new TrStatic.XCallBack() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Rolls back only a load-more page that is still current. If page 3 fails while
                // the field is 3, it returns to 2, so the next load-more asks for 3 again; a
                // failed refresh keeps page 1.
                if (page > 1 && MySecontCategoryListActivity.this.page == page) {
                    MySecontCategoryListActivity.this.page = page - 1;
                }
            }

            @Override
            public void onFinished() {
                // Both finish calls run whatever the outcome, ending any refresh or load-more
                // indicator still showing.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String jsonData, int flag) {
                // A reply for a page the screen has moved past is discarded, for example page 2
                // arriving after a refresh has set page to 1.
                if (page != MySecontCategoryListActivity.this.page) {
                    return;
                }
                // A flag-1 reply is used only for page 1 and is ignored for later pages, while
                // replies with other flags always go through.
                if (flag == 1) {
                    if (page == 1) {
                        onDataLoaded(jsonData, flag);
                    }
                } else {
                    onDataLoaded(jsonData, flag);
                }
            }
        });
    }


}
