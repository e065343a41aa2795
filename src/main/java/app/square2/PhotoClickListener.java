/*
 * Opens the image viewer for one cell of a feed item's photo grid. It passes the whole photo list,
 * the cell's position, the tapped ImageView as the source view and the grid's WrapRecyclerView.
 */
package app.square2;

import android.view.View;
import android.widget.ImageView;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.util.TrStatic;

import java.util.List;

class PhotoClickListener implements View.OnClickListener {
    final PhotoGridAdapter gridAdapter;
    final List<Photo> photos;
    final int position;
    final SmartViewHolder holder;

    PhotoClickListener(PhotoGridAdapter gridAdapter, List<Photo> photos, int position0, SmartViewHolder holder) {
        this.gridAdapter = gridAdapter;
        this.photos = photos;
        // position is captured when the cell is bound, so it is the index within the list given to
        // bindPhoto at that time.
        this.position = position0;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The ImageView is fetched from the holder at tap time, so it is whatever image view the
        // recycled cell holds then.
        TrStatic.showImageViewer(photos, position, (ImageView) holder.getView(R.id.image), gridAdapter.recyclerView);
    }
}
