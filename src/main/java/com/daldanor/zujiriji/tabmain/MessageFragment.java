/*
 * Builds a lazily created message tab: three entries open the system notice, comment and like list
 * activities, each with a title extra, and below them a two-column grid shows items fetched from
 * /articleListN page by page. Pull-to-refresh resets the page counter to 1 and reloads, while
 * load-more advances it, and both also re-fetch /getCategory into categoryList. loadArticles sends
 * the request, passes successful results to parseRemenList, which replaces or appends depending on
 * the current page, and always ends the refresh or load-more animation. The page and noMoreData
 * fields are shared by the listener, the request callbacks and the parser.
 */
package com.daldanor.zujiriji.tabmain;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.notice.DiscussListActivity;
import com.example.threelibrary.notice.LikeListActivity;
import com.example.threelibrary.notice.SystemListActivity;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.RemenBean;
import com.daldanor.zujiriji.R;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.http.RequestParams;

public class MessageFragment extends LazyFragment implements View.OnClickListener{
    private BaseRecyclerAdapter categoryAdapter;
    private RefreshLayout refreshLayout;
    List remenList = new ArrayList();
    List categoryList = new ArrayList();
    List itemList = new ArrayList();
    /**
     * Page last requested from /articleListN; it starts at 1, is raised by load-more, is reset by
     * refresh and is lowered again when a later page fails.
     */
    private int page=1;
    private TextView emptyView;
    private ProgressBar progressBar;
    /**
     * Set once a page comes back empty; while it is true, load-more ends in the no-more-data state
     * and sends no request. Only refresh clears it.
     */
    private boolean noMoreData = false;
    private List cachedList = new ArrayList();
    private Handler messageHandler;
    private BaseRecyclerAdapter remenAdapter;
    protected static SharedPreferences userPreferences;
    protected static SharedPreferences.Editor userPreferencesEditor;

    public void initMessageHandler() {
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
            }
        };
    }

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container,false);
    }

    // Shows the empty view and hides the progress bar
    private Handler emptyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(com.example.threelibrary.R.layout.fragment_message);
        initMessageHandler();
        // The preferences fields are static, so every instance shares one handle; each view
        // creation reopens the "user" file in private mode (0) and replaces both fields.
        userPreferences=getContext().getSharedPreferences("user",0);
        userPreferencesEditor=userPreferences.edit();

        // Each of the three entries builds a fresh Intent with a "title" string extra and starts
        // its list activity from this fragment's context.
        findViewById(com.example.threelibrary.R.id.SystemListActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("title","系统通知");
                intent.putExtras(mBundle);
                intent.setClass(getContext(), SystemListActivity.class);
                startActivity(intent);
            }
        });

        findViewById(com.example.threelibrary.R.id.DiscussListActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("title","收到的评论");
                intent.putExtras(mBundle);
                intent.setClass(getContext(), DiscussListActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.bang_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("title","收到的赞");
                intent.putExtras(mBundle);
                intent.setClass(getContext(), LikeListActivity.class);
                startActivity(intent);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns scrolling vertically, where items in each column may have different heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps remenList as its backing list; parseRemenList updates both the list
        // and the adapter so they stay in step.
        this.remenAdapter = new BaseRecyclerAdapter<RemenBean>(remenList) {
            @Override
            protected int getLayoutId(RemenBean m) {
                return layoutOf(m);
            }

            @Override
            protected void onBindItem(SmartViewHolder h, List payloads, RemenBean m, int position, int viewType) {
                bindItem(h, payloads, m, position, viewType);
            }


            protected int layoutOf(RemenBean m) {
                return com.example.threelibrary.R.layout.remen;
            }


            protected void bindItem(SmartViewHolder h, List payloads, RemenBean m, int position, int viewType) {

                h.setText(com.example.threelibrary.R.id.remen_title, m.getName());
                // When the cover is null, the image view is left as it is.
                if(m.getCoverImg()!=null){
                    h.loadImage(com.example.threelibrary.R.id.remen_img, m.getCoverImg(), MessageFragment.this.getContext());
                }

                // The listener is reattached on every bind, so a recycled holder always navigates
                // with the item it currently shows.
                h.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.forwardRemenToD(m);
                    }
                });
            }
        };
        recyclerView.setAdapter(this.remenAdapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // When noMoreData is set, page is not advanced and no request goes out.
                if(noMoreData){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                page++;
                loadArticles(page);
                loadCategories();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, so parseRemenList sees page 1 and replaces the
                // list instead of appending to it.
                page = 1;
                noMoreData = false;
                loadArticles(page);
                loadCategories();
                // Clears the layout's own no-more-data state so load-more can trigger again after
                // a refresh.
                refreshLayout.setNoMoreData(false);
            }
        });


        // Initial load with page still at 1.
        loadArticles(page);
        loadCategories();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Drops any pending what=1 messages so emptyHandler does not touch emptyView or
        // progressBar after the view is gone.
        emptyHandler.removeMessages(1);
    }

    @Override
    public void onClick(View v) {
        v.getId();
        new Intent();
    }

    /**
     * Chooses by the page field at the time the response arrives. On page 1 the list is cleared
     * and refilled and the adapter is refreshed; otherwise the new items are appended to both the
     * list and the adapter. An empty page sets noMoreData, so if page 4 returns no items, later
     * load-more calls stop.
     */
    public void parseRemenList(String JsonString){
        Collection remenArray = JsonParser.parseList(JsonString, RemenBean.class).getDataList();
        if (remenArray.size() == 0) {
            noMoreData = true;
        }
        if(page==1){
            remenList.clear();
            remenList.addAll(remenArray);
            remenAdapter.refresh(remenList);
        }else{
            remenList.addAll(remenArray);
            remenAdapter.loadMore(remenArray);
        }
    }


    public void loadCategories(){
        // On success the category list is replaced wholesale. Errors and cancellations leave the
        // previous list unchanged. The tab's layout has no category grid, so no adapter may be set.
        RequestParams params= TrStatic.buildRequestParams("/getCategory");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stid) {
                Collection item_category = JsonParser.parseList(result, LunBoItemBean.class).getDataList();
                categoryList.clear();
                categoryList.addAll(item_category);
                if (categoryAdapter != null) {
                    categoryAdapter.refresh(categoryList);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * a is the page sent as the page query parameter. It is captured so the callbacks can compare
     * it with the field, which may have moved on by the time they run.
     */
    public void loadArticles(final int a){
        RequestParams params= TrStatic.buildRequestParams("/articleListN");
        params.addQueryStringParameter("page",a+"");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stid) {
                // When stid is 1, the result is parsed only for page 1 and dropped for any other
                // page; any other stid is always parsed.
                if(stid==1){
                    if(a==1){
                        parseRemenList(result);
                    }
                }else{
                    parseRemenList(result);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a failed later page that is still the current one is undone. If a request
                // for page 3 fails, page goes back to 2 and the next load-more asks for 3 again. A
                // failed page 1, or a page already superseded, leaves page unchanged.
                if (a > 1 && page == a) {
                    page--;
                }
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, ending whichever indicator started
                // this request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }



}
