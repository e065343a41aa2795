/*
 * Download service that registers itself with Aria before the base class starts and unregisters
 * before the base class is torn down; it also turns off the base class's listener-required prompt.
 */
package com.daldanor.zujiriji.service;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.service_download.BaseDownloadAriaService;

public class DownloadAriaService extends BaseDownloadAriaService {
    @Override
    public void notifyAriaListenerRequired() {
        // 禁止使用这个提示
    }


    @Override
    public void onCreate() {
        Aria.download(this).register();
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        Aria.download(this).unRegister();
        super.onDestroy();
    }
}
