/*
 * Shows the current user's downloaded videos and lets the user pause, resume, play or delete them.
 * The rows come from the local download database, and each is joined with its Aria download
 * entity. Aria task callbacks arrive through the listener proxy as the handle methods; those
 * methods, the menu, deletion and onStart all call refreshVideos. The first refresh runs at once,
 * and later ones go through refreshTimer. notifyListChanged then updates the storage labels via
 * updateMessage and rebinds the adapter on the UI thread. Each row's status label is both display
 * and state, because the click handler picks its action from that text.
 */
package com.example.threelibrary.down;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.util.DelayTask;
import com.example.threelibrary.util.StorageUtils;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.jgl.baselibrary.model.RemenBean;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class VideoDownActivity extends DActivity {
    /**
     * Assigned in onCreate; notifyListChanged skips the list update while it is still null.
     */
    private BaseRecyclerAdapter adapter;
    private boolean refreshing = false;
    public RefreshLayout refreshLayout;
    public TextView usedMemoryTv;
    public TextView leaveMemoryTv;
    public TextView memoryWarnTv;
    public TextView remindTv;
    public String storagePath;
    private int pageIndex = 1;
    long lastRefreshTime = 1642990058354L;
    /**
     * Toggled from the options menu. While true, each bound row shows its delete button with 50 dp
     * extra right padding, and onPrepareOptionsMenu shows the cancel item instead of the delete
     * icon.
     */
    public boolean deleteMode = false;
    /**
     * What-code that notifyListChanged sends and doHandler matches to refresh the storage labels.
     */
    public final int updateMessage = 2;
    /**
     * Deferred refresh used by refreshVideos after the first refresh; it is created with a 1000 ms
     * delay.
     */
    DelayTask refreshTimer = DelayTask.create(new Runnable() {
        @Override
        public void run() {
            // A timer that fires after the activity stops running does no list work.
            if (!isRunning) {
                return;
            }

            notifyListChanged();
        }
    }, 1000L);
    /**
     * Starts at 1 and is incremented by each notifyListChanged. Only a refreshVideos call made
     * while it is still 1 refreshes immediately; later calls are scheduled on refreshTimer.
     */
    int refreshCount = 1;
    /**
     * Backing list handed to the adapter. onStart and its delayed task replace it with a fresh
     * load, while deleteFile and handleTaskRunning change it in place.
     */
    List<DownFile> downFiles = new ArrayList<>();


    /**
     * The check runs as an xUtils task; the adapter update itself is posted to the UI thread by
     * notifyListChanged.
     */
    public void refreshVideos() {
        TrStatic.logDebug("视频现在来更新了");
        x.task().run(new Runnable() {
            @Override
            public void run() {
                if (refreshCount == 1) {
                    notifyListChanged();
                } else {
                    refreshTimer.schedule();
                }

            }
        });
    }

    /**
     * Fills one row's progress, size and status views from its Aria entity, so callers must pass a
     * DownFile whose entity is non-null. Binding can also write the percent and size back to
     * downloadDb.
     */
    public void bindDownItem(SmartViewHolder holder, DownFile downFile) {
        DownloadEntity downloadEntity = downFile.getDownloadEntity();

        ProgressBar taskBar = (ProgressBar) holder.getView(R.id.task_pb);
        TextView percentTv = (TextView) holder.getView(R.id.percent_num);
        taskBar.setMax(100);
        // A positive entity percent is copied into the stored string percent and saved, so the row
        // keeps its last progress. At 0 the stored value is left unchanged.
        if (downFile.getDownloadEntity().getPercent() > 0) {
            downFile.setPercent(downFile.getDownloadEntity().getPercent() + "");
            try {
                BaseApplication.downloadDb.update(downFile);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // The stored percent is a string parsed with parseInt, so it must hold integer text such
        // as "42".
        if (!StringUtils.isEmpty(downFile.getPercent())) {
            taskBar.setProgress(Integer.parseInt(downFile.getPercent()));
            percentTv.setText(downFile.getPercent() + "%");
        }


        TextView statusTv = (TextView) holder.getView(R.id.task_status_tv);
        ImageView statusImg = (ImageView) holder.getView(R.id.task_status_img);
        TextView progressTv = (TextView) holder.getView(R.id.progress_tv);
        // Every view is reset to visible first, because the state branches below only hide or
        // relabel some of them.
        holder.getView(R.id.task_status_img).setVisibility(View.VISIBLE);
        holder.getView(R.id.down_controler).setVisibility(View.VISIBLE);
        statusTv.setVisibility(View.VISIBLE);
        taskBar.setVisibility(View.VISIBLE);
        percentTv.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        // Size is resolved only while none is stored. It is taken from the entity when that
        // reports a non-zero size, or measured from the file on disk for state 1 with size 0.
        // Either way it is reported through uploadDownloadSize and saved with replace.
        if (StringUtils.isEmpty(downFile.getFileSize())) {
            if (downFile.getDownloadEntity().getFileSize() != 0 && StringUtils.isEmpty(downFile.getFileSize())) {
                downFile.setFileSize(downFile.getDownloadEntity().getFileSize() + "");
                TrStatic.uploadDownloadSize(downFile);
                try {
                    BaseApplication.downloadDb.replace(downFile);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // Exclusive with the branch above, since this one needs an entity size of 0.
            if (downFile.getDownloadEntity().getFileSize() == 0 && downloadEntity.getState() == 1) {
                String savePath = downloadEntity.getFilePath();
                File file = new File(savePath);
                downFile.setFileSize(TrStatic.getFileSize(file) + "");
                TrStatic.uploadDownloadSize(downFile);
                try {
                    BaseApplication.downloadDb.replace(downFile);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

        }
        progressTv.setText("");
        String sizeText = "--";
        // Without a stored size the label stays "--". A non-numeric stored size is reported
        // through reportError with its mId and fun, and the label also stays "--".
        if (!StringUtils.isEmpty(downFile.getFileSize())) {
            try {
                sizeText = TrStatic.formatFileSize(Long.parseLong(downFile.getFileSize()));
            } catch (Exception e) {
                String extra = "downFile.getFileSize" + downFile.getFileSize() + "///__mId:" + downFile.getmId() + "///__fun:" + downFile.getFun();
                TrStatic.reportError("long转换出错", extra, e);
            }
        }
        holder.setText(R.id.totalKb, sizeText);


        downFile.getTitle();
        // The texts set here are read back by the click handler in bindItem, so they must match
        // the strings it compares against.
        switch (downloadEntity.getState()) {


            // Completed rows hide the controls, bar, status and progress. Setting max 1 and
            // progress 1 leaves the bar full, and of the two status texts the second one is kept.
            case DownloadEntity.STATE_COMPLETE:
                if (StringUtils.isEmpty(downFile.getFileSize())) {
                    downFile.setFileSize(downFile.getDownloadEntity().getFileSize() + "");
                }

                taskBar.setMax(1);
                taskBar.setProgress(1);
                statusTv.setText(R.string.tasks_manager_demo_status_play);
                holder.getView(R.id.down_controler).setVisibility(View.GONE);
                statusTv.setText(R.string.tasks_manager_demo_status_completed);
                statusTv.setVisibility(View.GONE);
                taskBar.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
                percentTv.setVisibility(View.GONE);
                break;
            // This label is one of the strings the click handler treats as "stop the task".
            case DownloadEntity.STATE_RUNNING:
                statusTv.setText("暂停");
                TrStatic.loadDrawableIntoView(statusImg, R.drawable.pause_white);

                long speed = downFile.getDownloadEntity().getSpeed();
                String speedStr = "";
                // Speed appears only when positive, as the formatted size followed by "/s";
                // otherwise the progress text is empty.
                if (speed > 0) {
                    speedStr = String.format("%s/s", TrStatic.formatFileSize(speed));
                }
                progressTv.setVisibility(View.VISIBLE);
                percentTv.setVisibility(View.VISIBLE);
                progressTv.setText(speedStr);
                break;
            case DownloadEntity.STATE_WAIT:
                statusTv.setText("等待下载");
                TrStatic.loadDrawableIntoView(statusImg, R.drawable.pause_white);
                break;
            // The two connecting states differ only by their trailing dots. Both hide the status
            // icon, and both labels are in the click handler's pause list.
            case DownloadEntity.STATE_PRE:
                statusTv.setText("连接中.");
                TrStatic.loadDrawableIntoView(statusImg, R.drawable.pause_white).setVisibility(View.GONE);
                break;


            case DownloadEntity.STATE_POST_PRE:
                statusTv.setText("连接中..");
                TrStatic.loadDrawableIntoView(statusImg, R.drawable.pause_white).setVisibility(View.GONE);
                break;
            // The click handler treats this label as resumable.
            case DownloadEntity.STATE_FAIL:
                statusTv.setText("下载出错");
                TrStatic.loadDrawableIntoView(statusImg, R.drawable.error);
                break;
            // The click handler treats this label as resumable too.
            case DownloadEntity.STATE_STOP:
                statusTv.setText("继续");
                TrStatic.loadDrawableIntoView(statusImg, R.drawable.play_white);
                break;
            case DownloadEntity.STATE_CANCEL:
                statusTv.setText("已删除...");
                TrStatic.loadDrawableIntoView(statusImg, R.drawable.pause_white).setVisibility(View.GONE);
                break;
            // An empty label matches neither of the click handler's lists, so a tap falls through
            // to the play branch, which refuses anything not complete.
            default:
                statusTv.setText("");
                break;

        }
    }

    /**
     * Refreshes the storage labels on updateMessage, then passes every message on to the base
     * handler.
     */
    @Override
    public void doHandler(Message msg) {
        if (msg.what == updateMessage) {
            updateStorageInfo();
        }
        super.doHandler(msg);
    }

    @Override
    public void dobusiness(Context mContext, int startMode) {
    }

    /**
     * Registers this activity with Aria downloads before building the list, and sets up the
     * toolbar with the same down_menu that onCreateOptionsMenu inflates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_video);
        Minit(this, true);

        Aria.download(this).register();
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, "我的视频下载").inflateMenu(R.menu.down_menu);


        leaveMemoryTv = findViewById(R.id.leave_memory);
        usedMemoryTv = findViewById(R.id.used_memory);
        usedMemoryTv.setVisibility(View.GONE);
        memoryWarnTv = findViewById(R.id.memory_warn);

        remindTv = findViewById(R.id.remind);
        storagePath = TrStatic.downloadVideoDir;

        final WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A single-column staggered layout shows the items as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        // The adapter starts from the downFiles instance present now; later loads reach it through
        // adapter.refresh in notifyListChanged.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<DownFile>(downFiles) {

            @Override
            protected int getLayoutId(DownFile o) {
                return layoutFor(o);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, DownFile o, int realPosition, int viewType) {
                bindItem(holder, payloads, o, realPosition, viewType);
            }

            protected int layoutFor(DownFile downFile) {
                return R.layout.item_tasks_manager;
            }

            protected void bindItem(SmartViewHolder holder, List<Object> payloads, final DownFile downFile, int realPosition, int adapterPosition) {
                // Holders are not recycled, so the listeners and views of a bound row stay with
                // that row.
                holder.setIsRecyclable(false);
                final TextView statusTv = (TextView) holder.getView(R.id.task_status_tv);
                // The action comes from the current status text, not from the entity state: pause
                // labels stop the Aria task, resume labels restart from a copy, and anything else
                // tries to play. Without an entity, only the "下载异常" label gets past the first
                // check.
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String status = ((TextView) holder.getView(R.id.task_status_tv)).getText().toString();
                        if (!"下载异常".equals(status) && downFile.getDownloadEntity() == null) {
                            TrStatic.showToast("下载有问题，请删除后重新下载");
                            return;
                        }
                        if ("下载中...".equals(status) || "连接中...".equals(status) || "连接中.".equals(status) || "连接中..".equals(status) || "等待下载".equals(status) || "暂停".equals(status)) {
                            Aria.download(thisActivity).load(downFile.getTaskId()).stop();
                            TrStatic.showToast("已暂停");
                        } else if ("已暂停".equals(status) || "继续".equals(status) || "下载出错".equals(status)||"下载异常".equals(status)) {
                            // Resumes with a converted copy whose entity is cleared, leaving the
                            // listed row untouched. Showing "连接中..." at once puts the row in the
                            // pause list, so a second tap stops the task rather than starting it
                            // again.
                            DownFile newDownFile = (DownFile) TrStatic.convertObject(downFile, DownFile.class);
                            newDownFile.setDownloadEntity(null);
                            startDownService(newDownFile);
                            statusTv.setText("连接中...");
                            TrStatic.showToast("开始下载");
                        } else {
                            // The first check ensures the entity is non-null here, and playback
                            // needs it to be complete.
                            if (downFile.getDownloadEntity().getState() != DownloadEntity.STATE_COMPLETE) {
                                TrStatic.showToast("下载中暂时不能播放");
                                return;
                            }
                            RemenBean remenBean = new RemenBean();
                            remenBean.setmId(downFile.getmId());
                            // An empty parentMId falls back to the item's own mId, so a standalone
                            // video acts as its own parent.
                            if (StringUtils.isEmpty(downFile.getParentMId())) {
                                remenBean.setParentMId(downFile.getmId());
                            } else {
                                remenBean.setParentMId(downFile.getParentMId());
                            }
                            remenBean.setvIndex(downFile.getvIndex());
                            remenBean.setTitle(downFile.getTitle());
                            remenBean.setCoverImg(downFile.getCoverImg());
                            remenBean.setFrom(downFile.getFromWhere());
                            remenBean.setStatus("离线");
                            remenBean.setDetailType(downFile.getDetailType());
                            // The detail type "haokan" opens through handleRemenDetail; every
                            // other type goes through handleRemenClick.
                            if ("haokan".equals(remenBean.getDetailType())) {
                                BaseApplication.instance.pageCallbackB.handleRemenDetail(remenBean);
                            } else {
                                BaseApplication.instance.pageCallbackB.handleRemenClick(remenBean);
                            }
                        }
                    }
                });
                holder.setText(R.id.task_name_tv, downFile.getTitle());

                if (downFile.getCoverImg() != null) {
                    holder.loadImage(R.id.coverImg, downFile.getCoverImg(), thisActivity);
                }

                final View rightWrap = (LinearLayout) holder.getView(R.id.right_wrap);

                holder.getView(R.id.task_action_btn_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFile(downFile);
                    }
                });

                // The button and padding are reset before the deleteMode check, so each bind
                // leaves the row in exactly one mode. The padding goes to 0 and then to 0 + 50 dp,
                // so repeated binds do not add up.
                holder.getView(R.id.task_action_btn_del).setVisibility(View.GONE);
                rightWrap.setPadding(rightWrap.getPaddingLeft(), rightWrap.getPaddingTop(), TrStatic.dpToPx(0.0F), rightWrap.getPaddingBottom());
                if (deleteMode) {
                    holder.getView(R.id.task_action_btn_del).setVisibility(View.VISIBLE);
                    rightWrap.setPadding(rightWrap.getPaddingLeft(), rightWrap.getPaddingTop(), rightWrap.getPaddingRight() + TrStatic.dpToPx(50.0F), rightWrap.getPaddingBottom());

                }
                // Sets a provisional size label and ignores any parse error. Rows with an entity
                // parse the size again in bindDownItem, which reports the error.
                try {
                    String sizeText = "- -";
                    if (!StringUtils.isEmpty(downFile.getFileSize())) {
                        sizeText = TrStatic.formatFileSize(Long.parseLong(downFile.getFileSize()));
                    }
                    holder.setText(R.id.totalKb, sizeText);
                } catch (Exception e) {
                }
                if (downFile.getTitle().indexOf("别知己") > -1) {
                    TrStatic.logDebug("找到了");
                }
                // A row may have no Aria entity, for example when loadDownFiles skipped it for
                // taskId 0. Such rows show a label that the click handler treats as resumable.
                if (downFile.getDownloadEntity() != null) {
                    bindDownItem(holder, downFile);
                } else {
                    statusTv.setText("下载出错");
                    TrStatic.loadDrawableIntoView((ImageView) holder.getView(R.id.task_status_img), R.drawable.error);
                }

            }
        });

        //刷新部分的
        this.refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both turned off, so the listener below runs only if
        // something enables them.
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshing) refreshLayout.finishLoadMoreWithNoMoreData();
                        pageIndex++;
                        downFiles.size();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                pageIndex = 1;
                long nowTime = System.currentTimeMillis();
                lastRefreshTime = nowTime;
                refreshLayout.setNoMoreData(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.down_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each branch flips deleteMode, has the menu prepared again, and rebinds the list so the rows
     * show or hide their delete buttons.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.ic_why) {
            deleteMode = true;
            invalidateOptionsMenu();
            refreshVideos();


        }

        if (id == R.id.action_settings) {
            deleteMode = false;
            invalidateOptionsMenu();
            refreshVideos();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only one of the two items is visible at a time: the delete icon outside delete mode, the
     * cancel item inside it.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.ic_why).setIcon(R.drawable.del);
        menu.findItem(R.id.action_settings).setTitle("取消");
        menu.findItem(R.id.action_settings).setVisible(deleteMode);
        menu.findItem(R.id.ic_why).setVisible(!deleteMode);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        pageIndex = 1;
        super.onResume();
    }

    /**
     * The immediate load decides whether the empty-list toast is shown. The delayed reload and
     * refresh run only if isRunning is still true when they fire.
     */
    @Override
    protected void onStart() {
        //延迟2秒后再刷新一次列表
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    downFiles = loadDownFiles();
                    refreshVideos();
                }
            }
        }, 2000);
        downFiles = loadDownFiles();
        if (downFiles.size() == 0) {
            TrStatic.showToast("你还没有下载视频哦");
        }
        refreshVideos();
        super.onStart();
    }

    /**
     * Does nothing before onCreate has found the views. Below 200 * 1024 * 1024 = 209715200 free
     * bytes the warning becomes visible; this method only ever shows it.
     */
    public void updateStorageInfo() {
        if (leaveMemoryTv != null) {
            leaveMemoryTv.setText("剩余空间：" + TrStatic.formatFileSize(StorageUtils.getAvailableSize()));
            if (StorageUtils.getAvailableSize() < 200 * 1024 * 1024) {

                memoryWarnTv.setVisibility(View.VISIBLE);
            }
            // Used space is the total size of the storagePath directory.
            usedMemoryTv.setText("已用空间：" + TrStatic.formatFileSize(TrStatic.getDirSize(new File(storagePath))));
        }
    }

    /**
     * Removes the row from the list first, then from the database, then cancels its Aria task with
     * true. If the database delete throws DbException, the cancel is skipped but the row is
     * already gone from the list; the refresh runs either way.
     */
    public void deleteFile(DownFile downFile) {

        try {
            downFiles.remove(downFile);
            BaseApplication.downloadDb.delete(downFile);
            Aria.download(thisActivity).load(downFile.getTaskId()).cancel(true);
        } catch (DbException e) {
            e.printStackTrace();
        }
        refreshVideos();
    }

    /**
     * Bumps refreshCount, posts updateMessage for the storage labels, and hands the current
     * downFiles to the adapter on the UI thread. adapter is checked again inside the runnable.
     */
    public void notifyListChanged() {
        refreshCount++;
        sendMsg(updateMessage);
        if (adapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        Logger.log("----》来更新了");
                        adapter.refresh(downFiles);
                    }
                }
            });

        }
    }

    /**
     * Selects the DownFile rows whose uuid equals the current uuid and whose cateGory is "1001" or
     * "1", ordered by created_at with the descending flag set.
     */
    public List loadDownFiles() {
        List newDowns = new ArrayList();

        try {

            WhereBuilder whereBuilder = WhereBuilder.b("cateGory", "=", "1001");
            whereBuilder.or("cateGory", "=", "1");
            newDowns = BaseApplication.downloadDb.selector(DownFile.class).where("uuid", "=", TrStatic.getCurrentUuid()).and(whereBuilder).orderBy("created_at", true).findAll();
            // An empty list replaces a null result, so callers such as onStart can call size() on
            // it directly.
            if (newDowns == null) {
                newDowns = new ArrayList<>();
            }
            for (Object obj : newDowns) {
                DownFile downFile = (DownFile) obj;
                DownloadEntity downloadEntity = new DownloadEntity();
                // A row with taskId 0 gets no entity, and the blank DownloadEntity made above is
                // discarded. Any other row takes whatever entity Aria holds for that id.
                if (downFile.getTaskId() != 0) {
                    downloadEntity = Aria.download(this).getDownloadEntity(downFile.getTaskId());
                    downFile.setDownloadEntity(downloadEntity);
                }


            }


        } catch (DbException e) {
            e.printStackTrace();
        }


        return newDowns;
    }



    public void handleNoSupportBreakPoint(DownloadTask task) {
        TrStatic.showToast("该下载链接不支持断点");
    }

    public void handleTaskCancel(DownloadTask task) {
        refreshVideos();

    }

    public void handleTaskComplete(DownloadTask task) {
        refreshVideos();

    }

    /**
     * Both branches refresh and show the same failure toast, whether or not the task carries an
     * entity.
     */
    public void handleTaskFail(DownloadTask task) {

        if (task!=null&&task.getDownloadEntity()!=null) {
            refreshVideos();
            TrStatic.showToast("下载失败");
        } else {
            refreshVideos();
            TrStatic.showToast("下载失败");
        }

    }

    /**
     * Rows match when their taskId equals the running entity's id. Each match gets the live
     * entity, so its speed and percent update, and triggers its own refresh. task and its entity
     * must be non-null.
     */
    public void handleTaskRunning(DownloadTask task) {

        long taskId = task.getDownloadEntity().getId();
        for (DownFile downFile : downFiles) {
            if (downFile.getTaskId() == taskId) {
                downFile.setDownloadEntity(task.getDownloadEntity());
                refreshVideos();
            }
        }
    }

    public void handleTaskStart(DownloadTask task) {
        refreshVideos();

    }

    public void handleTaskStop(DownloadTask task) {
        refreshVideos();

    }
}
