/*
 * Cancel callback of the admin delete popup. It posts an EmptyRunnable after 200 ms, so cancelling
 * changes no feed state.
 */
package app.square2;

import org.xutils.x;

class DeleteSquareCancelListener implements com.lxj.xpopup.interfaces.OnCancelListener {
    final DeleteClickListener clickListener;

    DeleteSquareCancelListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancel() {
        x.task().postDelayed(new EmptyRunnable(this), 200);
    }
}
