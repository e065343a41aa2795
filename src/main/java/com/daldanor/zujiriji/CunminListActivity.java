/*
 * Shows a paged, one-column list of users fetched from "/myCunMinList", with pull-to-refresh and
 * pull-up load-more. onCreate wires the refresh layout and the adapter, then requests page 1. Each
 * pull calls loadPage with the page held in pageIndex, and its success callback hands the JSON to
 * onDataLoaded, which replaces the list on page 1 and appends to it otherwise. pageIndex and
 * noMoreData are shared by the pull handlers and the network callbacks: those callbacks step
 * pageIndex back on a failed later page and close both indicators when a request ends. Tapping a
 * row opens a profile frame for that user's uuid.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.example.threelibrary.DActivity;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.zujian.WrapRecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 我的村民列表
public class CunminListActivity extends DActivity {
	RefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter; onDataLoaded clears it for page 1 and appends to it for
     * later pages.
     */
    List<UserInfo> userList=new ArrayList<UserInfo>();
	private BaseRecyclerAdapter<UserInfo> adapter;
    /**
     * Page number of the newest request: it starts at 1, refresh resets it to 1, load-more raises
     * it, and onError lowers it again when a later page fails.
     */
    private int pageIndex=1;
    private boolean noMoreData=false;
    private String apiPath="";

	@Override
	public void dobusiness(Context mContext, int actionType) {
	}

    /**
     * Chooses replace or append by the current pageIndex rather than by the page that was
     * requested, so a response that arrives after pageIndex has moved is handled by the newer
     * value.
     */
    public void onDataLoaded( String jsonStr,int code){
        List<UserInfo> itemList=JsonParser.parse(jsonStr,UserInfo.class).getDataList();
        // An empty page sets noMoreData. The load-more handler reads it on the next pull, and the
        // refresh handlers clear it.
        if(itemList.size()==0){
            noMoreData=true;
        }
        if(pageIndex==1){
            userList.clear();
            userList.addAll(itemList);
            // Page 1 replaces the whole list: with 8 rows on screen, a refresh that returns 5
            // leaves 5.
            adapter.refresh(userList);
            if(itemList.size()>0){
            }
        }else{
            userList.addAll(itemList);
            // Later pages pass only the new rows to the adapter, which places them after the
            // existing ones.
            adapter.loadMore(itemList);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sannong_item_list);
		Minit(this);
		Aria.download(this).register();
        apiPath=getIntent().getStringExtra("api");
		WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setEmptyText("暂时还没有村民加入哦");
        refreshLayout=(RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(noMoreData){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        pageIndex++;
                        loadPage(pageIndex);
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noMoreData=false;
                        refreshLayout.setNoMoreData(false);
                        pageIndex=1;
                        loadPage(pageIndex);
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A vertical staggered grid with one span, so rows lay out as a single column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<UserInfo>(userList) {
            @Override
            protected int getLayoutId(UserInfo item) {
                return R.layout.item_cunmin;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, final UserInfo user, int position, int viewType) {
                holder.setText(R.id.item_title, user.getNickname());
                // Rows without an avatar skip the image load; every row gets its nickname.
                if(user.getAvatar()!=null){
                    holder.loadImage(R.id.title_img,TrStatic.toAbsoluteUrl(user.getAvatar()),thisActivity);
                }
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("title", "个人中心");
                        bundle.putString("isMine", "yes");
                        // The uuid comes from the item bound to this row, so the frame opens for
                        // the user who was tapped.
                        bundle.putString("queryUuid", user.getUuid());
                        // 跳转个人中心页
                        ActivityNavigator.openFrameWithBundle(2011,bundle);
                    }
                });
            }
        };
        refreshLayout=(RefreshLayout) findViewById(R.id.refreshLayout);
        // This load-more handler returns early once noMoreData is set: it shows the no-more-data
        // footer and asks for no further page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(noMoreData){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        pageIndex++;
                        loadPage(pageIndex);
                    }
                }, 0);
            }


            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Refresh resets paging before it sends the request: noMoreData is cleared, the
                // page goes back to 1 and the footer's no-more-data state is cleared, so load-more
                // works again after an earlier empty page. onFinished closes the refresh
                // indicator.
                noMoreData=false;
                pageIndex=1;
                loadPage(pageIndex);
                refreshLayout.setNoMoreData(false);
            }


        });
        recyclerView.setAdapter(adapter);
        loadPage(pageIndex);
	}


    /**
     * Requests one page; the page number goes out as a query string and is also captured so the
     * callbacks can compare it with pageIndex.
     */
    public void loadPage(final int page){
        RequestParams requestParams = getDParams("/myCunMinList");
        requestParams.addQueryStringParameter("mId",mId);
        requestParams.addQueryStringParameter("page",""+page);
        TrStatic.sendGetRequest(requestParams,new TrStatic.XCallBack(){
            @Override
            public void onSuccess(String jsonStr, int code) {
                // With code 1, only a page-1 response reaches onDataLoaded; with any other code,
                // the response is passed on for every page.
                if(code==1){
                    if(page==1){
                        onDataLoaded(jsonStr,code);
                    }
                }else {
                    onDataLoaded(jsonStr,code);
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page is undone only while it is still the newest request. If page
                // 3 fails with pageIndex at 3, pageIndex becomes 2, so the next pull asks for page
                // 3 again, and the footer is finished as failed. A failed page 1 leaves pageIndex
                // at 1.
                if(page>1&&pageIndex==page){
                    pageIndex--;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onFinished() {
                // Runs 500 ms after every request ends, on success or on error, and closes both
                // the refresh indicator and the load-more indicator, whichever one started the
                // request.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });
    }

}
