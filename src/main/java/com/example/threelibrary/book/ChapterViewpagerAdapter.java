/*
 * Pages through a chapter's images in a ViewPager, one PhotoView per page, each sized to the
 * screen width. instantiateItem picks the path for a position, mirrored when order is 0, and hands
 * it to loadImage. loadImage tags the view with its path, decodes the image once as a Bitmap to
 * learn its aspect ratio, sets the view's height from that ratio and then loads the same path into
 * the view. Every callback checks the tag first, so a late result for a reused view is dropped.
 */
package com.example.threelibrary.book;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.transition.Transition;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.example.threelibrary.R;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.StringUtils;

import com.bumptech.glide.load.DataSource;

import java.util.LinkedList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

public class ChapterViewpagerAdapter extends PagerAdapter {
    /**
     * 0 shows paths from last to first; any other value keeps list order.
     */
    private int order;
    /**
     * Page views ready for reuse; instantiateItem takes from the front of this list before it
     * inflates a new one.
     */
    private LinkedList recycled;
    private List paths;
    private Context context;

    public ChapterViewpagerAdapter(Context context, List paths, int order) {
        this.context = context;
        this.paths = paths;
        this.order = order;
        this.recycled = new LinkedList();
    }

    public void loadImage(final String path, final PhotoView photo, boolean restoreTag) {
        final DiskCacheStrategy strategy;
        // Only a path of 9 or more characters can take DiskCacheStrategy.NONE, and only if characters 1 to 7 read
        // "storage". For example, "/storage/emulated/0/a.jpg" gives "storage". Empty and shorter
        // paths take DiskCacheStrategy.RESOURCE.
        if (!StringUtils.isEmpty(path) && path.length() >= 9) {
            if (path.substring(1, 8).equals("storage")) {
                strategy = DiskCacheStrategy.NONE;
            } else {
                strategy = DiskCacheStrategy.RESOURCE;
            }
        } else {
            strategy = DiskCacheStrategy.RESOURCE;
        }

        // The callbacks compare against this tag, so a view that has since been given another path
        // ignores this request's result.
        photo.setTag(R.id.imageloader_uri, path);
        final RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(strategy);
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(options)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return handleBitmap((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // The backgroud_color drawable is loaded only if the view still belongs to
                        // this path; returning false leaves Glide's own failure handling in place.
                        if (photo.getTag(R.id.imageloader_uri).equals(path)) {
                            final RequestOptions options = new RequestOptions();
                            options.diskCacheStrategy(strategy);
                            Glide.with(context).load(R.drawable.backgroud_color).apply(options).into(photo);
                        }
                        return false;
                    }

                    // Returning false lets the bitmap go on to the SimpleTarget below.
                    boolean handleBitmap(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                })
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap resource, Transition glideAnimation) {
                        //校对tag，如果用Imageloader加载最后一个图片，Glide是否可以确定tag
                        if (photo.getTag(R.id.imageloader_uri).equals(path)) {
                            int widthPixels = resource.getWidth();
                            int heightPixels = resource.getHeight();
                            // The height scales by the image's own ratio: an 800 x 1200 bitmap
                            // gives 1.5, so on a 1080-pixel-wide screen the view becomes 1080 x
                            // 1620.
                            float ratio = heightPixels / (float) widthPixels;
                            int screenW = DensityUtil.getScreenWidth(context);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, (int) (screenW * ratio));
                            photo.setLayoutParams(params);
                            final RequestOptions options = new RequestOptions();
                            options.diskCacheStrategy(strategy);
                            // The second load draws the same path into the now-sized view with the
                            // same cache strategy.
                            Glide.with(context).load(path).apply(options).into(photo);
                        }
                    }


                });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returned the page view as its own key, so that object can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageHolder holder;
        View view;
        // A new page inflates item_chapters and keeps its PhotoView in an ImageHolder set as the
        // view's tag, which a reused view hands back.
        if (recycled.size() == 0) {
            holder = new ImageHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_chapters, null);
            holder.photo = (PhotoView) view.findViewById(R.id.pv_comic);
            view.setTag(holder);
        } else {
            view = (View) recycled.removeFirst();
            holder = (ImageHolder) view.getTag();
        }
        DiskCacheStrategy imageType;
        if (((String) paths.get(paths.size() - position - 1)).length() >= 8
                && ((String) paths.get(paths.size() - position - 1)).substring(1, 8).equals("storage")) {
            imageType = DiskCacheStrategy.ALL;
        } else {
            imageType = DiskCacheStrategy.ALL;
        }
        PhotoView photo = holder.photo;
        // With order 0 the index is mirrored: with 5 paths, position 0 shows paths.get(4) and
        // position 4 shows paths.get(0).
        final String tag = order == 0 ? (String) paths.get(paths.size() - position - 1) : (String) paths.get(position);
        loadImage(tag, photo, order == 0);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    public class ImageHolder {
        public PhotoView photo = null;
    }
}
