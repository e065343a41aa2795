/*
 * Shows a SelectDialog offering the single option "举报" when a row's more button is tapped; the
 * same array goes to CommentReportSelectListener so it can map the chosen index back to its label.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.model.CommentBean;

import dialog.SelectDialog;

class CommentMoreClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentBean comment;

    CommentMoreClickListener(CommentAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        final String[] selects = new String[]{"举报"};
        final SelectDialog selectDialog = new SelectDialog(adapter.panel.context, selects,
                new CommentReportSelectListener(this, selects));

        selectDialog.show();
    }
}
