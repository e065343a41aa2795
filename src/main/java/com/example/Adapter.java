/*
 * Shows SuperBean records as list rows, each with a title, an optional image and a delete button.
 * The untyped base-adapter hooks cast each model to SuperBean and forward to the typed methods.
 * The delete button's listener keeps this adapter, the bean and the bound position, so the owning
 * MyCollectionActivity can remove that row.
 */
package com.example;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;

import java.util.Collection;
import java.util.List;

class Adapter extends BaseRecyclerAdapter
{
    /**
     * Owning screen. Its thisActivity is the context for image loading, and DeleteClickListener
     * reaches the activity through this field.
     */
    final MyCollectionActivity activity;
    Adapter(MyCollectionActivity activity,Collection data){
        super(data);
        this.activity = activity;

    }


    @Override
    protected int getLayoutId(Object model) {
        return getItemLayout((SuperBean) model);
    }
    @Override
    protected void onBindItem(SmartViewHolder holder, List payloads, Object model, int position, int viewType) {
        bindItem(holder, payloads, (SuperBean) model, position, viewType);
    }

    protected int getItemLayout(SuperBean model) {
        return R.layout.piece_item_mylist;
    }
    /*****************************************
     * 给item填充数据
     *****************************************/
    protected void bindItem(SmartViewHolder holder, List payloads, SuperBean u, final int position, int viewType)
    {
        holder.setText(R.id.remen_title,u.getName());
        if(u.getImage()!=null){
            holder.loadImage(R.id.remen_img, u.getImage(),activity.thisActivity);
        }
        holder.setText(R.id.del,"删除").setOnClickListener(new DeleteClickListener(this,u,position));

    }



}
