/*
 * Screen for typing or changing the title of an imported article: the "titleStr" extra pre-fills
 * the box, and overriding finish makes every way of leaving the screen return the trimmed text.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.R;
import com.example.threelibrary.DActivity;

/**
 * ImportNewsAddTitleActivity
 *
 * @function 创建或编辑图文列表 -- 添加或编辑标题
 */
public class ImportNewsAddTitleActivity extends DActivity implements View.OnClickListener {
    private EditText titleEdit;
    private String titleText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_import_news_add_title);

        Intent intent = getIntent();
        if (intent != null) {
            titleText = intent.getStringExtra("titleStr");
        }
        initViews();
    }

    private void initViews() {
        titleEdit = (EditText) getView(R.id.title_edit);
        titleEdit.setText(titleText);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Because setResult comes before super.finish, even a back press delivers RESULT_OK, so the
     * caller replaces its title with whatever is in the box, an empty string included.
     */
    @Override
    public void finish() {
        // Leaving the screen hands the title back to CreatNewsImportActivity (request 1, "title").
        setResult(RESULT_OK, new Intent().putExtra("title", titleEdit.getText().toString().trim()));
        super.finish();
    }
}
