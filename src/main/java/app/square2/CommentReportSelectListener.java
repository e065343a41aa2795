/*
 * Maps a SelectDialog choice back to its label through the shared array and, for "举报", opens
 * TrStatic's report dialog with the comment's mId and uuid plus the fixed values 2 and 1002.
 */
package app.square2;

import com.example.threelibrary.util.TrStatic;

import dialog.SelectDialog;

class CommentReportSelectListener implements SelectDialog.OnSelectListener {
    final CommentMoreClickListener moreListener;
    final String[] selects;

    CommentReportSelectListener(CommentMoreClickListener moreListener, String[] selects) {
        this.moreListener = moreListener;
        this.selects = selects;
    }

    @Override
    public void onSelect(int which) {
        if ("举报".equals(selects[which])) {
            TrStatic.showReportDialog(moreListener.adapter.panel.hostActivity, moreListener.comment.getmId(), 2, 1002,moreListener.comment.getUuid());
        }
    }
}
