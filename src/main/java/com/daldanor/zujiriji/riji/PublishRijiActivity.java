/*
 * Lets the user write a diary entry of up to 2000 characters with up to three photos, then hands
 * it to PublichRijiLoadingActivity for publishing. The text is kept as a draft under the cache key
 * "mail": loadDraft restores it on every resume, and the edit box's delayed-change callback writes
 * it back through saveDraft. Photo paths collect in mediaList from the picker result, and
 * PhotoGridAdapter renders them plus a trailing add cell while they number fewer than maxCount.
 * submitPost checks the input and passes the text, date and comma-joined paths in an intent.
 * onActivityResult's request 2003 then reports the outcome and closes the screen on success.
 */
package com.daldanor.zujiriji.riji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.DelayEditText;
import com.example.threelibrary.view.SquareImage;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.bean.MailBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import com.luck.picture.lib.basic.PictureSelector;

public class PublishRijiActivity extends DActivity {
    private PhotoGridAdapter photoAdapter;
    private DelayEditText contentEdit;
    public AppCompatImageView photoView;
    private TextView tagText;
    private ImageView syncAlbumImage;
    private GridView photoGrid;
    private LinearLayout syncAlbumLayout;
    private RelativeLayout tagLayout;
    private TextView countText, syncTypeTitle;
    private String placeholderText;
    /**
     * Paths of picked photos as strings; the grid, the picker quota and the publish intent all
     * read it.
     */
    private List mediaList;
    /**
     * Starts at -1; the first tap on a grid cell sets it to 3, and the cell handlers branch on its
     * value.
     */
    private int pickMode = -1;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private String dateTime;
    private String imagePath;
    private boolean pendingReset = false;
    /**
     * Photo limit; both the grid's cell count and the quota passed to the picker are derived from
     * it.
     */
    private int maxCount = 3;
    /**
     * Draft loaded from the cache key "mail" in loadDraft; saveDraft does nothing while it is
     * null.
     */
    public MailBean mailDraft = null;
    private String firstPath = "";
    private String secondPath = "";
    private ArrayList photoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(1);
        setContentView(R.layout.activity_publich_mail);
        barInit = true;
        barColor = com.example.threelibrary.R.color.transparent;
        Minit(this, false);
        steepStatusBar();
        // The date arrives in the launch bundle and is shown as the title; without it submitPost
        // refuses to publish.
        if (paramBundle != null) {
            dateTime = paramBundle.getString("dateTime");
            findTextView(R.id.title, "" + dateTime);
        }
        placeholderText = "fadfasdfa";
        tagText = (TextView) $(R.id.publish_tag_tv);
        mediaList = new ArrayList();
        photoGrid = (GridView) $(R.id.publish_circle_grid);
        photoAdapter = new PhotoGridAdapter();
        photoGrid.setAdapter(photoAdapter);
        tagLayout = (RelativeLayout) $(R.id.publish_tag_layout);
        syncAlbumLayout = (LinearLayout) $(R.id.publish_sync_album_layout);
        syncAlbumImage = (ImageView) $(R.id.publish_sync_album);
        syncTypeTitle = (TextView) $(R.id.sync_type_title);
        contentEdit = (DelayEditText) $(R.id.publish_circle_edit);
        // afterTextChanged runs on each edit to keep the count and the limit, while
        // onDelayedTextChanged saves the draft.
        contentEdit.setOnTextChangerListener(new DelayEditText.OnTextChangerListener() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onDelayedTextChanged(String text) {
                Logger.log("开始保存了");
                saveDraft();
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                // The loop adds one for every character, so typedCount equals s.length(), for
                // example 12 for any 12-character text.
                int typedCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    String temp = Character.toString(s.charAt(i));
                    temp.matches("^[一-龥]{1}$");
                    typedCount++;
                }
                countText.setText(typedCount + "/2000");
                // Over the limit, this removes the excess characters before the cursor up to the
                // selection end. For example, typing the 2001st character at position 2001
                // removes that character.
                if (typedCount > 2000) {
                    TrStatic.showToast("信件内容不能超过2000字");
                    int excess = typedCount - 2000;
                    s.delete(selectionStart - excess, selectionEnd);
                    int tempSelection = selectionStart - excess;
                    // Writing the shortened text back and putting the cursor where the deleted run
                    // began keeps the caret at the point of the edit.
                    contentEdit.setText(s);
                    contentEdit.setSelection(tempSelection);
                }
            }
        });
        photoView = (AppCompatImageView) findViewById(R.id.photo);
        // Bound after the listener is attached; the first text change comes from loadDraft in
        // onResume, after onCreate has set this field.
        countText = (TextView) findViewById(R.id.texted);
        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing goes ahead only when TrStatic.checkLogin(true) reports a logged-in
                // user.
                if (TrStatic.checkLogin(true)) {
                    submitPost();
                }
            }
        });
        $(R.id.close_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();

            }
        });
    }

    /**
     * Reads the cached draft, creating and caching an empty one on first use, then puts its text
     * into the edit box with the cursor at the end.
     */
    public void loadDraft() {
        mailDraft = CacheUtil.getObject(
                getApplicationContext(), "mail", MailBean.class);
        if (mailDraft == null) {
            mailDraft = new MailBean();
            CacheUtil.putObject(
                    getApplicationContext(), "mail", mailDraft);
        }
        contentEdit.setText(mailDraft.getContent());
        // A draft with null content has no length to select, so cursor placement is skipped.
        if (mailDraft.getContent() != null) {
            contentEdit.setSelection(mailDraft.getContent().length());
        }
    }

    private void showPicker() {
        // Asks only for the free slots: with one photo and maxCount 3, the picker is given 2.
        TrStatic.startImagePicker(thisActivity, maxCount - (mediaList == null ? 0 : mediaList.size()));
        return;
    }

    public void submitPost() {
        String content = contentEdit.getText().toString();
        // Text counts as missing when it is empty here or only whitespace in the next check;
        // either way, with no photos and no imagePath, nothing is published.
        if (content.length() < 1 && mediaList.size() == 0) {
            if (imagePath == null || imagePath.length() == 0) {
                TrStatic.showToast("请输入内容");
                return;
            }
        }
        if (content.trim().length() < 1 && mediaList.size() == 0) {
            if (imagePath == null || imagePath.length() == 0) {
                TrStatic.showToast("请输入内容");
                return;
            }
        }
        // The same 2000 limit the text listener keeps is checked again before publishing.
        if (content.length() > 2000) {
            TrStatic.showToast("字数过长，请限制在2000字以内");
            return;
        }
        // The draft is saved before the date check, so the text survives even when publishing
        // stops for a missing date.
        saveDraft();
        Intent intent = new Intent();
        if (StringUtils.isEmpty(dateTime)) {
            TrStatic.showToast("请选择日记日期");
            return;
        }
        Bundle params = new Bundle();
        params.putString("publish_pic_content", contentEdit.getText().toString());
        params.putString("dateTime", dateTime);
        params.putInt("Quanzi_Stype", 7);
        // The picked photos go along as a comma list; with none the diary is text only (mode -1).
        params.putString("publish_pic_list", TextUtils.join(",", mediaList));
        params.putInt("publish_circle_mode", mediaList.size() > 0 ? 0 : -1);
        intent.putExtras(params);
        intent.setClass(thisActivity, PublichRijiLoadingActivity.class);
        // Request 2003 is matched in onActivityResult to report whether publishing succeeded.
        startActivityForResult(intent, 2003);
    }

    /**
     * Copies the current text into the draft and writes it back to the cache under "mail".
     */
    public void saveDraft() {
        if (mailDraft != null) {
            mailDraft.setContent(contentEdit.getText().toString());
            CacheUtil.putObject(
                    getApplicationContext(), "mail", mailDraft);
        }
    }


    /**
     * Shows the picked photos followed by an add cell: with 1 photo it shows 2 cells, and at 3
     * photos it shows 3 and the add cell drops out.
     */
    class PhotoGridAdapter extends BaseAdapter {

        /**
         * 图片数量，包括添加按钮
         */
        @Override
        public int getCount() {
            //如果当前要显示的个数比最大数量小
            return mediaList.size() + 1 > maxCount ? maxCount : mediaList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused, so each cell's
            // listeners hold the position it was built for.
            convertView = getLayoutInflater().inflate(R.layout.publish_circle_grid_item, null);
            SquareImage img = (SquareImage) convertView.findViewById(R.id.notice_pic_grid_item_pic);
            ImageView del = (ImageView) convertView.findViewById(R.id.notice_pic_grid_item_del);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In pick mode 1, removing a photo also frees both bitmaps and clears the
                    // stored paths.
                    if (pickMode == 1) {
                        if (secondBitmap != null) {
                            secondBitmap.recycle();
                            secondBitmap = null;
                        }
                        if (firstBitmap != null) {
                            firstBitmap.recycle();
                            firstBitmap = null;
                        }
                        imagePath = "";
                        firstPath = "";
                        secondPath = "";
                    }
                    // Removes the entry at the position captured when this cell was built;
                    // notifyDataSetChanged rebuilds the cells, so later photos shift down one
                    // place.
                    mediaList.remove(position);
                    if (mediaList.size() == 0) {
                        syncAlbumImage.setImageResource(R.drawable.ic_checkbox_uncheckednew);
                        pendingReset = false;
                    }
                    // With the last photo gone, the grid is hidden and the edit box's bottom
                    // padding is set to 30dp.
                    if (mediaList.size() == 0) {
                        photoGrid.setVisibility(View.GONE);
                        contentEdit.setPadding(contentEdit.getPaddingLeft(),
                                contentEdit.getPaddingTop()
                                , contentEdit.getPaddingRight(), TrStatic.dpToPx(30.0F));
                    }
                    notifyDataSetChanged();
                }
            });
            int size = mediaList.size();
            // 说明添加按钮在当前位置显示，就显示加号和删除不可见
            if (size < maxCount && position == size) {
                // For example, with 2 photos position 2 is the add cell; with 3 photos no cell is.
                img.setImageResource(R.drawable.add_photo_bg_dotted);
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
                Glide.with(thisActivity).load
                        ("file://" + (String) mediaList.get(position)).into(img);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //说明没有选择状态
                    if (pickMode == -1) {
                        if (isFinishing()) {
                            return;
                        }
                        int size = mediaList.size();
                        // 说明添加按钮在当前位置显示
                        if (size < maxCount && position == size) {
                            showPicker();
                        }
                        // After the first tap the mode stays 3, so later taps on the add cell open
                        // the picker through the last branch.
                        pickMode = 3;
                    } else if (pickMode == 1) {
                        int size = mediaList.size();
                        if (size < maxCount && position == size) {
                        }
                    } else if (pickMode == 3) {
                        int size = mediaList.size();
                        // 说明添加按钮在当前位置显示
                        if (size < maxCount && position == size) {
                            showPicker();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reads the picker's selection, turns each item into a path, appends the paths and
            // shows the grid again.
            case 3:
                if (data != null) {
                    List mPhotoList = new ArrayList<String>();
                    List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                    for (LocalMedia localMedia : result) {
                        mPhotoList.add(TrStatic.getMediaPath(localMedia));
                    }
                    mediaList.addAll(mPhotoList);
                    photoGrid.setVisibility(View.VISIBLE);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 2003:
                // The publish screen's reply: no intent returns silently, an intent without extras
                // means cancelled, and otherwise the "result" flag chooses between success and
                // failure.
                if (data == null) {
                    return;
                }
                Bundle resultData = data.getExtras();
                if (resultData == null) {
                    //可能点击的是取消按钮
                    TrStatic.showToast("发布取消");
                } else {
                    //发布成功，关闭当前页面
                    Boolean isSuccess = resultData.getBoolean("result");
                    if (isSuccess) {
                        TrStatic.showToast("发布完毕");
                        // On success this screen closes; on failure it stays open with its text
                        // and photos.
                        finish();
                    } else {
                        TrStatic.showToast("发布失败");
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on each resume, so coming back to the screen restores the cached draft into the
        // edit box.
        loadDraft();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
