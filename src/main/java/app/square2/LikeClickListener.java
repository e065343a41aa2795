/*
 * Handler on the already-liked button. After a login check it swaps to the unliked button, sends
 * postLike with 0 and shows the like count lowered by one.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

class LikeClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SmartViewHolder holder;
    final SquareBean bean;

    LikeClickListener(SquareFeedAdapter adapter, SmartViewHolder holder, SquareBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // checkLogin(true) returning false ends the handler before any view changes or request is
        // made.
        boolean hasLogin = TrStatic.checkLogin(true);
        if (!hasLogin) {
            return;
        }

        holder.getView(R.id.liked).setVisibility(View.GONE);
        // 取消点赞，显示未点赞按钮
        holder.getView(R.id.unLike).setVisibility(View.VISIBLE);
        adapter.presenter.postLike(bean.getmId(), 0);
        // The shown count is clamped at zero. A likes_total of 3 shows 2, while 1 and 0 both show
        // 0 rather than a negative number.
        holder.setNumberText(R.id.likes_total, (bean.getLikes_total() -1 > 0) ? bean.getLikes_total() - 1 : 0);
    }
}
