/*
 * Shows the albums of one category in a two-column staggered grid, loaded page by page from
 * /getAlbumLists. Refresh and every resume set page to 1 and replace the list, while load-more
 * raises page and appends. The request callbacks share the page field: a failed load-more moves it
 * back, and a reply for a page above the current one is dropped. Tapping an album opens frame 2010
 * with its mId. The add button opens AddAlbumActivity, and fun decides whether it is shown.
 */
package com.example.threelibrary.photo;

import android.content.Intent;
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

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.AlbumBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import com.orhanobut.logger.Logger;

public class AlbumItemFragment extends DLazyFragment {
    RefreshLayout refreshLayout;
    List albumList = new ArrayList<>();
    private String tabName;
    private int categoryId;
    private String category;
    private BaseRecyclerAdapter adapter;
    /**
     * Highest page asked for so far; it goes back to 1 on refresh or resume.
     */
    private int page = 1;
    private boolean loading = false;
    private TextView emptyTextView;
    private ProgressBar progressBar;
    /**
     * Any message shows the empty text and hides the progress bar; a pending message 1 is removed
     * when the fragment leaves EventBus.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message t) {
            emptyTextView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.layout_preview, container, false);
        return rootView;
    }

    @Override
    protected void loadData(Bundle bundle) {
        // Set before super.loadData runs, so the base call already sees it as true.
        eventBusEnabled = true;
        super.loadData(bundle);
        if (getArguments() != null) {
            tabName = getArguments().getString("intent_String_tabName");
            categoryId = getArguments().getInt("CategoryId");
            category = getArguments().getString("category");

            // getInt gives 0 when fun is absent, and that value triggers the missing-album-type
            // toast.
            fun = getArguments().getInt("fun");
            if (fun == 0)
                TrStatic.showToast("接口错误，没有返回相册类型");

        } else {
            TrStatic.showToast("接口错误，没有返回相册类型");
        }
        setContentLayout(R.layout.fragment_album_item_item);

        RecyclerView mView2 = (RecyclerView) findViewOrNull(R.id.recyclerView);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mView2.setItemAnimator(animator);
        StaggeredGridLayoutManager manager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mView2.setLayoutManager(manager2);
        adapter = new BaseRecyclerAdapter(albumList) {
            @Override
            protected int getLayoutId(Object item) {
                return layoutOf((AlbumBean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, Object item, int position, int itemViewType) {
                bindAlbum(holder, payloads, (AlbumBean) item, position, itemViewType);
            }

            protected int layoutOf(AlbumBean item) {
                return R.layout.remen;
            }

            protected void bindAlbum(final SmartViewHolder holder, List payloads, final AlbumBean object, final int position, int viewType) {
                holder.setText(R.id.remen_title, object.getName());
                if (object.getCoverImg() != null)
                    holder.loadImage(R.id.remen_img, object.getCoverImg(), getContext());
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes mId and fun into the fragment's own argument bundle before
                        // passing it on, so an add-album intent built later from getArguments also
                        // carries them.
                        Bundle bundle = getArguments();
                        bundle.putString("mId", object.getMId());
                        bundle.putInt("fun", fun);
                        ActivityNavigator.openFrameWithBundle(2010, bundle);
                    }
                });
            }
        };
        mView2.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewOrNull(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                //加载完毕之后 需要重置page
                page = 1;
                requestAlbums(page);
                // Clears any no-more-data state left over from earlier load-more calls.
                layout.setNoMoreData(false);

            }

            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loading) {
                            layout.finishLoadMoreWithNoMoreData();
                        }
                        //加载完毕之后 不需要重置page
                        page = page + 1;
                        // On page 3 this asks for page 4; if that fails, onError sets page back to
                        // 3 so the next load-more tries page 4 again.
                        requestAlbums(page);
                    }
                }, 0);
            }
        });
        // With fun 301 the add button shows only when isInList() is true, and with fun 302 only
        // when isSelf() is true; other values leave the layout default.
        if (fun == 301)
        {
            if (isInList())
                findViewOrNull(R.id.add_album_wrap).setVisibility(View.VISIBLE);
            else
                findViewOrNull(R.id.add_album_wrap).setVisibility(View.GONE);
        }
        if (fun == 302)
        {
            if (isSelf())
                findViewOrNull(R.id.add_album_wrap).setVisibility(View.VISIBLE);
            else
                findViewOrNull(R.id.add_album_wrap).setVisibility(View.GONE);
        }
        //添加照片
        findViewOrNull(R.id.add_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtras(getArguments());
                intent.setClass(getContext(), AddAlbumActivity.class);
                startActivity(intent);
            }
        });


    }


    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        // Removes any pending message 1 along with the EventBus registration.
        stateHandler.removeMessages(1);
    }

    @Override
    protected void onResumeLazy() {
        // Every resume resets paging and re-requests page 1.
        page = 1;
        requestAlbums(page);

        super.onResumeLazy();
    }


    public void handleAlbumResponse(String arg0, Integer arg1, int requestPage) {
        // Uses the page the request was sent for. Cached data is ignored past page 1.
        if (requestPage > 1 && arg1 == 1) {//本地
            return;
        }
        ResultBean resultBean = JsonParser.parseList(arg0, AlbumBean.class);
        List albumBeans = resultBean.getDataList();
        if (requestPage == 1) {
            if (arg1 == 2 && TrStatic.jsonEquals(albumList, albumBeans)) {
                //数据是一样的 那么就不需要更新了
                Logger.d("数据相同哦");
            } else {
                // Cached page-1 data always replaces the list, because only a response with arg1
                // of 2 is compared.
                Logger.d("数据不同哦");
                albumList.clear();
                albumList.addAll(albumBeans);
                adapter.refresh(albumList);
            }

        } else {
            // Later pages are appended to both albumList and the adapter.
            albumList.addAll(albumBeans);
            adapter.loadMore(albumBeans);
        }
    }

    public void requestAlbums(final int pageNum) {
        String url = TrStatic.apiBaseUrl + "/getAlbumLists";
        RequestParams params = buildParams(url);

        // An unset category goes out as the text "null".
        params.addQueryStringParameter("category", "" + category);
        params.addQueryStringParameter("page", "" + pageNum);
        params.addQueryStringParameter("fun", "" + fun);
        params.addQueryStringParameter("cunMId", "" + TrStatic.getCunMId());
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Moves page back only if no refresh or newer load-more has changed it in the
                // meantime: a failure for page 4 while page is 4 sets page to 3.
                if (pageNum > 1 && page == pageNum) {
                    page = pageNum - 1;
                }
            }

            @Override
            public void onFinished() {
                // Ends both the refresh and the load-more indicator, whichever one started this
                // request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String arg0, int arg1) {
                // Drops replies for pages above the current one, such as a page 3 reply that
                // arrives after a refresh has reset page to 1.
                if (pageNum > page) {
                    return;
                }
                if (arg1 == 1) {//缓存数据
                    if (pageNum == 1) {
                        handleAlbumResponse(arg0, arg1, pageNum);//设置了本地数据就显示本地数据 让user继续刷新
                    }
                } else {
                    handleAlbumResponse(arg0, arg1, pageNum);
                }
            }
        });
    }


}
