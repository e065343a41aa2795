package app.square2;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SelectBean;

import java.util.ArrayList;
import java.util.List;

import dialog.SelectDialog;

/**
 * "举报" is always offered, and "删除" only when isCanDel. action is the comment and action1 its row
 * index.
 */
class MessageMoreClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final CommentBean action;
    final int action1;

    MessageMoreClickListener(MessageAdapter adapter, CommentBean action, int action1) {
        this.adapter = adapter;
        this.action = action;
        this.action1 = action1;
    }

    @Override
    public void onClick(View v) {
        List selects = new ArrayList<>();
        selects.add(new SelectBean().setName("举报"));
        if (action.isCanDel()) {
            selects.add(new SelectBean().setName("删除"));
        }
        SelectDialog selectDialog = new SelectDialog(adapter.panel.context, selects,
                new MessageMoreSelectListener(this, selects));

        selectDialog.show();
    }
}
