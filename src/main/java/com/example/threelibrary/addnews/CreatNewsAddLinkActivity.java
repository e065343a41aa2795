/*
 * Screen for adding or editing a link in a news list: onCreate reads the link's description and
 * address from the launching Intent's "name" and "url" extras, and initViews copies them into the
 * two edit fields. Absent extras replace the empty-string defaults with null.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.R;
import com.example.threelibrary.DActivity;

/**
 * CreatNewsAddLinkActivity
 * @function 创建或编辑图文列表 -- 添加或编辑链接
 */
public class CreatNewsAddLinkActivity extends DActivity implements View.OnClickListener {
    private EditText linkDesEdit,linkUrlEdit;
    private String linkDesText="",linkUrlText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_creat_news_add_link);

        Intent intent = getIntent();
        if(intent!=null){
            linkDesText = intent.getStringExtra("name");
            linkUrlText = intent.getStringExtra("url");
        }
        // initViews must run after the extras are read, because it copies linkDesText and
        // linkUrlText into the fields.
        initViews();
    }

    private void initViews(){
        linkDesEdit = (EditText) getView(R.id.link_des_edit);
        linkUrlEdit = (EditText) getView(R.id.link_url_edit);
        linkDesEdit.setText(linkDesText);
        linkUrlEdit.setText(linkUrlText);
    }

    @Override
    public void onClick(View v) {

    }
}
