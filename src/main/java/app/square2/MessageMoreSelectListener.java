package app.square2;

import com.example.threelibrary.model.SelectBean;
import com.example.threelibrary.util.TrStatic;

import java.util.List;

import dialog.SelectDialog;

/**
 * Options are matched by label, not by index, so their order can change freely.
 */
class MessageMoreSelectListener implements SelectDialog.OnSelectListener {
    final MessageMoreClickListener action1;
    final List action0;

    MessageMoreSelectListener(MessageMoreClickListener action1, List action0) {
        this.action1 = action1;
        this.action0 = action0;
    }

    @Override
    public void onSelect(int which) {
        String name = ((SelectBean) action0.get(which)).getName();
        if ("举报".equals(name)) {
            //列表1级评论
            TrStatic.showReportDialog(action1.adapter.panel.hostActivity, action1.action.getmId(), 2, 1002, action1.action.getUuid());
        }

        if ("删除".equals(name)) {
            // Deletes using the row index captured at bind time.
            action1.adapter.panel.deleteComment(action1.action, action1.action1);
        }
    }
}
