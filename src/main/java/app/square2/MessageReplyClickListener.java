/*
 * Makes a MessageAdapter row the reply target when its message_replay view is tapped: it stores
 * the comment's mId as replyParentId, sets the hint to "回复", records the row position and opens
 * the keyboard. toId and toUuid keep their current values.
 */
package app.square2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.threelibrary.model.CommentBean;

class MessageReplyClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final CommentBean comment;
    final int position;

    MessageReplyClickListener(MessageAdapter adapter, CommentBean comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.panel.replyParentId = comment.getmId();

        adapter.panel.msgEditText.setHint("回复");
        // replyPosition lets submitRequest append the returned reply to this row's secontList.
        adapter.panel.replyPosition = position;
        //点击消息立即打开键盘
        adapter.panel.msgEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) adapter.panel.msgEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(adapter.panel.msgEditText, 0);
    }
}
