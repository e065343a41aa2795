/*
 * Builds a one-tab pager for a single date. onCreateViewLazy reads dateTime from the arguments and
 * sets up the tab indicator and ViewPager. It then adds one MenuCategory with id 1, named after
 * that date, and notifies CategoryPagerAdapter. The adapter creates a DiaryItemFragment for that
 * page, carrying the tab name, category id, category name and dateTime. The fragment registers
 * with EventBus at the end of onCreateViewLazy and unregisters in onDestroyViewLazy. In between,
 * onEvent slides the tab strip out of view on keys containing mail_list_up and back on keys
 * containing mail_list_down. tabVisible stops either slide from running twice in a row.
 */
package com.daldanor.zujiriji.diary;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.model.MenuCategory;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.R;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiaryCategoryWrapFragment extends LazyFragment {
    public IndicatorViewPager indicatorHelper;
    private LayoutInflater inflater;
    private LinearLayout tabWrapLayout;
    CategoryPagerAdapter pagerAdapter;
    /**
     * The same list object is handed to pagerAdapter, so adding to it and then calling
     * notifyDataSetChanged is how pages appear.
     */
    List categories = new ArrayList();
    private String dateTime;
    /**
     * True while the tab strip is shown. It is flipped at the start of each slide, so a repeated
     * up or down event is ignored until the opposite one arrives.
     */
    public boolean tabVisible = true;
    private String tabName;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment \u6240\u5728\u7684Activity onDestroy " + this);
    }

    @Override
    protected void onCreateViewLazy(Bundle bundle) {
        super.onCreateViewLazy(bundle);
        setContentView(R.layout.fragment_tabmain_diary);
        getResources();
        // Requires non-null arguments, as DiaryCategoryActivity supplies; without them
        // getArguments() returns null and this line throws NullPointerException.
        this.dateTime = this.getArguments().getString("dateTime");
        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        com.shizhefei.view.indicator.Indicator scrollIndicatorView = (com.shizhefei.view.indicator.Indicator) findViewById(R.id.fragment_tabmain_indicator);
        this.tabWrapLayout = (LinearLayout) findViewById(R.id.tab_wrap);
        // The selected tab text is darkMain at size 15.6, and unselected tabs are gray at size 12.
        scrollIndicatorView.setOnTransitionListener((new com.shizhefei.view.indicator.transition.OnTransitionTextListener()).setColor(getResources().getColor(R.color.darkMain), Color.GRAY).setSize(15.599999F, 12.0F));
        scrollIndicatorView.setScrollBar(new ColorBar(this.getContext(), getResources().getColor(R.color.darkMain), 4));
        // Keeps up to 4 pages on each side alive off screen; with a single category this has no
        // visible effect.
        viewPager.setOffscreenPageLimit(4);
        this.indicatorHelper = new IndicatorViewPager(scrollIndicatorView, viewPager);
        // The inflater is assigned before setAdapter, so it is ready when getViewForTab first
        // builds a tab.
        this.inflater = LayoutInflater.from(this.getApplicationContext());
        this.pagerAdapter = new CategoryPagerAdapter(this.getChildFragmentManager(), this.categories);
        this.indicatorHelper.setAdapter(this.pagerAdapter);
        MenuCategory mailboxCategory = new MenuCategory();
        mailboxCategory.setId(1);
        mailboxCategory.setName(this.dateTime);
        // This is the only category, with id 1 and the date as its name, so the single tab label
        // shows dateTime.
        this.categories.add(mailboxCategory);
        // Needed because the page is added after setAdapter; without it the pager and indicator
        // would still report zero pages.
        this.pagerAdapter.notifyDataSetChanged();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc", "Fragment View\u5c06\u88ab\u9500\u6bc1 " + this);
        // Pairs with the register call in onCreateViewLazy, so events stop arriving once the view
        // is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment \u663e\u793a " + this);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        Log.d("cccc", "Fragment \u63a9\u85cf " + this);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc", "Fragment\u6240\u5728\u7684Activity onPause, onPauseLazy " + this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment\u6240\u5728\u7684Activity onResume, onResumeLazy " + this);
    }

    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        String msg = eventMessage.getKey();
        // indexOf > -1 matches the text anywhere in the key, so a key like "x_mail_list_up" also
        // triggers. getKey() must not return null, or this throws.
        if ((msg.indexOf("mail_list_up") > -1) && tabVisible) {
            slideUp();
        }
        if ((msg.indexOf("mail_list_down") > -1) && !tabVisible) {
            slideDown();
        }
    }

    /**
     * Animates the strip's y from its current value to minus its height over 500 ms. For example,
     * a height of 120 moves it to -120, just above its parent's top edge.
     */
    public void slideUp() {
        tabVisible = false;
        Logger.d(tabWrapLayout.getY());
        ObjectAnimator createUpButtonAnimation = ObjectAnimator.ofFloat(this.tabWrapLayout, "y",
                new float[]{this.tabWrapLayout.getY(), (float) (-this.tabWrapLayout.getHeight())});
        createUpButtonAnimation.setDuration(500);
        createUpButtonAnimation.start();
    }

    /**
     * Returns y to 0 over 500 ms with a decelerate interpolator, while slideUp uses the animator's
     * default interpolator.
     */
    public void slideDown() {
        tabVisible = true;
        ObjectAnimator createUpButtonAnimation = ObjectAnimator.ofFloat(this.tabWrapLayout, "y", new float[]{this.tabWrapLayout.getY(), 0.0f});
        createUpButtonAnimation.setInterpolator(new DecelerateInterpolator());
        createUpButtonAnimation.setDuration(500);
        createUpButtonAnimation.start();
    }

    /**
     * Builds one DiaryItemFragment per category and one text tab per category, both from the
     * shared categories list.
     */
    private class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List categories;

        /**
         * Keeps the caller's list reference rather than a copy, so later additions by the outer
         * fragment are seen here.
         */
        public CategoryPagerAdapter(FragmentManager manager, List categories) {
            super(manager);
            new ArrayList<>();
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment tubeListFragment = new DiaryItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("intent_String_tabName", DiaryCategoryWrapFragment.getTabName(DiaryCategoryWrapFragment.this));
            bundle.putInt("CategoryId", ((MenuCategory)this.categories.get(position)).getId());
            bundle.putString("category", ((MenuCategory)this.categories.get(position)).getName());
            bundle.putString("dateTime", dateTime);
            tubeListFragment.setArguments(bundle);
            return tubeListFragment;
        }

        @Override
        public int getItemPosition(Object item) {
            return -1;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // tab_top is inflated only when no view is recycled; the cast below requires that
            // layout's root to be a TextView.
            if (convertView == null) {
                convertView = DiaryCategoryWrapFragment.getInflater(DiaryCategoryWrapFragment.this).inflate(com.example.threelibrary.R.layout.tab_top, container, false);
            }

            TextView tabView = (TextView)convertView;
            tabView.setText(((MenuCategory)this.categories.get(position)).getName());
            // The width is 1.3 times the measured text width plus 8dp in pixels. For example, text
            // 100px wide gives 130px plus dp2px(8).
            int textWidth = TrStatic.measureTextWidth(tabView);
            tabView.setWidth((int)(1.3F * (float)textWidth) + DensityUtil.dp2px(DiaryCategoryWrapFragment.this.getApplicationContext(), 8));
            return convertView;
        }
    }

    /**
     * Lets the inner adapter read tabName from the outer fragment instance it is given.
     */
    static String getTabName(DiaryCategoryWrapFragment tabCategoryWrapFragment) {
        return tabCategoryWrapFragment.tabName;
    }

    /**
     * Returns the inflater assigned in onCreateViewLazy, which is null before that method runs.
     */
    static LayoutInflater getInflater(DiaryCategoryWrapFragment tabCategoryWrapFragment) {
        return tabCategoryWrapFragment.inflater;
    }
    /**
     * Returns the dateTime read from the arguments, which is null before onCreateViewLazy runs.
     */
    static String getDateTime(DiaryCategoryWrapFragment tabCategoryWrapFragment) {
        return tabCategoryWrapFragment.dateTime;
    }
}
