/*
 * Android service that turns a DownFile from its start intent into an Aria download task and
 * records the task id in the download database. startDownload applies the global task and speed
 * limits and builds an M3U8 option whose converter rewrites TS segment URLs. It then creates a new
 * task or resumes an existing one, depending on the file type. For file type 4 it also installs a
 * merge handler that calls mergeTsFiles, which decrypts each segment with AES and joins them into
 * the target path. The base notifyAriaListenerRequired only shows a toast asking a subclass to
 * attach Aria listeners.
 */
package com.example.threelibrary.service_download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.M3U8Entity;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.arialyy.aria.core.download.target.HttpNormalTarget;
import com.arialyy.aria.core.processor.ITsMergeHandler;
import com.arialyy.aria.core.processor.IVodTsUrlConverter;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.TrStatic;
import com.xiqu.delete2019818.DopenSsl;

import logging.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.xutils.ex.DbException;

/********
 * 下载基类
 */
public class BaseDownloadAriaService extends Service {
    /**
     * Called first in startDownload. This version registers no listener and only shows a toast, so
     * a subclass override is where Aria task listeners are attached.
     */
    public void notifyAriaListenerRequired(){
        TrStatic.showToast("你需要在子方法中实现aria的监听，具体可以参看gcwdm的操作");
        return;
    }
    FileInputStream inputStream = null;

    /**
     * Builds the M3U8 option, sets limits on the shared Aria download config, resolves the URL,
     * then creates or resumes a task by file type. Types 3 and 4 go through the M3U8 option, types
     * 1 and 2 are plain downloads, and any other type starts no task. The resulting id is saved as
     * Aria's extend field and copied into the stored DownFile row.
     */
    public void startDownload(final DownFile downFile) {
        notifyAriaListenerRequired();
        M3U8VodOption m3U8VodOption = new M3U8VodOption();
        m3U8VodOption.merge(true);

        // Turns off Aria's default TS URL conversion so that the converter set below decides the
        // segment URLs.
        m3U8VodOption.setUseDefConvert(false);
        int maxNum = BaseApplication.config.getMaxTsNum();
        // A configured value of 0 is treated as unset and falls back to a TS queue limit of 5.
        if (maxNum == 0) {
            m3U8VodOption.setMaxTsQueueNum(5 );
        } else {
            m3U8VodOption.setMaxTsQueueNum(maxNum);//m3u8需要下载的ts文件个数
        }

        int maxTaskNumb = BaseApplication.config.getMaxTaskNum();
        int maxSpeed = BaseApplication.config.getMaxSpeed();
        // Only when checkSpeedLimit and limitSpeed are both true is the speed capped at 128
        // instead of the configured maxSpeed. The task limit is the same in all three branches.
        if(BaseApplication.checkSpeedLimit){
            if(BaseApplication.limitSpeed){//判断网络下载限速
                Aria.get(this)
                        .getDownloadConfig()
                        .setMaxTaskNum(maxTaskNumb)//[int] :  设置下载任务最大数量
                        .setMaxSpeed(128);
            }else{
                Aria.get(this)
                        .getDownloadConfig()
                        .setMaxTaskNum(maxTaskNumb)//[int] :  设置下载任务最大数量
                        .setMaxSpeed(maxSpeed);//[int] :  设置最大下载速度
            }
        }else{
            Aria.get(this)
                    .getDownloadConfig()
                    .setMaxTaskNum(maxTaskNumb)//[int] :  设置下载任务最大数量
                    .setMaxSpeed(maxSpeed);//[int] :  设置最大下载速度
        }

        m3U8VodOption.setVodTsUrlConvert(new IVodTsUrlConverter() {
            @Override
            public List convert(String m3u8Url, List<String> tsUrl) {
                // 针对url加密的m3u8做的处理，替换ts地址中的指定部分
                List tsUrlList = new ArrayList<>();
                // For type 3001, every occurrence of m3u8Tihuan in each segment URL is replaced
                // with m3u8Http, and the new list takes the place of the input.
                if (downFile.getM3u8Type() == 3001) {
                    for (String ss : tsUrl) {
                        tsUrlList.add(ss.replace(downFile.getM3u8Tihuan()
                                , downFile.m3u8Http));
                    }
                    tsUrl = tsUrlList;
                }
                //为每一个相对应的ts资源链接添加域名
                for (int i = 0; i < tsUrl.size(); i++) {
                    String a = tsUrl.get(i);
                    if (a.indexOf("http://") == 0 || a.indexOf("https://") == 0 || a.indexOf("//") == 0) {
                        continue;
                    }
                    tsUrl.set(i, m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1) + a);
                }
                // Entries are replaced in place, so the returned list is the input list unless the
                // 3001 branch swapped it.
                return tsUrl;
            }
        });
        // Only file type 4 gets the decrypting merge handler. Type 3 relies on the merge(true)
        // setting alone.
        if (downFile.getFileType() == 4) {
            m3U8VodOption.setMergeHandler(new ITsMergeHandler() {
                @Override
                public boolean merge(M3U8Entity m3U8Entity, List<String> tsPath) {
                    long startTime = System.currentTimeMillis();
                    Log.d("xiqu", "time_startTime:___" + startTime);
                    // The merge result is returned as is, so a missing segment or an IO error
                    // marks the merge as failed. The timestamps around it are only logged.
                    boolean active = mergeTsFiles(downFile.path, tsPath);
                    long endTime = System.currentTimeMillis();
                    Log.d("xiqu", "time_endTime:___" + endTime);
                    Log.d("xiqu", "time_jiange:___" + (endTime-startTime));
                    return active;
                }
            });
        }

