/*
 * Opens SuperDetailActivity on the reply thread of a top-level comment. The bundle carries the
 * comment's int id, the panel's mId, the comment's mId as queryParentMId, detailType "504" and the
 * panel's fun, with fun 28 sent as 25.
 */
package app.square2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.CommentBean;

class MessageDetailClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final CommentBean comment;

    MessageDetailClickListener(MessageAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.panel.activity, SuperDetailActivity.class);
        Bundle bundle =new Bundle();
        //这里必须为int
        bundle.putInt("id", comment.getId());

        // The panel's mId goes in mId, while the comment's own mId travels as queryParentMId.
        bundle.putString("mId", adapter.panel.mId);

        //评论详情子页面传递查询父ID
        bundle.putString("queryParentMId", comment.getmId());

        // fun 28 becomes 25 for the thread page; any other value passes unchanged.
        if(28==adapter.panel.fun){
            bundle.putInt("fun",25);
        }else{
            bundle.putInt("fun",adapter.panel.fun);
        }

        // In CommentPanel.loadComments detailType "504" selects the thread endpoint and sends
        // queryParentMId.
        bundle.putString("detailType", "504");
        intent.putExtras(bundle);
        adapter.panel.activity.startActivity(intent);
    }
}
