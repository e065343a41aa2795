/*
 * Shows a screen whose main list is loaded page by page from the "/getNewByCunList" endpoint, with
 * a second list filled from "/recentPostCircle" and a third list bound to an in-memory history
 * collection. onCreate inflates the layout, builds the three adapters over their backing lists,
 * wires the pull-to-refresh layout, runs the first load and then sets up the title bar. The shared
 * pageNo field drives paging: pull-to-refresh resets it to 1 and load-more increments it before
 * requesting. Tapping a main-list row posts an event carrying that row's item and closes the
 * screen.
 */
package com.daldanor.zujiriji.cun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.allen.library.SuperTextView;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.jgl.baselibrary.model.RemenBean;
import com.daldanor.zujiriji.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.DActivity;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

import logging.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * paramBundle, thisActivity, commonTitleBar, titleBar, hasEvenBus and sendEvent are inherited from
 * DActivity, not declared here.
 */
public class NearByCunActivity extends DActivity {
    private boolean enabled = true;
    /**
     * Backing list of categoryAdapter; the adapter is built over this same instance and loadList
     * clears and refills it in place, so it is not reassigned anywhere in this class.
     */
    List<RemenBean> hotList = new ArrayList<>();
    List<SuperBean> categoryData = new ArrayList<>();
    private BaseRecyclerAdapter<SuperBean> categoryAdapter;
    /**
     * Backing list of joinAdapter, replaced as a whole by each successful loadRecentPosts.
     */
    List<SuperBean> joinData = new ArrayList<>();
    private BaseRecyclerAdapter<SuperBean> joinAdapter;
    List<SquareBean> historyData = new ArrayList<>();
    private BaseRecyclerAdapter<SquareBean> historyAdapter;
    private String title;
    private boolean noMoreData = false;
    private String region = "wuqu";
    /**
     * Page sent by loadList. It starts at 1, goes back to 1 on pull-to-refresh and rises by one on
     * each load-more before the request, so the second load-more asks for page=3.
     */
    private int pageNo = 1;
    long maxCount = 999999999l;
    SmartRefreshLayout refreshLayout;
    private WrapRecyclerView categoryRecycler;
    private WrapRecyclerView joinRecycler;
    private WrapRecyclerView historyRecycler;

    @Override
    public void doEvent(EventMessage s) {
        // Code 10009 from the event bus closes this screen, and the message is still passed on to
        // the base class afterwards.
        if (s.getCode() == 10009) {
            finish();
        }
        super.doEvent(s);
    }

    @Override
    public void dobusiness(final Context mContext, final int ins) {

    }

