/*
 * Shows one pager tab per album category fetched from the server, each tab holding a child
 * fragment. categories is a single list that TabAdapter shares, so loadCategories refreshes the
 * tabs by clearing and refilling that same list and then notifying the adapter. loadData must
 * create the pager and tabAdapter before loadCategories runs, because the request callback uses
 * tabAdapter. fun, cunMId and uuid come from the base fragment and are copied into each tab's
 * arguments.
 */
package com.example.threelibrary.photo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.viewpager.SViewPager;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Album categories as tabs (frame 2009), one AlbumItemFragment grid per category. The categories
 * of the album kind (argument fun: 301 a village's albums, 302 a person's) come from
 * /getFunCategory; each tab gets the category, the fun and the village / person of this page.
 */
public class PhotoCategoryWrapFragment extends DLazyFragment {

    /** The same list object is handed to the tab adapter. */
    List<SuperBean> categories = new ArrayList<>();
    /**
     * Null until loadData creates it, and loadCategories' callback dereferences it.
     */
    TabAdapter tabAdapter;
    public IndicatorViewPager indicatorPresenter;
    private Indicator indicatorView;

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // setContentLayout comes before super.loadData, and the views looked up below come from
        // this layout.
        setContentLayout(R.layout.fragment_video_item_category_wrap);
        super.loadData(savedInstanceState);
        SViewPager viewPager = (SViewPager) findViewOrNull(R.id.fragment_tabmain_viewPager);
        indicatorView = (Indicator) findViewOrNull(R.id.fragment_tabmain_indicator);
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.main), Color.GRAY));
        indicatorView.setScrollBar(new ColorBar(context, 0xFF2196F3, 4));
        // Keeps up to four pages on each side alive, so switching tabs does not rebuild nearby
        // grids. Swiping is off, so pages change only through the tab strip.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCanScroll(false);
        indicatorPresenter = new IndicatorViewPager(indicatorView, viewPager);
        tabAdapter = new TabAdapter(getChildFragmentManager(), categories);
        indicatorPresenter.setAdapter(tabAdapter);
        loadCategories();
    }

    public void loadCategories() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getFunCategory");
        // fun is sent as decimal text; for example, 301 becomes "301".
        params.addQueryStringParameter("fun", "" + fun);
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean<SuperBean> resultBean = JsonParser.parseList(result, SuperBean.class);
                List<SuperBean> list = resultBean.getDataList();
                // The fresh answer equal to the cached one shown already changes nothing.
                if (type == 2 && TrStatic.jsonEquals(categories, list)) {
                    return;
                }
                // The list is cleared and refilled rather than replaced, because TabAdapter holds
                // this same list object. A new list would leave the tabs showing the old one.
                categories.clear();
                categories.addAll(list);
                tabAdapter.notifyDataSetChanged();
                // Only a type 2 answer with no categories shows the toast. Any other empty answer
                // simply leaves no tabs.
                if (type == 2 && categories.isEmpty()) {
                    TrStatic.showToast("暂无相册分类");
                }
            }

            // Errors, cancels and finishing are ignored, so the tabs keep whatever the last
            // successful answer put into categories.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Its categories field is the fragment's own list, so getCount and the tab titles always
     * follow the latest refill.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List<SuperBean> categories;
        private LayoutInflater inflater;

        public TabAdapter(FragmentManager fm, List<SuperBean> categories) {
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
            // The category's mId is sent under "category". fun, cunMId and uuid are the same for
            // every tab, and only the name, id and mId differ per page.
            SuperBean category = categories.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("intent_String_tabName", category.getName());
            bundle.putInt("CategoryId", category.getId());
            bundle.putString("category", category.getmId());
            bundle.putInt("fun", fun);
            bundle.putString("queryCunMId", cunMId);
            bundle.putString("queryUuid", uuid);
            Fragment fragment = new AlbumItemFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
            // Without it, a refreshed category list could leave an old category's fragment at a
            // position.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The cast below requires tab_top's root to be a TextView.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(categories.get(position).getName());
            // 1.3 times the text width plus 8dp, as the other tab screens.
            int width = (int) (TrStatic.measureTextWidth(textView) * 1.3f);
            textView.setWidth(width + DensityUtil.dp2px(getAppContext(), 8));
            return convertView;
        }
    }
}
