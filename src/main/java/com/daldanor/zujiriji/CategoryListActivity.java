/*
 * Shows a paged list of categories fetched from the /getCategoryList endpoint in a pull-to-refresh
 * list. Pull-down resets to page 1 and pull-up asks for the next page, both going through
 * loadPage, whose callback hands the JSON to showData. showData either replaces or extends the
 * items list that the adapter was built on, so the list and the adapter must change together. The
 * page counter and noMoreData flag are shared by the refresh listener, the request callback and
 * showData.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import presenter.MusicPresenter;

import logging.Logger;

public class CategoryListActivity extends MActivity {
	SmartRefreshLayout refreshLayout;

	long timestamp = 999999999l;

	private boolean autoLoad = true;

	List items = new ArrayList();
	private BaseRecyclerAdapter adapter;
	public MusicPresenter presenter;

	private String category ="wuqu";
	private int page=1;
	private boolean noMoreData =false;
	@Override
	public void dobusiness(Context mContext, int position) {
		// This screen lists categories and makes no music presenter of its own.
		if (presenter != null) {
			presenter.setCurrentIndex(position);
		}
	}

	private String title ;
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Window features must be requested before setContentView adds the content, so this call
		// has to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.example.threelibrary.R.layout.activity_mp3_xima);
		Minit(this , true);
		title =this.paramBundle.getString("title");
		Toolbar toolbar = findViewById(R.id.toolbar);
		// The toolbar keeps its layout title unless the launch bundle carries a title string.
		if(title !=null){
			toolbar.setTitle(title);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 内容布局yrecyclerview list
		WrapRecyclerView recyclerview = (WrapRecyclerView) findViewById(com.example.threelibrary.R.id.musiclist_recyclerview);
		recyclerview.setItemAnimator(new DefaultItemAnimator());
		// A staggered grid with a span count of 1 lays items out as a plain single-column vertical
		// list.
		recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.VERTICAL));
		// The adapter is built on the same items list that showData clears and fills.
		adapter = new BaseRecyclerAdapter<LunBoItemBean>(items) {
			@Override
			protected int getLayoutId(LunBoItemBean model) {
				return layoutFor(model);
			}

			@Override
			protected void onBindItem(SmartViewHolder holder, List payloads, LunBoItemBean model, int position, int hashCode) {
				bindItem(holder, payloads, model, position, hashCode);
			}



			protected int layoutFor(LunBoItemBean model) {
				return com.example.threelibrary.R.layout.users_item;
			}


			// The follow button in the shared item layout is hidden because category rows have no
			// follow action; the intro line repeats the title.
			protected void bindItem(SmartViewHolder holder, List payloads, LunBoItemBean bean, int position, int hashCode) {
				TrStatic.bindBannerItem(holder,bean);
				holder.loadImage(com.example.threelibrary.R.id.title_img,bean.getCoverImg(),thisActivity);
				holder.setText(R.id.item_title,bean.getTitle());
				holder.setText(com.example.threelibrary.R.id.intro,bean.getTitle());
				SuperTextView sta = (SuperTextView) holder.getView(com.example.threelibrary.R.id.guanzhu);
				sta.setVisibility(View.GONE);

			}
		};
		recyclerview.setAdapter(adapter);


		refreshLayout = findViewById(com.example.threelibrary.R.id.musiclist_refreshlayout );
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(final RefreshLayout refresh) {
				// A zero delay still defers the work to a later pass of the main message loop
				// rather than running it inside the listener call.
				refresh.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Once an empty page has set noMoreData, further pull-ups stop without
						// another request until a refresh clears the flag.
						if(hasNoMoreData(CategoryListActivity.this)){
							refresh.finishLoadMoreWithNoMoreData();
							return;
						}

						// The page number is advanced before the request is sent; onError steps it
						// back if that request fails.
						setPage(CategoryListActivity.this,getPage(CategoryListActivity.this)+1);
						loadPage(getPage(CategoryListActivity.this));
						refresh.finishLoadMore();

					}
				}, 0);
			}

			@Override
			public void onRefresh(RefreshLayout refresh) {
				// Refresh restarts from page 1 and clears the end-of-data state so pull-up loading
				// works again.
				setPage(CategoryListActivity.this,1);
				loadPage(getPage(CategoryListActivity.this));
				timestamp = 999999999l;
				noMoreData = false;
				refresh.setNoMoreData(false);//恢复上拉状态
				refresh.finishRefresh();
			}

		});
		loadPage(1);


	}

	/**
	 * Static accessors let the anonymous listeners read and change this activity's paging state.
	 */
	static boolean hasNoMoreData(CategoryListActivity mainF){
		return mainF.noMoreData;
	}

	static int getPage(CategoryListActivity ms){
		return ms.page;
	}
	static void setPage(CategoryListActivity mains,int pp){
		mains.page=pp;
	}

	@Override
	protected void onDestroy() {
		Logger.log("子类销毁");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Any exception while syncing the presenter with the music service's current index is
		// swallowed so that resume always goes on to super.onResume.
		try {
			if(musicService !=null){
				presenter.setCurrentIndex(musicService.getCurrentIndex());
			}
		} catch (Exception ex) {
			
		}
		super.onResume();
	}
	public void showData(String jsonString){
		List<LunBoItemBean> list =JsonParser.parse(jsonString, LunBoItemBean.class).getDataList();
		// An empty page marks the end of the data; it still goes through the branches below, so an
		// empty first page clears the list.
		if(list.size() == 0){
			noMoreData=true;
		}
		// Page 1 replaces the whole list, while later pages are appended to items and passed to
		// the adapter's loadMore as only the new rows.
		if(page == 1) {
			this.items.clear();
			this.items.addAll(list);
			adapter.refresh(this.items);
			if(list.size()>0) {

			}

		}else {
			this.items.addAll(list);
			adapter.loadMore(list);
		}
	}
	public void loadPage(int pageNo){
		RequestParams params = TrStatic.buildRequestParams("/getCategoryList");
		params.addQueryStringParameter("page",""+pageNo);
		TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
			@Override
			public void onSuccess(String s, int codeValue) {
				// With code 1 only a first-page response is shown; any other code always reaches
				// showData.
				if(codeValue == 1){
					if(pageNo == 1) {
						showData(s);
					}
				}else{
					showData(s);
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				// Rollback only applies if the counter still equals the failed page: if page 3
				// fails while page is 3, it goes back to 2 and the next pull-up retries page 3. If
				// a refresh has meanwhile reset page to 1, it stays at 1.
				if(pageNo > 1 && getPage(CategoryListActivity.this) == pageNo){
					setPage(CategoryListActivity.this, pageNo - 1);
				}
				Toast.makeText(CategoryListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {

			}
		});
	}
}
