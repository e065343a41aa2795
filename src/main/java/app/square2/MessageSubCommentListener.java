/*
 * Opens SuperDetailActivity on a comment's reply thread for any tap in the nested reply list of a
 * MessageAdapter row. The three item callbacks delegate to onOtherClick with a null view, which
 * builds the intent. The bundle carries the comment's int id, the panel's mId, the comment's mId
 * as queryParentMId, detailType "504" and the panel's fun unchanged.
 */
package app.square2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.CommentListTextView;

import logging.Logger;

class MessageSubCommentListener implements CommentListTextView.OnCommentItemListener {
    final MessageAdapter adapter;
    final CommentBean comment;

    MessageSubCommentListener(MessageAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onCommentItemClick(int position, CommentListTextView.CommentItem mInfo) {
        // Which reply was tapped does not matter; the whole thread opens.
        onOtherClick(null);

    }

    @Override
    public void onOtherClick(View view) {
        Logger.log("onOtherClick" + "\r\n");
        Intent intent = new Intent();
        intent.setClass(adapter.panel.activity, SuperDetailActivity.class);
        Bundle bundle = new Bundle();
        //这里必须为int
        bundle.putInt("id", comment.getId());
        //传递给详情组件的mid不使用评论中单独指定的mId
        bundle.putString("mId", adapter.panel.mId);
        //评论详情子页面传递查询父ID
        bundle.putString("queryParentMId", comment.getmId());
        // Unlike MessageDetailClickListener, fun 28 is passed as it is.
        bundle.putInt("fun", adapter.panel.fun);
        bundle.putString("detailType", "504");
        intent.putExtras(bundle);
        adapter.panel.activity.startActivity(intent);
    }

    @Override
    public void onToNickNameClick(int position, CommentListTextView.CommentItem mInfo) {
        onOtherClick(null);
    }

    @Override
    public void onNickNameClick(int position, CommentListTextView.CommentItem mInfo) {
        onOtherClick(null);
    }
}
