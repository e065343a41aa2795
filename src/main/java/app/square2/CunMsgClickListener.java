/*
 * Opens frame 2012 for a channel-14 item's message row. It passes the item's cunMId as queryCunMId
 * and the message text as title, the same keys the address listeners use.
 */
package app.square2;

import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.ActivityNavigator;

class CunMsgClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SquareBean bean;

    CunMsgClickListener(SquareFeedAdapter adapter, SquareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 创建 Bundle 对象并添加参数
        Bundle bundle = new Bundle();
        // Unlike AddressClickListener, this reads the bean's own cunMId, not its address CunMId.
        bundle.putString("queryCunMId", bean.getCunMId());
        bundle.putString("title", bean.getCunMsg());
        ActivityNavigator.openFrameWithBundle(2012, bundle);
    }
}
