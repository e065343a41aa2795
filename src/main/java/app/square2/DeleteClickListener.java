/*
 * Handles the admin delete button, which bindItem shows only to test accounts. For a test account
 * it shows a confirm popup naming the author and summary. DeleteSquareConfirmListener then deletes
 * and DeleteSquareCancelListener cancels. For any other account it calls presenter.deleteSquare at
 * once, with no prompt.
 */
package app.square2;

import android.view.Gravity;
import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.impl.ConfirmPopupView;

class DeleteClickListener implements View.OnClickListener {
    final SquareFeedPresenter presenter;
    final SquareBean bean;

    DeleteClickListener(SquareFeedPresenter presenter, SquareBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        TrStatic.showToast("点击了");
        // 防止误删，超管需要先确认
        ConfirmPopupView popupView = null;
        // isTestAccount is checked again at tap time, not at bind time, so the outcome follows the
        // account state at the moment of the click.
        if (TrStatic.isTestAccount()) {
            popupView = new com.lxj.xpopup.XPopup.Builder(presenter.activity).asConfirm("温馨提醒",
                    "确定删除\"" + bean.getNickname() + "\"发布内容为\"" + bean.getSummary() + "\"的圈子",
                    "取消",
                    "确定", new DeleteSquareConfirmListener(this), new DeleteSquareCancelListener(this), false);
            // 左对齐
            popupView.getContentTextView().setGravity(Gravity.LEFT);
            // The text gravity is changed before show(), so the popup's first frame already
            // renders the long message left-aligned.
            popupView.show();
        } else {
            // 确定删除
            presenter.deleteSquare(bean);
        }
    }
}
