/*
 * Confirm callback of the admin delete popup. It deletes at once, using the presenter and bean
 * held by the DeleteClickListener that opened it.
 */
package app.square2;

class DeleteSquareConfirmListener implements com.lxj.xpopup.interfaces.OnConfirmListener {
    final DeleteClickListener clickListener;

    DeleteSquareConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        clickListener.presenter.deleteSquare(clickListener.bean);
    }
}
