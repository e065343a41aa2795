/*
 * A full-screen image viewer built on XPopup's ImageViewerPopupView that shows a page counter and,
 * when justPreview is false, top and bottom menus that a tap on the photo toggles. loadPhotos
 * fills photos and the matching photoUrls list, and setSrcView records the starting index that
 * onCreate uses for the first counter text. The more button opens a PhotoFunPopup for the page the
 * pager is showing. Deleting from that menu removes the URL at once and sends a delete request. On
 * success it tells the UpdateBackViewListener and, 200 ms later, refreshes the pager, the counter
 * and the source view. On error it puts the URL back.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.threelibrary.R;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.photo.addPhoto.PhotoFunPopup;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.core.ImageViewerPopupView;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CustomImageViewerPopup extends ImageViewerPopupView {

    /**
     * Absolute URLs built from each photo's image URL, in the same order as photos. The pager
     * shows this list, and the counter uses its size as the total.
     */
    List photoUrls = new ArrayList();
    /**
     * The Photo objects given to loadPhotos; showFunMenu picks one by the pager's current index.
     */
    List photos = new ArrayList();
    public TextView countText;
    public LinearLayout topMenu, bottomMenu, moreFunMenu, backButton;
    /**
     * Zero-based starting index stored by setSrcView; onCreate shows it plus one in the counter.
     */
    public int position = 0;
    /**
     * When true, the top and bottom menus stay hidden and taps go to the superclass handling in onPhotoTap (which closes the viewer).
     */
    public boolean justPreview = true;

    /**
     * Implemented by the owner of the viewer and called only after the server reports a successful
     * delete.
     */
    public interface  UpdateBackViewListener{
        void delPhoto(Photo photo,int position);
    }

    public CustomImageViewerPopup(@NonNull Context context) {
        super(context);


    }

    public void setJustPreview(boolean justPreview) {
        this.justPreview = justPreview;
    }

    private UpdateBackViewListener updateBackViewListener;
    public void setOnUpdateBackViewListener(
            UpdateBackViewListener updateBackViewListener) {
        this.updateBackViewListener = updateBackViewListener;
    }

    /**
     * Self reference, so the delayed runnable inside showFunMenu can pass this popup to
     * srcViewUpdateListener.
     */
    public CustomImageViewerPopup viewer;

    @Override
    protected void onCreate() {
        super.onCreate();
        viewer = this;
        countText = findViewById(R.id.count_total);

        topMenu = findViewById(R.id.top_menu);
        bottomMenu = findViewById(R.id.bottom_menu);

        moreFunMenu = findViewById(R.id.more_fun);
        backButton = findViewById(R.id.back);

        // The menus are hidden only here, so setJustPreview has to be called before the popup is
        // created for the flag to affect them.
        if (justPreview) {
            topMenu.setVisibility(GONE);
            bottomMenu.setVisibility(GONE);
        }
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        moreFunMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFunMenu();
            }
        });

        // Starting at position 2 with five URLs gives "3/5". loadPhotos must run before onCreate,
        // or the total reads 0.
        int max = (position + 1);

        countText.setText(max + "/" + photoUrls.size());

    }

    @Override
    public void onPhotoTap() {
        if (justPreview) {
            super.onPhotoTap();
        } else {
            // In edit mode a tap toggles the menus instead. Hiding hides both menus, and showing
            // restores both.
            if (topMenu.getVisibility() == VISIBLE) {
                topMenu.setVisibility(GONE);
                bottomMenu.setVisibility(GONE);
            } else {
                topMenu.setVisibility(VISIBLE);
                bottomMenu.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public ImageViewerPopupView setSrcView(ImageView docImage, int position) {
        Logger.log("position:--->", position);
        // Keep the opening index for the counter.
        this.position = position;
        return super.setSrcView(docImage, position);
    }

    /**
     * Each photo's URL is made absolute and appended to photoUrls, and the list is handed to the
     * superclass. Returns this so calls can be chained.
     */
    public ImageViewerPopupView loadPhotos(List photos) {
        this.photos = photos;
        for (Photo photo : (List<Photo>) photos) {

            photoUrls.add(TrStatic.toAbsoluteUrl(photo.getImgUrl()));

        }

        setImageUrls(photoUrls);

        return this;
    }

    public void showFunMenu() {

        // Acts on the page currently shown in the pager.
        int current = pager.getCurrentItem();
        PhotoFunPopup photoFunPopup = new PhotoFunPopup(getContext(), (Photo) photos.get(current), current);
        photoFunPopup.setCommonListener(new PhotoFunPopup.PhotoFunListener() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void delPhoto(Photo photo, int position) {
                // The URL is removed before the server answers; onError reinserts it at the same
                // index.
                photoUrls.remove(position);

                // The delete is a GET request that identifies the photo by its mId as a query
                // parameter.
                RequestParams postParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/delPhoto");

                postParams.addQueryStringParameter("photoMId", photo.getmId());


                TrStatic.sendGetRequest(postParams, new TrStatic.XCallBack() {
                    @Override
                    public void onSuccess(String result, int statusCode) {

                        // The call does not check for null, so setOnUpdateBackViewListener must
                        // have been called before any delete succeeds.
                        updateBackViewListener.delPhoto(photo, position);

                        // After 200 ms the pager gets the shortened list and is redrawn, and the
                        // counter is recomputed from the current page. For example, deleting one
                        // of three photos while page 2 is shown leaves "2/2". When no URLs remain,
                        // the viewer closes.
                        x.task().postDelayed( () -> {
                            setImageUrls(photoUrls);
                            pager.getAdapter().notifyDataSetChanged();
                            int currentItem = pager.getCurrentItem();
                            updateCounter(null, currentItem);
                            srcViewUpdateListener.onSrcViewUpdate(viewer,
                                    currentItem);
                            if (photoUrls.size() == 0) {
                                dismiss();
                            }

                        }, 200);

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // 请求异常后的回调方法
                        photoUrls.add(position, TrStatic.toAbsoluteUrl(photo.getImgUrl()));
                        TrStatic.showToast(getContext(), "删除失败");
                    }

                    @Override
                    public void onFinished() {
                        // 无论成功或失败都会被调用的回调方法


                    }
                });


                // The function menu closes as soon as the request is sent and does not wait for
                // the result.
                dismiss();
            }
        });


        // Shown without a dimmed background and destroyed on dismiss, so a new PhotoFunPopup is
        // built on each tap.
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(true)
                .asCustom(photoFunPopup)
                .show();


    }




    /**
     * i is the zero-based page index; the first argument is not read. Page 0 of four URLs shows
     * "1/4".
     */
    public void updateCounter(ImageViewerPopupView imageViewerPopupView, int i) {
        int max = i + 1;

        countText.setText(max + "/" + photoUrls.size());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_image_viewer_popup;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
