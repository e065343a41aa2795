/*
 * Bottom sheet of map and background-running settings, stored in TrStatic's string cache and
 * announced with TrStatic.postEventCode. Its two colour sliders share one listener that stores the
 * chosen colour and position and posts code 2001; opening the popup also posts 2001 and restores
 * the single slider's position from the cache. A switch stores its state under
 * CacheKey_LocationIngOpened and posts 2003 or 2002. Other rows ask for a battery-optimization
 * exemption on Android M and later, open the autostart settings page, or open a help web page.
 */
package com.daldanor.zujiriji.XPopup;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.allen.library.SuperTextView;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.util.AutoStartUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.StringUtils;
import com.github.iielse.switchbutton.SwitchView;
import com.github.naz013.colorslider.ColorSlider;
import com.jgl.baselibrary.model.ShareInfo;
import com.daldanor.zujiriji.R;
import com.lxj.xpopup.core.BottomPopupView;

import com.orhanobut.logger.Logger;

public class MapSettingPopup extends BottomPopupView {
    private ShareInfo shareInfo;

    public MapSettingPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxHeight() {
        // The factor 1.0f lets the sheet grow to the full screen height.
        return (int) (com.lxj.xpopup.util.XPopupUtils.getScreenHeight(getContext()) * 1.0f);
    }

    /**
     * Both sliders use this listener, so whichever changed last owns the two keys; colour and
     * position are stored as decimal strings.
     */
    private ColorSlider.OnColorSelectedListener colorListener = new ColorSlider.OnColorSelectedListener() {
        @Override
        public void onColorChanged(int position, int color) {
            TrStatic.saveStringCache("CacheKey_PolyColor", "" + color);
            TrStatic.saveStringCache("CacheKey_PolyColorPosition", "" + position);
            TrStatic.postEventCode(2001);
            Logger.d("position-->" + position);
            Logger.d("position-->" + color);
        }
    };

    public MapSettingPopup(Context context, ShareInfo shareInfo) {
        super(context);
        this.shareInfo = shareInfo;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_map_setting;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapSettingPopup.this.dismiss();
            }
        });

        ColorSlider colorSlider = findViewById(R.id.color_slider_gradient_array);
        colorSlider.setGradient(new int[]{Color.BLUE, Color.CYAN, Color.GREEN
                , Color.MAGENTA, Color.RED}, 200);
        colorSlider.setListener(colorListener);

        ColorSlider single = (ColorSlider) findViewById(R.id.color_slider);
        single.setListener(colorListener);

        // Posted on every opening, before any slider moves, so receivers get 2001 even when the
        // colour is unchanged.
        TrStatic.postEventCode(2001);
        String cache_PolyColorPosition = TrStatic.getCacheValue("CacheKey_PolyColorPosition");
        // Only the single slider is restored; the gradient slider starts at its default. parseInt
        // relies on the decimal string that colorListener writes.
        if (StringUtils.isNotEmpty(cache_PolyColorPosition))
            single.setSelection(Integer.parseInt(cache_PolyColorPosition));

        final SwitchView switchView = findViewById(R.id.switchView);
        String cache_locationIngOpened = TrStatic.getCacheValue("CacheKey_LocationIngOpened");
        // A missing or empty value means opened, and any stored value, such as "close", means
        // closed, matching what the switch listener saves.
        if (StringUtils.isEmpty(cache_locationIngOpened)) {
            switchView.setOpened(true);
        } else {
            switchView.setOpened(false);
        }

        // isIgnoringBatteryOptimizations needs API 23 (M); on older versions the whole row is
        // hidden instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) BaseApplication.instance.getSystemService(Context.POWER_SERVICE);
            // Read once when the popup is created; the row's colours and its click behaviour
            // follow that value while the popup exists.
            final boolean ignoringBattery = pm.isIgnoringBatteryOptimizations(TrStatic.appPackageName);
            //判断设置状态
            final SuperTextView openPOWER_SERVICE = findViewById(R.id.openPOWER_SERVICE);
            if (!ignoringBattery) {
                openPOWER_SERVICE.setRightString("点击设置后台限制");
                // Without the exemption the row is drawn in darkMain with secont text; with it, in
                // gray with white text.
                openPOWER_SERVICE.getShapeBuilder()
                        .setShapeSelectorNormalColor(this.getResources().getColor(R.color.darkMain))
                        .into(openPOWER_SERVICE);
                openPOWER_SERVICE.getShapeBuilder()
                        .setShapeSelectorPressedColor(this.getResources().getColor(R.color.darkMain))
                        .into(openPOWER_SERVICE);
                openPOWER_SERVICE.getShapeBuilder()
                        .setShapeSolidColor(this.getResources().getColor(R.color.darkMain))
                        .into(openPOWER_SERVICE);
                openPOWER_SERVICE.setRightTextColor(this.getResources().getColor(R.color.secont));
            } else {
                openPOWER_SERVICE.setRightString("已经成功设置");
                openPOWER_SERVICE.getShapeBuilder()
                        .setShapeSelectorNormalColor(this.getResources().getColor(com.example.threelibrary.R.color.gray))
                        .into(openPOWER_SERVICE);
                openPOWER_SERVICE.getShapeBuilder()
                        .setShapeSelectorPressedColor(this.getResources().getColor(com.example.threelibrary.R.color.gray))
                        .into(openPOWER_SERVICE);
                openPOWER_SERVICE.getShapeBuilder()
                        .setShapeSolidColor(this.getResources().getColor(com.example.threelibrary.R.color.gray))
                        .into(openPOWER_SERVICE);
                openPOWER_SERVICE.setRightTextColor(this.getResources().getColor(R.color.white));
            }
            findViewById(R.id.openPOWER_SERVICE).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once exempt, a click does nothing; otherwise it requests the exemption and
                    // closes the popup.
                    if (!ignoringBattery) {
                        TrStatic.requestIgnoreBatteryOptimization();
                        MapSettingPopup.this.dismiss();
                    }
                }
            });
        } else {
            this.findViewById(R.id.openPOWER_SERVICE_wrap).setVisibility(GONE);
        }
        findViewById(R.id.openAutoStart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoStartUtil.openAutoStartPage(BaseApplication.instance);
            }
        });
        // help1 and help2 open the same help page with title "0", passed in a Bundle under the
        // keys webUrl and title.
        findViewById(R.id.help1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String title="0";
                String webUrl = BaseApplication.baseUrl + "#/pages/zujiriji/help/helpMobileList";
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", webUrl);
                bundle.putString("title", title);
                TrStatic.startUniWebWithBundle(bundle);
            }
        });
        findViewById(R.id.help2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String title="0";
                String webUrl = BaseApplication.baseUrl + "#/pages/zujiriji/help/helpMobileList";
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", webUrl);
                bundle.putString("title", title);
                TrStatic.startUniWebWithBundle(bundle);
            }
        });

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened clears the key by saving null and closed saves "close", so the read above
                // sees empty for opened and a value for closed.
                boolean isOpened = switchView.isOpened();
                if (isOpened) {//保存状态
                    TrStatic.saveStringCache("CacheKey_LocationIngOpened", null);
                } else {
                    TrStatic.saveStringCache("CacheKey_LocationIngOpened", "close");
                }
                if (isOpened) {
                    TrStatic.postEventCode(2003);
                } else {
                    TrStatic.postEventCode(2002);
                }
            }
        });

    }


    @Override
    protected void onDismiss() {
        // Only logs; each control saves its own setting as it changes, so nothing is written on
        // dismiss.
        Log.e("tag", "知乎评论 onDismiss");
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "知乎评论 onShow");
    }

}
