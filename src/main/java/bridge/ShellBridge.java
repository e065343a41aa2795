package bridge;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jgl.baselibrary.model.RemenBean;

/**
 * What the library asks of the app shell (BaseApplication.pageCallbackB, set by
 * ThreeLibraryInitializer to AdIntentRouter): the target screens of its intents, the ad SDK start
 * and the opening of hot items.
 */
public interface ShellBridge {

    Intent intentForActivityA(Activity from, Intent intent);

    Intent intentForActivityB(Activity from, Intent intent);

    Intent intentForOppoSplash(Activity from, Intent intent);

    Intent intentForBaiduSplash(Activity from, Intent intent);

    Intent intentForBaiduCustomSplash(Activity from, Intent intent);

    Intent intentForTengxunSplash(Activity from, Intent intent);

    Intent intentForInterstitialAd(Activity from, Intent intent);

    Intent intentForTouTiaoSplash(Activity from, Intent intent);

    Intent intentForFullScreenVideo(Activity from, Intent intent);

    Fragment createVideoAdFragment();

    Object createRewardVideo();

    void initAdSdks();

    void handleRemenAction(RemenBean model);

    void handleRemenDetail(RemenBean model);

    void handleRemenClick(RemenBean model);
}
