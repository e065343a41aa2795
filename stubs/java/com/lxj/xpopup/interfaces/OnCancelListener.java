// Stand-in for XPopup (com.lxj.xpopup): the cancel button callback of a confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
