/*
 * Scheduling screen for a finished news list. onCreate receives the block list, title, music,
 * cover path, template id, mode and item id from the Intent, works out whether a cover picture
 * exists, then builds the date, time and push-option controls. The option listener keeps pushMode
 * in step with the checked radio button. Mode 2 locks the push options and asks for a click on the
 * complete view.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.model.CreatNewsBean;

import java.util.ArrayList;
import java.util.List;

import tempfile.TempImageFile;

/**
 * PushNewsActivity
 *
 * @function 创建或编辑图文列表 -- 预约时间页面
 */
public class PushNewsActivity extends DActivity implements View.OnClickListener {
    private TextView timeView, dateView, completeView;
    private RadioGroup pushGroup;
    private RadioButton pushRadio1, pushRadio2, pushRadio3;

    private int pushMode = 0;                           //默认选中选项 0
    /**
     * Mode from the "type" extra, 0 when absent; 2 disables the push options and requests an
     * automatic click on the complete view.
     */
    private int type;                                   //本页面的操作类型

    /**
     * hasSmallPic and smallPicStatus are set together in onCreate: both are 1 when a cover path is
     * present and 0 otherwise.
     */
    private int hasSmallPic = 0;                        //是否有小主图 0 没有 1 有
    private int newsId;                                 //编辑图文列表时传过来的图文id
    private int smallPicStatus = 0;                     //小主图状态 0 没有 1 有

    private String title = "";                          //图文列表 标题
    private String bgmUrl = "", bgmName = "";           //图文列表 音乐
    private String smallPicPath = "";                   //图文列表 小主图
    private List<String> imageList = new ArrayList<>();
    private List<CreatNewsBean> newsList;
    private String templateId = "";                     //模板id

    private List<String> picList = new ArrayList<>();
    private TempImageFile tempFile = new TempImageFile("minisite", ".jpg");
    private Boolean fromMainQuick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_push_news);

        Intent intent = getIntent();
        if (null != intent) {
            fromMainQuick = intent.getBooleanExtra("is_from_main_quick", false);
            // The block list is a Serializable extra cast without a check, read under the same
            // "list" key that NewsMouldActivity uses.
            newsList = (List<CreatNewsBean>) intent.getSerializableExtra("list");
            title = intent.getStringExtra("title");
            bgmUrl = intent.getStringExtra("bgm_url");
            bgmName = intent.getStringExtra("bgm_name");
            smallPicPath = intent.getStringExtra("smallpic_path");
            templateId = intent.getStringExtra("template_id");
            type = intent.getIntExtra("type", 0);
            newsId = intent.getIntExtra("news_id", 0);
        }

        //根据是否有较小主图，赋值操作状态
        if (TextUtils.isEmpty(smallPicPath)) {
            // Reached for a null or empty path, since TextUtils.isEmpty covers both; a missing
            // smallpic_path extra therefore counts as no cover.
            hasSmallPic = 0;
            smallPicStatus = 0;
        } else {
            hasSmallPic = 1;
            smallPicStatus = 1;
        }

        initViews();

        // This comes after initViews because the click it triggers needs the views and listeners
        // in place; performClick only fires when completeView has been assigned.
        if (type == 2) {
            if (completeView != null) {
                completeView.performClick();
            }
        }
    }

    private void initViews() {
        dateView = (TextView) getView(R.id.chek_date);
        dateView.setOnClickListener(this);
        timeView = (TextView) getView(R.id.chek_time);
        timeView.setOnClickListener(this);
        pushGroup = (RadioGroup) getView(R.id.push_rg);
        pushRadio1 = (RadioButton) getView(R.id.push_rb_1);
        pushRadio2 = (RadioButton) getView(R.id.push_rb_2);
        pushRadio3 = (RadioButton) getView(R.id.push_rb_3);
        // The first option is checked before the listener is attached, which matches the default
        // pushMode of 0.
        pushRadio1.setChecked(true);

        // In mode 2 the first three children of the radio group are disabled, so the preset first
        // option cannot be changed.
        if (type == 2) {
            for (int i = 0; i < 3; i++) {
                pushGroup.getChildAt(i).setEnabled(false);
            }
        }

        pushGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.push_rb_1) {
                    pushMode = 0;
                } else if (checkedId == R.id.push_rb_2) {
                    pushMode = 1;
                } else if (checkedId == R.id.push_rb_3) {
                    pushMode = 2;
                }
            }
        });
    }

    private void pickDate(int start, int end) {
    }

    private void pickTime() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chek_date) {
            // The date label asks for a range from this year to three years ahead, the same
            // offsets PushLinkActivity uses.
            pickDate(0, 3);
        } else if (id == R.id.chek_time) {
            pickTime();
        }

    }

}
