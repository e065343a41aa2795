/*
 * Binds the user's PieceBean works into piece_item_mylist rows for MyListActivity, showing the
 * name, the image when one is set, and labels and buttons chosen by status. Status 2 shows the
 * draft label and a delete button, status 0 shows the published label, and every row gets an edit
 * button.
 */
package com.daldanor.zujiriji;

import android.view.View;
import android.widget.TextView;

import com.daldanor.zujiriji.bean.PieceBean;

import java.util.Collection;
import java.util.List;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

class MyListPieceAdapter extends BaseRecyclerAdapter<PieceBean> {

    /**
     * Owning activity; it supplies the image-loading context, and the delete listeners reach it to
     * call deletePiece.
     */
    final MyListActivity activity;

    MyListPieceAdapter(MyListActivity activity, Collection<PieceBean> models) {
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
        // A null image skips loading into remen_img.
        if (bean.getImage() != null) {
            holder.loadImage(R.id.remen_img, bean.getImage(), activity.thisActivity);
        }
        // Status 2 rows show the draft label and a delete button wired to
        // MyListDeleteClickListener. Other statuses hide the draft label and delete button.
        if (bean.getStatus() == 2) {
            TextView caogao = holder.setText(R.id.caogao, "草稿");
            caogao.setVisibility(View.VISIBLE);
            TextView del = holder.setText(R.id.del, "删除");
            del.setVisibility(View.VISIBLE);
            holder.setText(R.id.del, "删除").setOnClickListener(new MyListDeleteClickListener(this, bean, position));
        } else {
            holder.setText(R.id.caogao, "草稿").setVisibility(View.GONE);
            TextView del = holder.setText(R.id.del, "删除");
            // Holders are reused, so removing the listener keeps a view last bound to a draft from
            // carrying that draft's delete action.
            del.setOnClickListener(null);
            del.setVisibility(View.GONE);
        }

        // Every row gets an edit button with a new listener.
        TextView alter = holder.setText(R.id.alter, "编辑");
        alter.setOnClickListener(new MyListEditClickListener(this));

        // Status 0 shows the published label; it also hides the draft label, which the else branch
        // above has already hidden for every status other than 2.
        if (bean.getStatus() == 0) {
            TextView fb = holder.setText(R.id.yifabu, "已发布");
            fb.setVisibility(View.VISIBLE);
            TextView caogao = holder.setText(R.id.caogao, "草稿");
            caogao.setVisibility(View.GONE);
        }
    }


}
