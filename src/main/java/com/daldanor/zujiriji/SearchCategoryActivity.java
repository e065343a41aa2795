/*
 * Shows a search landing screen with a list of recommended items, a list of recent items and a
 * history list, under a title bar whose search box opens a separate search screen. onCreate builds
 * all three lists, each adapter wrapping the field list it renders, then wires pull-to-refresh and
 * load-more to the two loaders. Each loader sends its own GET request; on success it replaces its
 * backing list wholesale and refreshes the adapter, and both loaders stop the refresh indicators
 * when they finish. Tapping a recommended item sends event 10008 and closes the screen, and
 * receiving event 10008 or 10009 also closes it.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.orhanobut.logger.Logger;

/**
 * <p>
 * 搜索页面
 */
public class SearchCategoryActivity extends MActivity {
    /**
     * Renders recommendPosts; it is built over the same list object that loadRecommendPosts clears
     * and refills, so the adapter and the field always hold the same items.
     */
    private BaseRecyclerAdapter categoryAdapter;
    private WrapRecyclerView categoryList;
    /**
     * Renders recentPosts, which loadRecentPosts clears and refills.
     */
    private BaseRecyclerAdapter joinAdapter;
    private WrapRecyclerView joinList;
    /**
     * Renders historyPosts as one line of summary text per item.
     */
    private BaseRecyclerAdapter historyAdapter;
    private WrapRecyclerView historyList;
    SmartRefreshLayout refreshLayout;
    private String title;
    private boolean firstLoad = true;
    List unusedList = new ArrayList();
    List recommendPosts = new ArrayList();
    List recentPosts = new ArrayList();
    List historyPosts = new ArrayList();
    /**
     * Checked by onLoadMore before it asks for more data.
     */
    private boolean noMoreData = false;
    private String emptyMarker = "wuqu";
    /**
     * Set back to 1 on pull-to-refresh and raised by one on each load-more.
     */
    private int page = 1;

    long maxId = 999999999;

    @Override
    public void doEvent(EventMessage event) {
        // Event code 10008 is also what this screen sends when an item is tapped. Either code
        // closes the screen, and the event is still handed on to the parent class.
        if (event.getCode().intValue() == 10008) {
            finish();
        }
        if (event.getCode().intValue() == 10009) {
            finish();
        }
        super.doEvent(event);
    }

