package com.example.threelibrary.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Row holder of BaseRecyclerAdapter: finds the row's views once and caches them, and fills
 * texts and images.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    /** An adapter nested in this row (e.g. a post's photo grid), kept to reuse it on rebind. */
    public BaseRecyclerAdapter nestedAdapter;

    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public TextView setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return textView;
    }

    /** Shows a count, e.g. of likes or comments. */
    public TextView setNumberText(int id, int number) {
        return setText(id, String.valueOf(number));
    }

    /** Loads url into the ImageView id; a null url clears it. */
    public ImageView loadImage(int id, String url, Context context) {
        ImageView imageView = getView(id);
        Glide.with(imageView).load(url).into(imageView);
        return imageView;
    }

    /** Loads url into the ImageView id, sized to width with the image's own aspect ratio. */
    public ImageView loadScaledImage(int id, String url, Context context, int width) {
        ImageView imageView = getView(id);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);
        }
        imageView.setAdjustViewBounds(true);
        Glide.with(imageView).load(url).into(imageView);
        return imageView;
    }

    /** Shows a drawable resource in the ImageView id. */
    public ImageView image(int id, int resId) {
        ImageView imageView = getView(id);
        imageView.setImageResource(resId);
        return imageView;
    }
}
