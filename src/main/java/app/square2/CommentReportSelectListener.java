package app.square2;

import com.example.threelibrary.util.TrStatic;

import dialog.SelectDialog;

/**
 * Handles the choice made in the thread row menu.
 */
class CommentReportSelectListener implements SelectDialog.OnSelectListener {
    final CommentMoreClickListener action3;
    final String[] action2;

    CommentReportSelectListener(CommentMoreClickListener action3, String[] action2) {
        this.action3 = action3;
        this.action2 = action2;
    }

    @Override
    public void onSelect(int which) {
        if ("举报".equals(action2[which])) {
            // The report call uses the same arguments as the summary list: mId, 2, 1002 and the
            // author uuid.
            TrStatic.showReportDialog(action3.adapter.panel.hostActivity, action3.action2.getmId(), 2, 1002,action3.action2.getUuid());
        }
    }
}
