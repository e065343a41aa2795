/*
 * Binds collected PieceBean items into piece_item_mylist rows for MyCollectionActivity, showing
 * each item's name, its image when one is set, and a delete button.
 */
package com.daldanor.zujiriji;

import android.widget.TextView;

import com.daldanor.zujiriji.bean.PieceBean;

import java.util.Collection;
import java.util.List;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

class MyCollectionPieceAdapter extends BaseRecyclerAdapter<PieceBean> {

    /**
     * Owning activity; used as the image-loading context, and the delete listeners reach it to set
     * deletePosition and call deleteCollection.
     */
    final MyCollectionActivity activity;

    MyCollectionPieceAdapter(MyCollectionActivity activity, Collection<PieceBean> models) {
        super(models);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId(PieceBean model) {
        return R.layout.piece_item_mylist;
    }

    @Override
    protected void onBindItem(SmartViewHolder holder, List<PieceBean> allModels, final PieceBean bean, final int position, int viewType) {
        holder.setText(R.id.remen_title, bean.getName());

        if (bean.getImage() != null) {
            holder.loadImage(R.id.remen_img, bean.getImage(), activity.thisActivity);
        }
        TextView delete = holder.setText(R.id.del, "删除");

        // Each bind attaches a new listener carrying this row's bean and position, which replaces
        // any listener left from the view's earlier use.
        delete.setOnClickListener(new MyCollectionDeleteClickListener(this, bean, position));

    }
}
