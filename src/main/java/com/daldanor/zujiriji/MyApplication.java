/*
 * Application entry point that configures the shared framework and defers third-party SDK setup
 * until privacy consent exists. onCreate fills the static config, then starts the SDKs at once if
 * a consent flag is cached; otherwise the EventBus event 999991 starts them later. initSdkIfAgreed
 * runs the setup only in the main process. It does ad-key and privacy setup on the calling thread,
 * and download and Mob setup on a background thread. The static instance2 field exposes the
 * application to other code.
 */
package com.daldanor.zujiriji;

import android.content.Context;

import androidx.multidex.MultiDex;

import callback.PageCallback;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.ThreeLibraryInitializer;
import com.example.threelibrary.util.TrStatic;
import com.mob.MobSDK;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.PlatformConfig;

import config.AppConfig;

import org.greenrobot.eventbus.Subscribe;

public class MyApplication extends BaseApplication {


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(context);
    }

    @Override
    public void initModules() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.daldanor.zujiriji.fileProvider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.daldanor.zujiriji.fileProvider");
        Tencent.setIsPermissionGranted(true);
    }


    public static String channel;
    @Override
    public void onCreate() {
        super.onCreate();
        // These base flags are set before initApp so the framework reads the release values.
        showLog = false;
        testMode = false;
        instance2 = this;
        channel = AppConfig.CHANNEL;
        TrStatic.initAppConfig(instance2,AppConfig.APP_NAME,AppConfig.APP_KEY, channel,AppConfig.API_KEY,AppConfig.APPLICATION_ID, AppConfig.VERSION_NAME,  AppConfig.CHANNEL,AppConfig.VERSION_CODE,AppConfig.BUILD_TYPE,AppConfig.FLAVOR);
        TrStatic.clientToken = AppConfig.UMENG_MESSAGE_SECRET;
        pageCallbackA = new PageCallback();
        initApp(instance2);
        //调用ThreeLibrary
        new ThreeLibraryInitializer().initialize();
        // A non-empty cached "friendsMessage" counts as earlier consent, so returning users get
        // their SDKs without another prompt.
        if (!StringUtils.isEmpty(cacheManager.getString("friendsMessage"))) {
            initSdkIfAgreed();
        }
    }

    /**
     * 监听事件，同意隐私
     * @param cmds
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage cmds) {
        // Code 999991 signals that the user has just agreed to the privacy policy.
        if(cmds.getCode() == 999991){
            initSdkIfAgreed();
        }
    }

    public static MyApplication instance2;
    public void onSdkReady() {

    }

    /**
     * 用户同意隐私政策后初始化第三方SDK
     */
    public void initSdkIfAgreed() {
        // Consent is reported to MobSDK before MobSDK.init runs on the worker thread.
        MobSDK.submitPolicyGrantResult(true);
        String processName = getProcessName(this);
        // Only the process whose name equals the application id, or one whose name is empty,
        // initializes the SDKs; other processes skip all of this.
        if (processName.equals(AppConfig.APPLICATION_ID) || StringUtils.isEmpty(processName)) {
            initPrivacy();
            initAdConfig();
            TrStatic.stopPlayerService();
            onSdkReady();
            // Aria and Mob init run off the main thread; instance2 was set in onCreate before this
            // can run.
            new Thread() {
                @Override
                public void run() {
                    initAria(instance2);
                    initMob();
                }
            }.start();
        }
    }

    /**
     *一些广告位ID配置
     */
    public void initAdConfig(){
        txAdKey.setTengxunAdAPPID( AppConfig.TENGXUN_AD_APP_ID);
        txAdKey.setTengxunSplashPosID( AppConfig.TENGXUN_SPLASH_POS_ID);
        txAdKey.setTengxunVideoPosID( AppConfig.TENGXUN_VIDEO_POS_ID);
        txAdKey.setTengxunVideoPosID_H( AppConfig.TENGXUN_VIDEO_POS_ID_H);
        txAdKey.setTengxunChapingFull(AppConfig.TENGXUN_CHAPING_FULL);

        ttAdKey.setToutiaoappId(AppConfig.TOUTIAO_APP_ID);
        ttAdKey.setToutiaoSplash(AppConfig.TOUTIAO_SPLASH);
        ttAdKey.setToutiaoBanner(AppConfig.TOUTIAO_BANNER);
        ttAdKey.setToutiaoHaokanRecomment(AppConfig.TOUTIAO_HAOKAN_RECOMMENT);
        ttAdKey.setToutiaoChapingFull(AppConfig.TOUTIAO_CHAPING_FULL);

        bdAdKey.setBaiduAppSid(AppConfig.BAIDU_APP_SID);
        bdAdKey.setBaiduKaiping(AppConfig.BAIDU_KAIPING);
    }


    /**
     * Called only from the worker thread in initSdkIfAgreed.
     */
    public void initMob(){
        MobSDK.init(this);
    }

}
