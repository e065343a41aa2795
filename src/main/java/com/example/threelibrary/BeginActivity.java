/*
 * Launch screen. onCreate reads the "from" extra and calls checkPrivacyAndStart. That method shows
 * the privacy dialog only when the "friendsMessage" cache entry is empty, and otherwise schedules
 * fetchConfig 200 ms later if the activity is still running. fetchConfig stores the server config
 * in BaseApplication.config, and the first success or error sets configReady and calls
 * checkSplashAd. checkSplashAd either fills an intent for a splash ad activity, chosen by the
 * config's ad type and the build's SDK flags, or goes straight home through goToMain. The ad-type
 * methods return false exactly when they have already called goToMain, which tells showSplashAd
 * not to start its own intent.
 */
package com.example.threelibrary;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.model.Config;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.DialogResult;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

import logging.Logger;

public class BeginActivity extends DActivity {

    /**
     * A value of "five" makes goToMain finish without starting the home screen, and also selects
     * showBackupAdByType in showSplashAd.
     */
    public String fromSource = null;
    /**
     * Makes checkSplashAd run at most once per activity, whichever callback arrives first.
     */
    public boolean configReady = false;


    public void checkSplashAd() {
        // Only the value 1 shows a splash ad, and any other value goes straight home.
        if (BaseApplication.config.getTxShouPingAD() == 1) {
            showSplashAd();
        } else {
            goToMain();
        }
    }

