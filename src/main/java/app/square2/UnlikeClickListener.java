/*
 * Handler on the not-yet-liked button. After checkLogin(true) passes, it hides this button, shows
 * the liked one, sends postLike with 1 and shows likes_total plus one.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

class UnlikeClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SmartViewHolder holder;
    final SquareBean bean;

    UnlikeClickListener(SquareFeedAdapter adapter, SmartViewHolder holder, SquareBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        boolean hasLogin = TrStatic.checkLogin(true);
        // A failed login check stops before any view change or request.
        if (!hasLogin) {
            return;
        }
        holder.getView(R.id.unLike).setVisibility(View.GONE);
        // 点赞，显示已点赞按钮
        holder.getView(R.id.liked).setVisibility(View.VISIBLE);

        adapter.presenter.postLike(bean.getmId(),1);
        // The value shown comes from the bean at click time. Example: likes_total 7 shows 8, and
        // the next bind shows the bean's stored value again.
        holder.setNumberText(R.id.likes_total, bean.getLikes_total() + 1);
    }
}
