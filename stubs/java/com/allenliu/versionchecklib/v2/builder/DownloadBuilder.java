// Stand-in for the version-check library (com.allenliu.versionchecklib), which no registry here
// serves. executeMission sends the version request (GET on a background thread, with the
// builder's headers), hands the body to RequestVersionListener.onRequestVersionSuccess on the main
// thread and, when that returns UIData, shows a plain dialog (title, content) whose download
// action hands the download URL to the system DownloadManager. Errors go to
// onRequestVersionFailure.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends the version request on a background thread and reports to the listener on the main thread.
 * It shows a plain AlertDialog only when the listener returns UIData and the context is an
 * Activity that is not finishing. The published library shows its own update dialog, downloads the
 * package itself and then starts installing it. This stub only queues the URL with the system
 * DownloadManager, into the app's external Downloads folder, and never starts an install.
 */
public class DownloadBuilder {

    private final RequestVersionBuilder requestVersionBuilder;
    private final RequestVersionListener requestVersionListener;
    private ForceUpdateListener forceUpdateListener;
    private Integer newestVersionCode;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DownloadBuilder(RequestVersionBuilder requestVersionBuilder, RequestVersionListener listener) {
        this.requestVersionBuilder = requestVersionBuilder;
        this.requestVersionListener = listener;
    }

    /** A forced update: the dialog can't be dismissed, and "cancel" calls this listener. */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public ForceUpdateListener getForceUpdateListener() {
        return forceUpdateListener;
    }

    /** The server's newest version code; it names the downloaded package (update_<code>.apk). */
    public DownloadBuilder setNewestVersionCode(Integer newestVersionCode) {
        this.newestVersionCode = newestVersionCode;
        return this;
    }

    public Integer getNewestVersionCode() {
        return newestVersionCode;
    }

    public void executeMission(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Context dialogContext = context;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String body;
                try {
                    body = get(requestVersionBuilder.getRequestUrl(), requestVersionBuilder.getHttpHeaders());
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (requestVersionListener != null) {
                                requestVersionListener.onRequestVersionFailure(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestVersionListener == null) {
                            return;
                        }
                        UIData uiData = requestVersionListener.onRequestVersionSuccess(DownloadBuilder.this, body);
                        if (uiData != null) {
                            showDialog(dialogContext, appContext, uiData);
                        }
                    }
                });
            }
        }, "version-check");
        thread.start();
    }

    private static String get(String requestUrl, HttpHeaders headers) throws Exception {
        if (requestUrl == null) {
            throw new IllegalArgumentException("no request url");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, Object> e : headers.entrySet()) {
                    if (e.getValue() != null) {
                        connection.setRequestProperty(e.getKey(), e.getValue().toString());
                    }
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void showDialog(Context dialogContext, final Context appContext, final UIData uiData) {
        if (!(dialogContext instanceof Activity) || ((Activity) dialogContext).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setCancelable(forceUpdateListener == null)
                .setPositiveButton("立即下载", (dialog, which) -> download(appContext, uiData))
                .setNegativeButton("取消", (dialog, which) -> {
                    if (forceUpdateListener != null) {
                        forceUpdateListener.onShouldForceUpdate();
                    }
                });
        builder.show();
    }

    /** Hands the package to the system DownloadManager (it shows its own progress notification). */
    private void download(Context context, UIData uiData) {
        if (uiData.getDownloadUrl() == null) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uiData.getDownloadUrl()));
        request.setTitle(uiData.getTitle());
        request.setDescription(uiData.getContent());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String fileName = newestVersionCode != null ? "update_" + newestVersionCode + ".apk" : "update.apk";
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType("application/vnd.android.package-archive");
        manager.enqueue(request);
    }
}
