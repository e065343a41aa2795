/*
 * Shows a selection list of entries that the server returns for the "id" in the launch bundle, and
 * lets the user drill into one: tapping it opens XiangActivity with that entry's id and name.
 * onCreate first builds three lists, each adapter wrapping a field list, then wires the refresh
 * layout and title bar, then calls refreshData, which fetches through loadList. A pull-up
 * load-more also calls loadRecentPosts, which replaces the recent-join list and shows its section
 * only when the reply has entries. Tapping a recent entry posts event 10008 instead of navigating,
 * and receiving event 10009 closes the screen.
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
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.jgl.baselibrary.model.RemenBean;
import com.daldanor.zujiriji.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

import com.example.threelibrary.DActivity;

import logging.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Members used below but not declared here, such as paramBundle, thisActivity, commonTitleBar,
 * sendEvent, hasEvenBus, Minit and findTextView, come from the DActivity superclass chain.
 */
public class XianActivity extends DActivity {
    private WrapRecyclerView categoryRecyclerView;
    /**
     * Built in initCategoryList and wraps categoryList; loadList calls refresh on it, so
     * initCategoryList must run before the first request returns, which onCreate ensures by
     * calling it before refreshData.
     */
    private BaseRecyclerAdapter<SuperBean> categoryAdapter;
    private WrapRecyclerView joinRecyclerView;
    /**
     * Built in initJoinList over joinList; loadRecentPosts pushes each new reply through it.
     */
    private BaseRecyclerAdapter<SuperBean> joinAdapter;
    private WrapRecyclerView historyRecyclerView;
    /**
     * Renders historyList as one grey text row per SquareBean, built in initHistoryList.
     */
    private BaseRecyclerAdapter<SquareBean> historyAdapter;

    /**
     * Read from the "title" key of the launch bundle in onCreate, only when a bundle was passed.
     */
    private String title;
    private boolean active = true;
    List<RemenBean> remenList = new ArrayList<>();
    /**
     * Backing list for categoryAdapter; loadList clears and refills this same object rather than
     * replacing it, so the adapter and the field never point at different lists.
     */
    List<SuperBean> categoryList = new ArrayList<>();
    /**
     * Backing list for joinAdapter, cleared and refilled in place by loadRecentPosts.
     */
    List<SuperBean> joinList = new ArrayList<>();
    List<SquareBean> historyList = new ArrayList<>();
    /**
     * Checked in onLoadMore; when true the footer is switched to its no-more-data state.
     */
    private boolean noMoreData = false;

    private String defaultRegion = "wuqu";

    /**
     * Starts at 1, is set back to 1 on pull-to-refresh and goes up by one on each load-more, so
     * after two pull-ups it is 3.
     */
    private int page = 1;
    /**
     * Assigned in onCreate before the first request is sent, because loadList's onFinished stops
     * its spinners.
     */
    SmartRefreshLayout refreshLayout;
    long maxValue = 999999999;

    @Override
    public void doEvent(EventMessage event) {
        // Code 10009 closes this screen; the event is still handed to the superclass afterwards so
        // its own handling runs too.
        if (event.getCode() == 10009) {
            finish();
        }
        super.doEvent(event);
    }

    @Override
    public void dobusiness(Context mContext, int callbackIndex) {

    }


