/*
 * Shows the current user's downloaded audio items as a list and lets the user pause, resume, play
 * or delete them. The rows are DownFile records from the local database, each joined with its live
 * Aria download entity. onStart loads the rows through loadTasks, and refreshList both posts
 * message 2, which makes doHandler update the storage labels, and rebinds the adapter on the UI
 * thread. Aria callbacks arrive through the listener proxy, and most of them end in refreshList.
 * Each bind runs updateTaskView, which writes percent and size back to the database and sets the
 * status label that the row click handler later reads to pick an action.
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
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.StorageUtils;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.ex.DbException;
import org.xutils.x;

import olddown.OldDownloadHelper;

public class Mp3DownActivity extends DActivity {

    /**
     * Created in onCreate; refreshList skips the rebind while it is still null.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Raw list of DownFile rows shared by the adapter, the Aria callbacks and playTask. loadTasks
     * replaces it wholesale, which is why refreshList hands the current reference to
     * adapter.refresh each time.
     */
    List downFiles = new ArrayList();
    /**
     * Reset to 1 on resume and on pull-to-refresh, incremented by load-more, and passed to
     * startService when a track is played.
     */
    private int page = 1;
    private boolean refreshing = false;
    long lastRefreshTime = 1642990058354L;
    /**
     * Filled only inside initOldDownButton's delayed task and set back to null right after it has
     * been read.
     */
    private static OldDownloadHelper oldDownloadHelper;
    private static List oldDownloads;
    /**
     * When true, bindFile shows each row's delete button and widens the right panel by 50dp.
     */
    public boolean editMode = false;

    public TextView leaveMemoryText, memoryWarnText, remindText, usedMemoryText;
    public String downloadPath;
    public RefreshLayout refreshLayout;


    public void onDownloadComplete(DownloadTask downloadTask) {
        refreshList();
    }

    public void onDownloadNoBreakPoint(DownloadTask downloadTask) {
        TrStatic.showToast("该下载链接不支持断点");
    }

    public void onDownloadCancel(DownloadTask downloadTask) {
    }

    public void onDownloadFail(DownloadTask downloadTask) {
        if (downloadTask == null || downloadTask.getDownloadEntity() == null)
            TrStatic.showToast("下载失败");
        else TrStatic.showToast("下载失败");
    }

    /**
     * Finds the row whose stored Aria task id equals the running task's entity id and swaps in the
     * fresh entity, so updateTaskView reads the current percent and speed. If no row matches,
     * nothing changes. This assumes the task always carries an entity.
     */
    public void onDownloadRunning(DownloadTask downloadTask) {
        long id = downloadTask.getDownloadEntity().getId();
        for (DownFile downFile : (List<DownFile>) this.downFiles) {
            if (downFile.getTaskId() == id) {
                downFile.setDownloadEntity(downloadTask.getDownloadEntity());
                refreshList();
            }
        }
    }

    public void onDownloadStart(DownloadTask downloadTask) {
    }

    public void onDownloadStop(DownloadTask downloadTask) {
        refreshList();
    }

    public final int defaultState = 2;

    /**
     * sendMsg(2) is handled by doHandler, which updates the storage labels. The adapter refresh
     * goes through runOnUiThread, so callers on any thread can use this method.
     */
    public void refreshList() {
        sendMsg(2);
        if (this.adapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Mp3DownActivity.this.adapter != null)
                        Mp3DownActivity.this.adapter.refresh(Mp3DownActivity.this.downFiles);
                }
            });
        }
    }

    /**
     * Precondition: downFile has a non-null download entity, which bindFile checks before calling.
     * Before choosing the status view, it caches the percent and file size into the database.
     */
    public void updateTaskView(final SmartViewHolder holder, final DownFile downFile) {
        final DownloadEntity downloadEntity = downFile.getDownloadEntity();
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.task_pb);
        TextView percent_num = (TextView) holder.getView(R.id.percent_num);
        progressBar.setMax(100);

        // Only a positive Aria percent overwrites the stored one, so a zero from the entity keeps
        // the last saved value. For example, an entity at 37 stores "37", and the bar and text
        // then show 37/100 and "37%".
        if (downFile.getDownloadEntity().getPercent() > 0) {
            downFile.setPercent(downFile.getDownloadEntity().getPercent() + "");
            try {
                BaseApplication.downloadDb.update(downFile);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(downFile.getPercent())) {
            // parseInt throws if the stored percent is not numeric.
            progressBar.setProgress(Integer.parseInt(downFile.getPercent()));
            percent_num.setText(downFile.getPercent() + "%");
        }
        TextView stateView = (TextView) holder.getView(R.id.task_status_tv);
        ImageView task_status_img = (ImageView) holder.getView(R.id.task_status_img);
        TextView progress_tv = (TextView) holder.getView(R.id.progress_tv);

        // Every view is first reset to its visible state, because holders are recycled and the
        // completed case below hides them.
        holder.getView(R.id.task_status_img).setVisibility(View.VISIBLE);
        holder.getView(R.id.down_controler).setVisibility(View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        percent_num.setVisibility(View.VISIBLE);
        progress_tv.setVisibility(View.GONE);


        // The size is resolved only while the stored size is empty. A nonzero entity size is used
        // first. Otherwise, when the state is 1 and the entity size is 0, the file on disk is
        // measured. Either way the size is uploaded and the row is replaced in the database. The
        // two branches exclude each other because one needs a nonzero entity size and the other a
        // zero one.
        if (StringUtils.isEmpty(downFile.getFileSize())) {
            if (downFile.getDownloadEntity().getFileSize() != 0 && StringUtils.isEmpty(downFile.getFileSize())) {
                downFile.setFileSize(downFile.getDownloadEntity().getFileSize() + "");
                TrStatic.uploadDownloadSize(downFile);
                try {
                    BaseApplication.downloadDb.replace(downFile);
                } catch (DbException e1) {
                    e1.printStackTrace();
                }
            }
            if (downFile.getDownloadEntity().getFileSize() == 0 && downloadEntity.getState() == 1) {
                String filePath = downloadEntity.getFilePath();
                downFile.setFileSize(TrStatic.getFileSize(new File(filePath)) + "");
                TrStatic.uploadDownloadSize(downFile);
                try {
                    BaseApplication.downloadDb.replace(downFile);
                } catch (DbException e1) {
                    e1.printStackTrace();
                }

            }
        }

        progress_tv.setText("");
        // Long.parseLong throws if a non-numeric size was ever stored.
        String  totalSizeStr=StringUtils.isEmpty(downFile.getFileSize())? "--" : TrStatic.formatFileSize(Long.parseLong(downFile.getFileSize())) ;
        holder.setText(R.id.totalKb,totalSizeStr);
        // Maps the entity's state to a status label and icon. The label text is also the input
        // that bindFile's click handler uses to choose pause, resume or play.
        switch (downloadEntity.getState()) {
            case 0:
                stateView.setText("下载出错");
                TrStatic.loadDrawableIntoView(task_status_img, R.drawable.error);
                break;
            // Pins the bar at 1 of 1 and hides the controller, status, progress bar, speed and
            // percent. Of the two texts set on the status view, the second one is kept.
            case 1:
                if (StringUtils.isEmpty(downFile.getFileSize())) {
                    downFile.setFileSize(downFile.getDownloadEntity().getFileSize() + "");
                }
                progressBar.setMax(1);
                progressBar.setProgress(1);
                stateView.setText(R.string.tasks_manager_demo_status_play);
                holder.getView(R.id.down_controler).setVisibility(View.GONE);
                stateView.setText(R.string.tasks_manager_demo_status_completed);
                stateView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progress_tv.setVisibility(View.GONE);
                percent_num.setVisibility(View.GONE);
                break;
            case 2:
                stateView.setText("继续");
                TrStatic.loadDrawableIntoView(task_status_img, R.drawable.play_white);
                break;
            case 3:
                stateView.setText("等待下载");
                TrStatic.loadDrawableIntoView(task_status_img, R.drawable.pause_white);
                break;
            // Shows the speed per second next to the percent. When the speed is 0 the text is
            // empty. This label is one of those the click handler treats as "pause on tap".
            case 4:
                stateView.setText("暂停");
                TrStatic.loadDrawableIntoView(task_status_img, R.drawable.pause_white);
                long speed = downFile.getDownloadEntity().getSpeed();
                String speedStr = "";
                if (speed > 0)
                    speedStr = String.format("%s/s", TrStatic.formatFileSize(speed));
                progress_tv.setVisibility(View.VISIBLE);
                percent_num.setVisibility(View.VISIBLE);
                progress_tv.setText(speedStr);
                break;
            // loadDrawableIntoView returns the view it loaded into, which lets the icon be hidden
            // in the same statement.
            case 5:
                stateView.setText("连接中...");
                TrStatic.loadDrawableIntoView(task_status_img, R.drawable.pause_white).setVisibility(View.GONE);
                break;
            case 6:
                stateView.setText("连接中...");
                TrStatic.loadDrawableIntoView(task_status_img, R.drawable.pause_white).setVisibility(View.GONE);
                break;
            case 7:
                stateView.setText("已删除...");
                TrStatic.loadDrawableIntoView(task_status_img, R.drawable.pause_white).setVisibility(View.GONE);
                break;
            // An unknown state clears the label. With an empty label the click handler falls
            // through to its play branch.
            default:
                stateView.setText("");
                break;
        }

    }

    @Override
    public void dobusiness(Context paramContext, int paramInt) {
    }

    @Override
    public void doHandler(Message paramMessage) {
        // Message 2 comes from refreshList. Every message, including 2, is also passed to the
        // superclass.
        if (paramMessage.what == 2)
            updateMemoryInfo();
        super.doHandler(paramMessage);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_down_video);
        Minit(this, true);

        // Registering this activity with Aria is what lets the download callbacks reach it through
        // the listener proxy.
        Aria.download(this).register();
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, "我的音乐下载").inflateMenu(R.menu.down_menu);
        leaveMemoryText = (TextView) findViewById(R.id.leave_memory);
        usedMemoryText = (TextView) findViewById(R.id.used_memory);
        // Hidden here, but updateMemoryInfo still updates its text.
        usedMemoryText.setVisibility(View.GONE);
        memoryWarnText = (TextView) findViewById(R.id.memory_warn);
        remindText = (TextView) findViewById(R.id.remind);

        // Used only to measure the used space in updateMemoryInfo.
        downloadPath = TrStatic.downloadVideoDir;

        initOldDownButton();

        WrapRecyclerView wrapRecyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        wrapRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // A one-column vertical staggered grid, which behaves as a plain list.
        wrapRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is built around the list that exists now. Because onStart later replaces
        // downFiles, refreshList supplies the new list on each refresh.
        this.adapter = new BaseRecyclerAdapter(this.downFiles) {
            @Override
            protected int getLayoutId(Object obj) {
                return layoutFor((DownFile) obj);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List paylode, Object model, int position, int indexInViewType) {
                bindFile(holder, paylode, (DownFile) model, position, indexInViewType);
            }

            protected int layoutFor(DownFile task) {
                return R.layout.item_tasks_manager;
            }

            // The listeners are set again on every bind, so they capture the current file and
            // position of a recycled holder.
            protected void bindFile(final SmartViewHolder holder, List payloads, final DownFile file, final int position, int indexInViewType) {
                final TextView stateView = (TextView) holder.getView(R.id.task_status_tv);

                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (file.getDownloadEntity() == null) {
                            TrStatic.showToast("下载有问题，请删除后重新下载");
                            return;
                        }
                        // The action depends on the label set by updateTaskView. Pause-type labels
                        // stop the Aria task by its id. Stopped or error labels resume it. Any
                        // other label, including an empty one, goes to playback.
                        String stateStr = ((TextView) holder.getView(R.id.task_status_tv)).getText().toString();
                        if ("下载中...".equals(stateStr) || "连接中...".equals(stateStr) || "等待下载".equals(stateStr) || "暂停".equals(stateStr)) {
                            Aria.download(thisActivity).load(file.getTaskId()).stop();
                            TrStatic.showToast("已暂停");
                        } else if ("已暂停".equals(stateStr) || "继续".equals(stateStr) || "下载出错".equals(stateStr)) {
                            // The copy, with its entity cleared, is what goes to startDownService;
                            // the row in the list keeps its current entity.
                            DownFile file2 = (DownFile) TrStatic.convertObject(file, DownFile.class);

                            file2.setDownloadEntity(null);
                            startDownService(file2);
                            // Setting the label at once means a second tap before the next rebind
                            // takes the pause branch, because this label is in the pause set.
                            stateView.setText("连接中...");
                            TrStatic.showToast("开始下载");
                        } else {
                            //播放
                            if (file.getDownloadEntity().getState() != DownloadEntity.STATE_COMPLETE) {
                                TrStatic.showToast("下载中暂时不能播放");
                                return;
                            }
                            playTask(position);
                            ActivityNavigator.openMp3();
                        }
                    }
                });

                holder.setText(R.id.task_name_tv, file.getTitle());
                if (file.getCoverImg() != null) {
                    holder.loadImage(R.id.coverImg, file.getCoverImg(), thisActivity);
                }

                View del = holder.getView(R.id.task_action_btn_del);

                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteTask(file);
                    }
                });
                LinearLayout action_btn_panel = (LinearLayout) holder.getView(R.id.right_wrap);
                // The delete button and right padding are reset on every bind before edit mode
                // adds to them. Otherwise recycled holders would gain another 50dp of padding on
                // each bind.
                holder.getView(R.id.task_action_btn_del).setVisibility(View.GONE);
                action_btn_panel.setPadding(action_btn_panel.getPaddingLeft(), action_btn_panel.getPaddingTop(), TrStatic.dpToPx(0), action_btn_panel.getPaddingBottom());

                if (editMode) {

                    holder.getView(R.id.task_action_btn_del).setVisibility(View.VISIBLE);
                    action_btn_panel.setPadding(action_btn_panel.getPaddingLeft(), action_btn_panel.getPaddingTop(), action_btn_panel.getPaddingRight() + TrStatic.dpToPx(50), action_btn_panel.getPaddingBottom());
                }

                // Any parse failure is swallowed so the bind can go on. updateTaskView may rewrite
                // this text afterwards.
                try {
                    String sizeText = StringUtils.isEmpty(file.getFileSize()) ? "- -" : TrStatic.formatFileSize(Long.parseLong(file.getFileSize()));
                    holder.setText(R.id.totalKb,sizeText);
                } catch (Exception e) {

                }
                if (file.getDownloadEntity() != null)
                    updateTaskView(holder, file);
            }
        };


        wrapRecyclerView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Both gestures are disabled, so pulling the list does not trigger the listener below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 上拉加载
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshing)
                            layout.finishLoadMoreWithNoMoreData();
                        page++;
                        int start = downFiles.size();
                    }
                }, 0);

            }

            //下拉刷新
            @Override
            public void onRefresh(final RefreshLayout layout) {
                // Resets paging and records the refresh time. No data is reloaded here.
                page = 1;
                lastRefreshTime = System.currentTimeMillis();
                layout.setNoMoreData(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.down_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // ic_why enters edit mode and action_settings leaves it. invalidateOptionsMenu makes
        // onPrepareOptionsMenu swap the two items, and refreshList rebinds the rows so the delete
        // buttons appear or disappear.
        if (id == R.id.ic_why) {
            editMode = true;
            invalidateOptionsMenu();
            refreshList();
        } else if (id == R.id.action_settings) {
            editMode = false;
            invalidateOptionsMenu();
            refreshList();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //改变图标
        menu.findItem(R.id.ic_why).setIcon(R.drawable.del);
        menu.findItem(R.id.action_settings).setTitle("取消");
        // Exactly one of the two items is visible at any time: cancel in edit mode, delete
        // otherwise.
        menu.findItem(R.id.action_settings).setVisible(editMode);
        menu.findItem(R.id.ic_why).setVisible(!editMode);

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        page = 1;
        super.onResume();
    }

    @Override
    protected void onStart() {
        // A second load 2000 ms later replaces the list again, but only if isRunning is still true
        // then.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    downFiles = loadTasks();
                    refreshList();
                }
            }
        }, 2000);
        // The first load runs synchronously, so the list and the empty-list toast are ready when
        // the activity starts.
        downFiles = loadTasks();
        if (downFiles.size() == 0) {
            TrStatic.showToast("没有下载的音乐");
        }
        refreshList();
        super.onStart();
    }

    /**
     * Clears the selection on every other selected row and rebinds each of them. curPlayIndex ends
     * as the last selected index. Example: rows 0 to 2 with row 0 selected, tap row 2. Row 0 is
     * deselected, curPlayIndex is 0, which differs from 2, so row 2 is selected and a three-item
     * playlist is saved with index 2. Tapping row 2 again finds curPlayIndex equal to 2 and
     * restarts nothing.
     */
    public void playTask(int position) {
        if (downFiles.size() < position)
            return;
        int curPlayIndex = -1;
        for (int i = 0; i < downFiles.size(); i++) {
            if (((DownFile) downFiles.get(i)).isSelected()) {
                if (position != i) {
                    ((DownFile) downFiles.get(i)).setSelected(false);
                    adapter.updateItem(downFiles, i);
                }
                curPlayIndex = i;
            }
        }
        if (curPlayIndex != position) {
            ((DownFile) downFiles.get(position)).setSelected(true);
            // Builds the playlist from every row in list order, so the saved index matches
            // position.
            List<XimaMp3> ximaMp3List = new ArrayList<>();
            for (DownFile downFile : (List<DownFile>) downFiles) {
                XimaMp3 ximaMp3 = new XimaMp3();
                ximaMp3.setPlayUrl64(downFile.getPath());
                ximaMp3.setTitle(downFile.getTitle());
                ximaMp3.setDuration(0);
                ximaMp3.setCoverLarge(downFile.getCoverImg());
                ximaMp3.setCoverMiddle(downFile.getCoverImg());
                ximaMp3.setPlaytimes(9876);
                ximaMp3.setmId(downFile.getmId());
                ximaMp3.setFromWhere(downFile.getFromWhere());
                // parseInt needs a numeric category. Rows from loadTasks always hold "4".
                ximaMp3.setMp3Type(Integer.parseInt(downFile.getCateGory()));
                ximaMp3List.add(ximaMp3);
            }
            TrStatic.saveUrlList(ximaMp3List);
            TrStatic.saveIntCache(position);
            startService("down", page, "ximaMp3", "", TrStatic.appSlogan, position);
            adapter.updateItem(downFiles, position);
        }
    }


    public void updateMemoryInfo() {
        if (this.leaveMemoryText != null) {
            this.leaveMemoryText.setText("剩余空间：" + TrStatic.formatFileSize(StorageUtils.getAvailableSize()));
            // 204800 * 1024 bytes is 209,715,200 bytes, or 200 MiB. When free space falls below
            // that, the warning is made visible.
            if (StorageUtils.getAvailableSize() < 204800 * 1024)
                memoryWarnText.setVisibility(View.VISIBLE);
            this.usedMemoryText.setText("已用空间：" + TrStatic.formatFileSize(TrStatic.getDirSize(new File(downloadPath))));
        }
    }

    /**
     * The row leaves the in-memory list first, then the database, and then the Aria task is
     * cancelled with true. If the database delete throws, the cancel is skipped, but the row has
     * already left the list. refreshList runs in both cases.
     */
    public void deleteTask(final DownFile downFile) {
        try {
            downFiles.remove(downFile);
            BaseApplication.downloadDb.delete(downFile);
            Aria.download(thisActivity).load(downFile.getTaskId()).cancel(true);
        } catch (DbException e) {
            e.printStackTrace();
        }
        refreshList();
    }

    /**
     * Loads the current user's rows with category "4", newest first (descending created_at). Each
     * row with a nonzero task id gets its Aria entity attached. A null result, or a DbException,
     * yields an empty list.
     */
    public List loadTasks() {
        List list = new ArrayList();
        try {
            list = BaseApplication.downloadDb.selector(DownFile.class).where("uuid", "=", TrStatic.getCurrentUuid()).and("cateGory", "=", "4").orderBy("created_at", true).findAll();
            if (list == null)
                return new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                DownFile downFile = (DownFile) iterator.next();
                DownloadEntity downloadEntity = new DownloadEntity();

                if (downFile.getTaskId() != 0) {
                    downloadEntity = Aria.download(this).getDownloadEntity(downFile.getTaskId());
                    downFile.setDownloadEntity(downloadEntity);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void initOldDownButton() {
        // After 200 ms, and only if the activity is still running, reads the older downloads and
        // shows the old-download button when there is at least one. The click listener is attached
        // at once.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    oldDownloadHelper = new OldDownloadHelper(thisActivity);
                    oldDownloads = oldDownloadHelper.getOldDownloads();
                    oldDownloadHelper = null;
                    if (oldDownloads != null && oldDownloads.size() > 0)
                        findViewById(R.id.old_down_mp3).setVisibility(View.VISIBLE);
                }
            }
        }, 200l);
        findViewById(R.id.old_down_mp3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openOldMp3();
            }
        });
    }
}
