/*
 * Pages through a list of recommended apps. onCreate reads the title and API URL from the intent
 * and sets up a single-column list whose items show a SuperBean's name and cover; tapping an item
 * opens TuijianActivity with its appId. onCreate then loads page 1. loadApps fetches one page,
 * appends the result to appList and to the adapter, and sets noMoreData when fewer than 20 items
 * arrive. The load-more listener advances pageIndex and requests the next page, although load-more
 * is switched off on the layout here.
 */
package com.example.threelibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.otherApp.TuijianActivity;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;

import org.xutils.http.RequestParams;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/*可推荐app*/
public class AppsActivity extends DActivity {

    /**
     * Raw list passed to the adapter's constructor. Each page's items are also added to it.
     */
    List appList = new ArrayList();
    private BaseRecyclerAdapter adapter;
    /**
     * Starts at 1 and is incremented before every load-more request, so the second load asks for
     * page=2.
     */
    private int pageIndex = 1;
    /**
     * Set once a page returns fewer than 20 items and never reset.
     */
    private boolean noMoreData = false;
    /**
     * Taken from the "api" extra. A null or empty value falls back to apiBaseUrl plus
     * /appsRecommend.
     */
    private String apiUrl = "";

    private TextView emptyText;

    private ProgressBar loadingBar;

    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its content, shows the empty text and hides the progress bar.
            emptyText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        Minit(this);

        /**
         * title bar
         */
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, getIntent().getStringExtra("title"));

        apiUrl = getIntent().getStringExtra("api");

        RecyclerView myView = findViewById(R.id.recyclerView);
        myView.setItemAnimator(new DefaultItemAnimator());
        // Span count 1 with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, giving
        // one vertical column.
        RecyclerView.LayoutManager manager = new StaggeredGridLayoutManager(1, 1);//瀑布流布局，单列，垂直布局
        myView.setLayoutManager(manager);
        adapter = new BaseRecyclerAdapter(appList) {
            @Override
            protected int getLayoutId(Object item) {
                return layoutOf((SuperBean) item);
            }
            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, Object item, int position, int itemViewType) {
                bindItem(holder, payloads, (SuperBean) item, position, itemViewType);
            }
            protected int layoutOf(SuperBean bean) {
                // Every item uses the same item_shadow layout regardless of its data.
                return R.layout.item_shadow;
            }
            protected void bindItem(SmartViewHolder holder, List payloads, SuperBean bean, int position, int itemViewType) {
                holder.setText(R.id.app_name, bean.getName());
                holder.loadImage(R.id.app_img, bean.getCoverImg(), thisActivity);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, TuijianActivity.class);
                        b.putString("appId", bean.getAppId());
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                });
            }
        };
        myView.setAdapter(adapter);
        //加载更多
        RefreshLayout layout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh, load-more and auto load-more are all off. The listener registered below
        // takes effect only once load-more is enabled on this layout.
        layout.setEnableRefresh(false);//下拉刷新
        layout.setEnableLoadMore(false);//加载更多
        layout.setEnableAutoLoadMore(false);//关闭实现加载更多
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多监听
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                // A zero delay still defers the work to a later pass of the layout's message
                // queue.
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();//全部加载完
                        }
                        pageIndex++;
                        loadApps(pageIndex);
                        // loadApps is asynchronous, so the footer is finished as soon as the
                        // request is sent, not when the page arrives.
                        layout.finishLoadMore();//加载完成
                    }
                }, 0);
            }
        });

        loadApps(pageIndex);

    }

    @Override
    public void dobusiness(Context mContext, int code) {

    }

    public void loadApps(final int pageIndex) {
        String url = (apiUrl == null || apiUrl.isEmpty()) ? TrStatic.apiBaseUrl + "/appsRecommend" : apiUrl;
        RequestParams params = TrStatic.buildRequestParams(url);
        params.addQueryStringParameter("page", String.valueOf(pageIndex));
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                Collection beanList  = JsonParser.parseList(result, SuperBean.class).getDataList();
                // For example, 20 items leave paging open, while 19 mark the end of the list.
                if(beanList.size() < 20){
                    noMoreData = true;
                }
                appList.addAll(beanList);
                adapter.loadMore(beanList);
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
}
