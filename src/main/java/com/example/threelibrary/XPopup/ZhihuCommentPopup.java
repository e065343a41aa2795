/*
 * Shows a bottom sheet for picking one SuperBean from superBeanList. The caller sets the title,
 * the list and the listener, then shows the popup. onCreate applies the title and builds the
 * adapter from the list as it stands at that moment. Each row shows the item's name and, if it has
 * one, a picture. A tap passes the item and its bound position to the listener and then dismisses
 * the sheet. After onCreate, setSuperBeanList pushes new items into the adapter, but setTitle only
 * stores the string.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup listing SuperBeans to pick one from (rows as in FolderPopup). A tap hands the
 * item to the listener and closes the popup.
 */
public class ZhihuCommentPopup extends BottomPopupView {
    /**
     * The adapter copies this list when it is built, so adding to it afterwards changes nothing on
     * screen; use setSuperBeanList instead.
     */
    public List<SuperBean> superBeanList = new ArrayList<>();
    /**
     * Null until onCreate runs; setSuperBeanList checks for this and only stores the list.
     */
    public BaseRecyclerAdapter adapter;
    /** Set before the popup is shown. A null or empty title keeps the layout's own text. */
    public String title;
    /**
     * May stay null; a tap then only dismisses the popup.
     */
    private SuperBeanSelectListener commonListener;

    public interface SuperBeanSelectListener {
        void onSelect(SuperBean superBean, int position);
    }

    public ZhihuCommentPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_zhihu_comment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleText = findViewById(R.id.title);
        if (StringUtils.isNotEmpty(title)) {
            titleText.setText(title);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a single span behaves as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<SuperBean>(superBeanList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.adapter_zhihu_comment;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> items, final SuperBean item, final int position, int viewType) {
                holder.setText(R.id.name, item.getName());
                // Both image views are hidden first because holders are recycled: a row without a
                // picture must not keep the picture of the row it reused.
                holder.getView(R.id.avatar_right).setVisibility(GONE);
                ImageView avatar = holder.getView(R.id.avatar);
                avatar.setVisibility(GONE);
                // The avatar wins over the cover. Example: avatar "" and cover "a.jpg" loads
                // a.jpg; if both are empty, the ImageView stays GONE.
                String img = StringUtils.isNotEmpty(item.getAvatar()) ? item.getAvatar() : item.getCoverImg();
                if (StringUtils.isNotEmpty(img)) {
                    avatar.setVisibility(VISIBLE);
                    TrStatic.loadImageDefault(avatar, img);
                }
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonListener != null) {
                            // position is the one captured when the row was bound.
                            commonListener.onSelect(item, position);
                        }
                        // Runs whether or not a listener is set, so every tap closes the sheet.
                        dismiss();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void setCommonListener(SuperBeanSelectListener listener) {
        this.commonListener = listener;
    }

    public void setSuperBeanList(List<SuperBean> superBeanList) {
        // Null becomes an empty list so onCreate never builds the adapter over null; refresh then
        // copies the new items into the adapter's own list.
        this.superBeanList = superBeanList == null ? new ArrayList<SuperBean>() : superBeanList;
        if (adapter != null) {
            adapter.refresh(this.superBeanList);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
