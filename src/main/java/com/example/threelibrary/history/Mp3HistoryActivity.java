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
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * 收听历史 (the "my" tab): the tracks the music service has played, newest first, read from the
 * local history table (BaseApplication.historyDb, History rows with hType 4, one row per track,
 * written about once a second by BaseMusicService). Tapping a row plays the list from that track;
 * the service resumes it from the position saved in its row.
 */
public class Mp3HistoryActivity extends DActivity {
    List<History> historyList = new ArrayList<>();
    private BaseRecyclerAdapter<History> adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_mp3);

        titleBar = "收听历史";
        Minit(this, true);
        // The collect layout's category grid has no use here.
        findViewById(R.id.categoryRecyclerView).setVisibility(View.GONE);
        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setEmptyText("还没有收听历史哦");
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<History>(historyList) {
            @Override
            protected int getLayoutId(History item) {
                return R.layout.item_collect;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<History> items, History item, int position, int viewType) {
                holder.setText(R.id.my_topic_title_text, item.getTitle());
                holder.loadImage(R.id.my_topic_image, item.getCoverImg(), thisActivity);
                holder.setText(R.id.my_topic_type, "上次收听：" + TimeUtils.formatTimestamp(item.getUpdated_at() + ""));
                holder.setText(R.id.my_topic_discus_num, "时长：" + TimeUtils.formatDuration((int) (parseLong(item.getDuration()) / 1000)));
                TrStatic.bindReadAction(holder.getView(R.id.parent), item.getTitle(), new TrStatic.OnReadClick() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isEmpty(item.getUrl())) {
                            TrStatic.showToast("播放地址失效，请稍后再试");
                            return;
                        }
                        // The play list and start index are saved before the player screen opens.
                        playFrom(position);
                        ActivityNavigator.openMp3();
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
        // Read again on every return, so tracks played meanwhile show up on top.
        loadHistory();
    }

    /** Every track row (hType 4), the most recently played first. */
    public void loadHistory() {
        List<History> rows = null;
        try {
            rows = BaseApplication.historyDb.selector(History.class)
                    .where("hType", "=", 4)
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
     * Queues every listed track in list order and starts the music service at index, as the
     * collect and download screens do.
     */
    public void playFrom(int index) {
        List<XimaMp3> temp = new ArrayList<>();
        for (History history : historyList) {
            XimaMp3 ximaMp3 = new XimaMp3();
            ximaMp3.setPlayUrl64(history.getUrl());
            ximaMp3.setTitle(history.getTitle());
            ximaMp3.setDuration((int) (parseLong(history.getDuration()) / 1000));
            ximaMp3.setCoverLarge(history.getCoverImg());
            ximaMp3.setCoverMiddle(history.getCoverImg());
            ximaMp3.setmId(history.getmId());
            ximaMp3.setFromWhere(history.getFromWhere());
            // The service stores mp3Type in cateGory, the detailType in yuliu1 and the fun in
            // yuliu2.
            ximaMp3.setMp3Type((int) parseLong(history.getCateGory()));
            ximaMp3.setDetailType(history.getYuliu1());
            ximaMp3.setFun((int) parseLong(history.getYuliu2()));
            temp.add(ximaMp3);
        }
        TrStatic.saveUrlList(temp);
        TrStatic.saveIntCache(index);
        // No list URL: the history is the whole list, so the service fetches no further page.
        startService("down", 1, "ximaMp3", "", "", index);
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
