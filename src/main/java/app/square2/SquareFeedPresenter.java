/*
 * Runs the feed screen. init creates the loading popup, sets up the list and its pull-to-refresh
 * and load-more hooks, and loads the first page. Paging state lives in page, lastCreateTime,
 * noMoreData and retryCount. A refresh resets it; a load-more moves page on and sets
 * lastCreateTime to the last item's createTime before calling loadSquares. loadSquares sends
 * listParams and merges the response into squares and the adapter. deleteSquare, postLike and the
 * admin actions send their own GET requests and, where they use the response, update squares and
 * refresh the adapter. loadingPopup and adapter exist only after init.
 */
package app.square2;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.ZhihuCommentPopup;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.TrStatic.XCallBack;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import logging.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public
/**
 * 这个页面的业务逻辑
 */
class SquareFeedPresenter extends BasePanel {
    // 加载时展示的弹窗
    public LoadingPopupView loadingPopup;

    // 刷新布局
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    // 适配器
    public BaseRecyclerAdapter adapter;
    // 数据集
    public List<SquareBean> squares = new ArrayList<>();

    /**
     * Supplies buildParams for the default list request when setListParams has not supplied one.
     */
    public DLazyFragment fragment;


    /**
     * activity goes to BasePanel. The activity and context read later in this class come from
     * there.
     */
    public SquareFeedPresenter(Activity activity, DLazyFragment fragment, RecyclerView recyclerView, RefreshLayout refreshLayout) {
        super(activity);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.fragment = fragment;
    }

