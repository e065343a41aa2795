package com.example.threelibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter of the app: each item picks its row layout with getLayoutId(item), and
 * onBindItem fills the row. The adapter keeps its own copy of the items; refresh replaces them,
 * loadMore appends a page.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    protected final List<T> list = new ArrayList<>();
    // Read by WrapRecyclerView: whether its empty text shows while the list is empty.
    private boolean showEmpty = true;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(Collection<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    /** The row layout of item. */
    protected abstract int getLayoutId(T item);

    /** Fills holder with item, at position in items (the adapter's list). */
    protected abstract void onBindItem(SmartViewHolder holder, List<T> items, T item, int position, int viewType);

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as view type, so rows of one layout share recycled holders.
        return getLayoutId(list.get(position));
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new SmartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindItem(holder, list, list.get(position), position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    /** Replaces all items. */
    public BaseRecyclerAdapter<T> refresh(Collection<T> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
        return this;
    }

    /** Appends a page of items. */
    public BaseRecyclerAdapter<T> loadMore(Collection<T> items) {
        if (items != null && !items.isEmpty()) {
            int start = list.size();
            list.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
        return this;
    }

    /** Takes over the item at index from items (the caller's list) and redraws that row. */
    public BaseRecyclerAdapter<T> updateItem(List<T> items, int index) {
        if (items != null && index >= 0 && index < items.size() && index < list.size()) {
            list.set(index, items.get(index));
            notifyItemChanged(index);
        } else {
            refresh(items);
        }
        return this;
    }

    public boolean isShowEmpty() {
        return showEmpty;
    }

    public BaseRecyclerAdapter<T> setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
        return this;
    }
}
