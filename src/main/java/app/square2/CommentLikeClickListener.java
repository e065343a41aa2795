/*
 * Handles the like button of a CommentAdapter row. After a login check it sends setlike 1 for the
 * comment's mId through squareLike, then, without waiting for the server, sets islike to 1 and
 * raises likes by one on the commentList entry at the bound position and asks the panel's adapter
 * to update.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.TrStatic;

/**
 * Like button of a thread row.
 */
class CommentLikeClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentBean comment;
    final int position;
    final int viewType;

    CommentLikeClickListener(CommentAdapter adapter, CommentBean comment, int position, int viewType) {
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

            //一级回复点赞
            adapter.panel.squareLike(1, comment.getmId());
            ((CommentBean) adapter.panel.commentList.get(position)).setIslike(1);
            ((CommentBean) adapter.panel.commentList.get(position)).setLikes(((CommentBean) adapter.panel.commentList.get(position)).getLikes() + 1);
            // E.g. likes 5 becomes 6 and islike 1, so the rebound row shows dellike.
            CommentPanel.getAdapter(adapter.panel).updateItem(adapter.panel.commentList, viewType);

        }
    }
}
