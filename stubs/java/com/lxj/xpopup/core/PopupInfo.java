// Stand-in for XPopup (com.lxj.xpopup): the options XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    public boolean enableDrag = true;
    public Boolean autoDismiss = true;
}