    /**
     * Uses delSquareBySuperAdmin for test accounts and delSquare for everyone else, sending the
     * item's mId and the current fun. Only on success is the bean removed from squares (the first
     * equal element) and the adapter refreshed. Error and cancel are silent.
     */
    public void deleteSquare(SquareBean squareBean) {
        // 超管使用单独的删除接口
        String mId = squareBean.getmId();
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/delSquare");
        if (TrStatic.isTestAccount()) {
            requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/delSquareBySuperAdmin");
        }
        // A null mId is sent as the text 'null' because of the string concatenation.
        requestParams.addQueryStringParameter("mId",mId+"");
        requestParams.addQueryStringParameter("fun",fun+"");
        TrStatic.sendGetRequest(requestParams, new XCallBack() {
            @Override
            public void onSuccess(String result, int gone) {
                TrStatic.showToast("删除成功");
                // 删除列表里的该元素
                squares.remove(squareBean);
                adapter.refresh(squares);
            }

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

    // 业务代码
    public RequestParams listParams;
    // 分页查询的游标
    public long lastCreateTime = System.currentTimeMillis();
    // 分页查询的当前页码
    public int page = 1;
    // 没有更多数据的标志
    public boolean noMoreData = false;

    /**
     * 分页加载方块列表
     */
    public void loadSquares() {
        // listParams is built lazily from the fragment unless setListParams supplied it first. The
        // same object is then reused and changed for every page.
        if (this.listParams == null) {
            this.listParams = fragment.buildParams(TrStatic.apiBaseUrl + "/squareList");
        }
        // 列表接口的参数，游标以及当前分页数
        // 先移除旧的参数
        listParams.removeParameter("lastCreateTime");
        // Removing before adding keeps exactly one lastCreateTime and one page on the reused
        // params. Without it each load would add another copy.
        listParams.removeParameter("page");
        // 添加一次
        listParams.addQueryStringParameter("lastCreateTime", lastCreateTime + "");
        listParams.addQueryStringParameter("page",page+"");

        // 首页时弹出加载框
        if (page == 1) {
            // loadingPopup must already exist, so init has to run before the first call.
            loadingPopup.show();
        }
        // 此处不能用全局变量page,因为请求之前有可能被用户下拉刷新之类的操作修改为1了
        // 所以在展开请求之前，先把这个参数缓存起来，然后在接下来的回调函数中使用
        int pageAtRequest = page;
        TrStatic.sendGetRequest(listParams, new XCallBack() {
            @Override
            public void onSuccess(String result, int gone) {
                // Both typeCode and the data list come from this parse, and the branches below
                // depend on them.
                ResultBean resultBean = JsonParser.parse(result, SquareBean.class);
                Collection<SquareBean> dataList = resultBean.getDataList();

                // 非首页时，gone为1的响应直接丢弃
                if (pageAtRequest > 1 && gone == 1) {
                    return;
                }

                // 如果当前是第一页,那么就把加载框取消
                if (pageAtRequest == 1) {
                    loadingPopup.dismiss();
                }

                // typeCode -1 means this page returned nothing. Page 1 clears the feed, while
                // later pages keep what is already shown. Either way noMoreData becomes true, and
                // only a refresh sets it back to false.
                if (resultBean.getTypeCode() == -1) {
                    // 当前页数的请求结果无结果
                    // 只有是首页的无结果，才清空列表
                    if (pageAtRequest == 1) {
                        // An empty first page clears the feed and closes the popup and both
                        // indicators here, because the return below skips the later close calls.
                        squares.clear();
                        adapter.refresh(squares);

                        loadingPopup.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // 返回结果为空时，提示暂无数据
                        if (gone == 2 && dataList.size() == 0) {
                            // The toast appears only when gone is 2 and the list is empty. A
                            // non-empty emptyHint replaces the default text.
                            if (StringUtils.isNotEmpty(emptyHint)) {
                                TrStatic.showToast(emptyHint);
                            } else {
                                TrStatic.showToast("还没有任何动态");
                            }
                        }
                    }

                    // 并设置状态
                    noMoreData = true;
                    // Until a refresh clears noMoreData, the footer shows the no-more-data state.
                    // Later pages that return nothing keep the items already shown.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }

                // Any page with results switches pull-to-refresh back on.
                refreshLayout.setEnableRefresh(true);

                // 不足10个数据且请求有结果时，延时继续拉取下一页
                if (gone == 2 && dataList.size() < 10 && resultBean.getTypeCode() != -1) {
                    // A short page with gone 2 schedules the next page 200 ms later. Example: page
                    // 1 returns 4 items, so page 2 is requested with lastCreateTime set to the
                    // response's createTime. After five automatic fetches in a row the chain stops
                    // until load-more or refresh resets retryCount.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The pre-increment counts each attempt before the comparison, so the
                            // sixth attempt is refused but still counted.
                            if (++retryCount <= 5) {
                                page++;
                                // Here the cursor comes from the response's createTime, while
                                // load-more uses the last item in squares.
                                lastCreateTime = resultBean.getCreateTime();
                                loadSquares();
                            }
                        }
                    }, 200);
                }

                // 超过10条时结束刷新和加载
                if (dataList.size() > 10) {
                    // Only responses with more than 10 items close the indicators here. The page
                    // branches below close them again in every success case that reaches them.
                    loadingPopup.dismiss();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // 如果是第1页
                if (pageAtRequest == 1) {
                    // 返回结果为空时，提示暂无数据
                    if (gone == 2) {
                        // This runs only on page 1 with gone 2, so the empty-result toast for a
                        // non-empty response is never reached on later pages.
                        if (dataList.size() == 0) {
                            if (StringUtils.isNotEmpty(emptyHint)) {
                                TrStatic.showToast(emptyHint);
                            } else {
                                TrStatic.showToast("还没有任何动态");
                            }
                        }
                    }

                    // 数据相同时只重设列表，不同时先清空再添加
                    if (gone == 2 && TrStatic.jsonEquals(squares, resultBean.getDataList())) {
                        // When jsonEquals finds squares equal to the new list, the list is only
                        // re-rendered and no clear and re-add happens.
                        Logger.log("数据相同哦");
                        adapter.refresh(squares);
                        loadingPopup.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    } else {
                        Logger.log("数据不同哦");
                        // 在重新设置列表数据之前，需要清空数据集
                        squares.clear();
                        // 添加数据集合
                        squares.addAll(resultBean.getDataList());
                        adapter.refresh(squares);
                        loadingPopup.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // Later pages are appended to squares and passed to loadMore as only the new
                    // items, so the presenter list and the adapter grow together.
                    squares.addAll(resultBean.getDataList());
                    adapter.loadMore(resultBean.getDataList());
                    loadingPopup.dismiss();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only close the popup and indicators. squares and page stay as they
                // were, and no message is shown.
                loadingPopup.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loadingPopup.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 外部调用的入口
    public void init() {
        // init must run before any list call. It creates the popup that loadSquares shows on page
        // 1, and setupRecyclerView creates the adapter that the callbacks refresh.
        loadingPopup = TrStatic.createLoadingPopup(activity);
        setupRecyclerView();

        loadSquares();
    }

    public void setupRecyclerView() {
        // 做一些列表视图的优化
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to 100 spare views for the view type R.layout.item_square.
        pool.setMaxRecycledViews(R.layout.item_square, 100);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        // 图片网格共用的复用池
        RecyclerView.RecycledViewPool grid3pool = new RecyclerView.RecycledViewPool();
        // grid3pool is not set on this list. It goes to SquareFeedAdapter, which puts it on every
        // item's nested photo grid.
        grid3pool.setMaxRecycledViews(R.layout.fragment_square_imageview, 100);

        // The adapter receives squares itself, so the presenter and the adapter start from the
        // same list object.
        adapter = new SquareFeedAdapter(this,squares,grid3pool);
        recyclerView.setAdapter(adapter);
        adapter.setShowEmpty(false);


        // 下拉刷新和上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // 上拉加载
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Each manual load-more restarts the budget of five automatic short-page
                        // fetches.
                        retryCount = 0;
                        // 没有更多数据时设置状态
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        // 查询的页码加1
                        page++;
                        // 分页查询游标为数据集的最后一条数据的创建时间
                        if (squares != null && squares.size() > 0) {
                            // The cursor is the createTime of the last item in squares. An empty
                            // list falls back to the current time, as a refresh does.
                            lastCreateTime = squares.get(squares.size() - 1).getCreateTime();
                        } else {
                            // 如果列表没有数据，那么就只要最新的
                            lastCreateTime = System.currentTimeMillis();
                        }

                        // 拿到游标，发起请求
                        loadSquares();

                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 重新开始时间
                lastCreateTime = System.currentTimeMillis();
                // 重新请求第一页数据
                page = 1;
                // 强制刷新的话，得清除retryCount
                retryCount = 0;
                // noMoreData is cleared by a refresh.
                noMoreData = false;
                // Refresh resets page, cursor, retryCount and noMoreData before loading, so the
                // first-page branches of loadSquares apply.
                loadSquares();
                // Clears the footer's no-more-data mark set by finishLoadMoreWithNoMoreData.
                refreshLayout.setNoMoreData(false);

            }

        });
    }

    /**
     * 请求时带上的fun参数
     */
    public int fun = 2;
    /**
     * Number of automatic short-page fetches since the last refresh or load-more. loadSquares
     * compares it with 5.
     */
    public int retryCount = 0;
    public int maxRetries = 5;
    /**
     * When non-empty, replaces the default toast text for an empty first page.
     */
    public String emptyHint = null;
    /**
     * fun is read when delete and like requests are built and when ContentClickListener opens
     * details, so a change applies from the next use.
     */
    public void setFun(int fun) {
        this.fun = fun;
    }
    /**
     * Must be called before the first loadSquares to replace the default squareList params.
     * loadSquares still adds page and lastCreateTime to whatever object it is given.
     */
    public void setListParams(RequestParams listParams){
        // 重新设置查询参数
        this.listParams = listParams;
    }

    /**
     * 方块图点赞
     */
    public void postLike(String mId,int setLike){
        // setlike is 1 from UnlikeClickListener and 0 from LikeClickListener, and discussType 1001
        // matches the report dialog's value. Every callback ignores the response.
        RequestParams queryRequestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/squarePostLike");
        queryRequestParams.addQueryStringParameter("mId",mId+"");
        queryRequestParams.addQueryStringParameter("fun",fun+"");
        queryRequestParams.addQueryStringParameter("setlike",setLike+"");
        queryRequestParams.addQueryStringParameter("discussType","1001");
        TrStatic.sendGetRequest(queryRequestParams, new XCallBack() {
            @Override
            public void onSuccess(String result, int gone) {
            }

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
     * 绑定项目已登录管理的超管的操作
     */
    public void bindAdminActions(SmartViewHolder holder, SquareBean bean) {
        // 显示id和pageTitle
        holder.setText(R.id.app_name, bean.getId() + "_" + TrStatic.getPageTitleById(bean.getApp()));
        // 复制用户id
        holder.getView(R.id.copyUuid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the author's uid, the same value used for the personal center and the
                // avatar change.
                TrStatic.copyToClipboard(bean.getUid());
                TrStatic.showToast("复制成功" + bean.getUid());
            }
        });

        // 随机更换头像
        holder.getView(R.id.changeUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.showToast("点击了");
                // Fetches the avatar options. Only when gone is 2 is the list parsed and shown in
                // a popup titled with a choice prompt.
                RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/randomAvatar");
                TrStatic.sendGetRequest(requestParams, new XCallBack() {
                    @Override
                    public void onSuccess(String result, int gone) {
                        if (gone == 2) {
                            ResultBean resultBean = JsonParser.parse(result, SuperBean.class);
                            List<SuperBean> list = resultBean.getDataList();
                            ZhihuCommentPopup bottomListPopupView = new ZhihuCommentPopup(context);
                            // 监听事件
                            bottomListPopupView.setCommonListener(new ZhihuCommentPopup.SuperBeanSelectListener() {
                                @Override
                                public void onSelect(SuperBean superBean, int position) {
                                    superBean.getName();
                                    RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/changeAvatar");
                                    // The avatar change targets the item's author in the current
                                    // channelType, using the id of the chosen option.
                                    requestParams.addQueryStringParameter("queryUuid", bean.getUid());
                                    requestParams.addQueryStringParameter("queryApp", TrStatic.channelType);
                                    requestParams.addQueryStringParameter("tdId", superBean.getId() + "");
                                    TrStatic.sendGetRequest(requestParams, new XCallBack() {
                                        @Override
                                        public void onSuccess(String result, int gone) {
                                            TrStatic.showToast("更换成功");
                                            UserInfo data = JsonParser.parse(result, UserInfo.class).getData();

                                            // 更换成功后，在页面刷新之前先修改掉这条数据的头像
                                            for (int i = 0; i < squares.size(); i++) {
                                                // Every item by the same uuid gets the new avatar
                                                // and nickname. The refresh runs once per match, so
                                                // three matching items refresh three times.
                                                if (squares.get(i).getUid().equals(data.getUuid())) {
                                                    squares.get(i).setAvatar(data.getAvatar());
                                                    squares.get(i).setNickname(data.getNickname());
                                                    adapter.refresh(squares);
                                                }
                                            }

                                        }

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
                            });
                            // The list and title are set before the popup is shown.
                            bottomListPopupView.setSuperBeanList(list);
                            bottomListPopupView.setTitle("请选择要更换的头像");
                            new com.lxj.xpopup.XPopup.Builder(context).asCustom(bottomListPopupView).show();
                        }
                    }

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
        });
        // 删除圈子
        holder.getView(R.id.delSquare).setOnClickListener(new DeleteClickListener(this, bean));
    }
}
