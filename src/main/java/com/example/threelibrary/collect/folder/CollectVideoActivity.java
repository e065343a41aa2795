/*
 * Shows the user's video collection as a paged two-column grid fetched from "/collectList", with a
 * four-column category grid above it. onCreate sets up both grids and the refresh and load-more
 * listener, then requests page 1. loadPage sends the request, and onListLoaded merges each page
 * into collectList. The page and noMore fields are shared between the listener, the error rollback
 * and onListLoaded. Tapping a video hands it to BaseApplication's page callback. Tapping a music
 * item goes through selectItem, which saves just that one entry for playback.
 */
package com.example.threelibrary.collect.folder;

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

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.jgl.baselibrary.model.RemenBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logging.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.http.RequestParams;

public class CollectVideoActivity extends DActivity implements View.OnClickListener{
    /**
     * Backing list for the grid adapter. Page 1 replaces its contents and later pages append, so
     * adapter positions index into it directly in selectItem.
     */
    List collectList = new ArrayList();
    List categoryList = new ArrayList();
    private BaseRecyclerAdapter adapter;
    private BaseRecyclerAdapter categoryAdapter;
    RefreshLayout  refreshLayout;
    /**
     * Number of the last page requested. Load-more raises it before requesting, refresh resets it
     * to 1, and onError lowers it after a failed later page.
     */
    private int page = 1;
    /**
     * Becomes true when a page brings fewer than 20 rows. Load-more then returns without a request
     * until a refresh clears it.
     */
    private boolean noMore = false;
    private List tempList = new ArrayList();
    private ProgressBar progressBar;
    private TextView contentView;
    private RecyclerView categoryRecycler;
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch(v.getId()){

        }
    }
    /**
     * loadPage(page) comes last, after the adapter and refreshLayout that its callbacks use have
     * been set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_video);
    
        titleBar="视频收藏";
        Minit(this, true);
        initCategoryList();
        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        int mColumnCount = 2;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two spans, so collected videos are laid out in a two-column staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mColumnCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setEmptyText("没有任何视频收藏哦");
        // Every cell uses the remen layout. getLayoutId casts the bound item to CollectBean, so
        // collectList must contain only CollectBean objects.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter(collectList) {
            
            protected int getItemLayout(CollectBean item) {
                return R.layout.remen;
            }
            
            @Override
            protected int getLayoutId(Object viewType) {
                return getItemLayout((CollectBean) viewType);
            }
            
            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object bean, int position, int index1) {
                bindItem(holder, list, (CollectBean) bean, position, index1);
            }
            
            protected void bindItem(SmartViewHolder holder, List dataList, CollectBean item, int position, int index) {
                // If TrStatic.apiHost contains "192", the title shows the row position first. For
                // example, position 0 with title "Clip" becomes "0__Clip".
                if (TrStatic.apiHost.indexOf("192") > -1) {
                    holder.setText(R.id.remen_title, position + "__" + item.getTitle());
                } else {
                    holder.setText(R.id.remen_title, item.getTitle());
                }
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.remen_img, item.getCoverImg(), thisActivity);
                } else {
                    holder.loadImage(R.id.remen_img, null, thisActivity);
                }
                
                TrStatic.bindReadAction(holder.getView(R.id.parent), item.getTitle(), new TrStatic.OnReadClick() {
                    @Override
                    public void onClick(View v) {
                        
                        switch (item.getCollectType()) {
                            // Types 1 and 1001 share this branch. They differ only in the from
                            // label, and the item's detail type decides which page callback
                            // receives the bean.
                            case 1:
                            case 1001://网络视频
                                RemenBean remenBean = new RemenBean();
                                remenBean.setmId(item.getCollectId());
                                // When there is no parent id, the collect id is used as the parent
                                // id as well.
                                if (StringUtils.isEmpty(item.getParentMId())) {
                                    remenBean.setParentMId(item.getCollectId());
                                } else {
                                    remenBean.setParentMId(item.getParentMId());
                                }
                                remenBean.setvIndex(item.getvIndex());
                                remenBean.setTitle(item.getTitle());
                                remenBean.setCoverImg(item.getCoverImg());
                                remenBean.setDetailType(item.getDetailType());
                                if (item.getCollectType() == 1001) {
                                    remenBean.setFrom("优酷");
                                }
                                if (item.getCollectType() == 1) {
                                    remenBean.setFrom("戏缘");
                                }
                                remenBean.setDetailType(item.getDetailType());
                                // A detail type of "haokan" goes to handleRemenDetail. Every other
                                // detail type goes to handleRemenClick.
                                if ("haokan".equals(remenBean.getDetailType())) {
                                    BaseApplication.instance.pageCallbackB.handleRemenDetail(remenBean);
                                } else {
                                    BaseApplication.instance.pageCallbackB.handleRemenClick(remenBean);
                                }
                                break;
                            case 4://音乐
                                
                                // selectItem runs even when playUrl is empty, because it shows the
                                // expired toast itself. The player screen opens only when a
                                // playUrl exists.
                                selectItem(position);
                                if (!StringUtils.isEmpty(item.getPlayUrl())) {
                                    ActivityNavigator.openMp3();
                                }
                                break;
                            // Any type other than 1, 1001 and 4 only shows the update-the-app
                            // toast.
                            default:
                                TrStatic.showToast("请下载最新版本的APP");
                        }
                    }
                });
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Posting with a zero delay moves the work out of the listener call and onto a
                // later turn of the layout's queue.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With noMore set, the footer shows no-more-data and no request is sent.
                        if (isNoMore(CollectVideoActivity.this)) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // page is raised before the request. If it fails, onError lowers it only
                        // while it still equals the failed page; for example, a failed page 4
                        // returns page to 3. finishLoadMore also runs immediately here, before the
                        // response arrives.
                        setPage(CollectVideoActivity.this,getPage( CollectVideoActivity.this) + 1);
                        loadPage(getPage( CollectVideoActivity.this));
                        //更新完成
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
            
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing noMore and resetting page to 1 before loading makes onListLoaded
                // replace the list and allows load-more again.
                setPage(CollectVideoActivity.this,1);
                noMore = false;
                loadPage(getPage( CollectVideoActivity.this));
                refreshLayout.setNoMoreData(false);
            }
        });
        loadPage(page);
    }
    
    /**
     * These static accessors give the anonymous callbacks access to page, noMore and the two views
     * through an explicit activity reference.
     */
    static boolean isNoMore(CollectVideoActivity thisActivity1) {
        return thisActivity1.noMore;
    }
    
    static int getPage(CollectVideoActivity thisActivity1) {
        return thisActivity1.page;
    }
    
    static ProgressBar getProgressBar(CollectVideoActivity thisActivity1) {
        return thisActivity1.progressBar;
    }
    
    static TextView getContentView(CollectVideoActivity thisActivity1) {
        return thisActivity1.contentView;
    }
    
    static void setPage(CollectVideoActivity thisActivity1,int page1) {
        thisActivity1.page = page1;
    }
    
    /**
     * On any message, contentView becomes visible and progressBar is hidden. Returning false lets
     * the Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getContentView(CollectVideoActivity.this).setVisibility(View.VISIBLE);
            getProgressBar(CollectVideoActivity.this).setVisibility(View.GONE);
            return false;
        }
    });
    
    /**
     * Parses result into CollectBean rows and applies them according to the current page field.
     * Fewer than 20 rows ends paging: 19 rows set noMore and show the footer's no-more-data state,
     * while 20 rows keep load-more enabled. Page 1 replaces collectList and refreshes the adapter.
     * Later pages append and pass only the new rows to adapter.loadMore.
     */
    public void onListLoaded(String result, int code) {
        ResultBean resultBean = JsonParser.parseList(result, CollectBean.class);
        List<CollectBean> dataList = resultBean.getDataList();
        if(dataList.size() < 20){
            noMore = true;
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else{
            refreshLayout.setEnableLoadMore(true);
        }
        
        if(page == 1) {
            // The empty-collection toast appears only for page 1 when the response has no rows and
            // code is 2.
            if(dataList.size() == 0 && code == 2){
                TrStatic.showToast("没有收藏的视频");
            }
            collectList.clear();
            collectList.addAll(dataList);
            adapter.refresh(collectList);
        }else{
            collectList.addAll(dataList);
            adapter.loadMore(dataList);
        }
    }
    
    /**
     * 切换音乐选择
     */
    public void selectItem(int clickItemIndex){
        // Returns early only when clickItemIndex is greater than the list size.
        if(collectList.size() < clickItemIndex) {
            return ;
        }
        // A tapped item without a playUrl shows the expired-collection toast and leaves every
        // selection flag unchanged.
        if(StringUtils.isEmpty(((CollectBean) collectList.get(clickItemIndex)).getPlayUrl())){
            TrStatic.showToast("收藏失效，请稍后再试");
            return ;
        }
        // Clears the selected flag on every selected row other than the tapped one, redrawing each
        // of them. It keeps the index of the last selected row found. If that index equals the
        // tapped row, nothing more happens.
        int getSelectedIndex = -1 ;
        for(int i=0;i<collectList.size();i++){
            CollectBean dataItem = (CollectBean) collectList.get(i);
            if(dataItem.isSelected() == true){
                if(clickItemIndex != i){
                    (  (CollectBean) collectList.get(i) ).setSelected(false);
                    adapter.updateItem(collectList,i);
                }
                getSelectedIndex = i ;
                continue;
            }
        }
        // Only the tapped entry is converted and saved, so the list holds one element and both the
        // cached index and the index passed to startService are 0. For example, tapping row 5
        // still saves a one-entry list with index 0.
        if(getSelectedIndex != clickItemIndex) {
            CollectBean dataItem = (CollectBean) collectList.get(clickItemIndex);
            dataItem.setSelected(true) ;
            List temp = new ArrayList();
            
            XimaMp3 xiMaMp3 = new XimaMp3();
            xiMaMp3.setPlayUrl64(dataItem.getPlayUrl());
            xiMaMp3.setTitle(dataItem.getTitle());
            xiMaMp3.setDuration(0);
            xiMaMp3.setCoverLarge(dataItem.getCoverImg());
            xiMaMp3.setCoverMiddle(dataItem.getCoverImg());
            xiMaMp3.setPlaytimes(9876);
            xiMaMp3.setmId(dataItem.getCollectId());
            xiMaMp3.setFromWhere(dataItem.getDetailType());
            xiMaMp3.setMp3Type(dataItem.getCollectType());
            temp.add(xiMaMp3);
            TrStatic.saveUrlList(temp);
            TrStatic.saveIntCache(0);
            startService("down", page, "ximaMp3", "", TrStatic.appSlogan,0);//打开音乐啊
            // Redraws only the tapped row. Rows cleared in the loop were redrawn there.
            adapter.updateItem(collectList,clickItemIndex);
        }
    }
    
    /**
     * 加载指定页内容
     */
    public void loadPage(final int page){
        // Sends the page number and a fixed fun value of "1" as query parameters to
        // "/collectList".
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/collectList");
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("fun", "1");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack(){
            @Override
            public void onSuccess(String result,int code) {
                // When code is 1, only a page-1 response is applied. Any other code goes to
                // onListLoaded with that code, which the empty-list toast checks.
                if(code == 1) {
                    if (page == 1) {
                        onListLoaded(result,code);
                    } else {

                    }
                }else {
                    onListLoaded(result,code);
                }
            }
            
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }
            
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Rolls page back only for pages after the first, and only if no other load has
                // changed page since. This lets the next load-more request the same page again.
                if (page > 1 && getPage(CollectVideoActivity.this) == page) {
                    setPage(CollectVideoActivity.this, page - 1);
                }
            }
            
            @Override
            public void onFinished() {
                // Ends both indicators, since either refresh or load-more may have started this
                // request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }
    
    /**
     * Builds a four-column grid over categoryList, with every cell using the item_collect_category
     * layout.
     */
    public void initCategoryList(){
        categoryRecycler = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryAdapter = new BaseRecyclerAdapter(categoryList) {
            protected int getItemLayout(LunBoItemBean item) {
                return R.layout.item_collect_category;
            }
            
            @Override
            protected int getLayoutId(Object viewType) {
                return getItemLayout((LunBoItemBean) viewType);
            }
            
            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object bean, int position, int index) {
                bindItem(holder, list, (LunBoItemBean) bean, position, index);
            }
            
            protected void bindItem(SmartViewHolder holder, List dataList, LunBoItemBean item, int position, int index) {
                // The title is set twice: the first chained call colours it blue and the second
                // sets its size to 25.
                holder.setText(R.id.remen_title, item.getTitle()).setTextColor(getResources().getColor(R.color.blue));
                holder.setText(R.id.remen_title, item.getTitle()).setTextSize(25);
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.category_img, item.getCoverImg(), thisActivity);
                } else {
                    // A missing cover hides the image view entirely rather than loading a
                    // placeholder.
                    holder.getView(R.id.category_img).setVisibility(View.GONE);
                }
                
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        
                        // Only items whose contentType is "other" react. Their bundleExtra is
                        // parsed as a UmengMsg, which names the activity class to open and holds
                        // the extras to pass.
                        if (item.getContentType().equals("other")) {
                            String bundleStr = item.getBundleExtra();
                            try {
                                ResultBean resultBean = JsonParser.parse(bundleStr, UmengMsg.class);
                                
                                // 创建意图,跳转到目标Activity
                                Class<?> clas = Class.forName(((UmengMsg) resultBean.getData()).getActivity());
                                Intent myIntent = new Intent(thisActivity, clas);
                                // 获取传递的数据,并把数据放到Bundle对象中
                                Map<String, String> map = ((UmengMsg) resultBean.getData()).getBundle();
                                Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
                                Bundle bundle = new Bundle();
                                // 遍历当中的数据，并传递到Bundle中--->意味着这里有几个值，就传递几个元素
                                while (entries.hasNext()) {
                                    Map.Entry<String, String> entry = entries.next();
                                    // Keys containing "_int" have that text removed and their
                                    // value stored as an int. For example, "page_int"="2" becomes
                                    // putInt("page", 2). Other keys are stored as strings.
                                    if (String.valueOf(entry.getKey()).indexOf("_int") > -1) {
                                        String key = String.valueOf(entry.getKey()).replace("_int", "");
                                        bundle.putInt(key, Integer.parseInt(entry.getValue()));
                                    } else {
                                        bundle.putString(String.valueOf(entry.getKey()), entry.getValue());
                                    }
                                }
                                
                                // 把bundle对象放到意图中去
                                myIntent.putExtras(bundle);
                                // 启动目标页面
                                startActivity(myIntent);
                                
                            } catch (Exception e) {
                                // Any failure is logged and the tap does nothing. Examples include
                                // a class name that cannot be loaded or an "_int" value that is
                                // not a number.
                                Logger.error(e);
                            }
                        }
                    }
                });
            }
        });
        
    }
}
