/*
 * Opens the author's personal center when the name is tapped. It does the same as
 * HeaderClickListener: it copies the uid into a new SuperBean as uuid. Only some channel types
 * attach it.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ActivityNavigator;

class NameClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SquareBean bean;

    NameClickListener(SquareFeedAdapter adapter, SquareBean bean) {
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
