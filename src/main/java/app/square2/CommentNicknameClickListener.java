/*
 * Opens the personal center of a comment's author when the nickname is tapped, passing a new
 * SuperBean that carries only the comment's uuid to ActivityNavigator.openPersonalCenter.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;

class CommentNicknameClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentBean comment;

    CommentNicknameClickListener(CommentAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        SuperBean superBean = new SuperBean();
        superBean.setUuid(comment.getUuid());
        ActivityNavigator.openPersonalCenter(superBean);
    }
}
