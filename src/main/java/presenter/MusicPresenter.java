package presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The track list of a music screen laid out with activity_mp3_xima (Mp3XImaDetailActivity): the
 * tracks of one album / category (albumId, e.g. "wuqu") read page by page from
 * GET {apiBaseUrl}/mp3List (albumId, page; 20 a page, dataList of XimaMp3) into
 * musiclist_recyclerview, with pull-to-refresh and load-more on musiclist_refreshlayout.
 * A tap makes the loaded tracks the play queue, starts the host's music service at that track (the
 * service fetches the next pages from the same address) and opens the player screen; the host hears
 * of it through onCallBack. setCurrentIndex marks the track the service plays.
 */
public abstract class MusicPresenter {

    /** onCallBack type: a tapped track started playing (the queue is this list). */
    public static final int CALLBACK_PLAY = 1;

    private static final int PAGE_SIZE = 20;

    public BaseMusicService musicService;
    public Activity activity;
    /** The album / category whose tracks are listed. */
    public String albumId;
    /** fun / detailType given to tracks the list answers without their own (Mp3Activity asks /mp3detail with them). */
    public int fun;
    public String detailType;
    /** The key of the music source the app was built with (AppConfig.API_KEY); the app's own server asks for none. */
    public String apiKey;

    private final List<XimaMp3> tracks = new ArrayList<>();
    private BaseRecyclerAdapter<XimaMp3> adapter;
    private SmartRefreshLayout refreshLayout;
    private int page = 1;
    private boolean noMoreData = false;
    /** Row of the track the music service plays, or -1. */
    private int currentIndex = -1;

    public MusicPresenter(BaseMusicService musicService, Activity activity, String albumId, int fun,
                          String detailType, String apiKey) {
        this.musicService = musicService;
        this.activity = activity;
        this.albumId = albumId;
        this.fun = fun;
        this.detailType = detailType;
        this.apiKey = apiKey;
    }

    /** What the list reports to its host screen (callBackType CALLBACK_PLAY). */
    protected abstract void onCallBack(CommenCallBackBean bean);

    /** Sets up the list in the host's layout and loads the first page. */
    public void start() {
        WrapRecyclerView recyclerView = activity.findViewById(R.id.musiclist_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setEmptyText("暂无内容");
        adapter = new BaseRecyclerAdapter<XimaMp3>() {
            @Override
            protected int getLayoutId(XimaMp3 item) {
                return R.layout.item_collect;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<XimaMp3> items, XimaMp3 item, final int position, int viewType) {
                String cover = StringUtils.isEmpty(item.getCoverMiddle()) ? item.getCoverLarge() : item.getCoverMiddle();
                holder.loadImage(R.id.my_topic_image, cover, activity);
                TextView title = holder.setText(R.id.my_topic_title_text, StringUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());
                // the playing track's title is red
                title.setTextColor(activity.getResources().getColor(position == currentIndex ? R.color.red : R.color.black));
                holder.setText(R.id.my_topic_type, position == currentIndex ? "正在播放" : "");
                holder.setText(R.id.my_topic_discus_num, "时长：" + TimeUtils.formatDuration(item.getDuration()));
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playFrom(position);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        refreshLayout = activity.findViewById(R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                noMoreData = false;
                layout.setNoMoreData(false);
                loadPage(1);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (noMoreData) {
                    layout.finishLoadMoreWithNoMoreData();
                    return;
                }
                loadPage(page + 1);
            }
        });
        loadPage(1);
    }

    /**
     * The music service now plays the track at index of its queue: marked here when that queue is
     * this list (same album).
     */
    public void setCurrentIndex(int index) {
        BaseMusicService service = currentService();
        if (service != null && albumId != null && !albumId.equals(service.albumId)) {
            index = -1;
        }
        if (index == currentIndex) {
            return;
        }
        currentIndex = index;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The host's music service once bound (the one given at construction may still be null). */
    private BaseMusicService currentService() {
        if (activity instanceof DActivity && ((DActivity) activity).musicService != null) {
            musicService = ((DActivity) activity).musicService;
        }
        return musicService;
    }

    private String listUrl() {
        return TrStatic.apiBaseUrl + "/mp3List";
    }

    /** Page 1 replaces the list, later pages are appended; a short page is the last one. */
    public void loadPage(final int pageNumber) {
        RequestParams params = TrStatic.buildRequestParams(listUrl());
        params.addQueryStringParameter("albumId", albumId);
        params.addQueryStringParameter("page", pageNumber + "");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // a cached copy only stands in for page 1 until the fresh reply comes
                if (type == 1 && pageNumber > 1) {
                    return;
                }
                List<XimaMp3> list = JsonParser.parse(result, XimaMp3.class).getDataList();
                if (list == null) {
                    list = new ArrayList<>();
                }
                for (XimaMp3 track : list) {
                    if (track.getFun() == 0) {
                        track.setFun(fun);
                    }
                    if (StringUtils.isEmpty(track.getDetailType())) {
                        track.setDetailType(detailType);
                    }
                }
                if (type == 2) {
                    page = pageNumber;
                    noMoreData = list.size() < PAGE_SIZE;
                }
                if (pageNumber == 1) {
                    tracks.clear();
                    tracks.addAll(list);
                    adapter.refresh(tracks);
                } else {
                    tracks.addAll(list);
                    adapter.loadMore(list);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast("加载失败，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                if (noMoreData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /** Queues the loaded tracks, has the music service play the one at index, opens the player. */
    public void playFrom(int index) {
        if (index < 0 || index >= tracks.size()) {
            return;
        }
        if (StringUtils.isEmpty(tracks.get(index).getPlayUrl64())) {
            TrStatic.showToast("播放地址失效，请稍后再试");
            return;
        }
        TrStatic.saveUrlList(new ArrayList<>(tracks));
        TrStatic.saveIntCache(index);
        if (activity instanceof DActivity) {
            ((DActivity) activity).startService(albumId, page, "ximaMp3", "", listUrl(), index);
        }
        currentIndex = index;
        adapter.notifyDataSetChanged();
        ActivityNavigator.openMp3();
        CommenCallBackBean bean = new CommenCallBackBean();
        bean.setCallBackType(CALLBACK_PLAY);
        onCallBack(bean);
    }
}
