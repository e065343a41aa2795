/*
 * Lists the cities returned by /getCityList for the "id" in the launch bundle, and opens
 * XianActivity for the city the user taps. onCreate builds three RecyclerViews whose adapters are
 * given this activity's list fields, so each network callback clears and refills a list and then
 * refreshes its adapter. Pull-to-refresh reruns the city request through reload(). Load-more also
 * calls loadRecent, which fills the recent list and shows or hides recentLayout depending on
 * whether the result is empty. The refresh and load-more spinners are stopped only in
 * loadCityList's onFinished, and event code 10009 closes the screen.
 */
package com.daldanor.zujiriji.cun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.DActivity;
import logging.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CityActivity extends DActivity {

    private WrapRecyclerView categoryView, joinView, historyView;
    /**
     * categoryAdapter is fed categoryList and joinAdapter is fed recentList; both are created in
     * onCreate before the first request, so the request callbacks can call refresh on them.
     */
    private BaseRecyclerAdapter<SuperBean> categoryAdapter, joinAdapter;
    private BaseRecyclerAdapter<SquareBean> historyAdapter;
    private String title;
    SmartRefreshLayout refreshLayout;
    private boolean isFirst = true;
    List<RemenBean> hotList = new ArrayList<>();
    /**
     * Refilled in place by loadCityList on each successful response, never reassigned.
     */
    List<SuperBean> categoryList = new ArrayList<>();
    List<SuperBean> recentList = new ArrayList<>();
    List<SquareBean> historyList = new ArrayList<>();
    private boolean noMoreData = false;
    private String defaultArea="wuqu";
    /**
     * Starts at 1, goes up by one on each load-more and returns to 1 on pull-to-refresh.
     */
    private int page = 1;
    long maxId = 999999999L;

    @Override
    public void dobusiness(Context mContext, int bus) {

    }

    @Override
    public void doEvent(EventMessage event) {
        // The activity finishes on code 10009, yet the event is still handed to super.doEvent
        // afterwards, so the base class sees every event, this one included.
        if (event.getCode() == 10009){
            finish();
        }
        super.doEvent(event);
    }



    /**
     * GETs /recentPostCircle and replaces recentList with the parsed data list. The error, cancel
     * and finish callbacks do nothing, so a failed call leaves the previous rows and the
     * visibility of recentLayout unchanged.
     */
    public void loadRecent(){
        RequestParams params=TrStatic.buildRequestParams("/recentPostCircle");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String data, int status) {
                List<SuperBean> dataList = JsonParser.parse(data,SuperBean.class).getDataList();
                recentList.clear();
                recentList.addAll(dataList);
                joinAdapter.refresh(recentList);
                // The section's visibility follows the latest result: 3 items make recentLayout
                // visible, and a later empty reply hides it again.
                if (dataList.size()>0){
                    ((LinearLayout)findViewById(R.id.recentLayout)).setVisibility(View.VISIBLE);
                }else{
                    ((LinearLayout)findViewById(R.id.recentLayout)).setVisibility(View.GONE);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);
        hasEvenBus= true;
        Minit(CityActivity.this,false);
        if (paramBundle!=null){
            title = paramBundle.getString("title");
        }

        // The adapters must exist before reload() and the load-more handler run, since their
        // success callbacks call categoryAdapter.refresh and joinAdapter.refresh.
        initCategory();
        initJoin();
        initHistory();
        TextView textView = findTextView(R.id.choose_text);
        textView.setText("请选择要加入的城市");
        // Hidden until loadRecent receives a non-empty list; the initial reload() does not call
        // loadRecent.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When noMoreData is set, the footer switches to its no-more-data state, but
                // execution continues, so the page still advances and both requests are still
                // sent.
                if (noMoreData){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // For example, the first load-more moves page from 1 to 2 and then reissues both
                // requests.
                page++;
                loadRecent();
                loadCityList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets page and reloads only the city list; recentList keeps whatever it
                // last held.
                page = 1;
                reload();
            }
        });
        reload();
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

    public void reload(){
        loadCityList();
    }

    /**
     * GETs /getCityList with the launch bundle's "id" as a query parameter. On success,
     * categoryList is cleared and refilled with the parsed data list. On error, a "加载失败" toast is
     * shown and the old rows stay.
     */
    public void loadCityList(){
        RequestParams params = TrStatic.buildRequestParams("/getCityList");
        params.addQueryStringParameter("id",paramBundle.getString("id"));
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String data, int status) {
                List<SuperBean> dataList = JsonParser.parse(data,SuperBean.class).getDataList();
                categoryList.clear();
                categoryList.addAll(dataList);
                categoryAdapter.refresh(categoryList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(thisActivity, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both finish calls are made because the same request serves pull-to-refresh and
                // load-more, and this callback does not know which of the two started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * The staggered grid has one span, so rows stack in a single vertical column. Each row shows
     * the cover image and puts the name in both the title and intro views.
     */
    public void initCategory() {
        categoryView = findViewById(R.id.categoryRecyclerView);
        categoryView.setItemAnimator(new DefaultItemAnimator());
        //设置的是垂直的流式布局
        categoryView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //设置Adapter
        categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, SuperBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);

                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getName());
                SuperTextView guanzhu = holder.getView(R.id.guanzhu);
                // The guanzhu view in the shared item_category layout is hidden for every city
                // row.
                guanzhu.setVisibility(View.GONE);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The id is sent as a string, so an id of 42 arrives in XianActivity as
                        // "42", and the name travels under the key "titleBar".
                        bundle.putString("id",""+item.getId());
                        bundle.putString("titleBar",""+item.getName());
                        intent.putExtras(bundle);
                        intent.setClass(thisActivity, XianActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        categoryView.setAdapter(categoryAdapter);
    }

    /**
     * Uses the same row layout as the city list but draws from recentList. Tapping a row does not
     * navigate; it posts an event instead.
     */
    public void initJoin() {
        joinView = findViewById(R.id.joinRecyclerView);
        joinView.setItemAnimator(new DefaultItemAnimator());
        //设置的是垂直的流式布局
        joinView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //设置Adapter
        joinAdapter = new BaseRecyclerAdapter<SuperBean>(recentList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }
            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, SuperBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getName());

                SuperTextView guanzhu = holder.getView(R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Posts code 10008 with the tapped bean. This class's doEvent only acts on
                        // 10009 itself.
                        sendEvent(10008,item);
                    }
                });
            }
        };
        joinView.setAdapter(joinAdapter);
    }

    /**
     * 标题栏
     */
    public void initTitleBar() {
        // Turns the title bar's search field into a tap target that opens
        // SearchParentBaseActivity. Action 1 and ACTION_LEFT_BUTTON both close the screen, and
        // typed text is only logged.
        commonTitleBar =  findViewById(R.id.commonTitleBar);
        TextView edittext = commonTitleBar.searchView;
        // The hint and the focus settings are applied only when searchView exists.
        if (edittext!= null){
            edittext.setHint("搜索");
            edittext.setCursorVisible(false);
            // 清除焦点
            edittext.clearFocus();
            //不可编辑，不可获取焦点
            edittext.setFocusable(false);
        }
        //设置点击事件的监听
        commonTitleBar.setListener(new CommonTitleBar.OnTitleActionListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 1) {
                    finish();
                }
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        //设置text改变事件的监听
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnSearchTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 输入前
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入中
                Logger.log("输入了");
                Logger.log(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入后
            }
        });
        //设置焦点改变事件的监听
        commonTitleBar.setFocusListener(new CommonTitleBar.FocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
            }
        });
        // Because the field cannot take focus, a tap reaches this click listener instead of
        // opening a keyboard.
        commonTitleBar.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * History rows use item_textview_grey and show only the summary. A tap opens
     * SuperDetailActivity with the item's int id, its mId string and fun set to the int 2.
     */
    public void initHistory(){
        historyView = findViewById(R.id.historyRecyclerView);
        historyView.setItemAnimator(new DefaultItemAnimator());
        historyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected int getLayoutId(SquareBean item) {
                return R.layout.item_textview_grey;
            }
            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, SquareBean item, int position, int viewType) {
                holder.setText(R.id.simple_title,item.getSummary());
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",item.getId());
                        bundle.putString("mId",item.getmId());
                        bundle.putInt("fun",2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        historyView.setAdapter(historyAdapter);
    }
}
