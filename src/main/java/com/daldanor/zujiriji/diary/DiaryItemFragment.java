/*
 * Shows one day's diary entries for a category in a single-column list, fetched page by page from
 * the diaryListByDay endpoint. loadData reads the fragment arguments, builds the list, adapter,
 * scroll listener and header, then requests page 1. The callback in loadPage fills the shared
 * dataList that the adapter renders and switches between the empty view and the list. page and
 * noMoreData carry paging state from one loadPage call to the next. Scrolling past a small
 * threshold posts up or down events on the default EventBus, and the write button passes the date
 * on to the diary publishing screen.
 */
package com.daldanor.zujiriji.diary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.riji.PublishRijiActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DiaryItemFragment extends DLazyFragment implements AdapterView.OnItemClickListener {

    private String tabName;
    private int  categoryId;
    private String category;
    /**
     * Date sent with every list request and forwarded to the publish screen; read from the
     * arguments in loadData.
     */
    private String dateTime;
    public WrapRecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; loadPage replaces it on page 1 and appends to it on
     * later pages.
     */
    List dataList = new ArrayList();
    private BaseRecyclerAdapter adapter;
    public RefreshLayout refreshLayout;
    /**
     * Next page number; starts at 1 and is incremented only by the refresh listener, just before
     * it calls loadPage.
     */
    private int page = 1;
    /**
     * Set to true once a page returns fewer than 10 entries, and stays set.
     */
    private boolean noMoreData = false;

    /**
     * Last vertical scroll delta; a delta of 5 pixels or less in either direction posts no event.
     */
    int scrollY = 0;
    int scrollThreshold = 5;
    private TextView tipView;
    private ProgressBar progressBar;

    /**
     * Any message makes the tip visible and hides the progress bar, whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        // Drops pending what-1 messages so the handler does not touch the views after the fragment
        // unregisters from the bus.
        handler.removeMessages(1);
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage message) {
        handleEvent(message);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(com.example.threelibrary.R.layout.layout_preview_nobc, container, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // The arguments Bundle must be set before this runs; keys that are missing leave null for
        // the strings and 0 for the id.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");
        dateTime = getArguments().getString("dateTime");

        setContentLayout(R.layout.fragment_tabmain_item);
        recyclerView = (WrapRecyclerView) findViewOrNull(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span lays the entries out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<SquareBean>(dataList) {

            @Override
            protected int getLayoutId(SquareBean model) {
                return getItemLayout(model);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List dataList, SquareBean model, int position, int itemType) {
                bindDiaryItem(holder,dataList,model,position,itemType);
            }

            protected   int getItemLayout( SquareBean model){
                return  R.layout.diary;
            }

            protected void bindDiaryItem(SmartViewHolder holder, List dataList, SquareBean model, int position, int itemType) {
                  // The index badge appears only when more than one entry is loaded; the check
                  // reads the fragment's own list, not the parameter.
                  if(DiaryItemFragment.this.dataList.size() > 1){
                      holder.getView(R.id.index_wrap).setVisibility(View.VISIBLE);
                  }else{
                      holder.getView(R.id.index_wrap).setVisibility(View.GONE);
                  }
                // Badge numbering is one-based, so position 0 shows 1.
                holder.setText(R.id.index_wrap_text, position+1 + "");
                holder.setText(com.example.threelibrary.R.id.remen_title, model.getSummary());
                holder.setText( R.id.year, model.getDateTime());
                holder.setText( R.id.author, model.getAddress());
            }
        };
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = dy;
                // Example: dy 12 posts mail_list_up, dy -12 posts mail_list_down, and dy 4 or -4
                // posts nothing.
                if (dy > 0 && Math.abs(dy) > scrollThreshold) {
                    EventBus.getDefault().post(new EventMessage("mail_list_up"));
                }
                if (scrollY < 0 && Math.abs(scrollY) > scrollThreshold) {
                    EventBus.getDefault().post(new EventMessage("mail_list_down"));
                }

            }
        });

        // Spacer header, 20dp tall plus the status bar height, so the first entry starts below the
        // status bar.
        View headView = LayoutInflater.from(getContext())
                .inflate((com.example.threelibrary.R.layout.item_empty), null, false);
        headView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                TrStatic.dpToPx(20) + TrStatic.getStatusBarHeight()));
        recyclerView.addHeaderView(headView);

        refreshLayout = (RefreshLayout) findViewOrNull(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a short page has been seen, the layout is told that load-more is
                        // exhausted; the page counter still advances and loadPage still runs.
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        }
                        page++;
                        loadPage(page);
                    }
                }, 0);
            }
        });
        refreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Initial request, for page 1.
        loadPage(page);

        findViewOrNull(R.id.ic_write_diary).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Hands the diary date to the publishing screen and finishes the host activity, so
                // going back does not return to this list.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("dateTime", dateTime);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), PublishRijiActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    public void loadPage(int p) {
        // GET request. The fields are concatenated into strings, so a null dateTime or category is
        // sent as the text null.
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/diaryListByDay");
        params.addQueryStringParameter("dateTime",""+ this.dateTime);
        params.addQueryStringParameter("category",""+ this.category);
        params.addQueryStringParameter("page", "" + p);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Checking the activity first avoids showing a Toast once the fragment is
                // detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // Stops both the refresh and the load-more indicators one second after any
                // outcome.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }, 1000);
            }
            @Override
            public void onSuccess(String str, int what) {
                // Responses flagged what 1 are ignored for pages after the first; every other
                // response is parsed.
                if (!(p > 1 && what == 1)) {
                    List<SquareBean> resultData = JsonParser.parseList(str, SquareBean.class).getDataList();
                    // Fewer than 10 entries marks the last page; for example, 7 results set
                    // noMoreData.
                    if (resultData.size() < 10) {
                        noMoreData = true;
                    }
                    if (p == 1) {
                        // On page 1, a what-2 response whose JSON matches the current list leaves
                        // the adapter untouched; any other page-1 response replaces the whole
                        // list.
                        if (what == 2 && TrStatic.jsonEquals(dataList, resultData)) {
                            Logger.log("数据相同哦");
                        } else {
                            Logger.log("数据不同哦");
                            dataList.clear();
                            dataList.addAll(resultData);
                            adapter.refresh(dataList);
                        }
                    } else {
                        // Later pages are appended to both the backing list and the adapter.
                        dataList.addAll(resultData);
                        adapter.loadMore(resultData);
                    }
                }
                // The empty view and the list swap only on what-2 responses, based on the size of
                // the accumulated list.
                if (what == 2) {
                    if (dataList.size() == 0) {
                        findViewOrNull(R.id.empty).setVisibility(View.VISIBLE);
                        findViewOrNull(R.id.recyclerView).setVisibility(View.GONE);
                    } else {
                        findViewOrNull(R.id.empty).setVisibility(View.GONE);
                        findViewOrNull(R.id.recyclerView).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {}

}
