/*
 * Adapter for the photo grid nested in one feed item. getLayoutId and onBindItem hand off to
 * getPhotoLayoutId and bindPhoto, which a subclass can override. Each cell loads its URL
 * center-cropped, using the owning feed adapter's presenter activity. It then gets a
 * PhotoClickListener holding the full data list and its position. One instance is cached per feed
 * holder and refreshed with each new bean's photos.
 */
package app.square2;

import android.widget.ImageView;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.Collection;
import java.util.List;

class PhotoGridAdapter extends BaseRecyclerAdapter<Photo> {
    final SquareFeedAdapter adapter;
    final int spanCount;
    final WrapRecyclerView recyclerView;

    PhotoGridAdapter(SquareFeedAdapter adapter, Collection<Photo> initData, int spanCount, WrapRecyclerView recyclerView) {
        super(initData);
        this.adapter = adapter;
        this.spanCount = spanCount;
        this.recyclerView = recyclerView;
    }

    @Override
    protected int getLayoutId(Photo photo) {
        // Every photo uses the same single image-cell layout, whatever the Photo holds.
        return getPhotoLayoutId(photo);
    }

    @Override
    protected void onBindItem(SmartViewHolder holder, List<Photo> data, Photo photo, int position, int totalCount) {
        bindPhoto(holder, data, photo, position, totalCount);
    }

    protected int getPhotoLayoutId(Photo photo) {
        return R.layout.fragment_square_imageview;
    }

    protected void bindPhoto(SmartViewHolder holder, List<Photo> data, Photo bean, int position, int totalCount) {
        // Image loading needs adapter.presenter.activity, so the feed adapter passed in must
        // already have its presenter.
        holder.loadImage(R.id.image, bean.getImgUrl(), adapter.presenter.activity)
                .setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A new listener replaces the old one on every bind, so a recycled cell opens the viewer
        // at its current position and list.
        holder.getView(R.id.image).setOnClickListener(new PhotoClickListener(this, data, position, holder));
    }
}