    public void checkPrivacyAndStart() {
        // An empty entry means the dialog has not been accepted yet.
        if (StringUtils.isEmpty(BaseApplication.cacheManager.get("friendsMessage"))) {
            showPrivacy(new TrStatic.OnCommonListener() {
                @Override
                public void callback(DialogResult result) {
                    // Only result code 1 continues. Any other code leaves the activity on this
                    // screen with no config request.
                    if (result.getCode() == 1) {
                        TrStatic.postEventCode(999991);
                        BaseApplication.appReady = true;
                        // The 200 ms delay and the isRunning check stop the request from starting
                        // after the activity has stopped.
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isRunning) {
                                    fetchConfig();
                                }

                            }
                        }, 200);

                    }
                }
            });
        } else {
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRunning) {
                        fetchConfig();
                    }
                }
            }, 200);
        }
    }

    public void fetchConfig() {
        // The query carries the channel, plus the a_l tags only when they are non-empty.
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getNewConfig_2025_01_09");
        params.addQueryStringParameter("channel",TrStatic.getChannel());
        if(StringUtils.isNotEmpty(TrStatic.getAdPlatformTags())){
            params.addQueryStringParameter("a_l",TrStatic.getAdPlatformTags());
        }
        // A 5000 ms connect timeout with no retries sends a failing request to onError quickly
        // instead of holding the launch screen.
        params.setConnectTimeout(5000);
        params.setMaxRetryCount(0);
        Logger.log("访问网络开始");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                ResultBean resultBean = JsonParser.parse(result, Config.class);
                // An unparseable result or one with no data keeps the previous config.
                if (resultBean != null && resultBean.getData() != null) {
                    BaseApplication.config = (Config) resultBean.getData();
                }
                // Whichever of code 1 or code 2 arrives first proceeds and sets configReady, so a
                // later result does nothing.
                if (code == 1) {
                    if (!configReady) {
                        configReady = true;
                        checkSplashAd();
                    }
                }
                // A code other than 1 or 2 refreshes the config but does not proceed.
                if (code == 2) {
                    if (!configReady) {
                        configReady = true;
                        checkSplashAd();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.log("访问网络结束");
                // Falls back to checkSplashAd with whatever config is already held, unless a
                // result has already proceeded.
                if (isRunning && !configReady) {
                    configReady = true;
                    checkSplashAd();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Logger.log("访问网络取消");
            }

            @Override
            public void onFinished() {
                Logger.log("访问网络结束");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFunActivity(this);
        setContentView(R.layout.activity_begin);
        if (paramBundle != null) {
            fromSource = paramBundle.getString("from");
        }
        if (TrStatic.apiHost.indexOf("192") > -1) {
            checkPrivacyAndStart();
        } else {
            checkPrivacyAndStart();
        }
    }

    public boolean showBackupAdByType(Intent intent) {
        // Each known ad type first checks its build flag; if that SDK is absent, the app goes home
        // and the method returns false. Otherwise pageCallbackB fills the intent. An unrecognised
        // type falls back to the first type's behaviour.
        if ("广点通".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasGuangdiantong){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForTengxunSplash(thisActivity, intent);
        } else if ("今日头条".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasChuanshanjia){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForTouTiaoSplash(thisActivity, intent);
        } else if ("百青藤".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasBaiqingteng){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForBaiduCustomSplash(thisActivity, intent);
            // Here the intent is filled and the app then goes home anyway. Returning false keeps
            // showSplashAd from also starting the filled intent.
            goToMain();
            return false;
        } else if ("oppo".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasOppo){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForOppoSplash(thisActivity, intent);
            goToMain();
            return false;
        } else if ("vivo".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasVivo){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForActivityA(thisActivity, intent);
        } else if ("huawei".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasHuawei){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForActivityB(thisActivity, intent);
            goToMain();
            return false;
        } else if ("无".equals(BaseApplication.config.getAdType())) {
            goToMain();
            return false;
        } else {
            if(!BaseApplication.buildConfig.hasGuangdiantong){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForTengxunSplash(thisActivity, intent);
        }
        return true;
    }

    public boolean showAdByType(Intent intent) {
        // Unlike showBackupAdByType, every branch whose SDK is present returns true, so
        // showSplashAd starts the filled intent. The third ad type also calls a different
        // pageCallbackB method here.
        if ("广点通".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasGuangdiantong){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForTengxunSplash(thisActivity, intent);
        } else if ("今日头条".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasChuanshanjia){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForTouTiaoSplash(thisActivity, intent);
        } else if ("百青藤".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasBaiqingteng){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForBaiduSplash(thisActivity, intent);
        } else if ("oppo".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasOppo){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForOppoSplash(thisActivity, intent);
        } else if ("vivo".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasVivo){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForActivityA(thisActivity, intent);
        } else if ("huawei".equals(BaseApplication.config.getAdType())) {
            if(!BaseApplication.buildConfig.hasHuawei){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForActivityB(thisActivity, intent);
        } else if ("无".equals(BaseApplication.config.getAdType())) {
            goToMain();
            return false;
        } else {
            if(!BaseApplication.buildConfig.hasGuangdiantong){
                goToMain();
                return false;
            }
            BaseApplication.instance.pageCallbackB.intentForTengxunSplash(thisActivity, intent);
        }
        return true;
    }

    public void showSplashAd() {
        Intent intent = new Intent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The original extras travel on to the ad screen.
            intent.putExtras(extras);
        }
        if (BaseApplication.debugMode) {
            // In debug mode the ad type is forced, so the fifth branch of the chosen method is
            // always taken.
            BaseApplication.config.setAdType("vivo");
        }
        // This local reads the launch intent directly and hides the field of the same name.
        String fromSource = null;
        if (extras != null) {
            fromSource = extras.getString("from");
        }
        // Launches from "five" always use showBackupAdByType. Other launches use showAdByType only
        // when fake_splash is set.
        if ("five".equals(fromSource)) {
            if (BaseApplication.config.fake_bc_splash) {
                if (!showBackupAdByType(intent)) {
                    return;
                }
            } else {
                if (!showBackupAdByType(intent)) {
                    return;
                }
            }
        } else {
            if (BaseApplication.config.fake_splash) {
                if (!showAdByType(intent)) {
                    return;
                }
            } else {
                if (!showBackupAdByType(intent)) {
                    return;
                }
            }
        }
        // Reached only when the chosen method returned true and left the intent filled. Finishing
        // keeps back navigation from returning here.
        startActivity(intent);
        finish();
    }

    public void goToMain() {
        // Builds the home intent from ActivityNavigator.actionHome and copies this activity's
        // extras onto it.
        Intent intent = ActivityNavigator.createActionIntent(new Intent(), ActivityNavigator.actionHome);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        if ("five".equals(fromSource)) {
            // For "five", closing this screen just returns to whatever activity is below it in the
            // task.
            finish();
        } else {
            startActivity(intent);
            finish();
        }
    }

}
