/*
 * Makes a CommentAdapter row the reply target: it stores the comment's mId as the panel's
 * replyParentId, clears toId and toUuid, puts the author's nickname in the hint, records the row
 * position and opens the keyboard. The panel's submit button reads these fields later to post a
 * reply.
 */
package app.square2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.threelibrary.model.CommentBean;

class CommentReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentBean comment;
    final int position;

    CommentReplyClickListener(CommentAdapter adapter, CommentBean comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.panel.replyParentId = comment.getmId();
        // The row itself is answered, not a reply tapped in its list before.
        adapter.panel.toId = 0;
        adapter.panel.toUuid = "";
        adapter.panel.msgEditText.setHint("回复" + comment.getNickname());
        // replyPosition lets submitRequest append the returned reply to this row's secontList.
        adapter.panel.replyPosition = position;
        //点击消息立即打开键盘
        adapter.panel.msgEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) adapter.panel.msgEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(adapter.panel.msgEditText, 0);
    }
}