    /**
     * 加载
     */
    public void loadRecentPosts() {
        // Requests /recentPostCircle with no extra query parameters, so the reply does not depend
        // on the launch id or on page.
        RequestParams entity = TrStatic.buildRequestParams("/recentPostCircle");
        TrStatic.sendGetRequest(entity, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // The parsed list replaces joinList wholesale: a reply with 3 entries leaves
                // exactly 3 rows, and an empty reply empties the list.
                List<SuperBean> tempDataList = JsonParser.parse(result, SuperBean.class).getDataList();
                joinList.clear();
                joinList.addAll(tempDataList);
                joinAdapter.refresh(joinList);
                // recentLayout is shown only for a non-empty reply and hidden otherwise, so an
                // empty section never stays on screen.
                if(tempDataList.size() > 0){
                    ((LinearLayout)findViewById(R.id.recentLayout)).setVisibility(View.VISIBLE);
                }else{
                    ((LinearLayout)findViewById(R.id.recentLayout)).setVisibility(View.GONE);
                }
            }

            // A failed or cancelled request leaves joinList and recentLayout as they were.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // This onFinished does not stop the refresh layout; during load-more the loadList
            // callback sent alongside it ends the animation.
            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题 --- 放到方法 super.onCreate()方法之后
        setContentView(R.layout.activity_search_province);
        hasEvenBus = true;
        Minit(XianActivity.this, false);

        // The bundle may be absent here, but loadList later reads "id" from paramBundle without a
        // check, so the launching intent must carry a bundle with "id".
        if (paramBundle != null) {
            title = paramBundle.getString("title");
        }

        // All three adapters are created here, before refreshData runs at the end of onCreate,
        // because the request callbacks call refresh on them.
        initCategoryList();
        initJoinList();
        initHistoryList();
        findTextView(R.id.choose_text).setText("请选择要加入的县区");

        // recentLayout starts hidden; only a non-empty reply in loadRecentPosts makes it visible.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);

        // 刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When noMoreData is set the footer shows its end state, yet the method goes on to
                // send both requests.
                if (noMoreData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // page is advanced first, then both requests go out; the load-more spinner is
                // stopped by loadList's onFinished.
                page++;
                loadRecentPosts();
                loadList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh resets page and reloads only the main list; the recent-join list
                // is fetched only on load-more.
                page = 1;
                refreshData();
            }
        });

        // First load of the main list; the recent-join section stays hidden until a load-more
        // brings entries.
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


    /**
     * 刷新
     */
    public void refreshData() {
        // Only loadList runs here, so a refresh never touches the recent-join list.
        loadList();
    }

    public void loadList() {
        RequestParams params = TrStatic.buildRequestParams("/getXianList");
        // The launch id selects which entries /getXianList returns; paramBundle must be non-null
        // at this point.
        params.addQueryStringParameter("id", paramBundle.getString("id"));
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // The reply replaces categoryList entirely, so the screen mirrors the latest
                // response only, with no appending across pages.
                List<SuperBean> tempDataList = JsonParser.parse(result, SuperBean.class).getDataList();
                categoryList.clear();
                categoryList.addAll(tempDataList);
                categoryAdapter.refresh(categoryList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel alike, so both the
                // refresh and load-more spinners always stop, whichever gesture started the
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 初始化分类
     */
    public void initCategoryList() {
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one column lays the items out as a plain vertical list.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is assigned to the field inside this call, so categoryAdapter is non-null
        // from here on.
        categoryRecyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, final SuperBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getName());
                // The intro line also shows the name, since the item supplies no separate
                // description here.
                holder.setText(R.id.intro, item.getName());
                SuperTextView dynamicSuperView = holder.getView(R.id.guanzhu);
                // The follow button in the shared item layout is hidden for every row of this
                // list.
                dynamicSuperView.setVisibility(View.GONE);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The id is sent as a string: an id of 42 becomes "42", and a null name
                        // would become "null".
                        bundle.putString("id", item.getId() + "");
                        bundle.putString("titleBar", item.getName() + "");
                        intent.putExtras(bundle);

                        // Opens XiangActivity, whose loadList sends this "id" to /getXiangList to
                        // load the next level.
                        intent.setClass(thisActivity, com.daldanor.zujiriji.cun.XiangActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 初始化最近加入
     */
    public void initJoinList() {
        joinRecyclerView = findViewById(R.id.joinRecyclerView);
        joinRecyclerView.setItemAnimator(new DefaultItemAnimator());
        joinRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        joinRecyclerView.setAdapter(joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, final SuperBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getName());
                SuperTextView dynamicSuperView = holder.getView(R.id.guanzhu);
                dynamicSuperView.setVisibility(View.GONE);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A recent entry is not opened here; it is sent as event 10008 with the
                        // item, and what happens next depends on whoever handles that code.
                        sendEvent(10008, item);
                    }
                });
            }
        });
    }

    public void initTitleBar() {
        // commonTitleBar is the inherited field; it must exist in activity_search_province, or the
        // calls below fail.
        commonTitleBar = findViewById(R.id.commonTitleBar);
        // Making the search box non-focusable stops it from taking keyboard input, so a tap goes
        // to the click listener set at the end of this method.
        if (commonTitleBar.searchView != null) {
            commonTitleBar.searchView.setHint("搜索");
            commonTitleBar.searchView.setCursorVisible(false);
            commonTitleBar.searchView.clearFocus();
            commonTitleBar.searchView.setFocusable(false);
        }

        commonTitleBar.setListener(new CommonTitleBar.OnTitleActionListener() {
            @Override
            public void onClicked(View v, int action, String searchTextName) {
                // Both action 1 and the left button close the screen.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text is only logged; no filtering of the lists happens here.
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

        // A tap on the search box opens SearchParentBaseActivity instead of searching within this
        // screen.
        commonTitleBar.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                XianActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 初始化最近访问
     */
    public void initHistoryList() {
        historyRecyclerView = findViewById(R.id.historyRecyclerView);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyRecyclerView.setAdapter(historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected int getLayoutId(SquareBean item) {
                // History rows use a plain grey text layout, unlike the image rows of the other
                // two lists.
                return R.layout.item_textview_grey;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, final SquareBean item, int position, int viewType) {
                // Each row shows only the item's summary text.
                holder.setText(R.id.simple_title, item.getSummary());
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // SuperDetailActivity receives the numeric id, the string mId and a fixed
                        // fun value of 2 in its bundle.
                        bundle.putInt("id", item.getId());
                        bundle.putString("mId", item.getmId());
                        bundle.putInt("fun", 2);
                        intent.putExtras(bundle);
                        XianActivity.this.startActivity(intent);
                    }
                });
            }
        });
    }
}
