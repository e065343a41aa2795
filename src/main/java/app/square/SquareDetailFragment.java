/*
 * Builds a square detail header for the comment list in CommentPanel and fills it from the
 * squareDetail API. initView inflates the header and a banner into request.recyclerView, sets up
 * an inner photo grid and its adapter, then calls loadDetail, which needs both. loadDetail sends
 * type and title as query parameters, shows the loading popup and, on success, fills avatar, name,
 * time and summary from the first SquareBean. It then rebuilds the photos field and shows the
 * video block or the photo grid by stype. Tapping a grid photo opens a full-screen viewer over the
 * photos field.
 */
package app.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.DateFormatter;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.PopupImageLoader;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.video.BigVideoActivity;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import app.square2.CommentPanel;

public class SquareDetailFragment extends BaseSquareView {
    private final String tag = "VideoPlayActivity";
    private String subtitle = null;
    private RelativeLayout zuopinWrap = null;

    /**
     * Inner photo grid inside the header, separate from request.recyclerView, which holds the
     * header itself.
     */
    RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    public void loadDetail() {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/squareDetail");
        // The + "" concatenation turns a type of 12 into "12" and a null title into the text
        // "null".
        requestParams.addQueryStringParameter("id", type + "");
        requestParams.addQueryStringParameter("mId", title + "");

        // Only warns: the request below is still sent with the empty or null mId.
        if (StringUtils.isEmpty(title)) {
            TrStatic.showToast("m 为空，请检查");
        }
        // Shown before sending and dismissed in onFinished, not onSuccess, so the early return on
        // an empty list still closes it.
        loadingPopup.show();
        TrStatic.sendGetRequest(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int taskId) {
                // SquareBean is passed as the element type, so dataList entries can be cast to
                // SquareBean below.
                ResultBean baseRequest = JsonParser.parse(result, SquareBean.class);

                // Only the first entry is used; with no entries the header stays as inflated.
                if (baseRequest.getDataList() == null || baseRequest.getDataList().size() == 0) {
                    return;
                }
                SquareBean bean = (SquareBean) baseRequest.getDataList().get(0);

                // An empty avatar is replaced by a fixed fallback image URL, which the header
                // image load below then uses.
                if (StringUtils.isEmpty(bean.getAvatar())) {
                    bean.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
                }
                // content_wrap is only made visible here; with an empty summary it keeps the
                // visibility set by the layout.
                if (!StringUtils.isEmpty(bean.getSummary())) {
                    rootView.findViewById(R.id.content_wrap).setVisibility(View.VISIBLE);
                    TextView textView = rootView.findViewById(R.id.content);
                    textView.setText(bean.getSummary());
                }

                TrStatic.loadImageDefault((ImageView) rootView.findViewById(R.id.header), bean.getAvatar());

                ((TextView) rootView.findViewById(R.id.name)).setText(bean.getNickname());
                // createTime is turned into a string, formatted by TimeUtils and then by
                // DateFormatter; on ParseException the time view keeps its old text and only a
                // stack trace is printed.
                String strTime = TimeUtils.formatTimestamp(bean.getCreateTime() + "");
                try {
                    strTime = DateFormatter.formatDate(strTime);
                    ((TextView) rootView.findViewById(R.id.time)).setText(strTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Emptying the current list first means that when neither source below has images,
                // an stype 3 or 4 grid is refreshed with an empty list.
                photos.clear();

                // Each sImages entry becomes a Photo with a URL made absolute by
                // TrStatic.toAbsoluteUrl; the field then refers to a new ArrayList, which reaches
                // the grid through adapter.refresh below.
                if (bean.getSImages() != null && bean.getSImages().size() > 0) {
                    photos = new ArrayList<>();
                    for (int i = 0; i < bean.getSImages().size(); i++) {
                        Photo photo = new Photo();
                        photo.setImgUrl(TrStatic.toAbsoluteUrl(bean.getSImages().get(i)));
                        photos.add(photo);
                    }
                }

                // getPhotos() is used only when sImages gave nothing, and the field then shares
                // the bean's own list rather than a copy.
                if (photos.size() == 0 && bean.getPhotos() != null && bean.getPhotos().size() > 0) {
                    photos = bean.getPhotos();
                }

                // stype 1 shows the zuopin_wrap block with the cover in the video view; tapping it
                // starts BigVideoActivity with a title extra and the bean's video URL as videoUrl.
                if (bean.getStype() == 1) {
                    rootView.findViewById(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
                    TrStatic.loadImageDefault((ImageView) rootView.findViewById(R.id.video), bean.getCover());
                    rootView.findViewById(R.id.zuopin_wrap).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "视频内容");
                            bundle.putString("videoUrl", bean.getVideo_url());
                            intent.putExtras(bundle);
                            intent.setClass(activity, BigVideoActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                } else if (bean.getStype() == 3 || bean.getStype() == 4) {
                    rootView.findViewById(R.id.img_wrap).setVisibility(View.VISIBLE);
                    int spanCount = 3;
                    if (photos.size() == 1) {
                        spanCount = 1;
                    } else if (photos.size() == 2 || photos.size() == 4) {
                        spanCount = 2;
                    }
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
                    adapter.refresh(photos);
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
                loadingPopup.dismiss();
            }
        });

    }

    public SquareDetailFragment(Activity activity, CommentPanel request) {
        super(activity, request);
    }

    List photos = new ArrayList<Photo>();

    public void initView() {
        // Inflated with no parent, so layout params are set by hand before the view is added as
        // the first header.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_square_detail, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        request.recyclerView.addHeaderView(rootView);

        View emptyView = LayoutInflater.from(context).inflate(R.layout.comment_item_banner, null);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyView.setLayoutParams(params2);
        request.recyclerView.addHeaderView(emptyView);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // RecyclerView配置
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starting span count only; for stype 3 or 4, loadDetail swaps in a 1, 2 or 3 column
        // manager once the photo count is known.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // Stored in the field as it is created, because the load callback refreshes it later.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<Photo>(photos) {
            @Override
            protected int getLayoutId(Photo photo) {
                return photoLayout(photo);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<Photo> photos, Photo photo, int layoutPosition, int realPosition) {
                bindPhoto(holder, photos, photo, layoutPosition, realPosition);
            }

            protected int photoLayout(Photo photo) {
                return R.layout.fragment_square_imageview;

            }

            protected void bindPhoto(SmartViewHolder holder, List<Photo> photos, Photo photo, int layoutPosition, int realPosition) {
                // Holders are never recycled, so each keeps the listener and layoutPosition
                // captured at its own bind.
                holder.setIsRecyclable(false);
                holder.loadImage(R.id.image, photo.getImgUrl(), activity).setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.getView(R.id.image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomImageViewerPopup imageViewerPopup = new CustomImageViewerPopup(activity);
                        // Qualified with SquareDetailFragment.this because the bindPhoto parameter
                        // named photos shadows the field, and the field is what loadDetail
                        // replaces.
                        imageViewerPopup.loadPhotos(SquareDetailFragment.this.photos);
                        // layoutPosition tells the viewer which photo to open on; it was fixed
                        // when this holder was bound.
                        imageViewerPopup.setSrcView((ImageView) holder.getView(R.id.image), layoutPosition);
                        imageViewerPopup.setXPopupImageLoader(new PopupImageLoader());
                        imageViewerPopup.isShowPlaceholder(false);
                        imageViewerPopup.isShowSaveButton(false);
                        imageViewerPopup.setOnUpdateBackViewListener(new CustomImageViewerPopup.UpdateBackViewListener() {
                            @Override
                            public void delPhoto(Photo photo, int position) {

                            }
                        });
                        // Called as the viewer pages, to give it the thumbnail for the new
                        // position. It uses the clicked item's parent RecyclerView, falls back to
                        // the recyclerView field when the item is detached, and passes null once
                        // photos is empty.
                        imageViewerPopup.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                ViewGroup view = (ViewGroup) holder.itemView.getParent();
                                RecyclerView rv;
                                if (view == null) {
                                    rv = recyclerView;
                                } else {
                                    rv = (RecyclerView) view;
                                }
                                if (SquareDetailFragment.this.photos.size() == 0) {
                                    popupView.updateSrcView(null);
                                } else {

                                    if (rv != null && rv.getChildCount() > 0) {

                                        // getChildAt indexes attached child views, so it matches
                                        // position only while every photo in the grid is a
                                        // laid-out child.
                                        popupView.updateSrcView((ImageView) rv.getChildAt(position));
                                        imageViewerPopup.updateCounter(popupView, position);
                                    }

                                }
                            }
                        });
                        new XPopup.Builder(activity).asCustom(imageViewerPopup).show();
                    }
                });
            }
        });
        // Runs last because the load callback uses rootView, recyclerView and adapter, all set
        // above.
        loadDetail();
    }
}
