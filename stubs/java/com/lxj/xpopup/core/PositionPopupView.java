// Stand-in for XPopup (com.lxj.xpopup): a popup laid at a fixed place; here along the top edge,
// full width, over a clear (not dimmed) backdrop.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(@NonNull Context context) {
        super(context);
        popupInfo.hasShadowBg = false;
    }

    @Override
    int contentGravity() {
        return Gravity.TOP;
    }
}
