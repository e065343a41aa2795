/*
 * A centred popup that lists SuperBean folders, each row with a checkmark toggle, plus a confirm
 * button and a button that opens AddFolderActivity. setSuperBeanList converts and stores the rows
 * and refreshes the adapter if onCreate has already built it. Tapping a row flips its checked
 * value between 0 and 1, reports the change through FolderListener.onItemToggled and redraws that
 * row. The confirm button passes the whole list to onConfirm, or dismisses when no listener is
 * set. title and superBean are read only in onCreate, so they must be set before the popup is
 * shown.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.add.AddFolderActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class FolderPopup extends CenterPopupView {
    /**
     * The rows the adapter shows. A checked value of 1 marks a row as selected. setSuperBeanList
     * replaces the list.
     */
    public List<SuperBean> superBeanList = new ArrayList<>();
    public BaseRecyclerAdapter adapter;
    WrapRecyclerView recyclerView;
    /**
     * Supplies the create_title text and the fun value passed to AddFolderActivity. The add-tag
     * click reads getFun() without a null check, so this must be non-null when that button is
     * used.
     */
    public SuperBean superBean;
    public String title;
    private FolderListener commonListener;

    /**
     * onItemToggled receives a row after its checked value has changed. onConfirm receives the
     * full list, selected and unselected rows alike.
     */
    public interface FolderListener {
        void onItemToggled(SuperBean superBean, int position);

        void onConfirm(List folders);
    }

    public FolderPopup(Context context, SuperBean superBean) {
        super(context);
        this.superBean = superBean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();

        recyclerView.setItemAnimator(itemAnimator);

        // A staggered grid with one span lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        TextView titleText = findViewById(R.id.title);
        // Only a non-empty title replaces the text the layout already has.
        if (StringUtils.isNotEmpty(title)) {
            titleText.setText(title);
        }
        View parent = findViewById(R.id.parent);
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.success).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, this click does not dismiss the popup; the listener has
                // to close it.
                if (commonListener != null) {
                    commonListener.onConfirm(superBeanList);
                } else {
                    dismiss();
                }

            }
        });

        // The guard checks getTitle, but the text shown comes from getCreate_title.
        if (superBean != null && superBean.getTitle() != null) {
            TextView createTitle = findViewById(R.id.create_title);
            createTitle.setText(superBean.getCreate_title());
        }


        findViewById(R.id.add_tag).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putInt("fun", superBean.getFun());

                intent.putExtras(bundle);

                intent.setClass(getContext(), AddFolderActivity.class);

                getActivity().startActivity(intent);
            }
        });

        // The adapter is built over the current superBeanList field, so a list set earlier through
        // setSuperBeanList is the one shown.
        adapter = new BaseRecyclerAdapter<SuperBean>(superBeanList) {
            @Override
            protected int getLayoutId(SuperBean superBean) {
                return layoutFor(superBean);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, SuperBean model, int position, int type) {

                bindItem(holder, payloads, model, position, type);
            }

            protected int layoutFor(SuperBean superBean) {
                return R.layout.adapter_zhihu_comment;
            }

            protected void bindItem(SmartViewHolder holder, List payloads, SuperBean folder, int position, int type) {
                holder.setText(R.id.name, folder.getName());

                // The avatar is hidden first so a recycled row does not keep an old image. Any of
                // three sources makes it visible again, and a later source overrides an earlier
                // one: the cover resource id (tinted when a colour is set), then the cover image
                // URL, then the avatar URL.
                holder.getView(R.id.avatar).setVisibility(GONE);

                if (folder.getCoverImgId() != 0) {
                    holder.getView(R.id.avatar).setVisibility(VISIBLE);
                    holder.image(R.id.avatar, folder.getCoverImgId());
                    if (folder.getCoverImgColor() != 0) {
                        TrStatic.tintImageView(holder.getView(R.id.avatar), folder.getCoverImgColor());
                    }
                }

                if (StringUtils.isNotEmpty(folder.getCoverImg())) {
                    holder.getView(R.id.avatar).setVisibility(VISIBLE);

                    TrStatic.loadImageDefault((ImageView) (holder.getView(R.id.avatar)), folder.getCoverImg());

                }
                if (StringUtils.isNotEmpty(folder.getAvatar())) {
                    holder.getView(R.id.avatar).setVisibility(VISIBLE);

                    TrStatic.loadImageDefault((ImageView) (holder.getView(R.id.avatar)), folder.getAvatar());

                }

                // The checkmark is visible only when checked is exactly 1; any other value hides
                // it.
                if (folder.checked == 1) {
                    holder.image(R.id.avatar_right, com.jgl.baselibrary.R.drawable.mdi_check_bold).setVisibility(VISIBLE);
                    holder.image(R.id.avatar_right, com.jgl.baselibrary.R.drawable.mdi_check_bold);
                    TrStatic.tintImageView(holder.getView(R.id.avatar_right), R.color.main);

                } else {
                    holder.image(R.id.avatar_right, com.jgl.baselibrary.R.drawable.mdi_check_bold).setVisibility(GONE);
                }

                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row is looked up in superBeanList by the position captured when it
                        // was bound, not through the bound model.
                        if (superBeanList.get(position).checked == 1) {
                            superBeanList.get(position).setChecked(0);
                        } else {
                            superBeanList.get(position).setChecked(1);
                        }
                        if (commonListener != null) {
                            commonListener.onItemToggled(superBeanList.get(position), position);
                        }
                        // Only the toggled row is redrawn, so its checkmark follows the new state.
                        adapter.updateItem(superBeanList, position);
                    }
                });


            }

        };


        recyclerView.setAdapter(adapter);


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.tags_popup;
    }

    public String getTitle() {
        return title;
    }


    public void setCommonListener(FolderListener folderListener) {
        this.commonListener = folderListener;
    }

    public void setSuperBeanList(List<SuperBean> superBeanList) {
        // The list is stored as converted by TrStatic. The adapter is refreshed only when it
        // exists; before onCreate, the adapter later picks up this field when it is created.
        this.superBeanList = TrStatic.convertSuperBeanList(superBeanList);
        if (this.adapter != null) {
            this.adapter.refresh(this.superBeanList);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
