/*
 * Shows search results for one query as a row of tabs over a ViewPager, with one tab for each
 * category handed over in the starting bundle. onCreate reads the query and the category list,
 * sets the title bar to show the query read-only, then wires the indicator and pager to
 * CategoryPagerAdapter. The adapter builds each page's fragment from the category's cType and
 * passes the query and both type codes to it as string arguments. Tapping the query box or any
 * title action closes this screen, and two event codes also close it.
 */
package com.example.threelibrary.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.category.CategoryFragment;
import com.example.threelibrary.model.Category;
import com.example.threelibrary.search.child.SearchBookFragment;
import com.example.threelibrary.search.child.SearchCunDetailFragment;
import com.example.threelibrary.search.child.SearchJiaohuiDetailFragment;
import com.example.threelibrary.search.child.SearchMusicFragment;
import com.example.threelibrary.search.child.SearchVideoFragment;
import com.example.threelibrary.search.child.SearchXiangZhenDetailFragment;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;
import com.orhanobut.logger.Logger;

/**
 * cType 20002  电子书
 * 20003  声音
 * 20004  视频
 * 20005-描绘乡村 （村）
 * 20006-幸福乡村（村）
 * 20007-教会组织 （组织）
 * 20008-乡贤 （人物）
 */

public class SearchContentActivity extends DActivity{

    /**
     * Filled from the starting bundle in onCreate and handed to the adapter, which keeps the same
     * list object, so the list order is the tab order.
     */
    List categoryList = new ArrayList();

    CategoryPagerAdapter pagerAdapter;

    public IndicatorViewPager tabIndicator;

    private LayoutInflater inflater;

    /**
     * The query shown in the title bar and sent to every page; getFragmentForPage replaces an
     * empty value with null in this field.
     */
    public String searchContent;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        requestWindowFeature(1);
        setContentView(R.layout.activity_search_content);
        hasEvenBus = true;
         Minit(this,true);

        // paramBundle carries the keys that SearchParentBaseActivity.startSearch puts into the
        // intent; without it the query stays null and the list stays the empty one from the field
        // initializer.
        if(this.paramBundle!=null) {
            searchContent = this.paramBundle.getString("searchContent", "");
            categoryList = (List) this.paramBundle.getSerializable("categoryList");
        }
        // Runs after the bundle is read because the title bar copies searchContent into its search
        // box during setup.
        setupTitleBar();
        ViewPager pager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator);
        //设置字体变化效果
        indicator.setOnTransitionListener((new com.shizhefei.view.indicator.transition.OnTransitionTextListener())
                .setColor(0xFF2196F3, Color.GRAY).setSize(15.599999f, 14 - 2));
        // Selected tabs use this blue for the text and the 4-unit underline bar; unselected text
        // is gray, and the text size goes from 15.6 when selected to 12 when not.
        int selectBarColor = 0xFF2196F3;
        indicator.setScrollBar(new ColorBar(thisActivity, selectBarColor, 4));
        // Pages within four positions of the current one stay alive, so moving between nearby tabs
        // does not rebuild their fragments.
        pager.setOffscreenPageLimit(4);
        tabIndicator = new IndicatorViewPager(indicator, pager);

        // getViewForTab inflates its tab views with this, so it has to be set before the adapter
        // is attached below.
        inflater = LayoutInflater.from(getApplicationContext());
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(),categoryList);
        tabIndicator.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

    }


    @Override
    public void doEvent(EventMessage eventMessage) {
        // Either code ends this activity, and the base handler still receives the event
        // afterwards.
        if(eventMessage.getCode().intValue() == 10008){
            finish();
        }
        if(eventMessage.getCode().intValue() == 10009){
            finish();
        }
        super.doEvent(eventMessage);
    }

    @Override
    public void doHandler(Message message) {
        super.doHandler(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //搜索
    public void setupTitleBar(){
        // The search box here only displays the query: it cannot take focus, and tapping it closes
        // this screen.
        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        if(commonTitleBar.searchView != null){
            commonTitleBar.searchView.setHint("搜索");
            commonTitleBar.searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        //搜索页面展示关键字
        commonTitleBar.getCenterSearchEditText().setText(searchContent);
        commonTitleBar.getCenterSearchEditText().setFocusable(false);
        commonTitleBar.getCenterSearchRightImageView().setVisibility(View.GONE);
        commonTitleBar.getCenterSearchEditText().setFocusableInTouchMode(false);
        commonTitleBar.getCenterSearchEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every title action closes this screen, whichever button produced it.
        commonTitleBar.setListener(new CommonTitleBar.OnTitleActionListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });

        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnSearchTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("输入了");
                Logger.d(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commonTitleBar.setFocusListener(new CommonTitleBar.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

    }


    /**
     * Maps each Category in the list to one tab view and one fragment; getCount follows the list
     * size.
     */
    private  class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter  {

        List categories = new ArrayList();

        public CategoryPagerAdapter(FragmentManager fragmentManager,List categories) {
            super(fragmentManager);
            this.categories = categories;

        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // convertView is reused when given; the tab layout's root must be a TextView for the
            // cast below to work.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(((Category) categories.get(position)).getName());
            // Width is the measured text width times 1.3 plus 8dp in pixels: text measuring 100px,
            // with 8dp converting to 16px, gives 130 + 16 = 146px.
            textView.setWidth((int) (TrStatic.measureTextWidth(textView) * 1.3f) +
                    DensityUtil.dp2px(getApplicationContext(), 8));
            return convertView;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            CategoryFragment categoryFragment;

            Fragment fragment;

            // The category's cType picks the fragment class; both type codes are passed on as
            // strings, so 20003 becomes "20003" and a null second type becomes "null".
            Integer cType =  ((Category) categories.get(position)).getcType();
            Integer cSecondType =  ((Category) categories.get(position)).getcSecondType();

            Bundle bundle = new Bundle();

            // Sets an empty query to null in the shared field, so this page and every page built
            // later receive null instead of an empty string.
            if(StringUtils.isEmpty(searchContent)){
                searchContent = null;
            }

            bundle.putString("searchContent",searchContent);
            bundle.putString("cType",""+cType);
            bundle.putString("cSecondType",""+cSecondType);

            switch (cType){
                case 20002:
                    fragment = new SearchBookFragment();
                    break;
                case 20003:
                    fragment = new SearchMusicFragment(); //听书
                    break;
                case 20004:
                    fragment = new SearchVideoFragment();  //电影
                    break;
                // 20005 and 20006 use the same fragment class; the cType argument in the bundle is
                // the only difference between them.
                case 20005: //乡愁乡村的详情
                    fragment = new SearchCunDetailFragment();
                    break;
                case 20006: //村风
                    fragment = new SearchCunDetailFragment(); //村风公用
                    break;
                case 20007: //教会
                    fragment = new SearchJiaohuiDetailFragment();
                    break;
                case 20008: //乡贤
                    fragment = new SearchXiangZhenDetailFragment();
                    break;

                // Any other cType falls back to a plain CategoryFragment that gets the same
                // arguments.
                default:
                    categoryFragment = new CategoryFragment();
                    fragment = categoryFragment;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object){
            return -1;
        }


    }

    @Override
    public void dobusiness(Context mContext, int flag) {

    }

}
