// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves here.
// ImageViewerPopupView: a full-screen black pager of pictures (setImageUrls), each loaded by the
// caller's XPopupImageLoader, opening at the page of setSrcView. The subclass's layout
// (getImplLayoutId) lies over the pager. Each page change is reported to the
// OnSrcViewUpdateListener. A tap on a picture goes to onPhotoTap(), which closes the viewer
// (the library closes on a tap too; this stand-in names the step so subclasses can take it
// over). The stand-in has no zoom, no opening animation from the source view, no placeholder
// and no save button.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView implements View.OnClickListener {
    protected ViewPager pager;
    protected TextView tv_pager_indicator;
    protected List<Object> urls = new ArrayList<>();
    protected XPopupImageLoader imageLoader;
    protected OnSrcViewUpdateListener srcViewUpdateListener;
    protected int position;
    protected ImageView srcView;
    protected boolean isShowPlaceholder = true;
    protected boolean isShowIndicator = true;
    protected boolean isShowSaveButton = true;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    boolean contentFillsScreen() {
        return true;
    }

    @Override
    void addInnerContent(FrameLayout container) {
        container.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(getContext());
        pager.setId(View.generateViewId());
        container.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv_pager_indicator = new TextView(getContext());
        tv_pager_indicator.setTextColor(Color.WHITE);
        tv_pager_indicator.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (30 * getResources().getDisplayMetrics().density);
        container.addView(tv_pager_indicator, lp);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        pager.setAdapter(new PhotoViewAdapter());
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                showPagerIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, i);
                }
            }
        });
        showPagerIndicator();
    }

    private void showPagerIndicator() {
        if (tv_pager_indicator == null) {
            return;
        }
        if (isShowIndicator && urls.size() > 1) {
            tv_pager_indicator.setVisibility(VISIBLE);
            tv_pager_indicator.setText((position + 1) + "/" + urls.size());
        } else {
            tv_pager_indicator.setVisibility(GONE);
        }
    }

    /** A tap on a picture: closes the viewer. */
    public void onPhotoTap() {
        dismiss();
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls = urls;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        this.srcViewUpdateListener = listener;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView isShowPlaceholder(boolean isShow) {
        this.isShowPlaceholder = isShow;
        return this;
    }

    public ImageViewerPopupView isShowIndicator(boolean isShow) {
        this.isShowIndicator = isShow;
        showPagerIndicator();
        return this;
    }

    public ImageViewerPopupView isShowSaveButton(boolean isShow) {
        this.isShowSaveButton = isShow;
        return this;
    }

    /** The picture the viewer opens on: its source view and its index in the urls. */
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        if (pager != null) {
            pager.setCurrentItem(position, false);
        }
        return this;
    }

    /** The source view of the current page, after the page changed. */
    public void updateSrcView(ImageView imageView) {
        this.srcView = imageView;
    }

    /** The library's save-button handler; this stand-in has no save button, so no click arrives. */
    @Override
    public void onClick(View v) {
    }

    public class PhotoViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt after the urls change (a deleted picture).
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int i) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoTap();
                }
            });
            if (imageLoader != null) {
                imageLoader.loadImage(i, urls.get(i), imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
