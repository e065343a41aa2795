/*
 * Drives a comment section on top of BasePanel: it binds the input bar and list views, loads pages
 * of comments into commentList, posts top-level comments and replies, and sends collect, like,
 * delete and share requests. commentList is one list shared by the panel, its adapter
 * (MessageAdapter for fun 25 without queryParentMId or fun 28, CommentAdapter otherwise) and the
 * row listeners, which write the reply target fields that the submit button reads. Callers bind
 * the reply area with bindReplyArea before bindViews when fun is 25 or 28, because those branches
 * use topArea. Loading, submit and delete callbacks first test commentList, which release() nulls.
 */
package app.square2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.model.ArticleBean;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.CommonResult;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SecontCommentBean;
import com.example.threelibrary.util.DialogResult;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.ScreenUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.TextEditTextView;
import com.example.threelibrary.zujian.MyStaggeredGridLayoutManager;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.jgl.baselibrary.model.ShareInfo;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import com.example.threelibrary.util.StringUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class CommentPanel extends BasePanel {

    /**
     * Rows are CommentBean; position arguments from listeners index into this list. Null after
     * release().
     */
    List commentList = new ArrayList();
    int pendingCount = 0;
    /**
     * Root view watched for layout changes to detect the soft keyboard; set once by
     * initKeyboardListener.
     */
    private ViewGroup globalParent;
    /**
     * True while the last layout pass judged the keyboard open, so commentUpArea is restored only
     * on the open-to-closed change.
     */
    private boolean keyboardShown;

    /**
     * Id of the item whose comments are shown; sent as mId, activity_id or collectId depending on
     * the request.
     */
    String mId;
    String detailType;
    /**
     * Mode value sent with most requests: 3 turns off load-more, 25 and 28 select MessageAdapter
     * in bindViews.
     */
    public int fun;

    /**
     * The activity must be a DActivity or the cast throws; listType "top" limits the list to three
     * entries, any other value keeps all.
     */
    public CommentPanel(Activity activity, String mId, int fun, String listType,String detailType) {
        super(activity);
        this.activity = (DActivity) activity;
        this.mId = mId;
        this.detailType = detailType;
        this.fun =fun;
        this.listType = listType;
    }

    /**
     * 输入框布局
     */
    public LinearLayout commentUpArea;

    public LinearLayout moreCommentArea;

    public LinearLayout shareArea;

    /**
     * 收藏图标
     */
    private LinearLayout collectWrap;

    /**
     * 取消收藏图标
     */
    private ImageView collectIcon;

    /**
     * 收藏后图标
     */
    private ImageView collectedIcon;

    /**
     * 回复 按钮
     */
    public Button submitButton;

    /**
     * 非输入状态显示
     */
    public TextView msgEditTv;

    /**
     * 回复区域，原始位置（不显示）
     */
    public TextView msgEditTvUp;

    /**
     * 评论区域，评论输入框
     */
    public TextEditTextView msgEditText;


    /**
     * Called by openCommentInput with callBackType 2002; subclasses decide what follows.
     */
    protected abstract void onCommentCallback(CommenCallBackBean mapCallBackBean);

    /**
     * 消息列表适配器
     */
    private BaseRecyclerAdapter adapter;

    /**
     * Optional receiver of code 20001 (an empty flag-2 page) and code 10001 (sharing a 10001-type
     * item); each use checks it for null.
     */
    private ResultCallback2 resultCallback;
    public interface ResultCallback2{
        public void callback(DialogResult dialogResult);
    }

    RefreshLayout refreshLayout;
    public TextView titleText;

    public LinearLayout topArea;
    public CoordinatorLayout coordinatorLayout;

    public SuperTextView commentSum;
    public ImageView commentIcon;

    public LinearLayout bottomArea;
    public WrapRecyclerView recyclerView;

    public LinearLayout noCommentArea;

    /**
     * Adapter position jumped to without animation when commentSum is tapped.
     */
    public int scrollPosition = 1;

    /**
     * 回复的父ID
     */
    public String replyParentId = null;

    /**
     * 回复子评论到新页面的父ID
     */
    public String queryParentMId = null;

    /**
     * Index in commentList of the row being answered, -1 for none; submitRequest appends a
     * typeCode-2 reply to that row's secontList.
     */
    int replyPosition = -1;

    /**
     * Id of the reply being answered, 0 when the target is the top-level comment itself; sent as
     * toId with a reply.
     */
    int toId = 0;
    String toUuid = "";

    /**
     * Mirror of the editor text, kept by the TextWatcher and cleared by resetReplyState.
     */
    String replyText = "";
    /**
     * Page sent to the server; 1 makes handleComments replace the list, higher values append.
     */
    int page = 1;

    public DActivity activity;
    /**
     * Set once a page shorter than 20 arrives; load-more then only closes its footer until a
     * refresh clears it.
     */
    private boolean noMoreData = false;

    /**
     * Cursor sent with each load: the current time for a fresh load, otherwise the createTime of
     * the last loaded comment.
     */
    long lastCreateTime = System.currentTimeMillis();

    private boolean commentLoaded = false;
    /**
     * 拉取模式：all表示拉取所有评论 top表示拉取前3条
     */
    public String listType = "all";

    /**
     * Adapter position jumped to when the comment icon is tapped; defaults to 0.
     */
    public Integer topPosition = 0;

    /**
     * Set by submitRequest before reloading a reply thread; the delayed task in handleComments
     * consumes it and scrolls to scrollTargetPos.
     */
    public boolean scrollPending = false;
    public int scrollTargetPos = 0;

    /**
     * Static accessor so row listeners can reach the private adapter.
     */
    static BaseRecyclerAdapter getAdapter(CommentPanel panel) {
        return panel.adapter;
    }

    /**
     * Looks up msg_area and comment_area in the panel's own layout; both must exist, as bindViews
     * dereferences them.
     */
    public void initViews() {
        LinearLayout msgArea = (LinearLayout) findViewById(R.id.msg_area);
        LinearLayout commentArea = (LinearLayout) findViewById(R.id.comment_area);
        bindViews(msgArea, commentArea);

    }

    /**
     * Meant to run once: wires every input-bar and list listener, picks the adapter, then resets
     * the reply state, prepares share info, loads the first page unless loadFlag is true, and
     * checks the collect state.
     */
    public void bindViews(LinearLayout msgArea, LinearLayout commentArea) {
        // initKeyboardListener registers only on its first call, so repeated binding adds no
        // second layout listener.
        initKeyboardListener(R.id.parent_view);
        this.commentSum = msgArea.findViewById(R.id.comment_sum);
        this.commentIcon = msgArea.findViewById(R.id.ic_comment);
        this.msgEditText = msgArea.findViewById(R.id.msg_edit_text);
        this.msgEditTv = msgArea.findViewById(R.id.msg_edit_tv);
        this.submitButton = msgArea.findViewById(R.id.submit);
        this.commentUpArea = msgArea.findViewById(R.id.comment_up);

        this.shareArea = msgArea.findViewById(R.id.lo_share);

        this.collectIcon = msgArea.findViewById(R.id.ic_comment_collect);
        this.collectWrap = msgArea.findViewById(R.id.ic_comment_collect_wrap);

        this.collectedIcon = msgArea.findViewById(R.id.ic_comment_collected);

        this.noCommentArea = commentArea.findViewById(R.id.no_comment);
        this.moreCommentArea = commentArea.findViewById(R.id.more_comment);
        this.recyclerView = commentArea.findViewById(R.id.recyclerView);

        this.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentInput();
                // The cast relies on the MyStaggeredGridLayoutManager set further down; tapping
                // before a layout manager exists would fail.
                StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // 实现无动画跳转
                lm.scrollToPositionWithOffset(topPosition, 0);
            }
        });

        this.commentSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                lm.scrollToPositionWithOffset(scrollPosition, 0);
            }
        });

        // Icons swap at once and collectArticle ignores the server's answer, so the shown state is
        // the local choice; status 2 is sent for this icon.
        this.collectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPanel.this.getCollectIcon().setVisibility(View.VISIBLE);
                CommentPanel.this.getCollectedIcon().setVisibility(View.GONE);
                collectArticle(2);
            }
        });

        // Status 1 is sent when the plain icon is tapped.
        this.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPanel.this.getCollectIcon().setVisibility(View.GONE);
                CommentPanel.this.getCollectedIcon().setVisibility(View.VISIBLE);
                collectArticle(1);

            }
        });

        this.msgEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyInput();
            }
        });

        refreshLayout = (RefreshLayout) commentArea.findViewById(R.id.refreshLayout);

        // fun 3 keeps refresh but turns off paging.
        if(this.fun==3){
            refreshLayout.setEnableLoadMore(false);
        }

        // Top mode turns off both gestures, so only the first page is ever requested.
        if (listType.equals("top")) {
            if (refreshLayout != null) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableAutoLoadMore(false);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(RefreshLayout layout) {
                    // Pull-to-refresh restarts at page 1 with the current time as cursor and
                    // clears the end-of-data flag.
                    page = 1;
                    lastCreateTime = System.currentTimeMillis();
                    noMoreData = false;
                    loadComments();
                    layout.setNoMoreData(false);
                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // A zero delay defers the work to a later turn of the looper of the layout's
                    // view.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        public void run() {
                            // After a short page, further load-more attempts only show the
                            // no-more-data footer.
                            if (CommentPanel.this.noMoreData) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }

                            // page is raised before the list check, so an empty list still
                            // advances it without sending a request.
                            CommentPanel.this.page++;
                            // With entries the cursor becomes the createTime of the last one, e.g.
                            // of the 20th comment when page 2 is requested; with an empty list
                            // only the cursor resets.
                            if (commentList != null && commentList.size() > 0) {
                                lastCreateTime = ((CommentBean) commentList.get(commentList.size() - 1)).getCreateTime();
                                loadComments();
                            } else {
                                lastCreateTime = System.currentTimeMillis();
                            }

                        }
                    }, 0);
                }
            });
        }


        //提交评论
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin(true) returns false nothing is posted and the text stays.
                if (TrStatic.checkLogin(true)) {

                    // On a reply-thread page a non-empty queryParentMId overrides any tapped
                    // target, so every submit there goes under that parent.
                    if (StringUtils.isNotEmpty(queryParentMId)) {
                        replyParentId = queryParentMId;
                    }
                    // No parent id means a top-level comment; otherwise a reply carrying the toId
                    // and toUuid that row listeners set.
                    if (StringUtils.isEmpty(replyParentId) || replyParentId == "-1") {
                        CommentBean commentExcept = new CommentBean();
                        commentExcept.setContent(msgEditText.getText()
                                .toString());
                        //直接进行回复
                        postComment(commentExcept);
                    } else {
                        //回复1级评论
                        SecontCommentBean secontCommentExcept = new SecontCommentBean();
                        secontCommentExcept.setContent(msgEditText.getText()
                                .toString());
                        secontCommentExcept.setParentMId(replyParentId);
                        secontCommentExcept.setToId(toId);
                        secontCommentExcept.setToUuid(toUuid);
                        postSubComment(secontCommentExcept);
                    }

                }
            }
        });

        //判断输入框是否有内容，根据有无内容设置回复按钮的样式
        this.msgEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                replyText = CommentPanel.this.msgEditText.getText()
                        .toString();
                // One or more characters, even only spaces, turn the button yellow; postComment
                // and postSubComment still reject blank text with a toast.
                if (replyText.length() < 1) {
                    CommentPanel.this.submitButton
                            .setBackgroundResource(R.drawable.commit_radius_grey_button);
                } else {
                    CommentPanel.this.submitButton
                            .setBackgroundResource(R.drawable.commit_radius_yellow_button);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        //点击键盘上的收起按钮，收起评论回复区，显示原始位置
        this.msgEditText.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {

            @Override
            public void onKeyBoardHide(int keyCode, KeyEvent event) {
                // The keyboard's hide key brings back the collapsed input bar.
                CommentPanel.this.commentUpArea.setVisibility(View.VISIBLE);
            }
        });

        this.msgEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard and brings back the collapsed input bar.
                if(!hasFocus){
                    hideKeyboard(v);
                    commentUpArea.setVisibility(View.VISIBLE);

                }
            }
        });

        this.shareArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

