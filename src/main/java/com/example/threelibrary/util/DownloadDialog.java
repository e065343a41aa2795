/*
 * Shows a confirm dialog with the set texts. Only its "下载" button calls startDownload, which
 * checks the URL and the system service before it queues the request, and it reports each outcome
 * with a toast.
 */
package com.example.threelibrary.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks whether to download a file (a recommended app's package) and, when confirmed, hands the
 * URL to the system DownloadManager, which saves it under the public Downloads folder.
 */
public class DownloadDialog {

    private final Context context;
    private final String url;
    /**
     * Both texts stay empty unless they are set before show(); titleText also names the download
     * in the notification.
     */
    private String titleText = "";
    private String messageText = "";

    public DownloadDialog(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public DownloadDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public DownloadDialog setMessageText(String messageText) {
        this.messageText = messageText;
        return this;
    }

    /**
     * "取消" has no handler, so it only closes the dialog.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setMessage(messageText)
                .setPositiveButton("下载", (dialog, which) -> startDownload())
                .setNegativeButton("取消", null)
                .show();
    }

    private void startDownload() {
        // A null or empty URL is reported and nothing is queued.
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(context, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            Toast.makeText(context, "无法下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(titleText);
        // The notification shows during the download and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String name = StringUtils.getFileName(url);
        // The file takes the name StringUtils.getFileName finds in the URL, or "download.apk" when
        // that is empty.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                StringUtils.isEmpty(name) ? "download.apk" : name);
        manager.enqueue(request);
        // enqueue returns at once, so this toast reports the start of the download, not its end.
        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
    }
}
