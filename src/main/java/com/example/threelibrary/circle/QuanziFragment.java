package com.example.threelibrary.circle;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.xutils.http.RequestParams;

import app.square2.SquareFeedPresenter;

/**
 * A circle (frame 2005): the square feed narrowed to one circle. The circle is what the frame's
 * arguments name: Quanzi_Stype (the circle type a post is published under, as PublishRijiActivity
 * passes it) and mId (the category a post is filed under, sent as secondCategoryMId when
 * publishing). Without either it holds every post. The list, its rows and their actions are
 * SquareFeedPresenter's, as in SquareFragment.
 */
public class QuanziFragment extends DLazyFragment {

    public SquareFeedPresenter presenter;

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The layout is set first so that super.loadData finds its title_layout.
        setContentLayout(R.layout.fragment_square);
        super.loadData(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewOrNull(R.id.recyclerView);
        RefreshLayout refreshLayout = (RefreshLayout) findViewOrNull(R.id.refreshLayout);
        presenter = new SquareFeedPresenter(getActivity(), this, recyclerView, refreshLayout);
        if (fun != 0) {
            presenter.setFun(fun);
        }
        presenter.setListParams(buildCircleParams());
        presenter.init();
    }

    /**
     * The square list request of this circle; subclasses narrow it further.
     */
    protected RequestParams buildCircleParams() {
        RequestParams params = buildParams(TrStatic.apiBaseUrl + "/squareList");
        if (arguments != null) {
            int quanziStype = arguments.getInt("Quanzi_Stype");
            if (quanziStype != 0) {
                params.addQueryStringParameter("quanziStype", "" + quanziStype);
            }
            String mId = arguments.getString("mId");
            if (StringUtils.isNotEmpty(mId)) {
                params.addQueryStringParameter("secondCategoryMId", mId);
            }
        }
        return params;
    }
}
