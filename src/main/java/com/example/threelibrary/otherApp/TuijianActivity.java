/*
 * Shows one recommended app: a header with its icon and summary, a list of screenshots with
 * captions, and a download button. onCreate installs an empty SuperBean so that the adapter and
 * download() have an object before loadAppInfo answers. The response then replaces appInfo, fills
 * in the header, appends the screenshots and labels the button. download() either opens the store
 * review page for the package or shows a DownloadDialog built from the loaded downUrl. The dialog
 * is dropped whenever appInfo is replaced or the activity is destroyed.
 */
package com.example.threelibrary.otherApp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.DownloadDialog;
import com.example.threelibrary.util.HashUtil;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class TuijianActivity extends DActivity {
    private BaseRecyclerAdapter adapter;
    WrapRecyclerView recyclerView;
    public Activity activity;
    private boolean loading = false;
    private int page = 1;
    private String extraText = "";
    List imgList = new ArrayList();
    private ProgressBar progressBar;
    private TextView emptyText;
    /**
     * Stays a placeholder until loadAppInfo succeeds, then holds the loaded app. download() reads
     * its down type, package name, name and downUrl.
     */
    SuperBean appInfo;
    View headerView;
    LinearLayout downButton;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_tuijian);

        Minit(this);
        activity=this;

        steepStatusBar();
        title_text.setText("软件推荐");
        // The empty image list gives the adapter a list to wrap before any data arrives.
        appInfo=new SuperBean();
        SuperBean.ImgListBean imgListBean =new  SuperBean.ImgListBean();

        ArrayList<SuperBean.ImgListBean> imgListBeans=new ArrayList<SuperBean.ImgListBean>();


        appInfo.setImgList(imgListBeans);

        recyclerView = findViewById(R.id.recyclerView);
        //设置动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置管理器
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Inflated without a parent, so the header has no layout params until they are set below.
        // It is added to the list only once the app info arrives.
        headerView = LayoutInflater.from(this).inflate(R.layout.tuijian_app_header, null);
        // The down button and the header both start the same download flow.
        downButton=findViewById(R.id.down);
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        // 线性布局
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(linearLayout);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        // The adapter wraps the placeholder's empty list, and the loaded screenshots are later
        // appended with loadMore.
        adapter = new BaseRecyclerAdapter<SuperBean.ImgListBean>(appInfo.getImgList()){
            @Override
            protected int getLayoutId(SuperBean.ImgListBean item) {
                return R.layout.remen2;
            }
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean.ImgListBean> model, SuperBean.ImgListBean data, int position, int viewType){
                // Rows with no url stay unbound. The image is scaled to four fifths of the screen
                // width, e.g. 864 px on a screen 1080 px wide.
                if (data.getUrl()!=null) {
                    Uri source = Uri.parse(data.getUrl());
                    holder.setText(R.id.app_info_text,data.getText());
                    holder.loadScaledImage(R.id.remen_img,data.getUrl(),activity, DensityUtil.getScreenWidth(context)*4/5);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        RefreshLayout refreshlayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more only advances page and closes the gesture; no request is sent
                        // from here.
                        if (loading) {
                            layout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        //自动关闭
                        layout.finishLoadMore();
                    }
                },0);
            }
        });
        loadAppInfo();
    }

    @Override
    protected void onDestroy() {
        // Drops the dialog reference along with the activity.
        downloader = null;
        super.onDestroy();
    }

    @Override
    public void dobusiness(Context mContext, int startIndex) {
    }

    public void download(){
        // A down type of 1 with a non-empty package name sends the user to the store review page
        // instead of the download dialog.
        if (appInfo.getDown_type()==1&&StringUtils.isNotEmpty(appInfo.getPackage_name())){
            TrStatic.openAppStoreReview(appInfo.getPackage_name());
           return;
        }
        // The dialog is built at the first click after appInfo loads and reused until the next
        // load; the title is set again on every show.
        if (downloader==null) {
            downloader = new DownloadDialog(
                    context,
                    appInfo.getDownUrl());
        }
        // The name is prefixed with an empty string, so a null name shows as the text "null"
        // rather than failing.
        downloader.setTitleText("" + appInfo.getName()).setMessageText("点击进行下载哦").show();
    }

    DownloadDialog downloader = null;


    public void loadAppInfo(){
        String url = TrStatic.apiBaseUrl + "/appInfo";
        RequestParams request = TrStatic.buildRequestParams(url);
        if (paramBundle!=null) {
            // The appId extra is hashed with HashUtil before it is sent as newId. Without a
            // bundle, the request goes out with no id.
            request.addQueryStringParameter("newId", HashUtil.hash(paramBundle.getString("appId")));
        }
        TrStatic.sendGetRequest(request, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String json, int state_code) {
                ResultBean result = JsonParser.parse(json, SuperBean.class);
                TuijianActivity.this.appInfo = (SuperBean)result.getData();
                // Any existing dialog holds the old downUrl, so it is cleared here and download()
                // builds a new one for the loaded app.
                downloader = null;
                TuijianActivity.this.adapter.loadMore(appInfo.getImgList());
                // The header is added only after the screenshots are queued. Its icon and summary
                // are filled only when the response has them.
                recyclerView.addHeaderView(headerView);
                if (TuijianActivity.this.appInfo.getCoverImg() != null) {
                    TrStatic.loadImageDefault((ImageView) headerView.findViewById(R.id.app_icon),
                            TuijianActivity.this.appInfo.getCoverImg());
                }
                if (TuijianActivity.this.appInfo.getSummary() != null) {
                    TextView summary = (TextView) headerView.findViewById(R.id.summary);
                    summary.setText(appInfo.getSummary());
                }
                ((TextView)$(R.id.down_text)).setText("下载"+appInfo.getName());
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Load failures only show a toast, and the placeholder appInfo stays in place.
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * On any message, shows the empty text and hides the progress bar. The message's contents are
     * not read.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }
    };
}
