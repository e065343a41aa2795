/*
 * Opens the report dialog for a feed item in the presenter's activity. It passes the item's mId,
 * the constants 2 and 1001, and the author's uid.
 */
package app.square2;

import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

class ReportClickListener implements View.OnClickListener {
    final SquareFeedAdapter adapter;
    final SquareBean bean;

    ReportClickListener(SquareFeedAdapter adapter, SquareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 1001 is the same value postLike sends as discussType.
        TrStatic.showReportDialog(adapter.presenter.activity,
                bean.getmId(), 2, 1001, bean.getUid());
    }
}
