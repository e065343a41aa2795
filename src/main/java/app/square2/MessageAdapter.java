/*
 * Binds each CommentBean of the panel's shared commentList to the comment_item_message layout used
 * for top-level comment lists. Like CommentAdapter it fills text, avatar, like count and a nested
 * reply list, but tapping the row opens the comment's reply thread in SuperDetailActivity, the
 * message_replay view sets the reply target, and the more button offers deletion. It sets no
 * visibility on the like pair and wires no profile links. Every listener is a new object holding
 * this adapter and the bean, with the row position where it patches or removes the list entry.
 */
package app.square2;

import android.graphics.Color;
import android.view.View;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SecontCommentBean;
import com.example.threelibrary.util.CommentListTextView;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class MessageAdapter extends BaseRecyclerAdapter {
    /**
     * Owning panel; listeners read its commentList, activity, mId, fun and editor through this
     * reference.
     */
    final CommentPanel panel;
    MessageAdapter(CommentPanel panel, Collection collection) {
        super(collection);
        this.panel = panel;
    }

    @Override
    protected int getLayoutId(Object item) {
        // Items must be CommentBean; any other element fails this cast with ClassCastException.
        return layoutOf((CommentBean) item);
    }

    protected int layoutOf(CommentBean item) {
        // The item is not inspected, so every row shares one layout.
        return R.layout.comment_item_message;
    }

    @Override
    protected void onBindItem(SmartViewHolder holder, List payloads, Object item, int pos, int viewType) {
        bindItem(holder, payloads, (CommentBean) item, pos, viewType);
    }
    protected void bindItem(SmartViewHolder holder, List payloads, CommentBean item, final int pos, final int viewType) {


        // When apiHost contains "192" the row position is prefixed to the nickname, e.g. position
        // 2 and nickname "Kim" show "2__Kim".
        if(TrStatic.apiHost.indexOf("192")>-1){
            holder.setText(R.id.nickname,pos+"__"+item.getNickname());
        }else{
            holder.setText(R.id.nickname,item.getNickname());
        }

        holder.setText(R.id.content,item.getContent());
        holder.loadImage(R.id.header, item.getAvatar(), panel.hostActivity);

        holder.setText(R.id.time,item.getCreated_at());
        holder.setText(R.id.comment_total,""+item.getLikes());//测试，先设置为点赞数量

        // The position lets MessageMoreSelectListener remove this index from commentList after a
        // delete.
        holder.getView(R.id.more_fun).setOnClickListener(new MessageMoreClickListener(this, item, pos));;

        holder.getView(R.id.message_replay).setOnClickListener(new MessageReplyClickListener(this, item, pos));

        // Tapping the row opens its reply thread instead of making it the reply target.
        holder.getView(R.id.parent).setOnClickListener(new MessageDetailClickListener(this, item));;

        //归属区域一级评论点赞
        holder.getView(R.id.dellike).setOnClickListener(new MessageDislikeClickListener(this, item, pos, viewType));;
        // Both like listeners carry pos and viewType to patch the entry at pos and call updateItem
        // on the panel's adapter.
        holder.getView(R.id.dolike).setOnClickListener(new MessageLikeClickListener(this, item, pos, viewType));;

        String parentMid = item.getmId();
        // getSecontList is called without a null check, so every bean must carry a list, empty
        // when there are no replies.
        if(item.getSecontList().size()>0){
            CommentListTextView commentListTextView =
                    holder.getView(R.id.commentlist);
            commentListTextView.setNickNameColor(Color.parseColor("#285c9d"));
            commentListTextView.setVisibility(View.VISIBLE);
            List<CommentListTextView.CommentItem> commentItemList = new ArrayList<>();
            for(int i=0;i<item.getSecontList().size();i++){
                SecontCommentBean secontCommentBean = (SecontCommentBean) item.getSecontList().get(i);

                // toId above 0 marks a reply to another reply; its nickname is looked up in the
                // same list.
                if (secontCommentBean.getToId()>0){
                    //二次回复
                    String toUuid = secontCommentBean.getToUuid();
                    // Stays empty when no reply in this list has a uuid equal to toUuid.
                    String toNickname ="";

                    //从子列表中查询指定评论nickname
                    for(SecontCommentBean temp:item.getSecontList()){
                        // The loop does not break, so the last matching reply's nickname wins;
                        // each uuid must be non-null here.
                        if(temp.getUuid().equals(toUuid)){
                            toNickname = temp.getNickname();
                        }
                    }

                    CommentListTextView.CommentItem commentItem = new CommentListTextView.CommentItem().setId(secontCommentBean.getId())
                            .setUuid(secontCommentBean.getUuid()).setContent(secontCommentBean.getContent()).setNickname(secontCommentBean.getNickname()).setToNickname(toNickname)
                            .setToUuid(toUuid);
                    commentItemList.add(commentItem);
                }else{
                    //一次回复
                    CommentListTextView.CommentItem commentItem = new CommentListTextView.CommentItem().setId(secontCommentBean.getId())
                            .setUuid(secontCommentBean.getUuid()).setContent(secontCommentBean.getContent()).setNickname(secontCommentBean.getNickname());
                    commentItemList.add(commentItem);
                }

            }

            commentListTextView.setData(commentItemList);
            // Every tap in the nested list opens the thread page through
            // MessageSubCommentListener.
            commentListTextView.setOnCommentItemListener(new MessageSubCommentListener(this, item));;
        }else{
            holder.getView(R.id.commentlist).setVisibility(View.GONE);
        }


    }
}
