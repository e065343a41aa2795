/*
 * Shows a two-column grid of items loaded page by page from the endpoint in the "api" extra,
 * narrowed to one art item when the serializable "art" extra is present. onCreate titles the
 * toolbar with that item's name, or with the "title" extra when no item is passed, then builds the
 * adapter and requests page 1. Pulling up calls loadPage with the next pageIndex. Its success
 * callback appends the rows and sets noMoreData when a page is short, and its error callback steps
 * pageIndex back. There is no pull-to-refresh, so rows only accumulate.
 */
package com.daldanor.zujiriji.art;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.bean.ArtBean;
import com.daldanor.zujiriji.bean.GcwBean;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.DActivity;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArtgcwListActivity extends DActivity implements
		OnItemClickListener {
    private TextView emptyText;
    private ProgressBar progressBar;
	private ArtBean artBean;
	private BaseRecyclerAdapter<GcwBean> adapter;
	List<GcwBean> itemList=new ArrayList<GcwBean>();
	private int pageIndex=1;
    private boolean noMoreData=false;
    /**
     * Endpoint path from the "api" extra; every request loadPage sends is built from it.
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
        artBean=(ArtBean)getIntent().getSerializableExtra("art");
        apiPath=getIntent().getStringExtra("api");
        // With no art item, the toolbar falls back to the "title" extra, and loadPage then sends
        // no art_id.
        if(artBean==null){
            TrStatic.setupToolbar(thisActivity,R.id.toolbar,true, getIntent().getStringExtra("title"));
        }else {
            TrStatic.setupToolbar(thisActivity,R.id.toolbar,true, artBean.getName());
        }
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two spans give a two-column vertical staggered grid of cells.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<GcwBean>(itemList) {
			@Override
			protected int getLayoutId(GcwBean item) {
					return R.layout.remen;
			}

			@Override
			protected void onBindItem(SmartViewHolder holder, List payloads, GcwBean bean, int position, int viewType) {
				 holder.setText(R.id.remen_title,bean.getName());
					// Cells without an image URL skip the image load; every cell gets its name.
					if(bean.getImg()!=null){
						holder.loadImage(R.id.remen_img,bean.getImg(),thisActivity);
						}
			}
		};
        RefreshLayout refreshLayout=(RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once a short page has set noMoreData, the footer switches to
                        // no-more-data and no further page is requested.
                        if(noMoreData){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        pageIndex++;
                        loadPage(pageIndex);
                        // The footer closes right after the request is sent, not when its response
                        // arrives.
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
	}
    public void loadPage(final int page){
        RequestParams params=TrStatic.buildRequestParams(apiPath);
        if(artBean!=null) {
            // The art item's id narrows the list to that item and is sent as a decimal string.
            params.addQueryStringParameter("art_id",artBean.getArtId()+"");
        }
        params.addQueryStringParameter("page",""+ page);
        x.http().get(params, new CacheCallback<String>() {
            @Override
            public boolean onCache(String cacheResult) {
                // Returning false declines any cached body, so the rows come from the network
                // response delivered to onSuccess.
                return false;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Step back so the next pull requests this page again.
                if(page==pageIndex){
                    // If page 4 fails while pageIndex is still 4, pageIndex goes back to 3, and
                    // the next pull raises it to 4 again. If a newer request has already moved
                    // pageIndex, it is left alone.
                    pageIndex=page-1;
                }
                Toast.makeText(thisActivity, "Load failed, pull to retry", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                List<GcwBean> itemList2=JsonParser.parse(result,GcwBean.class).getDataList();
                // A page of fewer than 20 rows is taken as the last one: 20 rows keep load-more
                // going, while 12 rows stop it. When the final page holds exactly 20 rows, one
                // more request is needed, and its short or empty page stops load-more.
                if(itemList2.size()<20){
                    noMoreData=true;
                }
                itemList.addAll(itemList2);
                // Page 1 also arrives here, so the first rows are added through loadMore onto the
                // empty list.
                adapter.loadMore(itemList2);
            }
        });
    }
}
