/*
 * Confirm callback of the delete dialog from the more-menu. It waits 200 ms, then
 * DeleteSquareRunnable deletes the bound item.
 */
package app.square2;

import org.xutils.x;

class DeleteConfirmListener implements com.lxj.xpopup.interfaces.OnConfirmListener {
    final MoreFunSelectListener selectListener;

    DeleteConfirmListener(MoreFunSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onConfirm() {
        // The delete runs 200 ms after confirming, on whatever the x.task() scheduler runs it on.
        x.task().postDelayed(new DeleteSquareRunnable(this), 200);
    }
}
