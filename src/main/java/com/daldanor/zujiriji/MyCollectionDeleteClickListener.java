/*
 * Handles a tap on a collection row's delete button by showing a warning dialog titled with the
 * item's name. Confirming hands this listener, with its adapter, bean and row position, to
 * MyCollectionDeleteConfirmListener.
 */
package com.daldanor.zujiriji;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daldanor.zujiriji.bean.PieceBean;

class MyCollectionDeleteClickListener implements View.OnClickListener {

    final MyCollectionPieceAdapter adapter;
    final PieceBean bean;
    /**
     * Row index at bind time; it later becomes the deletePosition to remove.
     */
    final int position;

    MyCollectionDeleteClickListener(MyCollectionPieceAdapter adapter, PieceBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SweetAlertDialog dialog = new SweetAlertDialog(adapter.activity, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("确定要删除" + bean.getName());
        dialog.setContentText("一旦删除无法恢复");
        dialog.setConfirmText("删除");
        dialog.setConfirmClickListener(new MyCollectionDeleteConfirmListener(this)).show();
    }
}
