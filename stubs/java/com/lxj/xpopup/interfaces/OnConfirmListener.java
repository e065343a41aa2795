// Stand-in for XPopup (com.lxj.xpopup): the confirm button callback of a confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
