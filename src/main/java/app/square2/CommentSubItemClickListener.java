/*
 * Receives taps on the nested reply list of a CommentAdapter row. Tapping a reply sets the panel's
 * reply target to the row's top-level comment (parentMid), addressed to the tapped reply through
 * toId and toUuid, records the row position and opens the keyboard with a hint naming that reply's
 * author. Nickname taps are only logged and other taps do nothing.
 */
package app.square2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.threelibrary.util.CommentListTextView;

import logging.Logger;

/**
 * Listener for the reply list of a thread row.
 */
class CommentSubItemClickListener implements CommentListTextView.OnCommentItemListener {
    final CommentAdapter adapter;
    final String parentMid;
    final int position;

    CommentSubItemClickListener(CommentAdapter adapter, String parentMid, int position) {
        this.adapter = adapter;
        this.parentMid = parentMid;
        this.position = position;
    }

    @Override
    public void onCommentItemClick(int position, CommentListTextView.CommentItem mInfo) {
        //使用父id进行回复，
        Logger.log("onCommentItemClick" + "  position = [" + position + "], mInfo = [" + mInfo + "]" + "\r\n");
        // The parent stays the row's top-level mId, never the tapped reply's id; toId and toUuid
        // say which reply is answered.
        adapter.panel.replyParentId = parentMid;
        adapter.panel.toId = mInfo.getId();
        // this.position is the row index in commentList, while the callback's position parameter
        // is the index inside the reply list.
        adapter.panel.replyPosition = this.position;

        // toUuid is sent with the reply and read back by the adapters to look up the answered
        // nickname.
        adapter.panel.toUuid = mInfo.getUuid();
        adapter.panel.msgEditText.setHint("回复" + mInfo.getNickname());

        adapter.panel.msgEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) adapter.panel.msgEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(adapter.panel.msgEditText, 0);
    }

    /**
     * Taps outside any reply are ignored.
     */
    @Override
    public void onOtherClick(View view) {
    }

    @Override
    public void onToNickNameClick(int position, CommentListTextView.CommentItem mInfo) {
        Logger.log("onToNickNameClick" + "  position = [" + position + "], mInfo = [" + mInfo + "]" + "\r\n");
    }

    @Override
    public void onNickNameClick(int position, CommentListTextView.CommentItem mInfo) {
        Logger.log("onNickNameClick" + "  position = [" + position + "], mInfo = [" + mInfo + "]" + "\r\n");
    }
}
