/*
 * When the delete dialog is confirmed, calls the activity's deletePiece with the item id and the
 * bound row position, then dismisses the dialog with its animation.
 */
package com.daldanor.zujiriji;

import cn.pedant.SweetAlert.SweetAlertDialog;

class MyListDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final MyListDeleteClickListener clickListener;

    MyListDeleteConfirmListener(MyListDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        clickListener.adapter.activity.deletePiece(clickListener.bean.getId(), clickListener.position);
        sDialog.dismissWithAnimation();
    }
}
