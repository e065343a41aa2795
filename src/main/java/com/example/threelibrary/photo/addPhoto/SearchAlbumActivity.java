/*
 * Shows an album picker with three lists: albums by category, fetched page by page from
 * getAlbumLists; joined albums, fetched whole from the same endpoint; and a history list of
 * SquareBean items. onCreate reads the incoming bundle, builds the three recycler views over their
 * backing lists, wires pull-to-refresh and load-more, loads page 1 of the categories, then sets up
 * the title bar. The shared page counter drives loadCategoryAlbums: refresh resets it to 1, while
 * load-more increments it and also re-fetches the joined list. Tapping a category album sends
 * event 10011 and closes; tapping a joined album sends 10008, which doEvent answers by closing.
 */
package com.example.threelibrary.photo.addPhoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.AlbumBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.orhanobut.logger.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.http.RequestParams;

/*
* 查找相册
* */
public class SearchAlbumActivity extends DActivity {
    /**
     * The category request's onFinished ends both its refresh and load-more states, so this must
     * be assigned before the first reload call in onCreate.
     */
    SmartRefreshLayout refreshLayout;
    private String title;
    /**
     * Built over categoryList itself, so the callbacks change that list in place and then pass it
     * back to refresh.
     */
    private BaseRecyclerAdapter categoryAdapter;//分类相册列表
    private WrapRecyclerView categoryRecycler;
    private BaseRecyclerAdapter joinAdapter;//已加入相册列表
    private WrapRecyclerView joinRecycler;
    private BaseRecyclerAdapter historyAdapter;//历史记录列表
    private WrapRecyclerView historyRecycler;
    private boolean firstLoad = true;
    List pendingList = new ArrayList();
    /**
     * Cleared when a page-1 response arrives and appended to for later pages.
     */
    List categoryList = new ArrayList();//分类相册列表列表
    /**
     * Emptied and refilled with every joined-album response, so it always mirrors the latest
     * answer.
     */
    List joinList = new ArrayList();//已加入相册列表列表
    /**
     * Backing list of the history adapter; its rows are SquareBean summaries.
     */
    List historyList = new ArrayList();//历史记录列表列表

    private boolean noMore = false;

    private String defaultKeyword = "wuqu";

