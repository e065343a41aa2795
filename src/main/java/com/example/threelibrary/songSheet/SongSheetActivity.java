/*
 * Activity that hosts song-sheet tabs in a ViewPager with a top indicator, one
 * MySongSheetItemFragment per SuperBean in sheets. onCreate styles the indicator and attaches
 * SheetPagerAdapter, then reads fun from the launch parameters. It adds one tab named for fun 4 or
 * 1204, and numbers the tabs by index. The adapter passes each tab's index, name and fun to its
 * fragment as arguments.
 */
package com.example.threelibrary.songSheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

//我的歌单
public class SongSheetActivity extends DActivity {


    private LayoutInflater inflater;
    public SheetPagerAdapter pagerAdapter;
    public IndicatorViewPager indicator;
    /**
     * Tab models shared by reference with the adapter, so adding to this list and calling
     * notifyDataSetChanged changes the tabs.
     */
    List sheets = new ArrayList<>();

    @Override
    public void dobusiness(Context mContext, int i) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_sheet_activity);
        Minit(this);
        getResources();
        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        com.shizhefei.view.indicator.Indicator fixedIndicatorView = (com.shizhefei.view.indicator.Indicator) findViewById(R.id.fragment_tabmain_indicator);
        final int selectedColor = 0xff2196f3;
        final int unSelectedColor = 0xff888888;
        // The selected tab is drawn blue at size 15.6 and the others grey at size 12.
        fixedIndicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(selectedColor, unSelectedColor).setSize(15.599999f, 12));//缩放比例
        // The indicator bar under the selected tab uses the same blue at a height of 4.
        fixedIndicatorView.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(thisActivity, selectedColor, 4));
        indicator = new IndicatorViewPager(fixedIndicatorView, viewPager);

        inflater = LayoutInflater.from(getApplicationContext());

        pagerAdapter = new SheetPagerAdapter(getSupportFragmentManager(), sheets);
        indicator.setAdapter(pagerAdapter);
        // fun is read by getFragmentForPage, so it feeds each fragment's fun argument.
        fun = getParamInt("fun");

        SuperBean superBean = new SuperBean();
        SuperBean superBean1 = new SuperBean();
        SuperBean superBean2 = new SuperBean();

        // For a fun other than 4 or 1204, no name is set on the tab bean.
        if (fun == 4) {
            superBean.setName("我的歌单");
        }
        if (fun == 1204) {
            superBean.setName("我的书单");
        }
        superBean1.setName("收藏歌单");
        superBean2.setName("歌单广场");
        sheets.add(superBean);
        pagerAdapter.notifyDataSetChanged();
        // Each tab's id is its list index, passed to its fragment as CategoryId.
        for (int i = 0; i < sheets.size(); i++) {
            ((SuperBean) sheets.get(i)).setId(i);
        }


    }


    /**
     * Builds a fresh MySongSheetItemFragment for each page and a text tab labelled with the sheet
     * name.
     */
    private class SheetPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        List sheets;

        public SheetPagerAdapter(FragmentManager fragmentManager, List sheets) {
            super(fragmentManager);
            List<Fragment> fragments = new ArrayList<Fragment>();
            this.sheets = sheets;
        }

        @Override
        public int getCount() {
            return sheets.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment;


            fragment = new MySongSheetItemFragment();
            if (position == 0) {
                fragment = new MySongSheetItemFragment();
            }

            Bundle data = new Bundle();
            data.putInt("CategoryId", ((SuperBean) sheets.get(position)).getId());
            data.putString("category", ((SuperBean) sheets.get(position)).getName());
            data.putInt("fun", fun);

            fragment.setArguments(data);
            return fragment;

        }

        @Override
        public int getItemPosition(Object object) {
            return -1;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Inflates tab_top only when no view is given for reuse. The cast below requires
                // that layout's root to be a TextView.
                convertView = SongSheetActivity.this.inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;

            textView.setText(((SuperBean) sheets.get(position)).getName());
            // Tab width is 1.3 times the measured text width plus 8 dp, e.g. 40 px of text at
            // density 2 gives 52 + 16 = 68 px.
            textView.setWidth((int) (TrStatic.measureTextWidth(textView) * 1.3f) + DensityUtil.dp2px(getApplicationContext(), 8));
            return convertView;
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
