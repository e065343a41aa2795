/*
 * Handles a row's delete button by opening a confirmation dialog titled with the bean's name. The
 * confirm button hands this listener to ConfirmListener, which reads its adapter, bean and
 * position fields.
 */
package com.example;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.threelibrary.model.SuperBean;

class DeleteClickListener implements View.OnClickListener {

    final Adapter adapter;
    final SuperBean bean;
    /**
     * Row index captured when the row was bound.
     */
    final int position;

    DeleteClickListener(Adapter adapter,SuperBean bean,int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    public void onClick(View view) {
        SweetAlertDialog dialog = new SweetAlertDialog(this.adapter.activity, 3)
                .setTitleText("确定要删除" + this.bean.getName())
                .setContentText("一旦删除无法恢复")
                .setConfirmText("删除").setConfirmClickListener(new ConfirmListener(this));
        dialog.show();
    }
}
