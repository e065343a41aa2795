/*
 * Shows one category's pieces in a two-column grid. The category id and tab name come from the
 * fragment arguments, and pages are loaded from /getList/{categoryId}/{page} with the app version
 * as a query parameter. Each successful page is appended to pieceList and the adapter. A page
 * shorter than 20 items sets noMoreData, after which load-more stops without sending a request.
 * Load-more posts its work to the refresh layout, advances page and fires the next request.
 */
package com.daldanor.zujiriji.tabmain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.bean.PieceBean;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.xutils.http.RequestParams;


public class SecondLayerFragment extends LazyFragment implements AdapterView.OnItemClickListener {
    private TextView emptyView;
    private ProgressBar progressBar;
    /**
     * Page last requested; load-more raises it, and a failure of the current page steps it back.
     */
    private int page = 1;
    private boolean noMoreData = false;
    private String tabName;
    private int categoryId;
    List pieceList = new ArrayList();
    private BaseRecyclerAdapter pieceAdapter;

    // Shows the empty view and hides the progress bar
    private Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Arguments must be set. A missing CategoryId reads as 0 and is then used in the request
        // path.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");

        setContentView(R.layout.fragment_tabmain_item);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // pieceList backs the adapter, and loadPieces appends to both.
        this.pieceAdapter = new BaseRecyclerAdapter<PieceBean>(pieceList) {
            @Override
            protected int getLayoutId(PieceBean m) {
                return layoutOf(m);
            }

            @Override
            protected void onBindItem(SmartViewHolder h, List payloads, PieceBean m, int position, int viewType) {
                bindItem(h, payloads, m, position, viewType);
            }


            protected int layoutOf(PieceBean m) {
                return com.example.threelibrary.R.layout.remen;
            }


            protected void bindItem(SmartViewHolder h, List payloads, PieceBean m, int position, int viewType) {

                h.setText(com.example.threelibrary.R.id.remen_title, m.getName());
                // When the image is null, the image view is left as it is.
                if (m.getImage() != null) {
                    h.loadImage(com.example.threelibrary.R.id.remen_img, m.getImage(), SecondLayerFragment.this.getContext());
                }
            }
        };
        recyclerView.setAdapter(this.pieceAdapter);
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                // A zero delay still defers the work to a later pass of the layout's message loop,
                // after this callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page++;
                        loadPieces(page);
                        // The load-more indicator is closed as soon as the request is sent, not
                        // when its response arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // Loads the first page when the view is created.
        loadPieces(page);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Drops any pending what=1 messages so emptyHandler does not touch the views after they
        // are destroyed.
        emptyHandler.removeMessages(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void loadPieces(int page) {
        // Here page is the parameter, which hides the field. For category 7 and page 2, the path
        // ends in /getList/7/2.
        final RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getList/"+categoryId+"/" + page);
        params.addQueryStringParameter("version", TrStatic.getVersionName(getContext()));
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int stid) {
                Collection pieceBeans = JsonParser.parseList(result, PieceBean.class).getDataList();
                // A full page is 20 items. Anything less, for example 12, is taken as the last
                // page, so the next load-more finishes with no more data.
                if (pieceBeans.size() < 20) {
                    noMoreData = true;
                }
                // Every page, including the first, is appended; nothing in this class clears
                // pieceList.
                pieceList.addAll(pieceBeans);
                pieceAdapter.loadMore(pieceBeans);
            }
            // SecondLayerFragment.this.page is the field, and page is this request's own value. If
            // a newer load-more has already moved the field on, the field is left alone. A failed
            // first page drops the field to 0, so the next load-more asks for page 1 again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Step the counter back so the next load-more asks for this page again.
                if (SecondLayerFragment.this.page == page) {
                    SecondLayerFragment.this.page--;
                }
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

}
