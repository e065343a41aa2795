// Stand-in for the banner library's (com.youth.banner) DepthPageTransformer: the served banner 2.x
// builds it for ViewPager2, while Mp3Activity hands it to a ViewPager (androidx.viewpager v1).
// Depth effect: the page moving off to the left slides away as usual; the page coming in from the
// right stays in place behind it, fading in and growing from MIN_SCALE to full size.
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1) {
            // way off-screen to the left
            page.setAlpha(0f);
        } else if (position <= 0) {
            // the current page, or the one sliding off to the left: the default slide
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // the page on the right: fade it, hold it in place against the slide, scale it down
            page.setAlpha(1f - position);
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // way off-screen to the right
            page.setAlpha(0f);
        }
    }
}
