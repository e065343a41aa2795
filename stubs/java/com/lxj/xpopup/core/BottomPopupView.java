// Stand-in for XPopup (com.lxj.xpopup): a popup whose layout sits along the bottom edge of the
// screen, full width (a bottom sheet). Dragging it down is not offered by this stand-in.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    int contentGravity() {
        return Gravity.BOTTOM;
    }
}
