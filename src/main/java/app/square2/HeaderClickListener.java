/*
 * Opens the author's personal center when the avatar area is tapped. Only the bean's uid is
 * copied, as uuid, into a new SuperBean. bindItem attaches it only for its listed channel types.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;

class HeaderClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SquareBean bean;

    HeaderClickListener(SquareFeedAdapter adapter, SquareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        SuperBean superBean = new SuperBean();
        superBean.setUuid(bean.getUid());
        ActivityNavigator.openPersonalCenter(superBean);
    }
}
