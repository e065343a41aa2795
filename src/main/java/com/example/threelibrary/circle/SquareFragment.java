package com.example.threelibrary.circle;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.square2.SquareFeedPresenter;

/**
 * The square: everyone's posts, newest first, with pull-to-refresh and paging. The list, its rows
 * and their actions are SquareFeedPresenter's; this fragment gives it the layout. Opened as
 * frame 2004; the arguments' fun (when set) goes with likes and deletes.
 */
public class SquareFragment extends DLazyFragment {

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
        presenter.init();
    }
}
