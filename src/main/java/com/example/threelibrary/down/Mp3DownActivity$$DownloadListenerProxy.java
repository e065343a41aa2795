/*
 * Receives Aria download-task callbacks and forwards each one, unchanged, to the matching
 * onDownload method of the Mp3DownActivity it is bound to. setListener must run before any
 * callback arrives, because every forwarding method dereferences obj.
 */
package com.example.threelibrary.down;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class Mp3DownActivity$$DownloadListenerProxy
        extends AptNormalTaskListener<DownloadTask> {
    /**
     * Target activity, null until setListener is called.
     */
    private Mp3DownActivity obj;

    /**
     * Casts its argument, so anything other than an Mp3DownActivity throws ClassCastException.
     */
    public void setListener(Object paramObject) {
        this.obj = ((Mp3DownActivity) paramObject);
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask paramDownloadTask) {
        this.obj.onDownloadNoBreakPoint(paramDownloadTask);
    }

    @Override
    public void onTaskCancel(DownloadTask paramDownloadTask) {
        this.obj.onDownloadCancel(paramDownloadTask);
    }

    @Override
    public void onTaskComplete(DownloadTask paramDownloadTask) {
        this.obj.onDownloadComplete(paramDownloadTask);
    }

    @Override
    public void onTaskFail(DownloadTask paramDownloadTask, Exception paramException) {
        this.obj.onDownloadFail(paramDownloadTask);
    }

    @Override
    public void onTaskRunning(DownloadTask paramDownloadTask) {
        this.obj.onDownloadRunning(paramDownloadTask);
    }

    @Override
    public void onTaskStart(DownloadTask paramDownloadTask) {
        this.obj.onDownloadStart(paramDownloadTask);
    }

    @Override
    public void onTaskStop(DownloadTask paramDownloadTask) {
        this.obj.onDownloadStop(paramDownloadTask);
    }
}
