/*
 * Builds the header of a discussion detail screen and fills it from the server. initViews inflates
 * the detail layout and a banner and adds both as header views to the inherited
 * request.recyclerView. It then sets up a three-column photo grid inside the detail layout and
 * calls loadDiscussDetail. That method sends a GET request with the inherited type as id and
 * memberId as mId, and on success writes content, avatar, nickname and a formatted time into
 * rootView. Tapping a grid photo opens a full-screen viewer over the photos list. setMemberId must
 * come before initViews, because initViews starts the request.
 */
package app.square;

import android.app.Activity;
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
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.PopupImageLoader;
import com.example.threelibrary.util.DateFormatter;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.core.ImageViewerPopupView;
import app.square2.CommentPanel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class DiscussDetailView extends BaseSquareView{
    private final String tag = "VideoPlayActivity";
    public String memberId;
    private String extra = null;
    private RelativeLayout rootLayout = null;
    RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Passed to the grid adapter and read again by the image viewer on each tap, so both work from
     * the list this field holds at that moment.
     */
    List photos = new ArrayList<>();

    public DiscussDetailView(Activity activity, CommentPanel commentPanel) {
        super(activity, commentPanel);
    }

    public void loadDiscussDetail(){
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/discussDetail");
        // Both values are appended to an empty string, so a null memberId is sent as the text
        // "null".
        params.addQueryStringParameter("id", type + "");
        params.addQueryStringParameter("mId", memberId + "");
        // The toast only warns about an empty memberId; the request below is still sent.
        if(StringUtils.isEmpty(memberId)) TrStatic.showToast("m 为空，请检查");
        // Shown before the request goes out; onFinished below is the only place in this class that
        // dismisses it.
        loadingPopup.show();
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int requestType) {
                // getData unwraps the parsed response, and a null bean ends handling without
                // touching any view.
                final CommentBean square = JsonParser.parse(result, CommentBean.class).getData();
                if (square == null) {
                    return;
                }
                // Replaces a missing avatar with a fixed remote image, so loadImageDefault always
                // gets a non-empty URL.
                if (StringUtils.isEmpty(square.getAvatar())) {
                    square.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
                }
                // The content block is made visible only when there is text; otherwise it keeps
                // the visibility set in the layout.
                if (!StringUtils.isEmpty(square.getContent())) {

                    View contentWrap = rootView.findViewById(R.id.content_wrap);
                    contentWrap.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.content)).setText(square.getContent());
                }
                ImageView header = ((ImageView) rootView.findViewById(R.id.header));
                TrStatic.loadImageDefault(header, square.getAvatar());
                ((TextView) rootView.findViewById(R.id.name)).setText(square.getNickname());
                // createTime becomes text, TimeUtils turns it into a date string, and
                // DateFormatter reformats that string. If the last step throws ParseException, the
                // time view keeps the text it already had.
                String timeStr = square.getCreateTime()+"";
                String time = TimeUtils.formatTimestamp(timeStr);
                try {
                    String goodTime = DateFormatter.formatDate(time);
                    ((TextView)rootView.findViewById(R.id.time)).setText(goodTime);
                } catch (ParseException e) {
                    e.printStackTrace();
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

    public void initViews() {
        // Inflated with no parent, so the layout gets no parameters of its own; the explicit
        // match-width, wrap-height params set here give it its size in the outer list.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_square_detail, null);
        LinearLayout.LayoutParams wrapContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(wrapContentParams);
        // The detail view is added first and the banner second, so the banner sits below the
        // detail content in the outer list.
        request.recyclerView.addHeaderView(rootView);

        View banner = LayoutInflater.from(context).inflate(R.layout.comment_item_banner, null);
        banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        request.recyclerView.addHeaderView(banner);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed at three columns, since this class never resizes the grid after loading.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<Photo>(photos) {
            @Override
            protected int getLayoutId(Photo item) {
                return R.layout.fragment_square_imageview;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, Photo item, int position, int viewType) {
                // Keeps this item view from being reused for another position, so the holder and
                // position captured by the click listener stay tied to this image.
                holder.setIsRecyclable(false);
                holder.loadImage(R.id.image, item.getImgUrl(), activity).setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.getView(R.id.image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomImageViewerPopup popupView = new CustomImageViewerPopup(activity);
                        // The viewer gets the whole list and the tapped position, so it opens on
                        // this photo and can page through the rest.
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
                                // Uses the grid the item is attached to, and falls back to the
                                // field when the item has been detached.
                                RecyclerView parent = (RecyclerView) holder.itemView.getParent();
                                if(parent == null){
                                    parent = recyclerView;
                                }
                                // With an empty list the viewer gets no source view. Otherwise it
                                // gets the grid child at the page now shown, and its counter is
                                // set to that page. For example, paging to index 2 points the
                                // viewer at the third child cell.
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
        // Called last, after rootView exists, because onSuccess looks up every header view in
        // rootView.
        loadDiscussDetail();
    }
    public void setMemberId(String memberId){
        this.memberId = memberId;
    }
}
