/*
 * Implements ShellBridge by mapping each request to a concrete screen or action. Each intentFor
 * method sets the component of the caller's own Intent to one splash, interstitial, video or
 * target activity and returns that same Intent, so extras already on it are kept. The create
 * methods return new fragment or object instances, initAdSdks starts the ad SDKs enabled in
 * buildConfig, and each handleRemen method passes its RemenBean on to VideoNavigator.
 */
package com.example.threelibrary;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import adinit.BaiqingtengAdInit;
import adinit.ChuanshanjiaAdInit;
import adinit.GuangdiantongAdInit;
import adinit.HuaweiAdInit;
import adinit.OppoAdInit;
import adinit.VivoAdInit;

import bridge.ShellBridge;

import com.example.threelibrary.mymani.bd.SplashActivityBaidu;
import com.example.threelibrary.mymani.bd.SplashActivityBaiduCustom;
import com.example.threelibrary.mymani.oppo.SplashActivityOppo;
import com.example.threelibrary.mymani.tt.SplashActivityTouTiao;
import com.example.threelibrary.mymani.tt.other.FullScreenVideoActivity;
import com.example.threelibrary.mymani.tt.other.RewardVideoActivity;
import com.example.threelibrary.mymani.tx.SplashActivityTengxun;
import com.example.threelibrary.mymani.tx.UnifiedInterstitialFullScreenADActivity;
import com.example.threelibrary.mymani.vivo.SplashActivityVivo;
import com.example.threelibrary.util.VideoNavigator;
import com.example.threelibrary.videoList.VideoVideoAdItemFragment;
import com.jgl.baselibrary.model.RemenBean;

import hostscreens.ActivityTargetB;

/**
 * 各类型 Intent / Fragment 的具体创建在本类中实现。
 */
public class AdIntentRouter implements ShellBridge {

	@Override
	public Intent intentForActivityA(Activity from, Intent intent) {
		// setClass changes the passed-in Intent in place and returns it, and the from activity
		// supplies the package for the component, so no new Intent is made here.
		intent.setClass(from, SplashActivityVivo.class);
		return intent;
	}

	@Override
	public Intent intentForActivityB(Activity from, Intent intent) {
		// ActivityTargetB comes from the hostscreens package, unlike the other targets, which live
		// under this library's mymani packages.
		intent.setClass(from, ActivityTargetB.class);
		return intent;
	}

	@Override
	public Intent intentForOppoSplash(Activity from, Intent intent) {
		intent.setClass(from, SplashActivityOppo.class);
		return intent;
	}

	@Override
	public Intent intentForBaiduSplash(Activity from, Intent intent) {
		intent.setClass(from, SplashActivityBaidu.class);
		return intent;
	}

	@Override
	public Intent intentForBaiduCustomSplash(Activity from, Intent intent) {
		// Uses the same caller Intent as intentForBaiduSplash but points it at
		// SplashActivityBaiduCustom instead.
		intent.setClass(from, SplashActivityBaiduCustom.class);
		return intent;
	}

	@Override
	public Intent intentForTengxunSplash(Activity from, Intent intent) {
		intent.setClass(from, SplashActivityTengxun.class);
		return intent;
	}

	@Override
	public Intent intentForInterstitialAd(Activity from, Intent intent) {
		intent.setClass(from, UnifiedInterstitialFullScreenADActivity.class);
		return intent;
	}

	@Override
	public Intent intentForTouTiaoSplash(Activity from, Intent intent) {
		intent.setClass(from, SplashActivityTouTiao.class);
		return intent;
	}

	@Override
	public Intent intentForFullScreenVideo(Activity from, Intent intent) {
		intent.setClass(from, FullScreenVideoActivity.class);
		return intent;
	}

	@Override
	public Fragment createVideoAdFragment() {
		// A new fragment is built on every call, so no instance is shared between callers.
		return new VideoVideoAdItemFragment();
	}

	@Override
	public Object createRewardVideo() {
		// The RewardVideoActivity is created with new rather than launched through an Intent, and
		// is returned typed as Object.
		return new RewardVideoActivity();
	}

	@Override
	public void initAdSdks() {
		// Each SDK starts only when its own buildConfig flag is set, using the value stored under
		// its own "ad-" key. The flags are independent, so any combination, including none, may
		// run, always in this order.
		if (BaseApplication.buildConfig.hasChuanshanjia) {
			// Each value is looked up from BaseApplication.instance at the moment of the call, so
			// it has to be stored before initAdSdks runs to reach the SDK.
			ChuanshanjiaAdInit.init(BaseApplication.instance.getValue("ad-chuanshanjia"));
		}
		if (BaseApplication.buildConfig.hasGuangdiantong) {
			GuangdiantongAdInit.init(BaseApplication.instance.getValue("ad-guangdiantong"));
		}
		if (BaseApplication.buildConfig.hasBaiqingteng) {
			BaiqingtengAdInit.init(BaseApplication.instance.getValue("ad-baiqingteng"));
		}
		if (BaseApplication.buildConfig.hasOppo) {
			OppoAdInit.init(BaseApplication.instance.getValue("ad-oppo"));
		}
		if (BaseApplication.buildConfig.hasHuawei) {
			HuaweiAdInit.init(BaseApplication.instance.getValue("ad-huawei"));
		}
		if (BaseApplication.buildConfig.hasVivo) {
			VivoAdInit.init(BaseApplication.instance.getValue("ad-vivo"));
		}
	}

	@Override
	public void handleRemenAction(RemenBean model) {
		// The three handleRemen methods do no checks of their own: Action goes to forwardRemenToC,
		// Detail to forwardRemenToD and Click to forwardRemenToF, each with the same model.
		VideoNavigator.forwardRemenToC(model);
	}

	@Override
	public void handleRemenDetail(RemenBean model) {
		VideoNavigator.forwardRemenToD(model);
	}

	@Override
	public void handleRemenClick(RemenBean model) {
		VideoNavigator.forwardRemenToF(model);
	}
}
