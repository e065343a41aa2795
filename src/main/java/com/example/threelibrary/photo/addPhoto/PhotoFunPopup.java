package com.example.threelibrary.photo.addPhoto;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.threelibrary.R;
import com.example.threelibrary.model.Photo;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * The "more" menu of the photo viewer (CustomImageViewerPopup) for one photo: delete the photo,
 * leave the viewer, or cancel. What the choices do is up to the listener.
 */
public class PhotoFunPopup extends BottomPopupView {

    public interface PhotoFunListener {
        /** "退出浏览": the viewer closes. */
        void onClose();

        /** "删除照片": the photo at this position of the viewer is to be deleted. */
        void delPhoto(Photo photo, int position);
    }

    private final Photo photo;
    private final int position;
    private PhotoFunListener commonListener;

    public PhotoFunPopup(@NonNull Context context, Photo photo, int position) {
        super(context);
        this.photo = photo;
        this.position = position;
    }

    public void setCommonListener(PhotoFunListener commonListener) {
        this.commonListener = commonListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_photo_fun;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.del_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (commonListener != null) {
                    commonListener.delPhoto(photo, position);
                }
            }
        });
        findViewById(R.id.close_viewer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (commonListener != null) {
                    commonListener.onClose();
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
