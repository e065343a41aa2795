// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves here:
// the states a popup passes through between show() and dismiss().
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Showing, Show, Dismissing, Dismiss
}