        // A taskId of 0 means no Aria task exists yet; a positive id is an existing task to
        // resume.
        long taskId = downFile.taskId;
        // Caches the video ad URL under a key built from the MD5 of the save path, so the same
        // path always maps to the same cache entry.
        TrStatic.saveStringCache("forAd_" + Md5Util.md5(downFile.getPath()), downFile.getVideoAdUrl());
        String netUrl;
        if (taskId > 0) {
            // For an existing task the URL is taken from Aria's stored entity, not from the
            // DownFile.
            String temUrl = ((HttpNormalTarget) Aria.download(this).load(taskId).ignoreCheckPermissions()).getEntity().getUrl();//获取已有任务的下载地址
            int port = 0;
            Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+)\\:(\\d+)").matcher(temUrl);
            try {
                // A malformed URL leaves port at 0. A URL with no explicit port gives -1. In both
                // cases the proxy rewrite below is skipped.
                URL url = new URL(temUrl);
                port = url.getPort();
            } catch (MalformedURLException e) {
                TrStatic.showToast("解析地址错误--09812");
            }
            if (temUrl.indexOf("http://127.0.0.1") > -1 && port > 0) {
                netUrl = temUrl.replace("http://127.0.0.1:" + port, "http://127.0.0.1:" + BaseApplication.instance.proxyPort);
            } else {
                netUrl = temUrl;
            }
        } else {
            netUrl = downFile.getUrl();
        }


        // For the M3U8 types, the option built above is attached on resume as well as on create,
        // so the converter and merge handler apply either way.
        if (downFile.getFileType() == 3 || downFile.getFileType() == 4) {
            if (taskId == 0) {
                // create returns the new task id, which replaces the 0 and is stored below.
                taskId = Aria.download(this)
                        .load(netUrl)                    //读取下载地址
                        .setFilePath(downFile.getPath())        //设置文件保存路径
                        .m3u8VodOption(m3U8VodOption)
                        .ignoreCheckPermissions()

                        .create();                     //启动下载
            } else {
                ((HttpNormalTarget) Aria.download(this).load(downFile.taskId).ignoreCheckPermissions())
                        .updateUrl(netUrl)
                        .m3u8VodOption(m3U8VodOption)
                        .resume();
            }
        }
        // Types 1 and 2 are handled the same way: a plain file download with no M3U8 option.
        if (downFile.getFileType() == 1) {
            if (taskId == 0) {
                taskId = Aria.download(this).load(netUrl).ignoreCheckPermissions() //读取下载地址
                        .setFilePath(downFile.getPath())        //设置文件保存路径
                        .create();
            } else {
                Aria.download(this).load(downFile.taskId).ignoreCheckPermissions().updateUrl(netUrl).resume();
            }
        }
        if (downFile.getFileType() == 2) {
            if (taskId == 0) {
                taskId = Aria.download(this).load(netUrl).ignoreCheckPermissions() //读取下载地址
                        .setFilePath(downFile.getPath())        //设置文件保存路径
                        .create();
            } else {
                Aria.download(this).load(downFile.taskId).ignoreCheckPermissions().updateUrl(netUrl).resume();
            }
        }

        // A create result of -1 is treated as failure. A toast is shown and nothing is saved.
        if (taskId == -1) {
            TrStatic.showToast(BaseApplication.instance, "下载失败");
            return;
        }

        // Stores the task id as a string in the task's extend field, persisted with Aria's own
        // record.
        Aria.download(this)
                .load(taskId)
                .ignoreCheckPermissions()
                .setExtendField(taskId + "")
                .save();              //保存扩展字段
        try {

            // The row is re-read by mId and then replaced, so only the stored copy's task id
            // changes, not other fields of the passed DownFile. A missing row or a DbException
            // shows the same failure toast.
            DownFile storedDownFile = BaseApplication.downloadDb.findById(DownFile.class, downFile.getmId());
            if (storedDownFile == null) {
                TrStatic.showToast(BaseApplication.instance, "下载失败");
            } else {
                storedDownFile.setTaskId(taskId);
                BaseApplication.downloadDb.replace(storedDownFile);
            }
        } catch (DbException e) {
            TrStatic.showToast(BaseApplication.instance, "下载失败");
            e.printStackTrace();
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, starts nothing.
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            // Expects the DownFile as a Serializable extra under the key downFile.
            DownFile downFile = (DownFile) bundle.getSerializable("downFile");
            if (downFile != null) {
                startDownload(downFile);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }



    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 解密各个ts文件并合并写入目标文件
    public boolean mergeTsFiles(String targetFilePath, List<String> tsFiles) {
        // Decrypts each segment in list order with one key and IV and writes the plaintext back to
        // back into targetFilePath, replacing its content. Returns false as soon as a segment file
        // is missing or an IO error occurs, which can leave a partial file.
        File targetFile = new File(targetFilePath);
        FileOutputStream outputStream = null;
        OutputStream output = null;
        String javaKey = "";
        String javaIV = "";
        // The key and IV are unwrapped from embedded Base64 data through DopenSsl with the app
        // context. Their string bytes are then passed to decodeByAES for every segment.
        byte[] bKey = Base64.decode("swssQU73abq4kebnhjI4fbfyNWY7BI+YiGLuqzgR27A=", Base64.NO_WRAP);
        javaKey = javaKey + new String(DopenSsl.commenDecodeByAES(TrStatic.app, bKey));
        byte[] bIV = Base64.decode("swssQU73abq4kebnhjI4fQNITJ5dhPy4PxFHrkNHYozIjBrlWwR4sBRe9LK1GgoZ", Base64.NO_WRAP);
        javaIV = javaIV + new String(DopenSsl.commenDecodeByAES(TrStatic.app, bIV));
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            outputStream = new FileOutputStream(targetFilePath);
            output = new BufferedOutputStream(outputStream);
            for (String tsFile : tsFiles) {
                File inputFile = new File(tsFile);
                if (!inputFile.exists()) {
                    Logger.log(String.format("合并文件失败，文件【%s】不存在", tsFile));
                    return false;
                }
                InputStream tsInput = new FileInputStream(tsFile);
                // Each segment is read whole into memory before decrypting, so memory use follows
                // the largest segment.
                byte[] buffer = ioutil.StreamUtils.readBytes(tsInput);
                byte[] decodeData = DopenSsl.decodeByAES(javaKey.getBytes(), javaIV.getBytes(), buffer);
                output.write(decodeData);
                tsInput.close();
            }


            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Closing the buffered stream flushes it and closes the file stream under it. The
                // second close is then a no-op on an already closed stream.
                if (output != null) {
                    output.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
