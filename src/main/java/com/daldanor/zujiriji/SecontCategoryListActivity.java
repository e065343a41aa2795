/*
 * Shows a paged list of items for the category whose mId comes from the launch bundle, with
 * pull-to-refresh and load-more. loadPage sends a GET request with the page number and mId. Its
 * callback drops any response whose page no longer matches the current page, then hands it to
 * handleResponse, which replaces the list for page 1 and appends otherwise. An empty page sets
 * noMoreData, which stops further load-more. dobusiness and onResume pass a current index to the
 * player.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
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

public class SecontCategoryListActivity extends MActivity {
    SmartRefreshLayout refreshLayout;
    private String title;


    public MusicPresenter player;
    private BaseRecyclerAdapter adapter;
    List items = new ArrayList();
    private boolean firstLoad = true;
    private boolean noMoreData = false;
    /**
     * onRefresh clears noMoreData and resets page to 1, and handleResponse sets noMoreData when a
     * page comes back empty.
     */
    private String emptyMarker = "wuqu";
    private int page = 1;

    long maxId = 999999999;

    @Override
    public void doHandler(Message message) {
        super.doHandler(message);
    }

    @Override
    public void dobusiness(Context context, int business) {
        // The business value is passed straight to the player as its current index.
        player.setCurrentIndex(business);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.example.threelibrary.R.layout.activity_mp3_xima);
        Minit(SecontCategoryListActivity.this, true);
        this.title = this.paramBundle.getString("title");
        if (paramBundle != null) {
            this.mId = paramBundle.getString("mId");
        }
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // The toolbar keeps its default title when the bundle has none.
        if (title != null) {
            toolbar.setTitle(title);
        }


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        WrapRecyclerView recyclerView = findViewById(com.example.threelibrary.R.id.musiclist_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new BaseRecyclerAdapter<LunBoItemBean>(items) {

            @Override
            protected int getLayoutId(LunBoItemBean model) {
                return com.example.threelibrary.R.layout.users_item;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> models, LunBoItemBean model,
                                    int viewType, int position) {
                // The shared banner binding runs first; title, intro and image are then set
                // explicitly on top of it.
                TrStatic.bindBannerItem(holder, model);
                holder.loadImage(com.example.threelibrary.R.id.title_img, model.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, model.getTitle());
                holder.setText(com.example.threelibrary.R.id.intro, model.getTitle());

                SuperTextView guanzhu = (SuperTextView) holder.getView(com.example.threelibrary.R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
            }
        };
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(com.example.threelibrary.R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The check and the page step are posted to the layout's message queue with zero
                // delay, so they run after this callback returns rather than inside it.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once an empty page has arrived, load-more only shows the no-more-data
                        // footer and does not advance page.
                        if (noMoreData) {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page += 1;
                        loadPage(page);
                        refreshlayout.finishLoadMore();

                    }
                }, 0);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                page = 1;
                // Page and the no-more-data flag are reset before the request, so the response
                // passes the page check and handleResponse treats it as a replacement.
                noMoreData = false;
                loadPage(page);
                maxId = 999999999;
                refreshlayout.setNoMoreData(false);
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
            if (musicService != null) {
                player.setCurrentIndex(musicService.getCurrentIndex());
            }
        } catch (Exception e) {

        }
        super.onResume();
    }

    /**
     * Replaces the list on page 1 and appends on later pages. Any page that comes back empty marks
     * the end. For example, if page 3 returns no items, noMoreData becomes true and load-more
     * stops.
     */
    public void handleResponse(String result) {
        List dataList = JsonParser.parseList(result, LunBoItemBean.class).getDataList();
        if (dataList.size() == 0) {
            noMoreData = true;
        }
        if (page == 1) {
            items.clear();
            items.addAll(dataList);
            adapter.refresh(items);
        } else {
            items.addAll(dataList);
            adapter.loadMore(dataList);
        }
    }

    public void loadPage(final int pageNumber) {
        String queryUrl = "/getSecontCategoryList";
        RequestParams params = TrStatic.buildRequestParams(queryUrl);
        params.addQueryStringParameter("page", pageNumber + "");
        params.addQueryStringParameter("mId",  mId + "");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // Drops responses that no longer match the current page. For example, if a page-3
                // request is still in flight when a refresh resets page to 1, its response has
                // pageNumber 3, which is not 1, so it is ignored.
                if (pageNumber != page) {
                    return;
                }
                // A type of 1 is applied only for the first page; any other type is applied for
                // every page.
                if (type == 1) {
                    if (pageNumber == 1) {// 是刷新，清空
                        handleResponse(result);
                    }
                } else {
                    handleResponse(result);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.e(ex, "loadPage failed");
                // Undoes the load-more step for the current page, so the next load-more asks for
                // the same page again. For example, if page 4 fails while page is 4, page returns
                // to 3, and the next load-more requests 4 again.
                if (pageNumber > 1 && pageNumber == page) {
                    page = pageNumber - 1;
                }
            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }
}
