/*
 * Screen for entering or editing one text block of a news list: the "text" extra pre-fills the
 * edit box, and the 完成 (done) label checks the input and returns it to the caller as a result.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.DActivity;

/**
 * CreatNewsAddTextActivity
 * @function 创建或编辑图文列表 -- 添加或编辑文字
 */
public class CreatNewsAddTextActivity extends DActivity implements View.OnClickListener {
    private EditText newsEdit;
    private String newsText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_creat_news_add_text);

        Intent intent = getIntent();
        if(intent!=null){
            newsText = intent.getStringExtra("text");
        }
        initViews();
    }

    private void initViews(){
        newsEdit = (EditText) getView(R.id.news_edit);
        newsEdit.setText(newsText);

        // The done label is looked up with findViewById rather than getView and restyled here, so
        // it reads 完成 in the accent colour on this screen.
        TextView wanchengTv = (TextView) findViewById(R.id.wancheng);
        wanchengTv.setText("完成");
        wanchengTv.setTextColor(Color.parseColor("#5dd4ca"));
        wanchengTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = newsEdit.getText().toString();
                // Empty input is rejected with a toast and the screen stays open;
                // TextUtils.isEmpty only tests for null or zero length, so text made only of
                // spaces still passes.
                if(TextUtils.isEmpty(content)) {
                    showToastShort("内容不能为空");
                    return;
                }
                // Length is counted in Java chars, so 2000 characters pass and 2001 are rejected.
                if(content.length()>2000){
                    showToastShort("内容不得超过2000字");
                    return;
                }
                // The caller receives the text under the "content" key with RESULT_OK, and finish
                // only runs after both checks pass.
                Intent intent = new Intent();
                intent.putExtra("content",content);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
