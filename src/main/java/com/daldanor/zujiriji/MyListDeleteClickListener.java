/*
 * Handles a tap on a draft row's delete button by opening a warning dialog named after the item
 * that says deletion cannot be undone. Confirming passes this listener to
 * MyListDeleteConfirmListener, which reads its adapter, bean and position.
 */
package com.daldanor.zujiriji;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daldanor.zujiriji.bean.PieceBean;

class MyListDeleteClickListener implements View.OnClickListener {

    final MyListPieceAdapter adapter;
    final PieceBean bean;
    /**
     * Row index at bind time; it is later removed from the activity's list.
     */
    final int position;

    MyListDeleteClickListener(MyListPieceAdapter adapter, PieceBean bean, int position) {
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
        dialog.setConfirmClickListener(new MyListDeleteConfirmListener(this)).show();
    }
}
