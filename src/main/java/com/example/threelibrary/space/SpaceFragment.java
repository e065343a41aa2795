package com.example.threelibrary.space;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.square2.SquareFeedPresenter;

/**
 * A person's space (frame 2011, "个人中心" / "我的空间"): the posts of the user named by the
 * queryUuid argument, newest first. buildParams sends that queryUuid with the square list, so
 * the feed holds only that user's posts; the signed-in user gets the delete menu on each.
 */
public class SpaceFragment extends DLazyFragment {

    public SquareFeedPresenter presenter;

    @Override
    protected void loadData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_square);
        super.loadData(savedInstanceState);
        // Without a queryUuid the space is the signed-in user's own.
        if (StringUtils.isEmpty(uuid)) {
            uuid = TrStatic.getCurrentUuid();
        }
        RecyclerView recyclerView = (RecyclerView) findViewOrNull(R.id.recyclerView);
        RefreshLayout refreshLayout = (RefreshLayout) findViewOrNull(R.id.refreshLayout);
        presenter = new SquareFeedPresenter(getActivity(), this, recyclerView, refreshLayout);
        presenter.emptyHint = isSelf() ? "你还没有发布任何动态" : "TA还没有发布任何动态";
        presenter.init();
    }
}
