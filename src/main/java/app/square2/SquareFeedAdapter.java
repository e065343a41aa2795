/*
 * Binds each SquareBean into the item_square layout of the presenter's list. bindItem first resets
 * the optional sections. It then re-shows them according to admin status, ownership, channelType,
 * address, images, stype and like state. It installs new click listeners that carry this adapter
 * and the bean. Photos go into a nested WrapRecyclerView whose PhotoGridAdapter is cached on the
 * holder and refreshed on rebind. That grid uses the recycled pool supplied by the presenter.
 * Because holders are recycled, any view that one branch changes has to be set again on the other
 * branches.
 */
package app.square2;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.materialiconlib.MaterialDrawableBuilder;
import com.example.threelibrary.materialiconlib.MaterialIconView;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.DateFormatter;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class SquareFeedAdapter extends BaseRecyclerAdapter<SquareBean> {
    final SquareFeedPresenter presenter;
    /**
     * Shared pool for photo cells. It is installed on every item's nested grid, so image views
     * move between items instead of being inflated for each one.
     */
    final RecyclerView.RecycledViewPool recycledPool;

    SquareFeedAdapter(SquareFeedPresenter presenter, Collection<SquareBean> initData, RecyclerView.RecycledViewPool recycledPool) {
        super(initData);
        this.presenter = presenter;
        this.recycledPool = recycledPool;
    }

    @Override
    protected int getLayoutId(SquareBean squareBean) {
        return layoutOf(squareBean);
    }

    @Override
    protected void onBindItem(SmartViewHolder holder, List<SquareBean> data, SquareBean bean, int position, int totalCount) {
        bindItem(holder, data, bean, position, totalCount);
    }
    /**
     * Every entry uses the same layout. getLayoutId goes through here so that a subclass can
     * choose a layout per bean.
     */
    protected int layoutOf(SquareBean squareBean){
        return R.layout.item_square;
    }
    /**
     * Order matters. Defaults are set first, the conditional branches follow, and later plain
     * assignments override earlier ones. For example, category is shown at first but ends hidden,
     * and action ends shown for every bean.
     */
    protected void bindItem(SmartViewHolder holder, List<SquareBean> data, SquareBean bean, int position, int totalCount){
        // 开启超管的权限按钮
        if (TrStatic.isTestAccount()) {
            // The admin row's buttons are bound only for test accounts. Other accounts just get
            // the wrapper hidden, so its old listeners stay on an invisible view.
            holder.getView(R.id.superAdminWrap).setVisibility(View.VISIBLE);
            // 项目超管的管理员操作
            presenter.bindAdminActions(holder, bean);


        } else {
            holder.getView(R.id.superAdminWrap).setVisibility(View.GONE);
        }

        // Resets these sections, because the holder may still show a previous bean's state.
        // category and action are set again further down.
        holder.getView(R.id.category).setVisibility(View.VISIBLE);
        holder.getView(R.id.album_detail).setVisibility(View.VISIBLE);
        holder.getView(R.id.action).setVisibility(View.GONE);
        holder.getView(R.id.cun_msg_wrap).setVisibility(View.GONE);
        holder.getView(R.id.html_text_wrap).setVisibility(View.GONE);
        holder.getView(R.id.address_wrap).setVisibility(View.GONE);

        // Only the author's own entries get the more-menu. The else branch clears the listener, so
        // a recycled holder does not keep a previous owner's menu.
        if (TrStatic.isCurrentUser(bean.getUid())) {
            holder.getView(R.id.more_fun).setVisibility(View.VISIBLE);
            holder.getView(R.id.more_fun).setOnClickListener(new MoreFunClickListener(this, bean));
        } else {
            holder.getView(R.id.more_fun).setVisibility(View.GONE);
            holder.getView(R.id.more_fun).setOnClickListener(null);
        }

        // 点击头像或用户名，查看用户信息
        if (TrStatic.channelType.equals("6") || TrStatic.channelType.equals("14") || TrStatic.channelType.equals("1") || TrStatic.channelType.equals("13") || TrStatic.channelType.equals("16")||
                TrStatic.channelType.equals("3") || TrStatic.channelType.equals("22") || TrStatic.channelType.equals("12")) {
            // Header and name listeners are attached only for the channel types listed above. In
            // other channels this method makes the avatar and name clickable nowhere.
            holder.getView(R.id.header_wrap).setOnClickListener(new HeaderClickListener(this, bean));
            holder.getView(R.id.name).setOnClickListener(new NameClickListener(this, bean));
        }

        // 项目14有留言时显示留言
        if (TrStatic.equalsInt(TrStatic.channelType, 14) && StringUtils.isNotEmpty(bean.getCunMsg())) {
            // Shown only for channel 14 and only when cunMsg is non-empty. The text is read from
            // the public cunMsg field, while the check uses getCunMsg().
            holder.getView(R.id.cun_msg_wrap).setVisibility(View.VISIBLE);
            // 点击内容事件监听
            holder.setText(R.id.cun_msg, bean.cunMsg).setOnClickListener(new CunMsgClickListener(this, bean));
        }

        // 非15的项目，有地址就显示
        if (!TrStatic.channelType.equals("15") && StringUtils.isNotEmpty(bean.getAddress())) {
            // Every channel except 15 shows a non-empty address here. Html.fromHtml renders markup
            // in the address text. Channels 16 and 6 replace the left icon, and only 14 and 6 make
            // the row clickable.
            holder.getView(R.id.address_wrap).setVisibility(View.VISIBLE);
            String address = bean.getAddress();
            ((SuperTextView) holder.getView(R.id.address)).setLeftString(Html.fromHtml(address));
            if (TrStatic.channelType.equals("16")) {
                ((SuperTextView) holder.getView(R.id.address)).setLeftIcon(R.drawable.gcw);
            }
            if (TrStatic.channelType.equals("6")) {
                ((SuperTextView) holder.getView(R.id.address)).setLeftIcon(R.drawable.jiaotang_address);
            }

            if (TrStatic.channelType.equals("14") || TrStatic.channelType.equals("6")) {
                // The wrapper and the inner text both get listeners with the same routing, so a
                // tap anywhere on the row navigates.
                holder.getView(R.id.address_wrap).setOnClickListener(new AddressClickListener(this, bean));
                holder.getView(R.id.address).setOnClickListener(new AddressTextClickListener(this, bean));
            }
        }

        // 项目15显示带图标的地址
        if (TrStatic.channelType.equals("15") && StringUtils.isNotEmpty(bean.getAddress())) {
            // Channel 15 shows the address in a separate row with an icon loaded from
            // addressImgUrl. After loading starts, the icon's layout params are set to 100 by 100
            // pixels.
            holder.getView(R.id.html_text_wrap).setVisibility(View.VISIBLE);
            SuperTextView htmlText = (SuperTextView) holder.getView(R.id.html_text);
            htmlText.setLeftString(bean.getAddress());
            TrStatic.loadImageDefault(htmlText.getLeftIconIV(),bean.getAddressImgUrl());
            ViewGroup.LayoutParams params = htmlText.getLeftIconIV().getLayoutParams();
            // 设置新的宽度和高度
            params.width = 100;
            params.height = 100;
            // 应用新的布局参数
            htmlText.getLeftIconIV().setLayoutParams(params);

        }


        // These lines apply to every bean and override the earlier defaults: category is hidden,
        // while header and action are shown.
        holder.getView(R.id.category).setVisibility(View.GONE);
        holder.getView(R.id.header_item).setVisibility(View.VISIBLE);
        holder.getView(R.id.action).setVisibility(View.VISIBLE);

        // 先找到wrapItemrecyclerview对象
        WrapRecyclerView itemRecyclerView = (WrapRecyclerView) holder.getView(R.id.itemRecyclerView);
        // 设置嵌套滑动为false, 滑动事件会透给大容器
        itemRecyclerView.setNestedScrollingEnabled(false);
        // Using the adapter-level pool lets image cells be reused across different items' grids.
        itemRecyclerView.setRecycledViewPool(recycledPool);
        itemRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The grid stays hidden unless a non-empty photo list is found below.
        itemRecyclerView.setVisibility(View.GONE);

        // 如果没有photoList,但是有Images，就给photoList初始化一个值 类型是List<Photo>
        List<Photo> photos = new ArrayList<Photo>();
        // sImages take priority, each turned into an absolute URL by toAbsoluteUrl. getPhotos is
        // used only when sImages gave nothing. Example: three sImages paths give three Photo
        // objects, and the bean's photos list is ignored.
        if (bean.getSImages() != null && bean.getSImages().size() > 0) {
            photos = new ArrayList<>();
            for (int i = 0; i < bean.getSImages().size(); i++) {
                Photo image = new Photo();
                image.setImgUrl(TrStatic.toAbsoluteUrl(bean.getSImages().get(i)));
                photos.add(image);
            }
        }

        if (photos.size() == 0 && bean.getPhotos() != null && bean.getPhotos().size() > 0) {
            photos = bean.getPhotos();
        }

        // 只在有图像的时候才展示
        if (photos != null && photos.size() > 0) {
            // 显示它
            itemRecyclerView.setVisibility(View.VISIBLE);

            // Columns by photo count: 1 photo gives 1 column, 2 or 4 give 2, and any other count
            // gives 3. Example: 4 photos form a 2 by 2 block, and 5 photos give rows of 3 and 2.
            int spanCount = (photos.size() == 1) ? 1 : ((photos.size() == 2 || photos.size() == 4) ? 2 : 3);
            // 按图片数量设置列数
            itemRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
            // 复用已有的图片适配器
            BaseRecyclerAdapter itemsAdapter = holder.nestedAdapter;
            // The grid adapter is created once per holder and kept in holder.nestedAdapter, and
            // later binds only refresh its data. The layout manager is replaced on every bind, so
            // the column count follows the current bean.
            if (itemsAdapter == null) {
                itemsAdapter = new PhotoGridAdapter(this, photos, spanCount, itemRecyclerView)
                        .setShowEmpty(false);
                holder.nestedAdapter = itemsAdapter;
                itemRecyclerView.setAdapter(itemsAdapter);
            } else {
                itemsAdapter.refresh(photos);
            }
        }
        // 朗读用的内容描述
        String innerText = "";
        // Builds the spoken description. It has summary plus image count when sImages exist,
        // summary plus a video note when video_url is set, and otherwise summary only. Example:
        // nickname A, summary 'hi' and 2 sImages give 'A发布了一条文字内容和2张图片,文字内容是:hi'.
        if (StringUtils.isNotEmpty(bean.getSummary()) && bean.getSImages() != null && bean.getSImages().size() > 0) {
            innerText += bean.getNickname() + "发布了一条文字内容和" + bean.getSImages().size() + "张图片,";
            innerText += "文字内容是:" + bean.getSummary();
        } else if (StringUtils.isNotEmpty(bean.getSummary()) && StringUtils.isNotEmpty(bean.getVideo_url())) {
            innerText += bean.getNickname() + "发布了一条文字内容和一个视频,";
            innerText += "文字内容是:" + bean.getSummary();
        } else {
            innerText += bean.getNickname() + "发布了一条文字内容，内容是: " + bean.getSummary();
        }


        // The whole item becomes the read target, and its click opens the detail screen through
        // ContentClickListener.
        TrStatic.bindReadAction(holder.getView(R.id.parent), innerText, new ContentClickListener(this, bean));

        // 如果没有头像，就使用默认头像
        if (StringUtils.isEmpty(bean.getAvatar())) {
            // The fallback is written into the bean itself, so later binds of the same bean
            // already see a non-empty avatar.
            bean.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
        }
        // 异步图片
        holder.loadImage(R.id.header, bean.getAvatar(), presenter.activity);
        holder.setText(R.id.name, bean.getNickname());
        // createTime is first made into a string, then reformatted. On a ParseException the time
        // view keeps whatever text it last held.
        String time = TimeUtils.formatTimestamp("" + bean.getCreateTime());
        try {
            String formatted = DateFormatter.formatDate(time);
            holder.setText(R.id.time, formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 可能隐藏的视图的显示
        holder.getView(R.id.video).setVisibility(View.VISIBLE);
        holder.getView(R.id.zuopin_wrap).setVisibility(View.VISIBLE);

        holder.getView(R.id.content).setVisibility(View.VISIBLE);
        holder.getView(R.id.img_wrap).setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(bean.getSummary())) {
            holder.getView(R.id.content).setVisibility(View.GONE);
        } else {
            holder.setText(R.id.content, bean.getSummary());
        }

        // stype selects the media sections. 1 loads the video cover and hides album and images. 3
        // shows images and hides zuopin and album. 4 shows the album message, falling back to a
        // string resource when empty, and stays clickable. Any other value hides all three.
        if (bean.getStype() == 1) {
            // 视频
            holder.loadImage(R.id.video, bean.getCover(), presenter.activity);
            holder.getView(R.id.album_detail).setVisibility(View.GONE);
            holder.getView(R.id.img_wrap).setVisibility(View.GONE);
        } else if (bean.getStype() == 3) {
            holder.getView(R.id.zuopin_wrap).setVisibility(View.GONE);
            holder.getView(R.id.album_detail).setVisibility(View.GONE);
            holder.getView(R.id.img_wrap).setVisibility(View.VISIBLE);
        } else if (bean.getStype() == 4) {
            holder.getView(R.id.zuopin_wrap).setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(bean.getAlbumMsg())) {
                ((SuperTextView) holder.getView(R.id.album_msg)).setLeftString(bean.getAlbumMsg());
            } else {
                ((SuperTextView) holder.getView(R.id.album_msg)).setLeftString(holder.itemView.getContext().getString(R.string.lbl_album_msg));
            }
            holder.getView(R.id.img_wrap).setVisibility(View.VISIBLE);
            holder.getView(R.id.album_msg).setOnClickListener(new AlbumClickListener(this, bean));
        } else {
            holder.getView(R.id.img_wrap).setVisibility(View.GONE);
            holder.getView(R.id.zuopin_wrap).setVisibility(View.GONE);
            holder.getView(R.id.album_detail).setVisibility(View.GONE);
        }

        // Counts are taken from the bean on every bind. This replaces any temporary change made
        // earlier by the like or unlike handlers.
        holder.setNumberText(R.id.discuss_total, bean.getDiscuss_total());
        holder.setNumberText(R.id.likes_total, bean.getLikes_total());


        // 是否点过赞
        if (bean.getIslike() == 0) {
            // 没点过赞，显示未点赞按钮
            holder.getView(R.id.liked).setVisibility(View.GONE);
            // Any islike value other than 0 counts as liked, so exactly one of the two buttons is
            // visible after binding.
            holder.getView(R.id.unLike).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.unLike).setVisibility(View.GONE);
            holder.getView(R.id.liked).setVisibility(View.VISIBLE);
        }

        // stype 5 shows the article card. A null cover uses a fixed image, while an empty string
        // is passed to loadImage as it is.
        if (bean.getStype() == 5) {
            // 文章，没有封面图片时使用默认图片
            holder.getView(R.id.article_wrap).setVisibility(View.VISIBLE);
            if (bean.getArticle_coverImg() == null) {
                holder.loadImage(R.id.remen_img, "http://mms1.baidu.com/it/u=3680036132,561969712&fm=253&app=138&f=JPEG&fmt=auto&q=75?w=852&h=480", presenter.activity);
            } else {
                holder.loadImage(R.id.remen_img, bean.getArticle_coverImg(), presenter.activity);
            }
            holder.setText(R.id.remen_title, bean.getArticle_title());
            holder.setText(R.id.summary, bean.getArticle_des());
            // 点击跳转到文章详情页
            holder.getView(R.id.article_wrap).setOnClickListener(new ArticleClickListener(this, bean));

        } else {
            holder.getView(R.id.article_wrap).setVisibility(View.GONE);
        }

        // Each button swaps itself for the other and sends the like change. Both get new listeners
        // on every bind, bound to this holder and bean.
        holder.getView(R.id.liked).setOnClickListener(new LikeClickListener(this, holder, bean));
        holder.getView(R.id.unLike).setOnClickListener(new UnlikeClickListener(this, holder, bean));

        // 举报
        holder.getView(R.id.report).setOnClickListener(new ReportClickListener(this, bean));
        // 代码设置
        ((MaterialIconView) holder.getView(R.id.icon_more)).setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT_CARD_DETAILS);
    }
}
