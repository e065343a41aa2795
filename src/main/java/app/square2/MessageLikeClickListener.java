package app.square2;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.TrStatic;

/**
 * Like button of a top-level row. action0 is the row index and action1 the view type passed to
 * updateItem.
 */
class MessageLikeClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final CommentBean action;
    final int action0;
    final int action1;

    MessageLikeClickListener(MessageAdapter adapter, CommentBean action, int action0, int action1) {
        this.adapter = adapter;
        this.action = action;
        this.action0 = action0;
        this.action1 = action1;
    }

    @Override
    public void onClick(View v) {
        //判断登陆状态
        boolean ifLogin = TrStatic.checkLogin(true);
        // The count goes up locally before the server answers, and no later step changes it back.
        if (ifLogin) {

            //一级回复点赞
            adapter.panel.squareLike(1, action.getmId());
            ((CommentBean) adapter.panel.commentList.get(action0)).setIslike(1);
            ((CommentBean) adapter.panel.commentList.get(action0)).setLikes(((CommentBean) adapter.panel.commentList.get(action0)).getLikes() + 1);
            CommentPanel.getAdapter(adapter.panel).updateItem(adapter.panel.commentList, action1);

        }
    }
}
