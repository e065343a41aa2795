// Stand-in for XPopup (com.lxj.xpopup): the row chosen in a list popup (index and text).
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
