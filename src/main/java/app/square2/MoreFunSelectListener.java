/*
 * Reacts only to the delete entry, which it matches by its text rather than its index. It then
 * shows a confirm dialog with DeleteConfirmListener for confirm and no cancel listener, so cancel
 * simply closes it.
 */
package app.square2;

class MoreFunSelectListener implements com.lxj.xpopup.interfaces.OnSelectListener {
    final MoreFunClickListener clickListener;

    MoreFunSelectListener(MoreFunClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelect(int index, String text) {
        // Any text other than the delete label, including the cancel entry, does nothing.
        if ("删除".equals(text)) {
            new com.lxj.xpopup.XPopup.Builder(clickListener.adapter.presenter.context).asConfirm("提示", "是否要删除这条圈子",
                    "取消",
                    "删除", new DeleteConfirmListener(this), null, false).show();
        }

    }
}
