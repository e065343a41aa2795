/*
 * Shows the user's saved items in a paged, pull-to-refresh list, with a four-column category grid,
 * both filled from GET requests. onCreate builds both adapters, then loads page 1 and the
 * categories. Refresh resets the shared page counter and noMoreData flag, and load-more advances
 * the counter. parseCollects then replaces or extends collectList depending on that counter.
 * Tapping an audio row goes through playCollectItem, which keeps one row selected and hands a
 * one-item track list to the cache and service. Tapping a video row builds a RemenBean for
 * BaseApplication's page callback.
 */
package com.example.threelibrary.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.jgl.baselibrary.model.RemenBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class CollectActivity extends DActivity implements OnClickListener {


    /**
     * Assigned in onCreate before the first loadCollectPage call; parseCollects and the request
     * callbacks call into it, so a response arriving before assignment would fail.
     */
    RefreshLayout refreshLayout;
    /**
     * Backing list of CollectBean rows for collectAdapter; its indexes are the adapter positions
     * that playCollectItem receives.
     */
    List collectList = new ArrayList();
    List categoryList = new ArrayList();

    /**
     * One-based page counter shared by load-more, refresh, parseCollects and the error rollback in
     * loadCollectPage.
     */
    private int page = 1;
    /**
     * Set once a page comes back with fewer than 20 rows; only onRefresh clears it again.
     */
    private boolean noMoreData = false;


    @Override
    public void onClick(View v) {
        v.getId();
        new Intent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        titleBar = "我的收藏";
        Minit(this, true);
        // Must run before loadCategories, because that request's success handler calls
        // categoryAdapter.refresh.
        initCategoryList();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a single span lays the rows out as a plain vertical list.
        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(sgm);
        collectAdapter = new BaseRecyclerAdapter<CollectBean>(collectList) {

            @Override
            protected int getLayoutId(CollectBean item) {
                return R.layout.item_collect;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, CollectBean item, int position, int viewType) {
                // When apiHost contains "192", the title gets the row position as a prefix, so row
                // 3 titled "Song" shows "3__Song".
                if (TrStatic.apiHost.indexOf("192") > -1) {
                    holder.setText(R.id.my_topic_title_text, position + "__" + item.getTitle());
                } else {
                    holder.setText(R.id.my_topic_title_text, item.getTitle());
                }

                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.my_topic_image, item.getCoverImg(), thisActivity);
                } else {
                    holder.loadImage(R.id.my_topic_image, null, thisActivity);
                }
                // Types 1 and 1001 share one label, while 4, 3 and 2 each get their own and
                // anything else shows "--". The click handler below acts only on 4, 1 and 1001.
                if (item.getCollectType() == 1) {
                    holder.setText(R.id.my_topic_type, "视频");
                } else if (item.getCollectType() == 1001) {
                    holder.setText(R.id.my_topic_type, "视频");
                } else if (item.getCollectType() == 4) {
                    holder.setText(R.id.my_topic_type, "音乐");
                } else if (item.getCollectType() == 3) {
                    holder.setText(R.id.my_topic_type, "文章");
                } else if (item.getCollectType() == 2) {
                    holder.setText(R.id.my_topic_type, "圈子");
                } else {
                    holder.setText(R.id.my_topic_type, "--");
                }

                holder.setText(R.id.my_topic_discus_num, "");
                holder.getView(R.id.parent).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item and position are the ones captured when this row was bound.
                        switch (item.getCollectType()) {
                            case 4:
                                playCollectItem(position);
                                // playCollectItem has already shown a toast and returned when the
                                // play URL is empty, so the player screen opens only for rows with
                                // a URL.
                                if (!StringUtils.isEmpty(item.getPlayUrl())) {
                                    ActivityNavigator.openMp3();
                                }
                                break;
                            case 1:
                            case 1001:
                                RemenBean rb = new RemenBean();
                                rb.setmId(item.getCollectId());
                                // A row with no parent id uses its own collect id as the parent.
                                if (StringUtils.isEmpty(item.getParentMId())) {
                                    rb.setParentMId(item.getCollectId());
                                } else {
                                    rb.setParentMId(item.getParentMId());
                                }
                                rb.setvIndex(item.getvIndex());
                                rb.setTitle(item.getTitle());
                                rb.setCoverImg(item.getCoverImg());
                                rb.setDetailType(item.getDetailType());
                                if (item.getCollectType() == 1001) {
                                    rb.setFrom("优酷");
                                }
                                if (item.getCollectType() == 1) {
                                    rb.setFrom("戏缘");
                                }
                                rb.setDetailType(item.getDetailType());

                                // The detail type decides which callback method receives the bean:
                                // "haokan" goes to handleRemenDetail and every other value to
                                // handleRemenClick.
                                if ("haokan".equals(rb.getDetailType())) {
                                    BaseApplication.instance.pageCallbackB.handleRemenDetail(rb);
                                } else {
                                    BaseApplication.instance.pageCallbackB.handleRemenClick(rb);
                                }

                                break;
                            default:
                                TrStatic.showToast("请下载最新版本的APP");
                                break;
                        }


                    }
                });
            }
        };
        recyclerView.setAdapter(collectAdapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);   //获取刷新布局
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load the next page
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Posting with zero delay runs the body on a later pass of the UI message loop
                // rather than inside the listener call.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once the last short page has arrived, load-more sends no request and
                        // only shows the no-more-data footer.
                        if (noMoreData) {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // The counter is advanced before the request. If the request fails,
                        // onError in loadCollectPage steps it back so the next load-more asks for
                        // the same page again.
                        page++;
                        loadCollectPage(page);
                        refreshlayout.finishLoadMore();
                    }
                }, 0);
            }

            // reload from the first page
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page to 1 before the request makes parseCollects clear and replace the
                // list instead of appending to it.
                page = 1;
                noMoreData = false;
                loadCollectPage(page);
                refreshlayout.setNoMoreData(false);
            }
        });


        loadCollectPage(page);
        loadCategories();

    }

    /**
     * Reads the page field, not the page the request was made for. With 35 saved items, page 1
     * returns 20 rows and replaces the list. Page 2 returns 15, which are appended, and because 15
     * < 20 noMoreData is set and the footer stops further loads.
     */
    public void parseCollects(final String msg, int type) {
        ResultBean rb = JsonParser.parseList(msg, CollectBean.class);
        List s = rb.getDataList();
        // The type comes from the request callback; only type 2 with an empty result shows the
        // empty-collection toast.
        if (type == 2 && s.size() == 0) {
            TrStatic.showToast("还没有收藏哦");
        }
        if (s.size() < 20) {
            noMoreData = true;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // Refresh is switched on only when a full page of 20 arrives.
            refreshLayout.setEnableRefresh(true);
        }

        if (page == 1) {
            collectList.clear();
            collectList.addAll(s);
            collectAdapter.refresh(collectList);
        } else {
            collectList.addAll(s);
            collectAdapter.loadMore(s);
        }
    }

    public void playCollectItem(int index) {
        // Returns early only when the list has fewer than index entries.
        if (collectList.size() < index) {
            return;
        }
        if (StringUtils.isEmpty(((CollectBean) collectList.get(index)).getPlayUrl())) {
            TrStatic.showToast("收藏失效，请稍后再试");
            return;
        }
        // Clears the selection on every other selected row and redraws it, while beforeSelect
        // records where the selection was.
        int beforeSelect = -1;
        for (int i = 0; i < collectList.size(); i++) {
            CollectBean tb = (CollectBean) collectList.get(i);
            if (tb.isSelected()) {
                beforeSelect = i;
                if (index != i) {
                    tb.setSelected(false);
                    collectAdapter.updateItem(collectList, i);
                }
            }
        }
        // Tapping the row that is already selected returns here without rebuilding the track list
        // or calling startService again.
        if (beforeSelect == index) {
            return;
        }
        // The row is marked selected after the play URL is checked.
        CollectBean tb = (CollectBean) collectList.get(index);
        tb.setSelected(true);
        // The player receives a single-track list built from this row. The cover image fills both
        // cover sizes, the collect id becomes the track id, and the detail and collect types are
        // carried as origin and track type.
        List<XimaMp3> mp3List = new ArrayList();
        CollectBean offRadioTopic = (CollectBean) collectList.get(index);
        XimaMp3 mp3Model = new XimaMp3();
        mp3Model.setPlayUrl64(offRadioTopic.getPlayUrl());
        mp3Model.setTitle(offRadioTopic.getTitle());
        mp3Model.setDuration(0);
        mp3Model.setCoverLarge(offRadioTopic.getCoverImg());
        mp3Model.setCoverMiddle(offRadioTopic.getCoverImg());
        mp3Model.setPlaytimes(9876);
        mp3Model.setmId(offRadioTopic.getCollectId());
        mp3Model.setFromWhere(offRadioTopic.getDetailType());
        mp3Model.setMp3Type(offRadioTopic.getCollectType());
        mp3List.add(mp3Model);
        TrStatic.saveUrlList(mp3List);
        TrStatic.saveIntCache(0);


        // Runs after saveUrlList and saveIntCache, so the list and number are stored before the
        // service call is made.
        startService("down", page, "ximaMp3", "", TrStatic.appSlogan, 0);

        // Redraws the newly selected row; rows that were deselected were already redrawn in the
        // loop above.
        collectAdapter.updateItem(collectList, index);
    }


    /**
     * Requests the categories for the "shoucang" function. Cancel, error and finish are ignored,
     * so on failure the grid keeps whatever it showed before.
     */
    public void loadCategories() {
        RequestParams p = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getFunCategory");
        p.addQueryStringParameter("fun", "shoucang");
        TrStatic.sendGetRequest(p, new TrStatic.XCallBack() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(final String msg, int type) {
                ResultBean rb = JsonParser.parseList(msg, LunBoItemBean.class);
                List s = rb.getDataList();
                // The adapter keeps its own copy, so it takes the new data before categoryList is
                // replaced.
                categoryAdapter.refresh(s);
                categoryList.clear();
                categoryList.addAll(s);
            }
        });
    }

    /**
     * The parameter shadows the page field, so each callback sees the page this request was sent
     * for. If a request for page 3 fails, onError sets the field to 2, and the next load-more
     * increments it back to 3.
     */
    public void loadCollectPage(int page) {
        RequestParams p = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/collectList");

        p.addQueryStringParameter("page", page + "");
        TrStatic.sendGetRequest(p, new TrStatic.XCallBack() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                if (page > 1) {
                    CollectActivity.this.page = page - 1;
                }
            }

            @Override
            public void onFinished() {
                // Called whatever the outcome, so both the load-more and refresh indicators stop
                // even after an error or cancel.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(final String msg, int type) {

                // A response reported as type 1 is parsed only for page 1, while other types are
                // parsed for every page.
                if (type == 1) {
                    if (page == 1) {
                        parseCollects(msg, type);
                    }
                } else {
                    parseCollects(msg, type);
                }

            }
        });
    }

    private RecyclerView categoryRecyclerView;

    public void initCategoryList() {
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Four spans give the category grid four columns.
        StaggeredGridLayoutManager sgm2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

        categoryRecyclerView.setLayoutManager(sgm2);
        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryList) {


            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return R.layout.item_collect_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, LunBoItemBean item, int position, int viewType) {
                // Both calls set the same title again; the first also colours it blue and the
                // second sets its size to 25.
                holder.setText(R.id.remen_title, item.getTitle()).setTextColor(getResources().getColor(R.color.blue));
                holder.setText(R.id.remen_title, item.getTitle()).setTextSize(25);
                // Categories without a cover hide the image view instead of loading an empty one.
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.category_img, item.getCoverImg(), thisActivity);
                } else {
                    holder.getView(R.id.category_img).setVisibility(View.GONE);
                }

                holder.getView(R.id.parent).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // Only "other" categories react to a tap. Their bundleExtra is JSON parsed
                        // into a UmengMsg that names the activity class to open and a string map
                        // of extras.
                        if (item.getContentType().equals("other")) {
                            String jsons = item.getBundleExtra();
                            try {
                                ResultBean rb = JsonParser.parse(jsons, UmengMsg.class);

                                // The class is looked up by the name in the JSON. An unknown name
                                // throws, which is caught below, so nothing opens.
                                intent = new Intent(thisActivity, Class.forName(((UmengMsg) rb.getData()).getActivity()));

                                Bundle bd = new Bundle();
                                Map<String, String> bds = ((UmengMsg) rb.getData()).getBundle();
                                for (Map.Entry<String, String> bd2 : bds.entrySet()) {
                                    // keys ending in "_int" are passed as int extras without the suffix
                                    if (String.valueOf(bd2.getKey()).indexOf("_int") > -1) {
                                        // The match is anywhere in the key and every "_int" is
                                        // removed, so "count_int":"5" becomes the int extra count
                                        // = 5. A non-numeric value throws NumberFormatException
                                        // and the activity is not started.
                                        bd.putInt(String.valueOf(bd2.getKey()).replace("_int", ""), Integer.parseInt(bd2.getValue()));
                                    } else {
                                        bd.putString(String.valueOf(bd2.getKey()), bd2.getValue());
                                    }

                                }
                                intent.putExtras(bd);
                                startActivity(intent);
                            } catch (Exception e) {
                                // Any failure in parsing, class lookup or number conversion is
                                // only logged, and the tap has no visible effect.
                                Logger.log(e);
                            }
                        }

                    }
                });
            }
        };
        categoryRecyclerView.setAdapter(categoryAdapter);


    }

    private ProgressBar progressBar;
    private TextView emptyText;
    /**
     * Assigned in onCreate and initCategoryList respectively, before any request that refreshes
     * them is sent.
     */
    private BaseRecyclerAdapter collectAdapter;
    private BaseRecyclerAdapter categoryAdapter;
    private List spareList = new ArrayList();

    private Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Whatever message arrives, the handler shows the empty text and hides the progress
            // bar.
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

}
