/*
 * Builds the option list for a MessageAdapter row's more button and shows it in a SelectDialog
 * with the panel's context. The same list goes to MessageMoreSelectListener, which maps the chosen
 * index back to a SelectBean name.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SelectBean;

import java.util.ArrayList;
import java.util.List;

import dialog.SelectDialog;

/**
 * "举报" is always offered, and "删除" only when isCanDel.
 */
class MessageMoreClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final CommentBean comment;
    final int position;

    MessageMoreClickListener(MessageAdapter adapter, CommentBean comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        List selects = new ArrayList<>();
        selects.add(new SelectBean().setName("举报"));
        // isCanDel comes with the bean, so "删除" is offered per comment, e.g. a two-entry list when
        // it is true and one entry otherwise.
        if (comment.isCanDel()) {
            selects.add(new SelectBean().setName("删除"));
        }
        SelectDialog selectDialog = new SelectDialog(adapter.panel.context, selects,
                new MessageMoreSelectListener(this, selects));

        selectDialog.show();
    }
}
