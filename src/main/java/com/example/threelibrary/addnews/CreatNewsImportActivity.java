/*
 * Screen for importing an outside article by link: the user sets a title on a separate screen,
 * types a link and taps send, and the values are passed on to PushLinkActivity. The "type" extra
 * chooses the mode, and type 1 means editing an existing item identified by "news_id". The title
 * comes back through onActivityResult with request code 1 and is held in the title field until
 * send.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.DActivity;

import tempfile.TempImageFile;

public class CreatNewsImportActivity extends DActivity implements View.OnClickListener {
    private EditText linkUrlEdit;
    private TextView addTitleView;
    private ImageView addImgView;
    private Button sendBtn;
    private String title;
    private String smallPicPath = "";

    /**
     * Mode from the "type" extra: 0 by default for a new import, 1 for editing an existing item.
     */
    private int type = 0;   //动作
    private int newsId = 0;

    private TempImageFile tempFile = new TempImageFile("minisite", ".jpg");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_creat_news_import);

        Intent intent = getIntent();
        if(null!=intent){
            type = intent.getIntExtra("type",0);
        }

        initViews();

        // type can only become 1 when the Intent was non-null, so intent can be read here to get
        // news_id.
        if(type==1){
            newsId = intent.getIntExtra("news_id",0);
            loadNews(newsId);
        }

    }

    private void loadNews(int id){

    }

    private void initViews(){
        linkUrlEdit = (EditText) getView(R.id.link_url);
        sendBtn = (Button) getView(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        addTitleView = (TextView) getView(R.id.add_title);
        addTitleView.setOnClickListener(this);
        addImgView = (ImageView) getView(R.id.add_img);
        addImgView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a title already chosen stays in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 1 is the one used when opening ImportNewsAddTitleActivity, which returns
        // the trimmed title under "title".
        if (requestCode == 1) {
            title = data.getStringExtra("title");
            addTitleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_btn) {
            // In edit mode the send button skips all checks and goes to submit with the stored id.
            if(type==1){
                submit(newsId);
            }else{
                String link = linkUrlEdit.getText().toString().trim();
                // Checks run in the order title, non-empty link, link scheme; the first failure
                // shows a toast and returns, so nothing is passed on.
                if(null==title||title.equals("")){
                    showToastShort("请输入标题");
                    return;
                }
                if(link.equals("")){
                    showToastShort("链接地址不能为空");
                    return;
                }
                if(!(link.startsWith("http://")||link.startsWith("https://"))){
                    showToastShort("请输入正确的链接地址!");
                    return;
                }

                // The title, picture path and checked link are handed on as extras named title,
                // smallpic_path and link_url, which PushLinkActivity reads by those names.
                Intent intent = new Intent(this,PushLinkActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("smallpic_path",smallPicPath);
                intent.putExtra("link_url",link);
                startActivity(intent);
            }
        } else if (id == R.id.add_title) {
            Intent intent_add_title = new Intent(this,ImportNewsAddTitleActivity.class);
            startActivityForResult(intent_add_title,1);
        } else if (id == R.id.add_img) {
            pickImage();
        }
    }

    private void submit(int newsId){

    }

    private void pickImage(){

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
