/*
 * Full-screen splash screen that loads a vivo unified splash ad as soon as it is created and
 * places the ad view in a container when it is ready. A failed load leaves at once through
 * jumpToMain, and a skip or time-over first removes the ad view and then goes through
 * onSplashDone. The wasPaused flag acts as a gate: the first onResume only sets it, so any skip,
 * time-over or later resume after that point calls jumpToMain. jumpToMain forwards the launch
 * extras and opens the home action, unless the extras say from is "five", in which case the
 * activity only finishes. Two buttons can reload or re-show the ad, and the floor-price field
 * feeds the ad request.
 */
package com.example.threelibrary.mymani.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ad_vivo.R;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.ActivityNavigator;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashActivityVivo extends Activity implements View.OnClickListener {

    private View adView;
    private UnifiedVivoSplashAd splashAd;
    private ViewGroup adContainer;
    private EditText floorPriceInput;


    private boolean wasPaused = false;

    public String from = null;


    // 底价输入框值
    private int getFloorPrice() {
        try {
            String floorPriceText = floorPriceInput.getText().toString().trim();
            if (!TextUtils.isEmpty(floorPriceText)) {
                return Integer.parseInt(floorPriceText);
            }
        } catch (NumberFormatException e) {
            // 输入非法值时返回 -1
        }
        return -1;
    }

    private void handlePrice() {
    }



    // 开屏广告参数
    private AdParams adParams;

    /**
     * Rebuilt on every load, so the floor price is read from the field at request time.
     */
    private void initAdParams() {
        AdParams.Builder builder = new AdParams.Builder("YOUR_SPLASH_UNIT_ID");
        builder.setFetchTimeout(5000);

        builder.setSplashOrientation(2);

        builder.setWxAppid("开发者自己的微信appid");
        //底价设置
        builder.setFloorPrice(getFloorPrice());
        adParams = builder.build();
    }

    private UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdFailed(VivoAdError vivoAdError) {

            Log.d("SplashLandscapeActivity", "onAdFailed");
            TrStatic.showToast("onAdFailed " + vivoAdError.getMsg());
            // A failed load navigates immediately, without going through the wasPaused gate.
            jumpToMain();

        }

        @Override
        public void onAdReady(View view) {

            // 说明：此时广告准备好了，可以在合适的时机显示广告了
            Log.d("SplashLandscapeActivity", "onAdReady");
            adView = view;
            TrStatic.showToast("onAdReady");

            // handlePrice is reached only when the ad reports a positive price or a non-empty
            // price level. The ad is shown in either case.
            if (splashAd.getPrice() > 0
                    || !TextUtils.isEmpty(splashAd.getPriceLevel())) {
                handlePrice();

            }
            showAd();

        }

        @Override
        public void onAdShow() {
            Log.d("SplashLandscapeActivity", "onAdShow");
            TrStatic.showToast("onAdShow");

        }

        @Override
        public void onAdClick() {
            Log.d("SplashLandscapeActivity", "onAdClick");
            TrStatic.showToast("onAdClick");

        }

        @Override
        public void onAdSkip() {
            Log.d("SplashLandscapeActivity", "onAdSkip");
            TrStatic.showToast("onAdSkip");

            // Clearing adView re-enables the back button and keeps showAd from adding the removed
            // view again.
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adContainer.removeView(adView);
                adContainer.setVisibility(View.GONE);
                adView = null;
            }
            onSplashDone();

        }

        @Override
        public void onAdTimeOver() {
            Log.d("SplashLandscapeActivity", "onAdTimeOver");
            TrStatic.showToast("onAdTimeOver");

            if (adView != null) {
                adView.setVisibility(View.GONE);
                adContainer.removeView(adView);
                adContainer.setVisibility(View.GONE);
                adView = null;
            }
            onSplashDone();
        }
    };

    /**
     * Before the first onResume, the first call only sets the flag. Any call after that point
     * navigates.
     */
    private void onSplashDone() {
        Log.d("RSplashActivity", "this.hasWindowFocus():" + hasWindowFocus());
        if (wasPaused ) {
            jumpToMain();
        } else {
            wasPaused = true;
        }

    }

    protected void initExtras() {

    }


    protected void bindViews() {
        Button btn04 = (Button) findViewById(R.id.btn_load);
        Button btn05 = (Button) findViewById(R.id.btn_show);
        if (btn04 != null) {
            btn04.setOnClickListener(this);
        }
        if (btn05 != null) {
            btn05.setOnClickListener(this);
        }

        adContainer = (ViewGroup) findViewById(R.id.container_splash_ad_view);
        floorPriceInput = (EditText) findViewById(R.id.et_floor_price);
    }

    /**
     * Any previous ad is destroyed first, so only one UnifiedVivoSplashAd is live at a time.
     */
    protected void loadAd2() {
        if (splashAd != null) {
            splashAd.destroy();
        }

        // 说明：拉取开屏的代码，可以在合适的时机拉取
        initAdParams();

        splashAd = new UnifiedVivoSplashAd(this, adListener, adParams);
        splashAd.loadAd();
    }

    /**
     * removeAllViews keeps repeated show calls from stacking copies of the ad view.
     */
    protected void showAd() {
        // 说明：当开屏广告拉取成功时显示开屏
        if (adView != null) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    public void jumpToMain() {
        Intent intent = new Intent();
        // If there are no extras, from keeps its earlier value, which starts as null and leads to
        // the home action.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
            from = bundle.getString("from");
        }
        // With from equal to "five", the activity only finishes, returning to whatever screen is
        // below it, and starts nothing new.
        if ("five".equals(from)) {
            finish();
        }else {
            startActivity(ActivityNavigator.createActionIntent(intent, ActivityNavigator.actionHome));
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After the first resume the flag is always true, so coming back from any pause, such as
        // leaving through an ad click, proceeds to navigation.
        if (wasPaused ) {
            onSplashDone();
        }
        wasPaused = true;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while an ad view is held.
        if (adView == null) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_load) {
            loadAd2();
        } else if (id == R.id.btn_show) {
            showAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView. bindViews has to run
        // before loadAd2 because the ad parameters read floorPriceInput.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ad_splash_vivo);
        bindViews();
        initExtras();
        loadAd2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

}
