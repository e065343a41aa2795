/*
 * Sets up the same header-and-grid view as the discussion screen, but loadPhotoDetail calls
 * /getPhotoDetail and also chooses which media block to show. initViews adds the detail layout and
 * a banner as headers of request.recyclerView, builds the photo grid adapter, then starts the
 * load. On success the header gets summary, avatar, nickname and time, and photos is replaced by
 * the server list. When stype is 1, a video cover is shown that opens BigVideoActivity. When stype
 * is 3 or 4, a photo grid is shown whose column count follows the number of photos. Tapping a grid
 * image opens the full-screen viewer over the current photos list.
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
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.PopupImageLoader;
import com.example.threelibrary.util.DateFormatter;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.video.BigVideoActivity;
import com.lxj.xpopup.core.ImageViewerPopupView;
import app.square2.CommentPanel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PhotoDetailView extends BaseSquareView {
    private final String tag = "VideoPlayActivity";
    public String memberId;
    private String extra = null;
    private RelativeLayout rootLayout = null;
    RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Starts empty and is replaced on each successful load; the tap handler and the source-view
     * listener read this field when they run, so they see the latest list.
     */
    List photos = new ArrayList<>();

    public PhotoDetailView(Activity activity, CommentPanel commentPanel) {
        super(activity, commentPanel);
    }

    public void loadPhotoDetail(){
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getPhotoDetail");
        params.addQueryStringParameter("id", type + "");
        // Here mId is built from the inherited title, and the toast below checks title; the
        // request is sent whether or not it is empty.
        params.addQueryStringParameter("mId", title + "");
        if(StringUtils.isEmpty(title)) TrStatic.showToast("m 为空，请检查");
        // Shown before the request goes out and dismissed only in onFinished below.
        loadingPopup.show();
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int requestType) {
                // A null bean from getData ends handling, leaving every header view as inflated.
                final SquareBean square = JsonParser.parse(result, SquareBean.class).getData();
                if (square == null) {
                    return;
                }
                // Missing avatars get a fixed remote image so the header image always has a URL to
                // load.
                if (StringUtils.isEmpty(square.getAvatar())) {
                    square.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
                }
                // The summary block is shown only when the summary has text.
                if (!StringUtils.isEmpty(square.getSummary())) {

                    View contentWrap = rootView.findViewById(R.id.content_wrap);
                    contentWrap.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.content)).setText(square.getSummary());
                }
                ImageView header = ((ImageView) rootView.findViewById(R.id.header));
                TrStatic.loadImageDefault(header, square.getAvatar());
                ((TextView) rootView.findViewById(R.id.name)).setText(square.getNickname());
                // The creation time is turned into text, formatted by TimeUtils, then reformatted
                // by DateFormatter; a ParseException leaves the time view unchanged.
                String timeStr = square.getCreateTime()+"";
                String time = TimeUtils.formatTimestamp(timeStr);
                try {
                    String goodTime = DateFormatter.formatDate(time);
                    ((TextView)rootView.findViewById(R.id.time)).setText(goodTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reassigns the field instead of filling the list the adapter was built with; the
                // grid sees the new items only through adapter.refresh below.
                photos = square.getPhotos();
                // stype 1 shows the video block with its cover image; tapping the block starts the
                // video screen.
                if (square.getStype() == 1) {
                    rootView.findViewById(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
                    View zuoPinWrap = rootView.findViewById(R.id.zuopin_wrap);
                    zuoPinWrap.setVisibility(View.VISIBLE);

                    ImageView imageView = (ImageView) rootView.findViewById(R.id.video);
                    TrStatic.loadImageDefault(imageView, square.getCover());
                    // square is final so this listener can capture it and read the video URL when
                    // tapped.
                    zuoPinWrap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            // Extras carry a fixed title under "title" and the server video URL
                            // under "videoUrl".
                            data.putString("title", "视频内容");
                            data.putString("videoUrl", square.getVideo_url());
                            intent.putExtras(data);
                            intent.setClass(activity, BigVideoActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                } else if (square.getStype() == 3 || square.getStype() == 4) {
                    rootView.findViewById(R.id.img_wrap).setVisibility(View.VISIBLE);
                    // one column for a single photo, two for two or four photos, three otherwise
                    int span = 3;
                    if (photos.size() == 1) {
                        span  = 1;
                    }
                    else if (photos.size() == 2 || photos.size() == 4 ) {
                        span = 2;
                    }
                    // The layout manager is replaced on each load so the column count follows the
                    // photo count. Four photos give two rows of two; five give a row of three and
                    // a row of two.
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL));
                    // Hands the new list to the adapter so the grid redraws with the server
                    // photos.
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
                // Closes the loading popup opened before the request.
                loadingPopup.dismiss();
            }
        });
    }

    public void initViews() {
        // Inflated without a parent, so the match-width, wrap-height params are set explicitly
        // before the view is added as a header.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_square_detail, null);
        LinearLayout.LayoutParams wrapContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(wrapContentParams);
        // The detail view is added before the banner, so the banner appears beneath it.
        request.recyclerView.addHeaderView(rootView);

        View banner = LayoutInflater.from(context).inflate(R.layout.comment_item_banner, null);
        banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        request.recyclerView.addHeaderView(banner);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starting grid of three columns; a stype 3 or 4 response swaps in a manager sized to the
        // photo count.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<Photo>(photos) {
            @Override
            protected int getLayoutId(Photo item) {
                return R.layout.fragment_square_imageview;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, Photo item, int position, int viewType) {
                // Item views are never reused, so the holder captured by the click handler keeps
                // pointing at this image.
                holder.setIsRecyclable(false);
                holder.loadImage(R.id.image, item.getImgUrl(), activity).setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.getView(R.id.image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomImageViewerPopup popupView = new CustomImageViewerPopup(activity);
                        // The viewer is given the photos field as it stands at tap time, together
                        // with the tapped index, so it opens on the tapped image.
                        popupView.loadPhotos(photos);
                        popupView.setSrcView(((ImageView)holder.getView(R.id.image)),position);
                        popupView.setXPopupImageLoader(new PopupImageLoader());
                        popupView.isShowPlaceholder(false);
                        popupView.isShowSaveButton(false);
                        popupView.setOnUpdateBackViewListener(new CustomImageViewerPopup.UpdateBackViewListener() {
                            @Override
                            public void delPhoto(Photo uri, int pos) {

                            }
                        });
                        popupView.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView updatedView, int position) {
                                // Falls back to the grid field when the item view is no longer
                                // attached to a parent.
                                RecyclerView parent = (RecyclerView) holder.itemView.getParent();
                                if(parent == null){
                                    parent = recyclerView;
                                }
                                // An empty list gives the viewer no source view. Otherwise it uses
                                // the grid child at the page now shown and updates the counter;
                                // paging to index 1 selects the second child cell.
                                if(photos.size() == 0){
                                    updatedView.updateSrcView(null);
                                }
                                else if (parent!=null&& parent.getChildCount() > 0) {
                                    updatedView.updateSrcView((ImageView) parent.getChildAt(position));
                                    popupView.updateCounter(updatedView,position);
                                }
                            }
                        });
                        XPopup.Builder builder= new XPopup.Builder(activity);
                        builder.asCustom(popupView).show();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Must run after recyclerView and adapter are assigned, because onSuccess calls
        // setLayoutManager and refresh on them.
        loadPhotoDetail();
    }
    public void setMemberId(String memberId){
        this.memberId = memberId;
    }
}
