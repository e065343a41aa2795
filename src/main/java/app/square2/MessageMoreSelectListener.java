/*
 * Maps a choice from MessageMoreClickListener's dialog back to its SelectBean name. "举报" opens
 * TrStatic's report dialog with the comment's mId and uuid plus the fixed values 2 and 1002; "删除"
 * asks the panel to delete the comment at the row's bound position.
 */
package app.square2;

import com.example.threelibrary.model.SelectBean;
import com.example.threelibrary.util.TrStatic;

import java.util.List;

import dialog.SelectDialog;

class MessageMoreSelectListener implements SelectDialog.OnSelectListener {
    final MessageMoreClickListener moreListener;
    final List selects;

    MessageMoreSelectListener(MessageMoreClickListener moreListener, List selects) {
        this.moreListener = moreListener;
        this.selects = selects;
    }

    @Override
    public void onSelect(int which) {
        String name = ((SelectBean) selects.get(which)).getName();
        if ("举报".equals(name)) {
            //列表1级评论
            TrStatic.showReportDialog(moreListener.adapter.panel.hostActivity, moreListener.comment.getmId(), 2, 1002, moreListener.comment.getUuid());
        }

        // The panel removes the row only after the server answers typeCode 1.
        if ("删除".equals(name)) {
            moreListener.adapter.panel.deleteComment(moreListener.comment, moreListener.position);
        }
    }
}