    @Override
    public void dobusiness(Context context, int business) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts window feature requests only before content is set, so this call has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_category);
        hasEvenBus = true;
        Minit(SearchCategoryActivity.this, false);
        // Without a launch bundle, title stays null.
        if (paramBundle != null) {
            this.title = this.paramBundle.getString("title");
        }
        // The lists are built, and refreshLayout is looked up, before the first refreshAll. The
        // request callbacks use the adapters and refreshLayout, so they must already exist when a
        // response arrives.
        initCategoryList();
        initJoinList();
        initHistoryList();
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {


            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Marks the footer as having no more data, then still increments page and reloads
                // both lists.
                if (noMoreData) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
                page += 1;
                loadRecentPosts();
                loadRecommendPosts();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging to the first page and reloads both lists.
                page = 1;
                refreshAll();
            }
        });
        refreshAll();
        initTitleBar();
    }


    @Override
    protected void onDestroy() {
        Logger.d("子类销毁");
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the recent list, replaces recentPosts with the parsed items, and refreshes
     * joinAdapter. It takes no paging parameter, so every call returns a full replacement.
     */
    public void loadRecentPosts() {
        String queryUrl = "/recentPostCircle";
        RequestParams params = TrStatic.buildRequestParams(queryUrl);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                List dataList = JsonParser.parseList(result, LunBoItemBean.class).getDataList();
                recentPosts.clear();
                recentPosts.addAll(dataList);
                joinAdapter.refresh(recentPosts);

                // The recent section is shown only when the response has items. For example, an
                // empty response hides recentLayout entirely instead of leaving an empty header.
                if (dataList.size() > 0) {
                    LinearLayout dv = findViewById(R.id.recentLayout);
                    dv.setVisibility(View.VISIBLE);
                } else {
                    LinearLayout dv = findViewById(R.id.recentLayout);
                    dv.setVisibility(View.GONE);
                }

            }

            // A cancelled or failed request leaves the current list and section visibility as they
            // were. onFinished still runs afterwards.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                // This callback serves both pull-to-refresh and load-more, so both indicators are
                // stopped whichever one started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Starts the two requests independently, with no order between them. Whichever finishes first
     * already stops the refresh indicator.
     */
    public void refreshAll() {
        loadRecentPosts();
        loadRecommendPosts();
    }

    /**
     * Fetches the recommended list and replaces recommendPosts and categoryAdapter's contents.
     * Unlike the recent loader, it never hides its section.
     */
    public void loadRecommendPosts() {
        String queryUrl = "/recommendPostCircle";
        RequestParams params = TrStatic.buildRequestParams(queryUrl);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                List dataList = JsonParser.parseList(result, LunBoItemBean.class).getDataList();
                recommendPosts.clear();
                recommendPosts.addAll(dataList);
                categoryAdapter.refresh(recommendPosts);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


    public void initCategoryList() {
        categoryList = findViewById(R.id.categoryRecyclerView);
        categoryList.setItemAnimator(new DefaultItemAnimator());
        // A vertical staggered grid with one span lays items out as a single-column list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        categoryList.setLayoutManager(manager);
        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(recommendPosts) {

            @Override
            protected int getLayoutId(LunBoItemBean model) {
                return com.example.threelibrary.R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> models, LunBoItemBean model,
                                    int viewType, int position) {
                holder.loadImage(com.example.threelibrary.R.id.title_img, model.getCoverImg(), thisActivity);
                holder.setText(com.example.threelibrary.R.id.item_title, model.getTitle());
                // The intro line also shows the title, because the model's title is bound to both
                // text views.
                holder.setText(com.example.threelibrary.R.id.intro, model.getTitle());
                SuperTextView guanzhu = (SuperTextView) holder.getView(com.example.threelibrary.R.id.guanzhu);
                // The follow button in the shared item layout is hidden here.
                guanzhu.setVisibility(View.GONE);
                holder.getView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the tapped item under code 10008, then closes this screen.
                        sendEvent(10008, model);
                        finish();
                    }
                });
            }
        };
        categoryList.setAdapter(categoryAdapter);
    }


    public void initJoinList() {
        joinList = findViewById(R.id.joinRecyclerView);
        joinList.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        joinList.setLayoutManager(manager);
        joinAdapter = new BaseRecyclerAdapter<LunBoItemBean>(recentPosts) {

            @Override
            protected int getLayoutId(LunBoItemBean model) {
                return com.example.threelibrary.R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> models, LunBoItemBean model,
                                    int viewType, int position) {
                holder.loadImage(com.example.threelibrary.R.id.title_img, model.getCoverImg(), thisActivity);
                holder.setText(com.example.threelibrary.R.id.item_title, model.getTitle());
                holder.setText(com.example.threelibrary.R.id.intro, model.getTitle());
                SuperTextView guanzhu = (SuperTextView) holder.getView(com.example.threelibrary.R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
                holder.getView(com.example.threelibrary.R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a recent item sends the same event as a recommended item but
                        // keeps this screen open.
                        sendEvent(10008, model);
                    }
                });

            }
        };
        joinList.setAdapter(joinAdapter);
    }



    public void initTitleBar() {


        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        // The search box gets a hint but is made unfocusable and shows no cursor. A tap therefore
        // reaches the click listener below, which opens the search screen, instead of starting
        // text entry.
        if (commonTitleBar.searchView != null) {
            commonTitleBar.searchView.setHint("输入要搜索的内容");
            commonTitleBar.searchView.setCursorVisible(false);//隐藏光标
            commonTitleBar.searchView.clearFocus();//让输入框不能获取焦点
            commonTitleBar.searchView.setFocusable(false);//让输入框不能编辑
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
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text is only logged; nothing is searched from here.
                Logger.d("输入了");
                Logger.d(s);
            }

        });
        commonTitleBar.setFocusListener(new CommonTitleBar.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }

        });
        // 搜索跳转方法
        commonTitleBar.searchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens SearchParentBaseActivity with categoryTypes set to 10001 in the extras.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("categoryTypes", 10001);
                intent.putExtras(bundle);
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Sets up the history list over historyPosts, using a grey text-row layout per item.
     */
    public void initHistoryList() {
        historyList = findViewById(R.id.historyRecyclerView);
        historyList.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        historyList.setLayoutManager(manager);
        historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyPosts) {

            @Override
            protected int getLayoutId(SquareBean model) {
                return com.example.threelibrary.R.layout.item_textview_grey;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SquareBean> models, SquareBean model,
                                    int viewType, int position) {

                holder.setText(com.example.threelibrary.R.id.simple_title, model.getSummary());
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens SuperDetailActivity for the tapped item, passing its id, its mId
                        // and fun set to 2.
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", model.getId());
                        bundle.putString("mId", model.getmId());
                        bundle.putInt("fun", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }
        };
        historyList.setAdapter(historyAdapter);
    }
}
