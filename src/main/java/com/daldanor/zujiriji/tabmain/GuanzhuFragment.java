/*
 * Lazily loaded tab that shows three server-fed lists: a top list and a paged nearby list in
 * two-column grids, and a one-column history list whose items open SuperDetailActivity. loadData
 * sets the fragment_guanzhu layout and builds the adapters over the fragment's list fields; only
 * then does it call refreshAll, because each load callback refreshes an adapter. History reloads
 * on every lazy resume. Load-more advances page and reloads both the top and nearby lists, and
 * EventBus code 10001 restarts the nearby list at page 1.
 */
package com.daldanor.zujiriji.tabmain;

import sannong.SanNongHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.TitlePrimary;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.daldanor.zujiriji.R;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class GuanzhuFragment extends DLazyFragment implements View.OnClickListener{
    private LinearLayout writeLayout;
    private WrapRecyclerView categoryRecycler,historyRecycler,joinRecycler;
    private TitlePrimary nearbyTitle,hotTitle;
    private RefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private BaseRecyclerAdapter categoryAdapter,joinAdapter, historyAdapter;
    private TextView contentView;

    List cachedList = new ArrayList();
    List topList = new ArrayList();
    List nearbyList = new ArrayList();
    List historyList = new ArrayList();


    /**
     * Fetches the top list and refills topList in place, keeping the instance categoryAdapter was
     * built with; an error or cancel leaves the old items on screen.
     */
    public void loadTopList() {
        RequestParams params = TrStatic.buildRequestParams("/getTopList");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int resultType) {
                ResultBean res = JsonParser.parse(result, LunBoItemBean.class);
                List list = res.getDataList();

                topList.clear();
                topList.addAll(list);
                categoryAdapter.refresh(topList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Nearby page number, sent as the page query parameter; at 1 the nearby list is replaced, and
     * higher values append to it.
     */
    private int page = 1;
    private boolean hasMore = false;

    public void refreshAll() {
        loadTopList();
        loadNearby();

    }


    /**
     * Replaces historyList with the server's list instead of refilling it, then passes the new
     * list to historyAdapter. An empty result shows no_liulan, and any other result hides it.
     */
    public void loadHistory() {
        RequestParams params = TrStatic.buildRequestParams( TrStatic.apiBaseUrl + "/getHistorySquareList");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int resultType) {
                ResultBean res = JsonParser.parse(result, SquareBean.class);
                historyList = res.getDataList();

                historyAdapter.refresh(historyList);
                if(historyList.size()==0) {
                    TextView no_liulan = (TextView) findView(R.id.no_liulan);
                    no_liulan.setVisibility(View.VISIBLE);
                }
                else {
                    TextView no_liulan = (TextView) findView(R.id.no_liulan);
                    no_liulan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private List followList = new ArrayList();


    /**
     * The callback reads page when the answer arrives, not when the request was sent, so if page
     * changes in between, the branch follows the newer value.
     */
    public void loadNearby() {
        RequestParams params = TrStatic.buildRequestParams("/zhoubianList");
        params.addQueryStringParameter("page", page + "");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int resultType) {
                ResultBean res = JsonParser.parse(result, LunBoItemBean.class);
                List list = res.getDataList();

                // Refilled in place, so nearbyList stays the instance joinAdapter was built with.
                // Page 1 replaces it; a later page is appended once, from the server's answer.
                if (page == 1) {
                    nearbyList.clear();
                } else if (resultType == 1) {
                    return;
                }
                nearbyList.addAll(list);
                joinAdapter.refresh(nearbyList);

                // The no_guanzhu placeholder follows the size of the combined list, so it stays
                // hidden after any page that added items.
                if(nearbyList.size()==0) {
                    TextView no_guanzhu = (TextView) findView(R.id.no_guanzhu);
                    no_guanzhu.setVisibility(View.VISIBLE);
                }
                else {
                    TextView no_guanzhu = (TextView) findView(R.id.no_guanzhu);
                    no_guanzhu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the load-more animation once the request finishes; loadData assigns
                // refreshLayout before the first load starts.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Two-column vertical staggered grid over topList. Every item uses category_remen_horizontal,
     * with a title and, only when one is present, a cover image.
     */
    public void initCategoryList() {
        categoryRecycler = (WrapRecyclerView) findView(R.id.categoryRecyclerView);

        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        // 设置第二个参数为布局排列方向（水平或垂直方向）
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(topList) {
            @Override
            protected int getLayoutId(LunBoItemBean model) {
                return getItemLayout(model);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> model, LunBoItemBean obj, int viewType, int position) {
                bindItem(holder, model, obj, viewType, position);
            }

            protected int getItemLayout(LunBoItemBean viewType) {
                return com.example.threelibrary.R.layout.category_remen_horizontal;
            }

            protected void bindItem(SmartViewHolder holder, List<LunBoItemBean> list, LunBoItemBean bean, int viewType, int position) {
                holder.setText(com.example.threelibrary.R.id.remen_title, bean.getTitle());
                if(bean.getCoverImg()!=null) {
                    holder.loadImage(com.example.threelibrary.R.id.category_img, bean.getCoverImg(), getContext());
                }

                TrStatic.bindBannerItem(holder, bean);
            }


        };
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * Same grid and item layout as the top list, but bound over nearbyList and also showing the
     * summary.
     */
    public void initJoinList() {
        joinRecycler = (WrapRecyclerView) findView(R.id.joinRecyclerView);
        joinRecycler.setItemAnimator(new DefaultItemAnimator());
        // 设置第二个参数为布局排列方向（水平或垂直方向）
        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        joinAdapter = new BaseRecyclerAdapter<LunBoItemBean>(nearbyList) {
            @Override
            protected int getLayoutId(LunBoItemBean model) {
                return getItemLayout(model);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> list, LunBoItemBean obj, int viewType, int position) {
                bindItem(holder, list, obj, viewType, position);
            }

            protected int getItemLayout(LunBoItemBean viewType) {
                return com.example.threelibrary.R.layout.category_remen_horizontal;
            }

            protected void bindItem(SmartViewHolder holder, List<LunBoItemBean> list, LunBoItemBean bean, int viewType, int position) {
                holder.setText(com.example.threelibrary.R.id.remen_title, bean.getTitle());
                holder.setText(com.example.threelibrary.R.id.remen_summary, bean.getSummary());
                if(bean.getCoverImg()!=null) {
                    holder.loadImage(com.example.threelibrary.R.id.category_img, bean.getCoverImg(), getContext());
                }
                TrStatic.bindBannerItem(holder, bean);
            }
        };
        joinRecycler.setAdapter(joinAdapter);
    }

    /**
     * One-column list over the historyList instance that exists at setup; each row shows the
     * summary and opens the detail screen on tap.
     */
    public void initHistoryList() {
        historyRecycler = (WrapRecyclerView) findView(R.id.historyRecyclerView);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());
        // 设置第二个参数为布局排列方向（水平或垂直方向）
        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected int getLayoutId(SquareBean model) {
                return getItemLayout(model);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SquareBean> list, SquareBean obj, int viewType, int position) {
                bindItem(holder, list, obj, viewType, position);
            }

            protected int getItemLayout(SquareBean viewType) {
                return com.example.threelibrary.R.layout.item_textview_grey;
            }

            // bean is final so the click listener below can capture it.
            protected void bindItem(SmartViewHolder holder, List<SquareBean> list, final  SquareBean bean, int viewType, int position) {
                holder.setText(com.example.threelibrary.R.id.simple_title, bean.getSummary());

                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets id, mId and fun = 2 through one Bundle.
                        Intent intent = new Intent();
                        //传递多个参数给一个Activity,先创建一个Bundle对象
                        intent.setClass(getContext(), SuperDetailActivity.class);
                        //Bundle对象
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bean.getId());
                        bundle.putString("mId", bean.getmId());
                        bundle.putInt("fun", 2);

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        };
        historyRecycler.setAdapter(historyAdapter);

    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent inte = new Intent();
        if (id == R.id.write) {
            // Nothing is done for the write button.
        }
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }
    private Handler toggleHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            contentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void handleEvent(EventMessage msg) {
        // Code 10001 sets page to 1 before reloading, so the callback clears nearbyList instead of
        // appending; every code still reaches the base handler.
        if (msg.getCode() == 10001) {
            page = 1;
            loadNearby();
        }


        super.handleEvent(msg);
    }

    @Override
    public void initData() {
        eventBusEnabled = true;

        super.initData();
    }
    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // The layout must be set before any findView call below, and all three adapters must exist
        // before refreshAll, whose callbacks refresh them.
        setContentLayout(R.layout.fragment_guanzhu);
        writeLayout = (LinearLayout) findView(R.id.write);

        initCategoryList();
        initJoinList();
        initHistoryList();

        writeLayout.setOnClickListener(this);
        nearbyTitle = (TitlePrimary) findView(R.id.haveIn);
        // The title is chosen once, here; a later change in the joined state does not update it.
        if(TrStatic.checkJoinedVillage(false)) {
            nearbyTitle.setTitle("我们村周边");
        }
        else {
            nearbyTitle.setTitle("附近周边");
        }

        nearbyTitle.setOnTitleClickListener(new TitlePrimary.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
            }

        });
        hotTitle = (TitlePrimary) findView(R.id.hotList);
        hotTitle.setOnTitleClickListener(new TitlePrimary.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
            }
        });


        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        // Pull-to-refresh is turned off, so a pull gesture does not trigger onRefresh below;
        // paging is driven by load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {

                // When hasMore is true, the layout is marked as having no more data, yet page
                // still advances and both lists are still requested.
                if(hasMore) {
                    layout.finishLoadMoreWithNoMoreData();
                }
                // page advances before the requests, for example from 1 to 2 on the first
                // load-more, so loadNearby appends page 2; loadTopList fetches the whole top list
                // again each time.
                page++;
                loadTopList();
                loadNearby();
            }


            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resets to page 1 so that loadNearby replaces nearbyList; the layout's refresh
                // indicator ends after 2000 ms.
                page = 1;
                refreshAll();
                layout.finishRefresh(2000);
            }
        });


        refreshAll();
        // SanNongHelper gets the san_nong_wrap card and is initialised after the lists are set up.
        SanNongHelper sanNongHelper = new SanNongHelper(getContext(), (CardView) findView(R.id.san_nong_wrap));
        sanNongHelper.init();

    }

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        //防止内存泄漏
        toggleHandler.removeMessages(1);
    }

    @Override
    protected void onResumeLazy() {
        // History is requested on every lazy resume, not only in loadData, so the list is fetched
        // again each time the tab comes back.
        loadHistory();

        super.onResumeLazy();

    }

}
