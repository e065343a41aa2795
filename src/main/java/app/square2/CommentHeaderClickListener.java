package app.square2;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;

/**
 * Opens the profile of the comment's author when the avatar is tapped.
 */
class CommentHeaderClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentBean action1;

    CommentHeaderClickListener(CommentAdapter adapter, CommentBean action1) {
        this.adapter = adapter;
        this.action1 = action1;
    }

    @Override
    public void onClick(View v) {
        SuperBean superBean = new SuperBean();
        // Only the uuid is filled in.
        superBean.setUuid(action1.getUuid());
        ActivityNavigator.openPersonalCenter(superBean);
    }
}
