/*
 * Deferred delete step of the more-menu path. It reaches the presenter and bean through
 * DeleteConfirmListener, MoreFunSelectListener and MoreFunClickListener in turn.
 */
package app.square2;

class DeleteSquareRunnable implements Runnable{
    final DeleteConfirmListener confirmListener;

    DeleteSquareRunnable(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        confirmListener.selectListener.clickListener.adapter.presenter.deleteSquare(confirmListener.selectListener.clickListener.bean);
    }
}