    @Override
    public void doEvent(EventMessage eventMessage) {

        // 10008 is the code sent when a joined album is tapped, so that tap ends here; every code,
        // including this one, still reaches the parent handler.
        if (eventMessage.getCode() == 10008) {//选中了相册，关闭当前界面
            finish();
        }
        super.doEvent(eventMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_album);

        hasEvenBus = true;
        Minit(this, false);//公共初始化方法

        //获取传来的参数
        if (paramBundle != null) {
            title = paramBundle.getString("title");
            fun = paramBundle.getInt("fun");
            // A zero type only shows a message; the screen still builds and loads as normal.
            if (fun == 0) {
                TrStatic.showToast("\u63a5\u53e3\u9519\u8bef\uff0c\u6ca1\u6709\u8fd4\u56de\u76f8\u518c\u7c7b\u578b");
            }
        }
        // The adapters must exist before reload runs, because the category callback calls
        // categoryAdapter.refresh.
        initCategoryView();
        initJoinView();
        initHistoryView();
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        TrStatic.initRefreshLayout(refreshLayout);
//下拉刷新与上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                if (noMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // After a refresh page is 1, so the first load-more asks for page 2 and the next
                // for page 3.
                page++;
                // The joined list is loaded again in full; the category list gets the next page.
                loadJoinedAlbums();//重新加载关注的相册
                loadCategoryAlbums();//重新加载分类的相册

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Going back to 1 makes the category callback clear its list instead of appending
                // to it.
                page = 1;
                reload();
            }


        });

        // Runs after refreshLayout is assigned, because the request's onFinished touches it.
        reload();
        initTitleBar();
    }

    /**
     * Read by the category callback when the response arrives, not when the request is sent.
     */
    private int page = 1;
    long maxId = 999999999;


    @Override
    protected void onDestroy() {
        Logger.d("\u5b50\u7c7b\u9500\u6bc1");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void dobusiness(Context mContext, int specify) {
    }


    /**
     * Cancels and finish are ignored; an error shows a message and leaves the previous joined list
     * on screen.
     */
    public void loadJoinedAlbums() {
        // Sends no page parameter, so each call returns the joined albums as one list.
        TrStatic.sendGetRequest(getDParams(TrStatic.apiBaseUrl + "/getAlbumLists"), new TrStatic.XCallBack() {
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                TrStatic.showToast("\u52a0\u8f7d\u5931\u8d25");

            }

            @Override
            public void onSuccess(String arg0, int statusCode) {
                ResultBean<AlbumBean> jp = JsonParser.parse(arg0, AlbumBean.class);
                List<AlbumBean> arr = jp.getDataList();
                //先清空
                joinList.clear();

                joinList.addAll(arr);
                joinAdapter.refresh(joinList);
                // The section holding the joined list is shown only when the response has at least
                // one album; an empty answer hides it.
                if (arr.size() > 0) {
                    ((LinearLayout) findViewById(R.id.recentLayout)).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout) findViewById(R.id.recentLayout)).setVisibility(View.GONE);
                }
            }


            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void reload() {

        loadCategoryAlbums();//重新加载分类的相册
    }

    //加载分类的相册
    public void loadCategoryAlbums() {
        // The current page goes out as a decimal string, for example "2" after one load-more.
        RequestParams params = getDParams(TrStatic.apiBaseUrl + "/getAlbumLists");
        params.addQueryStringParameter("page", page + "");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                TrStatic.showToast("\u52a0\u8f7d\u5931\u8d25");
            }

            @Override
            public void onSuccess(String arg0, int statusCode) {
                ResultBean<AlbumBean> jp = JsonParser.parse(arg0, AlbumBean.class);
                List<AlbumBean> arr = jp.getDataList();

                //先清空
                // Page 1 replaces the category contents; a later page is appended once, from the
                // server's answer.
                if (page == 1) {
                    categoryList.clear();
                } else if (statusCode == 1) {
                    // For example, a page-2 response with statusCode 1 is dropped, and the list
                    // keeps the items it already had.
                    return;
                }
                categoryList.addAll(arr);
                categoryAdapter.refresh(categoryList);
            }


            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {
                // Ends whichever of the two states started this request; it also runs after an
                // error, so the spinner never stays stuck.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

        });
    }

    /*
     * 初始化分类相册列表
     * */
    public void initCategoryView() {

        categoryRecycler = (WrapRecyclerView) findViewById(R.id.categoryRecyclerView);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());

        // One span laid out vertically, so the grid behaves as a single-column list.
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryAdapter = new BaseRecyclerAdapter<AlbumBean>(categoryList) {
            @Override
            protected int getLayoutId(AlbumBean item) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, List list, AlbumBean albumBean, int i, int viewType) {
                // Final copy so the click listener below can capture this row's album.
                final AlbumBean album = albumBean;
                holder.loadImage(R.id.title_img, album.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, album.getName());
                // The intro line also shows the album name.
                holder.setText(R.id.intro, album.getName());
                SuperTextView guanzhu = (SuperTextView) holder.getView(R.id.guanzhu);
                // The follow button from the shared row layout is hidden in this picker.
                guanzhu.setVisibility(View.GONE);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the chosen album with code 10011, then closes directly rather than
                        // through doEvent.
                        sendEvent(10011, album);
                        finish();
                    }
                });

            }
        });
    }

    /*
     * 初始化已经关注相册列表
     * */
    public void initJoinView() {

        joinRecycler = (WrapRecyclerView) findViewById(R.id.joinRecyclerView);
        joinRecycler.setItemAnimator(new DefaultItemAnimator());

        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        joinRecycler.setAdapter(joinAdapter = new BaseRecyclerAdapter<AlbumBean>(joinList) {
            @Override
            protected int getLayoutId(AlbumBean item) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, List list, AlbumBean albumBean, int i, int viewType) {
                final AlbumBean album = albumBean;
                holder.loadImage(R.id.title_img, album.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, album.getName());
                holder.setText(R.id.intro, album.getName());
                SuperTextView guanzhu = (SuperTextView) holder.getView(R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No finish here; the screen closes when doEvent receives this 10008
                        // event.
                        sendEvent(10008, album);
                    }
                });

            }
        });
    }

    public void initTitleBar() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        TextView searchView = commonTitleBar.searchView;
        // Guarded because the title bar may not provide a search field.
        if (searchView != null) {
            searchView.setHint("\u641c\u7d22");
            commonTitleBar.searchView.setCursorVisible(false);
            commonTitleBar.searchView.clearFocus();
            // Making the field unfocusable means a tap goes to the click listener below instead of
            // opening the keyboard.
            commonTitleBar.searchView.setFocusable(false);
        }
        commonTitleBar.setListener(new CommonTitleBar.OnTitleActionListener() {

            @Override
            public void onClicked(View view, int action, String extra) {
                // Action 1 and the left button both close the screen.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text is only logged; it does not filter any list here.
                Logger.d("\u8f93\u5165\u4e86");
                Logger.d(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
        // A tap on the search field opens SearchParentBaseActivity as a separate screen.
        commonTitleBar.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }

        });

    }


    /*
     * 初始化浏览历史
     * */
    public void initHistoryView() {

        historyRecycler = (WrapRecyclerView) findViewById(R.id.historyRecyclerView);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());

        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyRecycler.setAdapter(historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected int getLayoutId(SquareBean item) {
                // History rows use the grey text layout and show only the item's summary.
                return R.layout.item_textview_grey;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, List list, SquareBean squareBean, int i, int viewType) {
                final SquareBean square = squareBean;
                holder.setText(R.id.simple_title, square.getSummary());
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The detail screen receives the item's id, its mId and a fun value fixed
                        // at 2.
                        bundle.putInt("id", square.getId());//参数id
                        bundle.putString("mId", square.getmId());
                        bundle.putInt("fun", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }
        });
    }


}
