/*
 * Forwards Aria download task callbacks to a VideoDownActivity's matching handle methods.
 * setListener must be called first, because every callback uses the stored activity.
 */
package com.example.threelibrary.down;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class VideoDownActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private VideoDownActivity activity;
  
  public void setListener(Object listener) {
    // The cast throws ClassCastException for any other type of listener.
    activity = (VideoDownActivity) listener;
  }

  @Override
  public void onNoSupportBreakPoint(DownloadTask task) {
    activity.handleNoSupportBreakPoint(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    activity.handleTaskCancel(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    activity.handleTaskComplete(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    // The exception is dropped, so handleTaskFail receives only the task.
    activity.handleTaskFail(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    activity.handleTaskRunning(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    activity.handleTaskStart(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    activity.handleTaskStop(task);
  }
}
