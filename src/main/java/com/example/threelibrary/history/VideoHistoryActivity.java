package com.example.threelibrary.history;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.jgl.baselibrary.model.RemenBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * 观看历史 (the "my" tab): the videos VideoGSYActivity has played, newest first, read from the
 * local history table (BaseApplication.historyDb, History rows whose hType is the video's fun,
 * i.e. anything but 4, the tracks). Tapping a row opens the video again as the collect screen
 * does; the player resumes it from the position saved in its row.
 */
public class VideoHistoryActivity extends DActivity {
    List<History> historyList = new ArrayList<>();
    private BaseRecyclerAdapter<History> adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_video);

        titleBar = "观看历史";
        Minit(this, true);
        // The collect layout's category grid has no use here.
        findViewById(R.id.categoryRecyclerView).setVisibility(View.GONE);
        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setEmptyText("还没有观看历史哦");
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<History>(historyList) {
            @Override
            protected int getLayoutId(History item) {
                return R.layout.item_collect;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<History> items, History item, int position, int viewType) {
                // A series episode shows the series name and the episode number.
                if (StringUtils.isNotEmpty(item.getParentName()) && !item.getParentName().equals(item.getTitle())) {
                    holder.setText(R.id.my_topic_title_text, item.getParentName() + " " + item.getTitle());
                } else {
                    holder.setText(R.id.my_topic_title_text, item.getTitle());
                }
                holder.loadImage(R.id.my_topic_image, item.getCoverImg(), thisActivity);
                long watched = parseLong(item.getHistoryTime());
                long duration = parseLong(item.getDuration());
                // The player stores 0 once less than 6 seconds were left.
                if (watched > 0) {
                    holder.setText(R.id.my_topic_type, "观看至 " + TimeUtils.formatDuration((int) (watched / 1000))
                            + (duration > 0 ? " / " + TimeUtils.formatDuration((int) (duration / 1000)) : ""));
                } else {
                    holder.setText(R.id.my_topic_type, "已看完");
                }
                holder.setText(R.id.my_topic_discus_num, "上次观看：" + TimeUtils.formatTimestamp(item.getUpdated_at() + ""));
                TrStatic.bindReadAction(holder.getView(R.id.parent), item.getTitle(), new TrStatic.OnReadClick() {
                    @Override
                    public void onClick(View v) {
                        openVideo(item);
                    }
                });
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        // The whole history is read at once, so there is no next page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            loadHistory();
            layout.finishRefresh();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so videos watched meanwhile show up on top.
        loadHistory();
    }

    /** Every video row (hType other than 4), the most recently watched first. */
    public void loadHistory() {
        List<History> rows = null;
        try {
            rows = BaseApplication.historyDb.selector(History.class)
                    .where("hType", "!=", 4)
                    .orderBy("updated_at", true)
                    .findAll();
        } catch (DbException e) {
            Logger.error(e);
        }
        historyList.clear();
        if (rows != null) {
            historyList.addAll(rows);
        }
        adapter.refresh(historyList);
    }

    /**
     * The row back as the RemenBean the player was opened with (VideoGSYActivity stores the source
     * in fromWhere, the detailType in yuliu1, the fun in hType and the youkuId in url), handed to
     * the same routes as the collect screen.
     */
    public void openVideo(History item) {
        RemenBean remenBean = new RemenBean();
        remenBean.setmId(item.getmId());
        if (StringUtils.isEmpty(item.getParentMId())) {
            remenBean.setParentMId(item.getmId());
        } else {
            remenBean.setParentMId(item.getParentMId());
        }
        remenBean.setParentName(item.getParentName());
        remenBean.setvIndex(item.getvIndex() == null ? 0 : item.getvIndex());
        remenBean.setTitle(item.getTitle());
        remenBean.setName(item.getTitle());
        remenBean.setCoverImg(item.getCoverImg());
        remenBean.setCateGory(item.getCateGory());
        remenBean.setFrom(item.getFromWhere());
        remenBean.setDetailType(item.getYuliu1());
        remenBean.setFun(item.gethType());
        remenBean.setVideoUrl(item.getUrl());
        if ("haokan".equals(remenBean.getDetailType())) {
            BaseApplication.instance.pageCallbackB.handleRemenDetail(remenBean);
        } else {
            BaseApplication.instance.pageCallbackB.handleRemenClick(remenBean);
        }
    }

    private static long parseLong(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
