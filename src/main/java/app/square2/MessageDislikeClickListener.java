/*
 * Handles the unlike button of a MessageAdapter row. After a login check it sends setlike 0 for
 * the comment's mId through squareLike, then, without waiting for the server, sets islike to 0 and
 * lowers likes by one on the commentList entry at the bound position and asks the panel's adapter
 * to update.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.TrStatic;

/**
 * Unlike button of a top-level row.
 */
class MessageDislikeClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final CommentBean comment;
    final int position;
    final int viewType;

    MessageDislikeClickListener(MessageAdapter adapter, CommentBean comment, int position, int viewType) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
        this.viewType = viewType;
    }

    @Override
    public void onClick(View v) {
        //判断登陆状态
        boolean ifLogin = TrStatic.checkLogin(true);
        if (ifLogin) {
            //一级回复取消点赞
            adapter.panel.squareLike(0, comment.getmId());
            ((CommentBean) adapter.panel.commentList.get(position)).setIslike(0);
            ((CommentBean) adapter.panel.commentList.get(position)).setLikes(((CommentBean) adapter.panel.commentList.get(position)).getLikes() - 1);
            // E.g. likes 3 becomes 2 with islike 0 before the server has answered.
            CommentPanel.getAdapter(adapter.panel).updateItem(adapter.panel.commentList, viewType);

        }
    }
}
