/*
 * Builds a new album from a typed name and a list of picked image paths. photoPaths is the one
 * list that three parts share: the picker result adds to it, the grid's delete marks remove from
 * it, and publish joins it into a single string. Publishing runs only after a login check and two
 * local checks. It then waits for the loading screen's answer in onActivityResult, and only a true
 * "result" closes this screen.
 */
package com.example.threelibrary.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

/**
 * "新建相册": a name and up to nine pictures for a new album of the tab's category. Publishing
 * hands them to AddAlbumLoadingActivity (uploads, then /createAlbum) with the album category as
 * mId; its result (2003, "result") closes this screen on success. Extras are AlbumItemFragment's
 * arguments: fun and category (the category's mId).
 */
public class AddAlbumActivity extends DActivity {

    /**
     * The cap is applied through the count handed to the picker, which asks for MAX_COUNT minus
     * the pictures already held.
     */
    private static final int MAX_COUNT = 9;
    /**
     * onActivityResult tells the loading screen's answer apart from the picker's by this request
     * code.
     */
    private static final int REQUEST_PUBLISH = 2003;

    private EditText nameEdit;
    private GridView photoGrid;
    private PhotoAdapter photoAdapter;
    /**
     * Local file paths, in the order they were picked. Every change to this list is followed by
     * notifyDataSetChanged so the grid matches it.
     */
    private final List<String> photoPaths = new ArrayList<>();
    /**
     * Stays empty when the extras lack "category", and is then sent as mId unchanged.
     */
    private String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publich_mail);
        Minit(this, false);
        // With no paramBundle, fun keeps its inherited value and category stays empty.
        if (paramBundle != null) {
            fun = paramBundle.getInt("fun");
            category = paramBundle.getString("category", "");
        }
        findTextView(R.id.title, "新建相册");
        // The publish layout is shared with other screens, so its tag and album-sync rows are
        // hidden here.
        $(R.id.publish_tag_layout).setVisibility(View.GONE);
        $(R.id.publish_sync_album_layout).setVisibility(View.GONE);
        nameEdit = $(R.id.publish_circle_edit);
        nameEdit.setHint("相册名称");
        photoGrid = $(R.id.publish_circle_grid);
        photoAdapter = new PhotoAdapter();
        photoGrid.setAdapter(photoAdapter);
        $(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks only for the room left; for example, with 4 pictures already held the
                // picker may return up to 9 - 4 = 5.
                TrStatic.startImagePicker(thisActivity, MAX_COUNT - photoPaths.size());
            }
        });
        $(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when checkLogin(true) returns false.
                if (TrStatic.checkLogin(true)) {
                    publish();
                }
            }
        });
    }

    private void publish() {
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            TrStatic.showToast("请输入相册名称");
            return;
        }
        if (photoPaths.size() == 0) {
            TrStatic.showToast("请添加图片");
            return;
        }
        // Joins the paths with commas, with no leading or trailing comma; for example, "/a.jpg"
        // and "/b.jpg" become "/a.jpg,/b.jpg".
        StringBuilder picList = new StringBuilder();
        for (int i = 0; i < photoPaths.size(); i++) {
            if (i > 0) {
                picList.append(",");
            }
            picList.append(photoPaths.get(i));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("fun", fun);
        bundle.putInt("publish_circle_mode", 2);
        // The trimmed name goes out as both the content and the summary.
        bundle.putString("publish_pic_content", name);
        bundle.putString("publish_pic_summary", name);
        bundle.putString("publish_pic_list", picList.toString());
        bundle.putString("mId", category);
        Intent intent = new Intent(thisActivity, AddAlbumLoadingActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PUBLISH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data leaves the list as it is, so backing out of the picker changes nothing.
        if (requestCode == 3 && data != null) {
            // The picker's answer (TrStatic.startImagePicker).
            photoPaths.addAll(TrStatic.getSelectedImagePaths(data));
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_PUBLISH && data != null && data.getExtras() != null) {
            // A missing "result" reads as false, so it counts as a failure and the screen stays
            // open for another try.
            if (data.getExtras().getBoolean("result")) {
                TrStatic.showToast("发布完毕");
                finish();
            } else {
                TrStatic.showToast("发布失败");
            }
        }
    }

    /** The picked pictures, each with a delete mark. */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return photoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call and convertView is ignored, so each
            // delete listener keeps the position it was bound with.
            View view = getLayoutInflater().inflate(R.layout.publish_circle_grid_item, parent, false);
            ImageView image = view.findViewById(R.id.notice_pic_grid_item_pic);
            Glide.with(thisActivity).load("file://" + photoPaths.get(position)).into(image);
            view.findViewById(R.id.notice_pic_grid_item_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the bound position; the notify rebuilds every cell, so the
                    // pictures after it shift down one place with new positions.
                    photoPaths.remove(position);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