/*      初始化评论列表页面底部
*/
        LayoutInflater layout = LayoutInflater.from(hostActivity);
        View footerView = layout.inflate(R.layout.comment_item_footer, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        if (moreCommentArea != null) {
            moreCommentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentInput();
                }
            });
        }

        if (noCommentArea != null) {
            noCommentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //没有评论时，点击评论区域直接打开键盘
                    msgEditText.setFocusable(true);//设置输入框可聚集
                    msgEditText.setFocusableInTouchMode(true);//设置触摸聚焦
                    msgEditText.requestFocus();//请求焦点
                    InputMethodManager imm = (InputMethodManager) msgEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(msgEditText, 0);
                }
            });
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            //创建布局管理
            StaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(1, OrientationHelper.VERTICAL) {
            };

            recyclerView.setLayoutManager(layoutManager);

            //详情子页面模式
            if (this.fun == 25 && StringUtils.isEmpty(this.queryParentMId)) {
                // The input bar's children are removed and it is made transparent, topArea is
                // shown and comment_area moves down by 50dp; topArea must be bound and
                // commentArea's params must be RelativeLayout params here.
                this.commentUpArea.removeAllViews();
                this.commentUpArea.setAlpha(0);

                this.topArea.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) commentArea.getLayoutParams();
                params0.setMargins(0, TrStatic.dpToPx(50), 0, 0);
                commentArea.setLayoutParams(params0);
                setCommentAdapter();
            }else if(this.fun == 28){
                // fun 28 gets the same layout and MessageAdapter even when queryParentMId is set.
                this.commentUpArea.removeAllViews();
                this.commentUpArea.setAlpha(0);

                this.topArea.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) commentArea.getLayoutParams();
                params0.setMargins(0, TrStatic.dpToPx(50), 0, 0);
                commentArea.setLayoutParams(params0);
                setCommentAdapter();
            }

            //更多评论模式
            else {
                if (this.topArea != null) {
                    this.topArea.setVisibility(View.GONE);
                }
                // commentArea may sit in a RelativeLayout or a LinearLayout; a failing cast falls
                // back to LinearLayout params with the same 50dp bottom margin.
                try {
                    RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) commentArea.getLayoutParams();
                    params0.setMargins(0, 0, 0, TrStatic.dpToPx(50));
                    commentArea.setLayoutParams(params0);
                    setSubAdapter();
                } catch (Exception e) {
                    LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) commentArea.getLayoutParams();
                    params0.setMargins(0, 0, 0, TrStatic.dpToPx(50));
                    commentArea.setLayoutParams(params0);
                    setSubAdapter();
                }
            }
        }



        //初始化回复区域，设置为未回复状态
        resetReplyState();
        //重置全局分享信息
        shareInfo(false);
        //加载评论列表
        if (!this.loadFlag) {
            // loadFlag is a Boolean, so a null set through setLoadFlag makes this unboxing throw.
            loadComments();
        }
        //查询收藏状态
        checkCollect();
    }

    /**
     * 如果用户登入，查询是否已经收藏文章
     */
    public void checkCollect() {
        // Asks /iscollect with fun 3 and status 1; typeCode 1 shows the collected icon, any other
        // code the plain one, and errors leave both as they are.
        RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/iscollect");
        rp.addQueryStringParameter("mId", mId + "");
        rp.addQueryStringParameter("fun", "3");
        rp.addQueryStringParameter("detailType", detailType + "");
        rp.addQueryStringParameter("status", "1");
        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int flag) {
                ResultBean resultBean = JsonParser.parse(result, ArticleBean.class);
                if (resultBean.getTypeCode() == 1) {
                    CommentPanel.this.getCollectedIcon().setVisibility(View.VISIBLE);
                    CommentPanel.this.getCollectIcon().setVisibility(View.GONE);
                } else {
                    CommentPanel.this.getCollectIcon().setVisibility(View.VISIBLE);
                    CommentPanel.this.getCollectedIcon().setVisibility(View.GONE);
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

    /**
     * Sends setlike as opeation (1 like, 0 unlike) for castId with discussType 1002; the response
     * is only logged, so callers update local state themselves.
     */
    public void squareLike(int opeation, String castId) {
        RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/squarePostLike");
        rp.addQueryStringParameter("mId", castId);
        rp.addQueryStringParameter("fun", fun + "");
        rp.addQueryStringParameter("detailType", detailType + "");
        rp.addQueryStringParameter("setlike", opeation + "");
        rp.addQueryStringParameter("discussType", "1002");

        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int flag) {
                Logger.log(result);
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
     * 设置1级评论数据适配器
     */
    public void setCommentAdapter() {
        // MessageAdapter wraps the same commentList instance, so list edits followed by refresh
        // reach the rows.
        adapter = new MessageAdapter(this, this.commentList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does not open the editor itself; it hands callBackType 2002 to the subclass.
     */
    public void openCommentInput() {
        //用户点击更多展示全部评论
        CommenCallBackBean moreBackBean = new CommenCallBackBean();
        moreBackBean.setCallBackType(2002);
        onCommentCallback(moreBackBean);
    }

    /**
     * In top mode each call trims the list to three entries, refreshes the adapter and shows the
     * more-comments link. An empty list shows the no-comment area instead.
     */
    public void trimTopList() {
        //最多展示3条，并打开评论数量标签
        if (this.listType.equals("top")) {
            if (commentList.size() > 3) {
                // The subList view is cleared in place, e.g. 7 entries leave indexes 0 to 2 and
                // the adapter is refreshed.
                commentList.subList(3, commentList.size()).clear();
                adapter.refresh(commentList);
                moreCommentArea.setVisibility(View.VISIBLE);
            }

            if (this.commentList.size() == 0) {
                noCommentArea.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * Stores topArea and makes its msg_edit_tv_up, when present, open the reply input.
     */
    public void bindReplyArea(LinearLayout topArea) {
        this.topArea = topArea;
        //回复按钮
        this.msgEditTvUp = topArea.findViewById(R.id.msg_edit_tv_up);
        if (msgEditTvUp != null) {
            this.msgEditTvUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReplyInput();
                }
            });
        }
    }

    /**
     * Takes effect only when called before bindViews; true skips its initial loadComments.
     */
    public void setLoadFlag(Boolean loadFlag) {
        this.loadFlag = loadFlag;
    }

    private Boolean loadFlag = false;

    public void setResultCallback(ResultCallback2 resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * 有QueryParentMID说明是二次评论页面
     */
    public void setQueryParentId(String parentId) {
        // A non-empty id redirects every submit to that parent and is sent with reply-thread
        // loads.
        this.queryParentMId = parentId;
    }

    /**
     * collectWrap is only bound by bindViews, so this must follow it.
     */
    public void showCollectArea() {
        collectWrap.setVisibility(View.VISIBLE);
    }

    public ImageView getCollectIcon() {
        return collectIcon;
    }

    public ImageView getCollectedIcon() {
        return collectedIcon;
    }

    /**
     * Collapses the input bar and brings up the keyboard on the editor.
     */
    public void showReplyInput() {
        commentUpArea.setVisibility(View.GONE);
        msgEditText.requestFocus();//请求焦点
        InputMethodManager imm = (InputMethodManager) msgEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(msgEditText, 0);
    }

    /**
     * 关闭activity时需要进行资源关闭，退出可能由于异步接口还没返回而报错,避免同时持有View和resource
     * 持有VIEW和resource有可能引起无法及时回收的内存泄漏
     */
    public void release() {
        // The list is nulled so handleComments, submitRequest and deleteComment responses arriving
        // later return early.
        commentList = null;
        noCommentArea = null;
        bottomArea = null;
        topArea = null;
        moreCommentArea = null;
        shareArea = null;
        refreshLayout = null;
        commentUpArea = null;
        msgEditTvUp = null;
        msgEditText = null;
        submitButton = null;
        collectWrap = null;
        collectIcon = null;
        collectedIcon = null;

        adapter = null;
        resultCallback = null;

        titleText = null;

        coordinatorLayout = null;

        commentSum = null;
        commentIcon = null;

        if (recyclerView != null) {
            // Child views are detached before the reference is dropped.
            recyclerView.removeAllViews();
            recyclerView = null;
        }


    }

    //显示详情评论
    public void handleComments(String result, int flag) {
        // A null list means release() ran; the response is dropped.
        if (commentList == null) {
            return;
        }
        ResultBean<CommentBean> resultBean = JsonParser.parseList(result, CommentBean.class);
        List<CommentBean> temp = resultBean.getDataList();

        // Flag 2 with an empty page tells resultCallback code 20001, before any count or list
        // work.
        if (flag == 2 && temp.size() == 0) {
            if (this.resultCallback != null) {
                DialogResult dialogResult = new DialogResult();
                dialogResult.setCode(20001);
                this.resultCallback.callback(dialogResult);
            }
        }

        // For typeCode 1 msg holds the total count as text: "0" hides commentSum, e.g. "150" shows
        // "99+" and "42" shows "42"; non-numeric text other than "0" makes parseInt throw.
        if (resultBean.getTypeCode() == 1) {
            if (resultBean.getMsg().equals("0")) {
                commentSum.setVisibility(View.GONE);
            } else {
                commentSum.setVisibility(View.VISIBLE);
                if (Integer.parseInt(resultBean.getMsg()) > 99) {
                    commentSum.getCenterTextView().setText("99+");
                } else {
                    commentSum.getCenterTextView().setText("" + resultBean.getMsg());
                }
            }
        }

        // A page shorter than 20 ends paging, e.g. 19 entries close load-more while 20 keep it
        // open and re-enable refresh.
        if (temp.size() < 20) {
            noMoreData = true;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.setEnableRefresh(true);
        }
        // Page 1 replaces the list; later pages append and pass only the new entries to loadMore.
        if (page == 1) {
            this.commentList.clear();
            this.commentList.addAll(temp);
            adapter.refresh(this.commentList);
        } else {
            this.commentList.addAll(temp);
            adapter.loadMore(temp);
        }

        // In top mode the list is cut back to three rows right after loading.
        trimTopList();

        // Runs 10 ms later on the xUtils task queue; if submitRequest set scrollPending, it jumps
        // once to scrollTargetPos and clears both.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollPending && recyclerView != null) {
                    scrollPending = false;
                    StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    // 实现无动画跳转
                    lm.scrollToPositionWithOffset(scrollTargetPos, 0);
                    scrollTargetPos = 0;
                }
            }
        }, 10);
    }

    /**
     * 统一添加头部
     */
    public void addHeaderView(View header) {
        // recyclerView must already be bound by bindViews.
        recyclerView.addHeaderView(header);
    }

    /**
     * 监听键盘弹出隐藏
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Set after the first registration so later calls skip it.
     */
    private boolean mFlag;

    /**
     * The listener compares the hidden part of the window against the system bars to decide
     * whether the keyboard is up and toggles commentUpArea to match.
     */
    protected void initKeyboardListener(int viewRes) {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                globalParent.getWindowVisibleDisplayFrame(rect);
                Point point = ScreenUtil.getNavigationBarSize(hostActivity);
                // Hidden height is the root height minus the visible frame's height, e.g. root
                // 2000 and frame 1100 tall give 900.
                int yInvisibleHeight = globalParent.getRootView().getHeight()
                        - (rect.bottom - rect.top);
                final int statusBarHeight = ScreenUtil.getStatusBarHeight(hostActivity);
                //判断窗口可见区域大小
                if (yInvisibleHeight > point.y + 100 + statusBarHeight) {
                    keyboardShown = true;
                    commentUpArea.setVisibility(View.GONE);
                } else {
                    if (keyboardShown) {
                        commentUpArea.setVisibility(View.VISIBLE);
                        keyboardShown = false;
                    }

                }
            }
        };

        // The listener object is rebuilt on every call, but only the first call registers it on
        // viewRes.
        if (mFlag) {
            return;
        }
        globalParent = (ViewGroup) findViewById(viewRes);
        globalParent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        mFlag = true;
    }

    /**
     * Status 1 is sent by the plain icon and 2 by the collected icon, with collectType 3 and empty
     * coverImg and summary; the response is ignored.
     */
    public void collectArticle(int status) {
        RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/collect");
        rp.addQueryStringParameter("collectId", mId + "");
        rp.addQueryStringParameter("collectType", "3");
        rp.addQueryStringParameter("coverImg", "");
        rp.addQueryStringParameter("summary", "");
        rp.addQueryStringParameter("status", status + "");
        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int flag) {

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
     * Content that is empty or only whitespace shows a toast and sends nothing.
     */
    public void postComment(CommentBean commentExcept) {
        RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/postSquareCommit");
        if (StringUtils.isEmpty(commentExcept.getContent()) || (commentExcept.getContent().trim().length() == 0)) {
            TrStatic.showToast(hostActivity, "评论内容不能为空");
        } else {
            rp.addQueryStringParameter("content", commentExcept.getContent());
            rp.addQueryStringParameter("activity_id", mId + "");
            rp.addQueryStringParameter("fun", fun + "");
            rp.addQueryStringParameter("detailType", detailType + "");
            submitRequest(rp);
        }
    }

    /**
     * Shared by postComment and postSubComment; the host's loading dialog shows now and onFinished
     * dismisses it whatever the outcome.
     */
    public void submitRequest(RequestParams rp) {

        host.loading.show();
        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int flag) {
                if (commentList == null) {
                    return;
                }
                ResultBean<CommentBean> resultBean = JsonParser.parse(result, CommentBean.class);
                // Only typeCode 1 (a top-level comment) and 2 (a reply) count as success; other
                // codes return with the badge, list and editor untouched.
                if (resultBean.getTypeCode() != 1 && resultBean.getTypeCode() != 2) {
                    return;
                }

                // The badge is incremented from its current text. An empty or unparsable label
                // counts as 0, which also makes the badge visible; "99+" stays as it is.
                int barCount = 0;
                String barText = commentSum.getCenterTextView().getText().toString();
                try {
                    barCount = Integer.parseInt(barText);
                } catch (Exception e) {
                    Logger.log("报错" + e);
                    if ("99+".equals(barText)) {
                        barCount = 99;
                    }
                }

                if (barCount == 0) {
                    commentSum.setVisibility(View.VISIBLE);
                }
                // E.g. "7" becomes "8" and "99" becomes "99+".
                commentSum.getCenterTextView().setText(barCount + 1 > 99 ? "99+" : "" + (barCount + 1));
                CommentBean commentBean = resultBean.getData();
                // On a reply-thread page the list reloads from page 1 with paging reset instead of
                // being patched locally.
                if (StringUtils.isNotEmpty(CommentPanel.this.queryParentMId)) {
                    page = 1;
                    lastCreateTime = System.currentTimeMillis();
                    noMoreData = false;

                    scrollPending = true;
                    //进入详情列表刷新，拉取最新一次的数据，滚动到最新添加的一个
                    if (commentList != null) {
                        // e.g. with 5 loaded entries the pending jump targets position 6.
                        scrollTargetPos = commentList.size() + 1;
                    } else {
                        scrollTargetPos = 1;
                    }
                    loadComments();
                    refreshLayout.setNoMoreData(false);

                } else {
                    // The response is parsed again as a reply and appended to the secontList of
                    // the row at replyPosition, which must index a row here.
                    if (resultBean.getTypeCode() == 2) {
                        ResultBean<SecontCommentBean> bean = JsonParser.parse(result, SecontCommentBean.class);
                        SecontCommentBean secontCommentBean = bean.getData();
                        ((CommentBean) commentList.get(replyPosition)).getSecontList().add(secontCommentBean);
                        adapter.refresh(commentList);
                    } else {

                        // A new top-level comment goes first, matching the newest-first order of
                        // the list.
                        if (resultBean.getTypeCode() == 1) {
                            commentList.add(0, commentBean);
                            adapter.refresh(commentList);
                        }
                    }


                }

                TrStatic.showToast(hostActivity, "评论成功");
                // Clearing the target makes the next submit a top-level comment again; in top mode
                // the trim then drops a fourth row.
                resetReplyState();
                trimTopList();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4"+ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("tbtbtb", "错误1");

            }

            @Override
            public void onFinished() {
                host.loading.dismiss();
                Log.d("tbtbtb", "完成");

            }
        });
    }

    /**
     * 回复父ID
     */
    public void postSubComment(SecontCommentBean commentExcept) {
        // Blank content and a null parent each stop the request with a toast.
        if (StringUtils.isEmpty(commentExcept.getContent()) || (commentExcept.getContent().trim().length() == 0)) {
            TrStatic.showToast(hostActivity, "评论内容不能为空");
        } else if (commentExcept.getParentMId() == null) {
            TrStatic.showToast(hostActivity, "系统错误，请反馈给客服");
        } else {
            RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/postSquareCommit");
            rp.addQueryStringParameter("content", commentExcept.getContent());
            rp.addQueryStringParameter("activity_id", mId + "");
            rp.addQueryStringParameter("parent_id", commentExcept.getParentMId());
            rp.addQueryStringParameter("toId", commentExcept.getToId() + "");
            // A null toUuid is sent as the text "null" because of the string concatenation.
            rp.addQueryStringParameter("toUuid", commentExcept.getToUuid() + "");
            rp.addQueryStringParameter("fun", fun + "");
            rp.addQueryStringParameter("detailType", detailType + "");
            submitRequest(rp);
        }
    }

    /**
     * 设置2级评论数据适配器
     */
    public void setSubAdapter() {
        // CommentAdapter wraps the same commentList instance used by the rest of the panel.
        adapter = new CommentAdapter(this, this.commentList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The row is removed only after the server answers typeCode 1; position is the index captured
     * when the row was bound.
     */
    public void deleteComment(CommentBean commentBean, int position) {
        RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/delComment");
        rp.addQueryStringParameter("mId", commentBean.getmId());
        rp.addQueryStringParameter("fun", fun + "");
        rp.addQueryStringParameter("detailType", detailType + "");
        rp.addQueryStringParameter("discussType", "1002");

        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int flag) {
                ResultBean<CommonResult> resultBean = JsonParser.parse(result, CommonResult.class);
                if (resultBean.getTypeCode() == 1 && commentList != null) {
                    // Removal by int index shifts later rows down by one before the adapter is
                    // refreshed.
                    commentList.remove(position);
                    adapter.refresh(commentList);
                    TrStatic.showToast("删除成功");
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

    /**
     * Without cached shareInfo it is fetched with counting turned on; any other cached type than
     * 10001 opens the share menu directly.
     */
    public void share() {
        if (this.activity.shareInfo == null) {
            shareInfo(true);
        } else {
            if (this.activity.shareInfo.getDetailTypeInt() == 10001) {
                this.activity.loading.show();
                // Until the page reports webLoaded the call retries itself every 2 seconds: counts
                // 0 to 4 schedule five retries and the call seeing 5 gives up and resets to 0.
                if (!this.activity.webLoaded) {
                    if (this.retryCount > 4) {
                        this.retryCount = 0;
                        this.activity.loading.dismiss();
                        TrStatic.showToast("分享调用失败，请联系管理员");
                    } else {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retryCount++;
                                share();
                            }
                        }, 2000);
                        TrStatic.debugToastWithApp("网页没有加载完毕");
                    }
                    return;
                }
                // Once the page is loaded, sharing is handed to resultCallback with code 10001.
                DialogResult dialogResult = new DialogResult();
                dialogResult.setCode(10001);
                if (this.resultCallback != null) {
                    this.resultCallback.callback(dialogResult);
                }
            } else {
                TrStatic.showShareMenu(this.activity.shareInfo);
            }

        }

    }

    /**
     * Counts share retries while waiting for webLoaded; reset when share gives up.
     */
    public int retryCount = 0;

    /**
     * detailType "504" requests the reply-thread endpoint and also sends queryParentMId; any other
     * type loads comments by time.
     */
    public void loadComments() {
        String url;
        if ("504".equals(detailType)) {
            url = "/discussDetailCommentList";
        } else {
            url = "/commentListByTime";
        }

        RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl +
                url);
        rp.addQueryStringParameter("page", page + "");

        rp.addQueryStringParameter("lastCreateTime", lastCreateTime + "");

        rp.addQueryStringParameter("mId", mId + "");
        rp.addQueryStringParameter("fun", "" + fun);
        rp.addQueryStringParameter("detailType", detailType + "");
        if ("504".equals(detailType)) {
            // An unset queryParentMId is sent as the text "null" because of the concatenation.
            rp.addQueryStringParameter("queryParentMId", queryParentMId + "");

        }

        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int flag) {
                // Flag 1 responses are not processed; any other flag goes to handleComments.
                if (flag != 1) {
                    handleComments(result, flag);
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
                // Both indicators close on success, error and cancel alike.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    public RefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }


    /**
     * bindViews calls this with false and share with true; the flag is passed on to
     * TrStatic.fetchShareInfo with mId, fun and detailType.
     */
    public void shareInfo(Boolean recordCount) {
        //保存一些在分享时用到的数据
        ShareInfo shareInfo = new ShareInfo();
        //分享记数时，发送服务器请求时，携带的字段
        shareInfo.setmId(mId);
        shareInfo.setFun(fun);
        shareInfo.setDetailType(detailType + "");
        TrStatic.fetchShareInfo(recordCount, shareInfo, this.activity);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View v) {
        // Uses the window token of the given view; nothing happens when no InputMethodManager is
        // returned.
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 重置回复的指示变量
     */
    public void resetReplyState() {
        // Clears the reply target so the next submit posts a top-level comment unless
        // queryParentMId is set.
        replyParentId = null;
        toId = 0;
        replyPosition = -1;
        toUuid = "";
        replyText = "";

        // Emptying the editor also runs the TextWatcher, which turns the submit button grey.
        this.msgEditText.setText("");
        this.msgEditText.setHint("一起聊聊呗");
    }



}
