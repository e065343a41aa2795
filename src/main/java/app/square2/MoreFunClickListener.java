/*
 * Shown only on items the current user wrote. It opens a centered list popup with delete and
 * cancel entries, and MoreFunSelectListener handles the choice. The popup is set to have no shadow
 * and to be destroyed when dismissed.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.model.SquareBean;

class MoreFunClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SquareBean bean;

    MoreFunClickListener(SquareFeedAdapter adapter, SquareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        new com.lxj.xpopup.XPopup.Builder(adapter.presenter.activity).hasShadowBg(false).isDestroyOnDismiss(true).
                asCenterList("请选择一项", new String[]{"删除", "取消"},
                        new MoreFunSelectListener(this)).show();
    }
}
