/*
 * Wraps the adapter that is set in a private HeaderAdapter once any header view exists, so the
 * list shows header rows first and the wrapped rows after them, shifted by the header count. The
 * caller's adapter is kept in innerAdapter and observed twice: emptyObserver redraws the empty
 * text, and the HeaderAdapter forwards change notifications with shifted positions. Headers may be
 * added before or after setAdapter. A grid layout manager gets a span lookup that stretches
 * headers over the full row.
 */
package com.example.threelibrary.zujian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that can put header views above the list (addHeaderView) and draws an empty text
 * (setEmptyText) while the list has no items.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * List order is header position: index i is shown at list position i.
     */
    private final List<View> headerViews = new ArrayList<>();
    /**
     * The caller's adapter, not necessarily the one RecyclerView holds.
     */
    private Adapter innerAdapter;
    /**
     * Null while there is no adapter or no header; positions are then unshifted.
     */
    private HeaderAdapter headerAdapter;
    private String emptyText;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Redraws on a full change, on insertions and on removals, so onDraw checks the item count
     * again.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            invalidate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            invalidate();
        }
    };

    public WrapRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // RecyclerView is a ViewGroup, which skips onDraw unless this flag is cleared; the empty
        // text depends on it.
        setWillNotDraw(false);
        emptyPaint.setColor(Color.GRAY);
        emptyPaint.setTextAlign(Paint.Align.CENTER);
        emptyPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /** The text shown while the list is empty. */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        invalidate();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Both observers of the old adapter are detached before it is replaced.
        if (headerAdapter != null) {
            headerAdapter.inner.unregisterAdapterDataObserver(headerAdapter.innerObserver);
        }
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        innerAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Without headers the adapter goes straight to RecyclerView, with no wrapping.
        if (adapter != null && !headerViews.isEmpty()) {
            headerAdapter = new HeaderAdapter(adapter);
            super.setAdapter(headerAdapter);
        } else {
            headerAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /** Puts view above the list, after the headers added before. */
    public void addHeaderView(View view) {
        // Null and duplicate views are ignored, since a view can occupy only one list position.
        if (view == null || headerViews.contains(view)) {
            return;
        }
        // A view can have only one parent, so it is detached before being stored.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        headerViews.add(view);
        if (headerAdapter != null) {
            // The new header goes to the last header slot; with two headers already present it
            // lands at position 2 and the rows move down one.
            headerAdapter.notifyItemInserted(headerViews.size() - 1);
        } else if (innerAdapter != null) {
            headerAdapter = new HeaderAdapter(innerAdapter);
            super.setAdapter(headerAdapter);
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // The lookup in place at this call is captured; a lookup set on the grid later
            // replaces the wrapper.
            final GridLayoutManager.SpanSizeLookup original = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (headerAdapter != null && position < headerViews.size()) {
                        // With span count 3 and two headers, positions 0 and 1 take all 3 spans
                        // and position 2 asks the original lookup about item 0.
                        return grid.getSpanCount();
                    }
                    int inner = headerAdapter != null ? position - headerViews.size() : position;
                    return original.getSpanSize(inner);
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing without text or adapter, or while the wrapped adapter has items; headers
        // alone still count as empty.
        if (emptyText == null || innerAdapter == null || innerAdapter.getItemCount() > 0) {
            return;
        }
        if (innerAdapter instanceof BaseRecyclerAdapter && !((BaseRecyclerAdapter) innerAdapter).isShowEmpty()) {
            return;
        }
        // With no items, the children are the headers, so the lowest child bottom is where free
        // space begins.
        float headersBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            headersBottom = Math.max(headersBottom, getChildAt(i).getBottom());
        }
        float top = headersBottom;
        float centerY = top + (getHeight() - top) / 2f;
        // If less than three text heights are free below the headers, the text sits two text
        // heights below them; e.g. with 42 px text and 100 px free, 100 < 126, so centerY = top +
        // 84.
        if (getHeight() - top < emptyPaint.getTextSize() * 3) {
            centerY = top + emptyPaint.getTextSize() * 2;
        }
        canvas.drawText(emptyText, getWidth() / 2f, centerY, emptyPaint);
    }

    /** Shows the header views, then the rows of the wrapped adapter. */
    private class HeaderAdapter extends Adapter<ViewHolder> {

        // View types of headers: below any layout id the wrapped adapter uses.
        private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;

        private final Adapter inner;
        private final AdapterDataObserver innerObserver;

        HeaderAdapter(Adapter adapter) {
            this.inner = adapter;
            innerObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full change rather than shifted.
                    notifyDataSetChanged();
                }
            };
            inner.registerAdapterDataObserver(innerObserver);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE_BASE + position;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int index = viewType - HEADER_TYPE_BASE;
            // Any wrapped view type in the range HEADER_TYPE_BASE to HEADER_TYPE_BASE + header
            // count - 1 would be taken as a header here.
            if (index >= 0 && index < headerViews.size()) {
                View header = headerViews.get(index);
                // A header may still sit in an earlier holder's frame, so it is detached before
                // being put into the new one.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FrameLayout holderView = new FrameLayout(parent.getContext());
                holderView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holderView.addView(header);
                return new ViewHolder(holderView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header rows get no data; binding only marks them full-span under a staggered grid.
            if (position < headerViews.size()) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                if (!(params instanceof StaggeredGridLayoutManager.LayoutParams)
                        && getLayoutManager() instanceof StaggeredGridLayoutManager && params != null) {
                    // Converts plain layout params so setFullSpan can be applied under
                    // StaggeredGridLayoutManager.
                    params = new StaggeredGridLayoutManager.LayoutParams(params);
                    holder.itemView.setLayoutParams(params);
                }
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }
                return;
            }
            // List position 5 with two headers binds the wrapped item at index 3.
            inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }
    }
}
