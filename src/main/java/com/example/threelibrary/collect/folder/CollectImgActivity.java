/*
 * Shows the user's collected images in a two-column staggered grid with pull-to-refresh and
 * paging, above a four-column category grid. loadPage requests one page of collect entries and
 * hands the reply to showCollectList, which replaces collectList on page 1 or appends to it, and
 * flags the last page when fewer than 20 rows arrive. The fields page, noMoreData and collectList
 * are shared by the refresh/load-more listener, the network callbacks, the event handler and the
 * item click handlers. Tapping an entry branches on its collectType: audio is queued for playback,
 * photos open a preview, and unknown types show a toast.
 */
package com.example.threelibrary.collect.folder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.jgl.baselibrary.model.RemenBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import com.orhanobut.logger.Logger;

public class CollectImgActivity extends DActivity implements View.OnClickListener {
    RefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private TextView emptyView;
    private BaseRecyclerAdapter categoryAdapter;
    private BaseRecyclerAdapter collectAdapter;

    private RecyclerView categoryRecyclerView;
    /**
     * Backing list of CollectBean handed to collectAdapter; cleared and refilled on page 1,
     * appended for later pages, pruned by doEvent, and its selection flags are toggled by
     * selectItem.
     */
    List collectList = new ArrayList();
    /**
     * Holds the LunBoItemBean entries drawn by the category grid.
     */
    List categoryList = new ArrayList();
    /**
     * One-based index of the most recently requested page; load-more increments it, refresh resets
     * it to 1, and a failed later page steps it back.
     */
    private int page = 1;
    /**
     * Set when a page returns fewer than 20 rows; load-more then stops without a request until a
     * refresh clears it.
     */
    private boolean noMoreData = false;
    private List extraList = new ArrayList();
    // Shows the empty text and hides the progress bar
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };


    @Override
    public void doEvent(EventMessage eventMessage) {
        // On event code 10023 carrying a Photo, every collect entry whose collectId equals the
        // photo's mId is removed, then the grid is redrawn.
        if (eventMessage.getCode().intValue() == 10023) {
            Photo photo = (Photo) eventMessage.getData();
            for (int i = 0; i < collectList.size(); i++) {
                CollectBean collectBean = (CollectBean) collectList.get(i);
                if (collectBean.getCollectId().equals(photo.getmId())) {
                    collectList.remove(i);
                    // Stepping back keeps the scan on the element shifted into the freed slot;
                    // with [A,B,B] and B matching, removing index 1 sets i to 0, so the next pass
                    // checks the second B at index 1.
                    i--;
                }
            }
            collectAdapter.refresh(collectList);
        }
        // The base class still gets every event, including ones handled here.
        super.doEvent(eventMessage);

    }


    @Override
    public void onClick(View v) {
        v.getId();
        new Intent();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_video);
        hasEvenBus = true;
        titleBar="图片收藏";
        Minit(this, true);
        // Runs after setContentView because it looks up the category RecyclerView in the inflated
        // layout.
        initCategoryList();
        WrapRecyclerView mRecyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        mRecyclerView.setEmptyText("没有任何图片收藏哦");
        // The adapter is built over collectList itself, and later refresh and loadMore calls pass
        // that same list or its new rows.
        collectAdapter = new BaseRecyclerAdapter(collectList) {
            @Override
            protected int getLayoutId(Object tab) {
                // Every collect entry uses the same row layout, whatever its type.
                return getLayoutRes((CollectBean) tab);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, Object item, int position, int itemViewType) {
                bindItem(holder, payloads, (CollectBean) item, position, itemViewType);

            }

            protected int getLayoutRes(CollectBean tab) {
                return R.layout.remen;
            }

            protected void bindItem(SmartViewHolder holder, List payloads, CollectBean item, final int position, int itemViewType) {
                // When apiHost contains "192", titles get their position as a prefix, e.g.
                // position 3 shows "3__Title".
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
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 4 selects and plays audio, types 1 and 1001 fill a RemenBean whose
                        // source label depends on the type, type 26 opens a photo preview, and
                        // every other type shows a toast.
                        switch (item.getCollectType()) {
                            case 4:
                                // selectItem checks playUrl itself, so openMp3 is reached only
                                // when the URL is non-empty.
                                selectItem(position);
                                if (!StringUtils.isEmpty(item.getPlayUrl())) {
                                    ActivityNavigator.openMp3();
                                }
                                break;
                            case 1:
                            case 1001:
                                RemenBean remenBean = new RemenBean();
                                remenBean.setmId(item.getCollectId());
                                // With no parent id, the entry's own collectId serves as the
                                // parent.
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
                                break;
                            case 26:
                                // The preview gets a Photo with download, collect and delete
                                // turned off and only uncollect allowed.
                                Photo photo = new Photo();
                                photo.setImgUrl(item.getCoverImg());
                                photo.setmId(item.getCollectId());
                                photo.setDisableDown(true);
                                photo.setCanCollect(false);
                                photo.setCanDel(false);
                                photo.setCanUnCollect(true);
                                TrStatic.previewPhoto(photo, (ImageView) holder.getView(R.id.remen_img));
                                break;
                            default:
                                TrStatic.showToast("请下载最新版本的APP");
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(collectAdapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Refresh resets paging state before the request so that showCollectList treats
                // the reply as page 1 and replaces the list.
                page = 1;
                noMoreData = false;
                loadPage(page);
                refreshlayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // A zero delay runs the body on a later pass of the layout's message queue rather
                // than inside the listener call.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a short page, load-more ends at once without a network call.
                        if (noMoreData) {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // The page is advanced before the request; onError steps it back if this
                        // request fails while still current.
                        page++;
                        loadPage(page);
                        refreshlayout.finishLoadMore();
                    }
                }, 0);

            }
        });
        // First load for page 1 when the screen opens.
        loadPage(page);
    }


    /**
     * Parses the body into CollectBean rows; fewer than 20 marks the end of data. appVersion only
     * decides whether an empty first page shows a toast (version 2). Example: page 1 returning 7
     * rows sets noMoreData, stops load-more and replaces the list with those 7.
     */
    public void showCollectList(String bodyStr, int appVersion) {
        ResultBean responseObject = JsonParser.parseList(bodyStr, CollectBean.class);
        List<CollectBean> dataList = responseObject.getDataList();
        if (dataList.size() < 20) {
            noMoreData = true;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.setEnableRefresh(true);
        }
        // The page field, not the request's own index, decides between replacing and appending.
        if (page == 1) {
            if (dataList.size() == 0) {
                if (appVersion == 2) {
                    TrStatic.showToast("没有收藏的图片");
                }
            }
            collectList.clear();
            collectList.addAll(dataList);
            collectAdapter.refresh(collectList);
        } else {
            // New rows go into collectList and also to loadMore, so the adapter adds only those
            // rows.
            collectList.addAll(dataList);
            collectAdapter.loadMore(dataList);
        }
    }

    /**
     * Marks one entry as the playing item and queues its audio. An entry with an empty playUrl
     * gets a toast and changes nothing.
     */
    public void selectItem(int index) {
        if (collectList.size() < index) {
            return;
        }
        if (StringUtils.isEmpty(((CollectBean) collectList.get(index)).getPlayUrl())) {
            TrStatic.showToast("收藏失效，请稍后再试");
            return;
        }
        // Records the index of a selected entry found by the scan, or -1 if none.
        int selectedIndex = -1;
        for (int i = 0; i < collectList.size(); i++) {
            CollectBean collectBean = (CollectBean) collectList.get(i);
            if (collectBean.isSelected()) {
                // Every other selected entry is cleared and its row redrawn.
                if (index != i) {
                    collectBean.setSelected(false);
                    collectAdapter.updateItem(collectList, i);
                }
                selectedIndex = i;

            }
        }
        // Example: with entry 2 selected, tapping 2 returns here unchanged; tapping 3 clears 2
        // above, then selects 3 and starts its playback.
        if (selectedIndex == index) {
            return;
        } else {
            CollectBean collectBean = (CollectBean) collectList.get(index);
            collectBean.setSelected(true);

            // Wraps the entry in a one-item XimaMp3 playlist, copying the cover image into both
            // the large and the middle cover fields.
            List mp3List = new ArrayList();
            CollectBean mp3Bean = (CollectBean) collectList.get(index);
            XimaMp3 ximaMp3 = new XimaMp3();
            ximaMp3.setPlayUrl64(mp3Bean.getPlayUrl());
            ximaMp3.setTitle(mp3Bean.getTitle());
            ximaMp3.setDuration(0);
            ximaMp3.setCoverLarge(mp3Bean.getCoverImg());
            ximaMp3.setCoverMiddle(mp3Bean.getCoverImg());
            ximaMp3.setPlaytimes(9876);
            ximaMp3.setmId(mp3Bean.getCollectId());
            ximaMp3.setFromWhere(mp3Bean.getDetailType());
            ximaMp3.setMp3Type(mp3Bean.getCollectType());
            mp3List.add(ximaMp3);
            // The playlist and a cached 0 are stored through TrStatic before the "down" service is
            // started with the current page.
            TrStatic.saveUrlList(mp3List);
            TrStatic.saveIntCache(0);
            startService("down", page, "ximaMp3", "", TrStatic.appSlogan, 0);
            collectAdapter.updateItem(collectList, index);
        }
    }

    /**
     * Sends a GET to collectList with the page number and fun=26, the same code as the photo
     * branch in the click handler.
     */
    public void loadPage(final int pageIndex) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/collectList");
        params.addQueryStringParameter("page", pageIndex + "");
        params.addQueryStringParameter("fun", "26");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int version) {
                // Replies tagged version 1 are applied only for page 1; e.g. a version 1 reply to
                // page 3 is dropped, while any other version is always shown.
                if (version == 1) {
                    if (pageIndex == 1) {
                        showCollectList(result, version);
                    }
                } else {

                    showCollectList(result, version);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only if this request is still the latest one; if page 3 fails while
                // page is still 3, page becomes 2, but after a refresh reset it to 1, nothing
                // changes.
                if (pageIndex > 1 && pageIndex == page) {
                    page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stops both indicators, since a request can come from a refresh or from
                // load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Builds the four-column category grid over categoryList; a tap on an "other" entry opens the
     * activity named in that entry's JSON.
     */
    public void initCategoryList() {

        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, RecyclerView.VERTICAL));
        categoryAdapter = new BaseRecyclerAdapter(categoryList) {

            @Override
            protected int getLayoutId(Object t) {
                return getLayoutRes((LunBoItemBean) t);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, Object item, int position, int itemViewType) {
                bindItem(holder, payloads, (LunBoItemBean) item, position, itemViewType);

            }

            protected int getLayoutRes(LunBoItemBean tab) {
                return R.layout.item_collect_category;
            }

            protected void bindItem(SmartViewHolder holder, List payloads, final LunBoItemBean item, int position, int itemViewType) {
                // Both calls set the same title; the first colours it blue and the second sets its
                // size to 25.
                holder.setText(R.id.remen_title, item.getTitle()).setTextColor(getResources().getColor(R.color.blue));
                holder.setText(R.id.remen_title, item.getTitle()).setTextSize(25);
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.category_img, item.getCoverImg(), thisActivity);
                } else {
                    // Entries without a cover hide the image view entirely.
                    holder.getView(R.id.category_img).setVisibility(View.GONE);
                }

                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only contentType "other" reacts to a tap: bundleExtra is parsed into a
                        // UmengMsg, its activity class name is resolved by reflection, and its
                        // bundle map is copied into the Intent extras.
                        if (item.getContentType().equals("other")) {
                            String bundleStr = item.getBundleExtra();
                            try {
                                ResultBean<UmengMsg> responseObjectMsg = JsonParser.parse(bundleStr, UmengMsg.class);
                                Intent intent = new Intent(thisActivity, Class.forName(responseObjectMsg.getData().getActivity()));
                                Bundle bundle = new Bundle();
                                for (Map.Entry<String, String> s : responseObjectMsg.getData().getBundle().entrySet()) {
                                    // Keys ending in "_int" carry integer extras
                                    if (String.valueOf(s.getKey()).indexOf("_int") > -1) {
                                        // Example: key "count_int" with value "5" becomes
                                        // putInt("count", 5); a non-numeric value throws, and the
                                        // catch below handles it.
                                        bundle.putInt(String.valueOf(s.getKey()).replace("_int", ""), Integer.parseInt(s.getValue()));
                                    } else {
                                        bundle.putString(String.valueOf(s.getKey()), s.getValue());
                                    }
                                }
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } catch (Exception e) {
                                // Any failure here, such as bad JSON, an unknown class name or a
                                // bad number, is only logged, and no activity opens.
                                Logger.d(e);
                            }
                        }

                    }
                });
            }
        };
        // Categories are drawn only from what categoryList holds when its adapter is notified.
        categoryRecyclerView.setAdapter(categoryAdapter);
    }

}
