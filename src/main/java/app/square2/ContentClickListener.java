/*
 * Callback that TrStatic.bindReadAction calls for a whole feed item. It opens SuperDetailActivity
 * with the item's numeric id, its mId and the presenter's fun.
 */
package app.square2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

class ContentClickListener implements TrStatic.OnReadClick {
    final SquareFeedAdapter adapter;
    final SquareBean bean;

    ContentClickListener(SquareFeedAdapter adapter, SquareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.presenter.activity, SuperDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", bean.getId());
        bundle.putString("mId", bean.getmId());
        // fun is read when the tap happens, not when the item was bound, so a later setFun call on
        // the presenter affects items already on screen.
        bundle.putInt("fun", adapter.presenter.fun);
        intent.putExtras(bundle);
        adapter.presenter.activity.startActivity(intent);
    }
}
