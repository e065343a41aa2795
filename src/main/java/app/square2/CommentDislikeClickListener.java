package app.square2;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.TrStatic;

/**
 * Unlike button of a thread row. action0 is the row index and action1 the view type passed to
 * updateItem.
 */
class CommentDislikeClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentBean action2;
    final int action0;
    final int action1;

    CommentDislikeClickListener(CommentAdapter adapter, CommentBean action2, int action0, int action1) {
        this.adapter = adapter;
        this.action2 = action2;
        this.action0 = action0;
        this.action1 = action1;
    }

    @Override
    public void onClick(View v) {
        //判断登陆状态
        boolean ifLogin = TrStatic.checkLogin(true);
        // The like flag and count change locally at once. The response of squareLike is only
        // logged.
        if (ifLogin) {
            //一级回复取消点赞
            adapter.panel.squareLike(0, action2.getmId());
            ((CommentBean) adapter.panel.commentList.get(action0)).setIslike(0);
            ((CommentBean) adapter.panel.commentList.get(action0)).setLikes(((CommentBean) adapter.panel.commentList.get(action0)).getLikes() - 1);
            CommentPanel.getAdapter(adapter.panel).updateItem(adapter.panel.commentList, action1);

        }
    }
}
