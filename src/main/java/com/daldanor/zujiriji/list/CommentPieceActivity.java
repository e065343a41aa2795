/*
 * Shows a two-column grid of named pieces from the endpoint given in the "api" intent extra, and
 * loads further pages as the user pulls up. onCreate sets the title from the "title" extra, builds
 * the adapter over the pieces list and requests page 1. The load-more handler advances page and
 * calls loadPage, whose callback appends each reply and sets noMore when a page is short. No
 * pull-down refresh handler is set, so the list only grows.
 */
package com.daldanor.zujiriji.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.bean.PieceBean;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CommentPieceActivity extends com.example.threelibrary.DActivity  implements AdapterView.OnItemClickListener {
    /**
     * Adapter's backing list; every successful reply is appended here, page 1 included.
     */
    List<PieceBean> pieces = new ArrayList<>();
    private BaseRecyclerAdapter<PieceBean> adapter;
    private int page = 1;
    private boolean noMore = false;
    private String apiUrl = "";
    private TextView contentView;
    private ProgressBar progressBar;
    public Activity activity;
    /**
     * Ignores the message's contents: any message shows contentView and hides progressBar.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            contentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void dobusiness(Context mContext, int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_piece);
        Minit(this);
        activity = this;
        String title = getIntent().getStringExtra("title");
        title_text.setText(title);
        // getStringExtra gives null when the extra is absent, and apiUrl is the path every
        // loadPage request is built from.
        apiUrl = getIntent().getStringExtra("api");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        adapter = new BaseRecyclerAdapter<PieceBean>(pieces) {
            @Override
            protected int getLayoutId(PieceBean t) {
                return R.layout.remen;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<PieceBean> items, PieceBean bean, int index, int size) {
                holder.setText(R.id.remen_title, bean.getName());
                if (bean.getImage() != null) {
                    holder.loadImage(R.id.remen_img, bean.getImage(), CommentPieceActivity.this.activity);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // noMore is set by the previous reply, so a short page ends paging on the
                        // next pull-up rather than immediately.
                        if(noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        //刷新数据
                        page++;
                        loadPage(page);
                        // The footer closes right after the request is sent, not when its reply
                        // arrives, because this file's onFinished does nothing.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        loadPage(page);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Requests one page from apiUrl with fun=1. The success path does not check which page is
     * current, so replies are appended in the order they arrive.
     */
    public void loadPage(final int pageNo) {
        RequestParams params = TrStatic.buildRequestParams(apiUrl);
        params.addQueryStringParameter("page", pageNo + "");
        params.addQueryStringParameter("fun", "1");
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String handleResult) {
                List<PieceBean> data = JsonParser.parse(handleResult, PieceBean.class).getDataList();

                // A page with fewer than 20 rows counts as the last one: a page of 20 rows keeps
                // paging open, and a page of 7 rows sets noMore.
                if(data.size() < 20) {
                    noMore = true;
                }

                pieces.addAll(data);
                adapter.loadMore(data);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the page++ of a failed load if no later load has moved page on. Page 3
                // failing while page is 3 leaves page at 2, so the next pull-up retries page 3; a
                // failed first page drops page to 0, and the next pull-up asks for page 1 again.
                if (page == pageNo) {
                    page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String arg0) {
                return false;
            }
        });
    }
}
