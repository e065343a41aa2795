// Stand-in for XPopup (com.lxj.xpopup): the image viewer reports the page it moved to, so the
// caller can hand it the matching source ImageView (updateSrcView).
package com.lxj.xpopup.interfaces;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int position);
}
