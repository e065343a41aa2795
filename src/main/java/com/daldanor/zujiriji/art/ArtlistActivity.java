/*
 * Shows a two-column grid of art items loaded page by page from the endpoint in the "api" extra,
 * under the toolbar title from the "title" extra. onCreate builds the adapter and requests page 1.
 * Pulling up calls loadPage with the next pageIndex, whose callbacks append rows, set noMoreData
 * on a short page, or step pageIndex back on error. Tapping a cell goes through onItemClick, which
 * opens ArtgcwListActivity for that item with a detail endpoint chosen from this screen's
 * endpoint. In debug mode, onCreate also starts a video player activity.
 */
package com.daldanor.zujiriji.art;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.video.BigVideoActivity;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.bean.ArtBean;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArtlistActivity extends DActivity implements
		OnItemClickListener {
    private TextView emptyText;
    private ProgressBar progressBar;
	private BaseRecyclerAdapter<ArtBean> adapter;
	List<ArtBean> itemList=new ArrayList<ArtBean>();
	private int pageIndex=1;
    private boolean noMoreData=false;
	/**
	 * Endpoint from the "api" extra: loadPage requests it, and onItemClick maps it to the endpoint
	 * for the next screen.
	 */
	private String apiPath="";

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			emptyText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	};


	@Override
	public void dobusiness(Context mContext, int actionType) {

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_piece);
		Minit(this);
		Aria.download(this).register();
		TrStatic.setupToolbar(thisActivity,R.id.toolbar,true, getIntent().getStringExtra("title"));
		apiPath=getIntent().getStringExtra("api");

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // A developer's check of the test stream, on debug builds only.
        if(BaseApplication.debugMode){
			Intent it = new Intent();
	        it.setClass(thisActivity,BigVideoActivity.class);
	        Bundle bundle=new Bundle();
	        bundle.putString("videoUrl", "http://127.0.0.1:8081");
	        // A second putString on the same key replaces the first, so the player receives the
	        // .m3u8 stream address.
	        bundle.putString("videoUrl", "http://img.mediahost.example/1/ceshi/abcnew123.m3u8");

	        it.putExtras(bundle);
	        startActivity(it);
        }
        adapter = new BaseRecyclerAdapter<ArtBean>(itemList) {
			@Override
			protected int getLayoutId(ArtBean item) {
				return R.layout.remen;
			}

			@Override
			protected void onBindItem(SmartViewHolder holder, List payloads, ArtBean bean, int position, int viewType) {
				 holder.setText(R.id.remen_title,bean.getName());
				if(bean.getImg()!=null){
					holder.loadImage(R.id.remen_img,bean.getImg(),thisActivity);
					}
				// The listener captures the position from this bind and routes through
				// onItemClick, passing null as the parent view and the position as the id.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick(null, v, position, position);
					}
				});
			}
		};
        RefreshLayout refreshLayout=(RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a short page, no new page is requested and the footer shows
                        // no-more-data instead.
                        if(noMoreData){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        pageIndex++;
                        loadPage(pageIndex);
                        // This closes the footer as soon as the request is sent; nothing in the
                        // response callbacks touches it.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }


        });
		recyclerView.setAdapter(adapter);

        loadPage(pageIndex);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks the item up in itemList by its adapter position, so itemList must hold the rows in
		// the order the adapter shows them.
		Intent it = new Intent();
        it.setClass(thisActivity,ArtgcwListActivity.class);
        it.putExtra("art",itemList.get(position));
		// Only "/arts" and "/jiaoyiwu" map to a detail endpoint ("/artList" and "/jiaoyiwuList"
		// respectively); any other path starts the next screen with no "api" extra.
		if(apiPath.equals("/arts")){
			it.putExtra("api","/artList");
		}else if(apiPath.equals("/jiaoyiwu")){
			it.putExtra("api","/jiaoyiwuList");
		}
        startActivity(it);
	}
    public void loadPage(final  int page){
        RequestParams params=TrStatic.buildRequestParams(apiPath);
        params.addQueryStringParameter("page",""+page);
        params.addQueryStringParameter("fun","1");
        x.http().get(params, new CacheCallback<String>() {
            @Override
            public boolean onCache(String cacheResult) {
                // Declining the cache here means onSuccess receives network data.
                return false;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Step back so the next pull requests this page again.
                if(page==pageIndex){
                    // If page 2 fails while pageIndex is 2, pageIndex drops to 1, and the next
                    // pull requests page 2 again.
                    pageIndex=page-1;
                }
                TrStatic.showToast("加载失败，请稍后重试");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                List<ArtBean> itemList2=JsonParser.parse(result,ArtBean.class).getDataList();
                // Fewer than 20 rows marks the end: 7 rows on page 3 stop load-more, while a full
                // 20 let the next pull ask for page 4.
                if(itemList2.size()<20){
                    noMoreData=true;
                }
                itemList.addAll(itemList2);
                // The new rows go to the adapter as an append, through the same call for page 1 as
                // for later pages.
                adapter.loadMore(itemList2);
            }
        });
    }
}
