package com.example.threelibrary.photo;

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
 * One album (frame 2010): the posts put into it, each with its photos or video, newest first.
 * The album is the albumMId argument (ForFrameActivity and DActivity.getForFragment set it from
 * mId when one is sent, as AlbumItemFragment does), or mId when albumMId is empty.
 */
public class PhotosListFragment extends DLazyFragment {

    public SquareFeedPresenter presenter;
    public String albumMId;

    @Override
    protected void loadData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_square);
        super.loadData(savedInstanceState);
        if (arguments != null) {
            albumMId = arguments.getString("albumMId");
            if (StringUtils.isEmpty(albumMId)) {
                albumMId = arguments.getString("mId");
            }
        }
        if (StringUtils.isEmpty(albumMId)) {
            TrStatic.showToast("缺少相册id");
        }
        RecyclerView recyclerView = (RecyclerView) findViewOrNull(R.id.recyclerView);
        RefreshLayout refreshLayout = (RefreshLayout) findViewOrNull(R.id.refreshLayout);
        presenter = new SquareFeedPresenter(getActivity(), this, recyclerView, refreshLayout);
        RequestParams params = buildParams(TrStatic.apiBaseUrl + "/squareList");
        params.addQueryStringParameter("albumMId", albumMId);
        presenter.setListParams(params);
        presenter.emptyHint = "相册里还没有照片";
        presenter.init();
    }
}
