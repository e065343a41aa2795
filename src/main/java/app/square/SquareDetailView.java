/*
 * Builds the square detail header of a CommentPanel comment list and fills it from the
 * squareDetail API. initView inflates the header and a banner into request.recyclerView, sets up
 * an inner photo grid and its adapter, and then calls loadDetail, whose callback needs all three.
 * On success loadDetail takes the first SquareBean and passes a summary sentence to
 * TrStatic.bindReadAction. It then fills avatar, name, time and summary, may link the avatar and
 * name to a personal center, rebuilds the photos field and shows the video block or the photo grid
 * by stype. Tapping a photo opens a viewer over the photos field, where a deletion also shrinks
 * the grid.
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
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;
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

public class SquareDetailView extends BaseSquareView{
    private final String tag = "VideoPlayActivity";
    private String subtitle = null;
    private RelativeLayout zuopinWrap = null;

    /**
     * Photo grid nested in the header; the header itself lives in request.recyclerView.
     */
    RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    public void onLoad(){

    }
    public void loadDetail() {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/squareDetail");
        // type is sent as id and title as mId; the string concatenation makes a type of 7 into "7"
        // and a null title into "null".
        requestParams.addQueryStringParameter("id", type + "");
        requestParams.addQueryStringParameter("mId", title + "");

        // A warning only: loading and the request go ahead regardless.
        if(StringUtils.isEmpty(title)){
            TrStatic.showToast("mId为空，请检查");
        }
        // Closed in onFinished, so the early return on an empty data list still dismisses it.
        loadingPopup.show();

        TrStatic.sendGetRequest(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int taskId) {
                // Parsed with SquareBean as the element type, which is what makes the cast of the
                // first entry below valid.
                ResultBean baseRequest = JsonParser.parse(result, SquareBean.class);
                // Only the first entry is read; an empty data list leaves the header unfilled.
                if (baseRequest.getDataList().size() == 0) {
                    return;
                }
                SquareBean bean = (SquareBean) baseRequest.getDataList().get(0);
                 // Runs before any other null check. showSummary accepts a null getSImages().
                 showSummary(bean);
                // Empty avatars fall back to a fixed image URL before the header image load uses
                // the avatar.
                if (StringUtils.isEmpty(bean.getAvatar())) {
                    bean.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
                }
                // Without a summary, content_wrap stays as the layout defines it.
                if (!StringUtils.isEmpty(bean.getSummary())) {
                    rootView.findViewById(R.id.content_wrap).setVisibility(View.VISIBLE);
                    TextView textView = rootView.findViewById(R.id.content);
                    textView.setText(bean.getSummary());
                }
                // When TrStatic.channelType is "6", tapping the avatar or the nickname opens the
                // personal center for the bean's uid, set as the uuid of a new SuperBean; for any
                // other value these views get no listener here.
                if (TrStatic.channelType.equals("6")) {
                    rootView.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SuperBean superBean = new SuperBean();
                            superBean.setUuid(bean.getUid());
                            ActivityNavigator.openPersonalCenter(superBean);
                        }
                    });
                    rootView.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SuperBean superBean = new SuperBean();
                            superBean.setUuid(bean.getUid());
                            ActivityNavigator.openPersonalCenter(superBean);
                        }
                    });


                }
                TrStatic.loadImageDefault((ImageView) rootView.findViewById(R.id.header), bean.getAvatar());

                ((TextView) rootView.findViewById(R.id.name)).setText(bean.getNickname());
                // createTime goes through TimeUtils and then DateFormatter; a ParseException
                // leaves the time view untouched and prints a stack trace.
                String strTime = TimeUtils.formatTimestamp(bean.getCreateTime() + "");
                try {
                    strTime = DateFormatter.formatDate(strTime);
                    ((TextView) rootView.findViewById(R.id.time)).setText(strTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Emptied first, so with no images from either source an stype 3 or 4 grid gets an
                // empty list.
                photos.clear();

                // Each sImages entry becomes a Photo whose URL goes through
                // TrStatic.toAbsoluteUrl, collected in a new ArrayList that replaces the field.
                if (bean.getSImages() != null && bean.getSImages().size() > 0) {
                    photos = new ArrayList<>();
                    for (int i = 0; i < bean.getSImages().size(); i++) {
                        Photo photo = new Photo();
                        photo.setImgUrl(TrStatic.toAbsoluteUrl(bean.getSImages().get(i)));
                        photos.add(photo);
                    }
                }

                // getPhotos() is the fallback when sImages gave nothing; the field then refers to
                // the bean's own list, so deletions in the viewer change that list too.
                if (photos.size() == 0 && bean.getPhotos() != null && bean.getPhotos().size() > 0) {
                    photos = bean.getPhotos();
                }

                // stype 1 reveals zuopin_wrap, loads the cover into the video view and makes the
                // block start BigVideoActivity with the title extra and videoUrl from the bean.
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
                    // stype 3 or 4 reveals img_wrap; any other stype shows neither block.
                    rootView.findViewById(R.id.img_wrap).setVisibility(View.VISIBLE);
                    // Columns come from the photo count: 1 gives 1 column, 2 or 4 give 2, and any
                    // other count, such as 3, 5 or 0, gives 3.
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

    public SquareDetailView(Activity activity,CommentPanel request) {
        super(activity,request);
    }

    List photos = new ArrayList<Photo>();;

    public void initView() {
        // No parent is given when inflating, so the params are set explicitly before the view
        // becomes the first header.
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
        // Placeholder 3-column layout; loadDetail replaces it for stype 3 or 4.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // Kept in the field because the load callback and delPhoto both refresh it later.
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
                // Recycling is turned off, so each holder keeps the listener and layoutPosition
                // from its own bind.
                holder.setIsRecyclable(false);
                holder.loadImage(R.id.image, photo.getImgUrl(), activity).setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.getView(R.id.image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomImageViewerPopup imageViewerPopup=new CustomImageViewerPopup(activity);
                        // The outer field is named explicitly because the bindPhoto parameter
                        // called photos hides it.
                        imageViewerPopup.loadPhotos(SquareDetailView.this.photos);
                        // layoutPosition, fixed at bind time, selects the photo the viewer opens
                        // on.
                        imageViewerPopup.setSrcView((ImageView) holder.getView(R.id.image),layoutPosition);
                        imageViewerPopup.setXPopupImageLoader(new PopupImageLoader());
                        imageViewerPopup.isShowPlaceholder(false);
                        imageViewerPopup.isShowSaveButton(false);
                        imageViewerPopup.setOnUpdateBackViewListener(new CustomImageViewerPopup.UpdateBackViewListener() {
                            @Override
                            public void delPhoto(Photo photo, int position) {
                                // List.remove(Object) drops the first element equal to this photo,
                                // so Photo equality decides the match; the grid is then refreshed
                                // from the shortened field.
                                SquareDetailView.this.photos.remove(photo);
                                adapter.refresh(SquareDetailView.this.photos);
                            }
                        });
                        imageViewerPopup.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                // Finds the RecyclerView holding the clicked item, using the
                                // recyclerView field when the item has no parent, so the viewer
                                // can be given the thumbnail for the page it moved to.
                                ViewGroup view= (ViewGroup) holder.itemView.getParent();
                               RecyclerView rv;
                                if (view == null) {
                                    rv =recyclerView;
                                } else {
                                    rv = (RecyclerView) view;
                                }
                                // Once delPhoto has emptied the list, the viewer gets no source
                                // view.
                                if (SquareDetailView.this.photos.size() == 0) {
                                    popupView.updateSrcView(null);
                                } else {

                                            if (rv != null && rv.getChildCount() > 0) {

                                                // getChildAt counts attached children, so position
                                                // lines up with a photo only while the whole grid is
                                                // laid out.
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
        // Called last because the callback writes into rootView, recyclerView and adapter, all set
        // above.
        loadDetail();
    }

    /**
     * Builds one sentence about the post and hands it with rootView to TrStatic.bindReadAction. A
     * non-empty summary plus sImages gives the text-plus-N-images form, counting sImages only, not
     * getPhotos(). A non-empty summary plus a video URL gives the text-plus-video form, and
     * anything else gives the text-only form, even with an empty summary. Example: nickname u1,
     * summary hi and 3 sImages give "u1发布了一条文字内容和3张图片,文字内容是:hi".
     */
    public void showSummary(SquareBean squareBean){
        String message = "";
        if(StringUtils.isNotEmpty(squareBean.getSummary())&&squareBean.getSImages()!=null&&squareBean.getSImages().size()>0){
            message =  squareBean.getNickname()+"发布了一条文字内容和"+squareBean.getSImages().size()+"张图片,";
            message += "文字内容是:"+ squareBean.getSummary();
        }else if(StringUtils.isNotEmpty(squareBean.getSummary())&&StringUtils.isNotEmpty(squareBean.getVideo_url())){
            message = squareBean.getNickname()+"发布了一条文字内容和一个视频,";
            message += "文字内容是:"+ squareBean.getSummary();
        }else {
            // A null nickname or summary is concatenated here as the text "null".
            message = squareBean.getNickname()+"发布了一条文字内容，内容是: " +  squareBean.getSummary();
        }
        TrStatic.bindReadAction(rootView, message, null);

    }
}
