/*
 * Shows a book's chapters as a single-column list and opens the reader when a chapter is tapped.
 * onCreate reads the reading-history record into chapterBean, sends the chapter request and then
 * builds the adapter over chapters. The request callback replaces chapters with the server's list
 * and refreshes the adapter. Each bound row is painted red when its mId matches the history's
 * chapter id. onResume re-reads the history and redraws, so a record changed while this screen was
 * hidden shows on return.
 */
package com.example.threelibrary.book;

import android.content.Context;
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
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class BookCatalogueActivity extends DActivity {
    public RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Raw list shared by the adapter callbacks and the click handler; onSuccess replaces the whole
     * reference, so a tap reads chapters as it is at tap time, not the list the adapter was built
     * with.
     */
    List chapters = new ArrayList<>();
    public RefreshLayout refreshLayout;
    private int pageIndex = 1;
    private boolean loaded = false;
    private String api = "";
    private String tag = null;
    /**
     * Reading-history row for this book, looked up by book and uuid; null when none is stored.
     */
    History history = null;
    /**
     * Chapter parsed from history.yuliu4; its chapterMId picks the row drawn in red, and it keeps
     * its previous value when no history row is found.
     */
    SuperBean chapterBean = null;

    @Override
    public void dobusiness(Context mContext, int startIndex) {

    }

    /**
     * Fetches /book/getChapters for this book's mId; loading is shown here and dismissed in
     * onFinished.
     */
    public void loadChapters(){
        loading.show();
        RequestParams requestParams = TrStatic.buildRequestParams((TrStatic.npiBaseUrl + "/book/getChapters"));
        requestParams.addQueryStringParameter("mId", mId);

        TrStatic.sendGetRequest(requestParams,new TrStatic.XCallBack(){

            @Override
            public void onSuccess(String result, int type) {

                ResultBean resultBean = JsonParser.parseList(result, SuperBean.class);
                chapters = new ArrayList<>();
                // chapters ends up as the parsed data list; adapter.refresh redraws from it and
                // later taps index into it by position.
                chapters = resultBean.getDataList();
                // The request is sent before onCreate builds the adapter, so this line relies on
                // onCreate having assigned adapter by the time the response is delivered.
                adapter.refresh(chapters);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast("加载失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onError only shows a toast and onCancelled is empty, so the loading dialog is closed only here;
                // xUtils calls onFinished after success, error or cancel alike.
                loading.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_catalogues);
        Minit(this);
        // History is read before the request so chapterBean is already set when the first rows
        // bind.
        loadHistory();
        loadChapters();
        if (paramBundle != null) {
            tag = paramBundle.getString("tag");
        }
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, getIntent().getStringExtra("title"));
        api = getIntent().getStringExtra("api");

        //init recyclerView
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span, which lays the rows out as a plain vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);


        // Built over the empty initial list; rows appear only once onSuccess calls refresh with
        // the server's chapters.
        adapter = new BaseRecyclerAdapter<SuperBean>(chapters) {
            @Override
            protected int getLayoutId(SuperBean superBean) {
                return getItemLayout(superBean);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, SuperBean superBean, int position, int type) {
                bindItem(holder,payloads,superBean,position,type);
            }

            protected int getItemLayout(SuperBean superBean) {
                return R.layout.catalogue_item;
            }

            protected void bindItem(SmartViewHolder holder, List payloads, SuperBean superBean, final int position, int type) {
                // Black is set first on every bind so a recycled row that was red is reset before
                // the match check below.
                holder.setText(R.id.remen_title, superBean.getName()).setTextColor( getResources().getColor(R.color.black));
                if (chapterBean != null ){
                    // Highlights only when the history names a non-empty chapter id equal to this
                    // row's mId; for example chapterMId "c7" turns only the row with mId "c7" red.
                    if (StringUtils.isNotEmpty(chapterBean.getChapterMId()) && chapterBean.getChapterMId().equals(superBean.getmId())){
                        holder.setText(R.id.remen_title, superBean.getName()).setTextColor( getResources().getColor(R.color.red));
                    }
                }

                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each of the two checks ends the tap with a toast; detailType from the
                        // launch bundle is passed to openBookDetail as its third argument.
                        if (paramBundle == null) {

                            TrStatic.showToast("paramBundle 为kong");
                            return;
                        }
                        if (StringUtils.isEmpty(paramBundle.getString("detailType"))) {

                            TrStatic.showToast("缺少detailType");
                            return;
                        }

                        // position is captured at bind time, so the tap opens
                        // chapters.get(position) using the book's mId and that chapter's mId.
                        ActivityNavigator.openBookDetail(""+mId,((SuperBean) chapters.get(position)).getmId(),paramBundle.getString("detailType"));
                    }
                });

            }

        };
        recyclerView.setAdapter(adapter);


        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh, load-more and auto load-more are all switched off, so the list loads
        // once per onCreate.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }


    @Override
    protected void onResume() {
        // Re-reads the history before redrawing so the red row follows a history record written
        // while this screen was hidden.
        if (adapter != null && chapters != null) {
            loadHistory();
            adapter.refresh(chapters);
        }
        if (chapters != null && chapters.size() >0 && recyclerView != null) {
            adapter.refresh(chapters);
        }
        super.onResume();
    }
    public void loadHistory() {
        try {
            // The key is the MD5 of mId followed by TrStatic.getCurrentUuid(), e.g. mId "12" and
            // uuid "u1" hash "12u1"; BookDetailActivity finds its Book row with the same form of
            // key.
            history = BaseApplication.historyDb.findById(History.class, Md5Util.md5(mId + TrStatic.getCurrentUuid()));
            if (history != null) {
                // yuliu4 holds JSON parsed as one SuperBean; if findById throws a DbException, the
                // trace is printed and history and chapterBean keep their previous values.
                ResultBean resultBean = JsonParser.parse(history.yuliu4, SuperBean.class);
                chapterBean = (SuperBean) resultBean.getData();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    private ProgressBar progressBar;
    private TextView emptyView;
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

}