    /**
     * Each success replaces joinData with the full reply, so repeated load-more calls do not pile
     * up duplicate entries. The recentLayout section is shown only when the reply has at least one
     * entry and is hidden when it is empty. On error or cancel, both the list and the section keep
     * their previous state.
     */
    public void loadRecentPosts() {
        TrStatic.sendGetRequest(TrStatic.buildRequestParams("/recentPostCircle"), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int m) {
                final List<SuperBean> templist = JsonParser.parse(result, SuperBean.class).getDataList();
                joinData.clear();
                joinData.addAll(templist);
                joinAdapter.refresh(joinData);
                if (templist.size() > 0) {
                    ((LinearLayout) findViewById(R.id.recentLayout)).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout) findViewById(R.id.recentLayout)).setVisibility(View.GONE);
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
                //加载完成
            }
        });
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so the value is already in place while the base
        // class's onCreate runs.
        titleBar = "附近的村庄";
        super.onCreate(savedInstanceState);
        // Android accepts requestWindowFeature only before content is added, which is why it comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cun_nearby);
        hasEvenBus = true;
        Minit(this, false);
        // When the screen starts without extras, paramBundle is null and title stays null.
        if (paramBundle != null) {
            title = paramBundle.getString("title");
        }
        // The adapters are created before refreshData below because the request callbacks call
        // refresh on them.
        initCategoryList();
        initJoinList();
        initHistoryList();
        // Must be assigned before refreshData, because loadList's onFinished calls finishRefresh
        // and finishLoadMore on this field.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        //刷新数据
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (noMoreData) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
                // Load-more advances the page and then fetches both lists: the recent list is
                // replaced in full, while loadList appends to or skips the main list by its own
                // rules.
                pageNo++;
                loadRecentPosts();
                loadList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes loadList clear the main list before adding the fresh
                // results. The recent list is not reloaded on refresh.
                pageNo = 1;
                refreshData();
            }
        });
        refreshData();
        initTitleBar();
    }


    @Override
    protected void onDestroy() {
        Logger.log("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void refreshData() {
        loadList();
    }


    /**
     * Page 1 replaces categoryData; a later page is appended once, from the server's answer. On
     * error or cancel the list keeps its previous entries.
     */
    public void loadList() {
        // The page value goes out as a string query parameter, for example page=2 after one
        // load-more.
        RequestParams params = TrStatic.buildRequestParams("/getNewByCunList");
        params.addQueryStringParameter("page", pageNo + "");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int m) {
                final List<SuperBean> templist = JsonParser.parse(result, SuperBean.class).getDataList();
                // On page 1, the old entries are dropped first. On a later page, a callback whose
                // second argument is 1 returns here without appending or refreshing; any other
                // value appends the page after the existing entries.
                if (pageNo == 1) {
                    categoryData.clear();
                } else if (m == 1) {
                    return;
                }
                categoryData.addAll(templist);
                categoryAdapter.refresh(categoryData);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Both indicators are finished, so whichever gesture started the request, refresh or
            // load-more, has its spinner stopped.
            @Override
            public void onFinished() {
                //加载完成
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * StaggeredGridLayoutManager with a span count of 1 and vertical orientation lays the rows out
     * as a plain single-column list.
     */
    public void initCategoryList() {
        categoryRecycler = findViewById(R.id.categoryRecyclerView);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryData) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return (R.layout.item_category);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, final SuperBean item, int position, int type) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getName());
                // The intro field is filled with the name as well, so the title and intro show the
                // same text.
                holder.setText(R.id.intro, item.getName());
                SuperTextView guanzhu = (SuperTextView) holder.getView(R.id.guanzhu);
                // The follow button in the shared row layout is hidden for every row.
                guanzhu.setVisibility(View.GONE);
                View wrapContent = holder.getView(R.id.parent);
                // The selection leaves this screen only through event 10012 carrying the tapped
                // item; no activity result is set before finish.
                wrapContent.setOnClickListener(v -> {
                    sendEvent(10012, item);
                    finish();

                });
            }
        };

        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * Same row layout and binding as the main list, but a tap posts event 10008 with the item and
     * leaves this screen open.
     */
    public void initJoinList() {
        joinRecycler = findViewById(R.id.joinRecyclerView);
        joinRecycler.setItemAnimator(new DefaultItemAnimator());
        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinData) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return (R.layout.item_category);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, final SuperBean item, int position, int type) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getName());
                SuperTextView guanzhu = (SuperTextView) holder.getView(R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
                View wrapContent = holder.getView(R.id.parent);
                wrapContent.setOnClickListener(v -> {
                    sendEvent(10008, item);
                });
            }
        };
        joinRecycler.setAdapter(joinAdapter);
    }

    /**
     * The search field is made non-focusable, so tapping it does not open the keyboard here; the
     * click listener set at the end opens SearchParentBaseActivity instead.
     */
    public void initTitleBar() {
        commonTitleBar = findViewById(R.id.commonTitleBar);
        if (commonTitleBar.searchView != null) {
            commonTitleBar.searchView.setHint("搜索");
            commonTitleBar.searchView.setCursorVisible(false);
            commonTitleBar.searchView.clearFocus();
            commonTitleBar.searchView.setFocusable(false);
        }
        commonTitleBar.setListener(new CommonTitleBar.OnTitleActionListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 1 and the left-button action both close the screen.
                if (action == 1) {
                    finish();
                }
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnSearchTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text is only logged; neither list is filtered by it.
                Logger.log("输入了");
                Logger.log(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commonTitleBar.setFocusListener(new CommonTitleBar.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        commonTitleBar.searchView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(thisActivity, SearchParentBaseActivity.class);
            startActivity(intent);
        });
    }


    /**
     * Each row shows the entry's summary. A tap opens SuperDetailActivity with the entry's id and
     * mId in the extras and fun set to 2.
     */
    public void initHistoryList() {
        historyRecycler = findViewById(R.id.historyRecyclerView);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());
        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyData) {
            @Override
            protected int getLayoutId(SquareBean item) {
                return (R.layout.item_textview_grey);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, final SquareBean item, int position, int type) {
                holder.setText(R.id.simple_title, item.getSummary());
                View wrapContent = holder.getView(R.id.parent);
                wrapContent.setOnClickListener(v -> {
                    Intent intent_to_show_details = new Intent();
                    intent_to_show_details.setClass(thisActivity, SuperDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    bundle.putString("mId", item.getmId());
                    bundle.putInt("fun", 2);
                    intent_to_show_details.putExtras(bundle);
                    startActivity(intent_to_show_details);

                });
            }
        };
        historyRecycler.setAdapter(historyAdapter);
    }

}
