/*
 * Binds each CommentBean of the panel's shared commentList to the comment_item layout: nickname,
 * content, avatar, time, like count, a like/unlike button pair and a nested list of replies. Every
 * clickable view gets a new listener object holding this adapter plus the bean and, where needed,
 * the row position, so listeners reach the owning CommentPanel through adapter.panel. Those
 * listeners either write the panel's reply target fields (replyParentId, toId, toUuid,
 * replyPosition), which the panel's submit button reads later, or patch the list entry at the
 * bound position and ask the panel's adapter to update it.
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

class CommentAdapter extends BaseRecyclerAdapter {
    /**
     * Owning panel; listeners read its commentList, msgEditText, hostActivity and reply fields
     * through this reference.
     */
    final CommentPanel panel;

    CommentAdapter(CommentPanel panel, Collection collection) {
        super(collection);
        this.panel = panel;
    }

    @Override
    protected int getLayoutId(Object item) {
        // Items must be CommentBean; any other element in the collection fails this cast with
        // ClassCastException.
        return layoutOf((CommentBean) item);
    }

    protected int layoutOf(CommentBean item) {
        // The item is not inspected, so every row shares one layout.
        return R.layout.comment_item;
    }

    @Override
    protected void onBindItem(SmartViewHolder holder, List payloads, Object item, int pos, int viewType) {
        bindItem(holder, payloads, (CommentBean) item, pos, viewType);
    }
    protected void bindItem(SmartViewHolder holder, List payloads, CommentBean item, final int pos, final int viewType) {


        // When apiHost contains "192" the row position is prefixed to the nickname, e.g. position
        // 4 and nickname "Lee" show "4__Lee"; otherwise the plain nickname is shown.
        if(TrStatic.apiHost.indexOf("192")>-1){
            holder.setText(R.id.nickname,pos+"__"+item.getNickname());
        }else{
            holder.setText(R.id.nickname,item.getNickname());
        }
        holder.setText(R.id.content,item.getContent());
        holder.loadImage(R.id.header, item.getAvatar(), panel.hostActivity);

        holder.setText(R.id.time,item.getCreated_at());
        holder.setText(R.id.comment_total,""+item.getLikes());//测试，先设置为点赞数量

        //默认点赞隐藏，撤消点赞显示
        if(item.getIslike() == 0){
            // islike 0 shows dolike and hides dellike; any other value does the reverse, so
            // exactly one of the pair is visible.
            holder.getView(R.id.dellike).setVisibility(View.GONE);
            holder.getView(R.id.dolike).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.dellike).setVisibility(View.VISIBLE);
            holder.getView(R.id.dolike).setVisibility(View.GONE);
        }

        // Profile links on avatar and nickname are attached only when channelType equals "6";
        // channelType must be non-null for this call.
        if(TrStatic.channelType.equals("6")){
            holder.getView(R.id.header).setOnClickListener(new CommentHeaderClickListener(this, item));;
            holder.getView(R.id.nickname).setOnClickListener(new CommentNicknameClickListener(this, item));;
        }

        holder.getView(R.id.more_fun).setOnClickListener(new CommentMoreClickListener(this, item));;

        // Tapping anywhere on the row makes this comment the reply target.
        holder.getView(R.id.parent).setOnClickListener(new CommentReplyClickListener(this, item, pos));;


        //回复点赞
        holder.getView(R.id.dellike).setOnClickListener(new CommentDislikeClickListener(this, item, pos, viewType));;
        // Both like listeners carry pos and viewType so they can patch the commentList entry at
        // pos and then call updateItem on the panel's adapter.
        holder.getView(R.id.dolike).setOnClickListener(new CommentLikeClickListener(this, item, pos, viewType));;

        // The row's own mId is kept so a tap on any nested reply is posted under this top-level
        // comment.
        String parentMid = item.getmId();
        // A null or empty reply list hides the nested list view instead.
        if(item.getSecontList()!=null && item.getSecontList().size()>0){
            CommentListTextView commentListTextView =
                    holder.getView(R.id.commentlist);
            commentListTextView.setNickNameColor(Color.parseColor("#285c9d"));
            commentListTextView.setVisibility(View.VISIBLE);
            List<CommentListTextView.CommentItem> commentItemList = new ArrayList<>();
            for(int i=0;i<item.getSecontList().size();i++){
                SecontCommentBean secontCommentBean = (SecontCommentBean) item.getSecontList().get(i);

                // toId above 0 marks a reply that answers another reply, so the item also carries
                // the answered user's nickname and uuid.
                if (secontCommentBean.getToId()>0){
                    //二次回复
                    String toUuid = secontCommentBean.getToUuid();
                    // Stays empty when no reply in this row's list has a uuid equal to toUuid.
                    String toNickname ="";

                    //从子列表中查询指定评论nickname
                    for(SecontCommentBean temp:item.getSecontList()){
                        // The loop does not break, so with several matches the last one's nickname
                        // wins; each reply's uuid must be non-null here.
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

            // The listener is set after the data and records the row position, which
            // CommentSubItemClickListener stores as replyPosition.
            commentListTextView.setData(commentItemList);
            commentListTextView.setOnCommentItemListener(new CommentSubItemClickListener(this, parentMid, pos));;
        }else{
            holder.getView(R.id.commentlist).setVisibility(View.GONE);
        }


    }
}
