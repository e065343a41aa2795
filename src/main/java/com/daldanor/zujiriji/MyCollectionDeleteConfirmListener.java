/*
 * Runs when the delete dialog is confirmed: it stores the row position in the activity's
 * deletePosition, calls deleteCollection with the item id, and dismisses the dialog.
 */
package com.daldanor.zujiriji;

import cn.pedant.SweetAlert.SweetAlertDialog;

class MyCollectionDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final MyCollectionDeleteClickListener clickListener;

    MyCollectionDeleteConfirmListener(MyCollectionDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // Must come before deleteCollection, whose success callback removes the row at
        // deletePosition.
        clickListener.adapter.activity.deletePosition = clickListener.position;
        clickListener.adapter.activity.deleteCollection(clickListener.bean.getId());
        sDialog.dismissWithAnimation();
    }
}
