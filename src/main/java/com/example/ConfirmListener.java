/*
 * Confirm action for the delete dialog. It stores the row position on the activity first, because
 * deleteCollection's success handler removes that index, then requests deletion of the bean's id
 * and closes the dialog.
 */
package com.example;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final DeleteClickListener listener;

    ConfirmListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    public void onClick(SweetAlertDialog sweetDialog) {
        listener.adapter.activity.setSelectedPosition(listener.position);
        listener.adapter.activity.deleteCollection(this.listener.bean.getId());
        sweetDialog.dismissWithAnimation();
    }
}
