/*
 * Hosts a row of day tabs over a pager that cannot be swiped; each page is a TrackHomeFragment
 * that receives its tab position. loadData builds the indicator and adapter, shows a single
 * "today" tab at once, then posts a task that adds 364 earlier days and refreshes the adapter. The
 * fragment and its TabAdapter share one categories list, so the tab set changes by clearing and
 * refilling that list and then calling notifyDataSetChanged. The current page can also change
 * through an EventBus key carrying a position, and a tab click posts an event with its position
 * before selecting the tab.
 */
package com.daldanor.zujiriji.tabmain;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.model.MenuCategory;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.viewpager.SViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.xutils.x;

public class ZujiWrapFragment extends DLazyFragment {


    /**
     * Raw list shared with TabAdapter by reference. loadData clears and refills it, and the
     * adapter reads it for its tab count and labels.
     */
    List categories = new ArrayList();
    TabAdapter tabAdapter;
    private LayoutInflater inflater;
    public IndicatorViewPager indicatorPresenter;
    private Indicator indicatorView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);

    }

    @Subscribe
    @Override
    public void onEvent(EventMessage event) {
        // Keys containing "currentpostion" carry a page index between the first and second
        // underscore. For example, "currentpostion_5" selects page 5 without animation. Such a key
        // needs a number in that place, or parseInt throws.
        String key = event.getKey();
        if (key.indexOf("currentpostion") > -1) {
            int positon = Integer.parseInt(key.split("_")[1]);
            indicatorPresenter.setCurrentItem(positon, false);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The layout is set before super.loadData and before the findViewOrNull lookups below.
        setContentLayout(R.layout.fragment_video_item_category_wrap);
        super.loadData(savedInstanceState);
        Resources resources = getResources();
        SViewPager viewPager = (SViewPager) findViewOrNull(R.id.fragment_tabmain_viewPager);
        indicatorView = (Indicator) findViewOrNull(R.id.fragment_tabmain_indicator);
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                .setColor(resources.getColor(com.daldanor.zujiriji.R.color.main),Color.GRAY));
        // The tab underline is a 4-pixel bar in a fixed blue. Tab text shifts between the main
        // color when selected and gray otherwise.
        indicatorView.setScrollBar(new ColorBar(context, 0xFF2196F3, 4));
        // Up to four pages on each side of the current one are kept alive. Swiping is turned off,
        // so pages change only through tab clicks and the position event.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCanScroll(false);
        indicatorPresenter = new IndicatorViewPager(indicatorView, viewPager);
        inflater = LayoutInflater.from(getAppContext());
        tabAdapter = new TabAdapter(getChildFragmentManager(), categories);
        indicatorPresenter.setAdapter(tabAdapter);

        final List childCategorys = new ArrayList();
        // sdf gives year-month-day labels; sdf1 gives the current year, whose prefix is stripped
        // from those labels below.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
        final Date date = new Date();
        String formatDate = sdf.format(date);
        final String curretnYear = sdf1.format(date);

        // The "today" tab (id 0) is shown at once, so the pager has a page before the other days
        // are built.
        final MenuCategory otherMenuCategory = new MenuCategory();
        otherMenuCategory.setId(0);
        otherMenuCategory.setName("今天");
        childCategorys.add(otherMenuCategory);

        categories.clear();
        categories.addAll(childCategorys);
        tabAdapter.notifyDataSetChanged();
        // Build the tabs for the previous days of the year
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Adds days 1 to 364, which makes 365 tabs with today. Day 1 gets 昨天 and day 2
                // gets 前天. Later days get the date k days before the same moment, and removing the
                // current year's "yyyy-" prefix shortens dates in this year to month-day. Dates
                // that fall in the previous year keep the full year-month-day form.
                for (int k = 1; k < 365; k++) {
                    MenuCategory mc = new MenuCategory();
                    mc.setId(k);
                    if (k == 0) {
                        mc.setName("今天");
                    } else if (k == 1) {
                        mc.setName("昨天");
                    } else if (k == 2) {
                        mc.setName("前天");
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(Calendar.DATE, -k);
                        Date afterDate = calendar.getTime();
                        String dateStr = sdf.format(afterDate);
                        mc.setName(dateStr.replace(curretnYear + "-", ""));
                    }
                    childCategorys.add(mc);
                }
                // The whole list is replaced in one step and the adapter is notified, so the tab
                // row grows from one tab to 365.
                categories.clear();
                categories.addAll(childCategorys);
                tabAdapter.notifyDataSetChanged();
            }
        }, 0l);
    }

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        Log.d("cccc", "Fragment View将被销毁 " + this);
        // After the base class's own handling, this fragment is also unregistered from the default
        // EventBus directly.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        Log.d("cccc", "Fragment 显示 " + this);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();

        Log.d("cccc", "Fragment 掩藏 " + this);
    }


    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    /**
     * Pager adapter that reads the fragment's shared categories list. Position i is the tab for
     * the day i days before today, and the page fragment receives only that position as its
     * argument.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List<MenuCategory> categories = new ArrayList<>();
        private LayoutInflater inflater;

        public TabAdapter(FragmentManager fm, List categories) {
            super(fm);
            this.categories = categories;
            inflater = LayoutInflater.from(getAppContext());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("showFrameTitle", "true");
            Fragment fragment = new TrackHomeFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View getViewForTab(final int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            // The listener is reset on every bind, including recycled views, so it carries the
            // current position. It posts event 10025 with that position as categoryId, then
            // selects the tab.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuperBean bean = new SuperBean();
                    bean.setCategoryId(position);
                    postEvent(10025, bean);
                    indicatorView.setCurrentItem(position);
                }
            });
            TextView textView = (TextView) convertView;
            MenuCategory cc = categories.get(position);
            textView.setText(cc.getName());
            // Tab width is 1.3 times the measured text width plus 8 dp. For example, text
            // measuring 100 px gets 130 px plus 8 dp converted to pixels.
            int mWidth = (int) (TrStatic.measureTextWidth(textView) * 1.3f);
            textView.setWidth(mWidth + DensityUtil.dp2px(getAppContext(), 8));
            return convertView;
        }
    }

}
