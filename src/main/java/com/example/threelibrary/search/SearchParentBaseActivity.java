/*
 * Lets the user type a query, then opens SearchContentActivity with that query and the list of
 * searchable categories. onCreate reads the intent extras, sets up the title bar, starts the
 * asynchronous category request and opens a uni-app page as a bottom popup inside funWrap. The
 * category request has to succeed before a search can start, because startSearch refuses to go on
 * while categoryList is empty. The search box asks for the soft keyboard shortly after each resume
 * and each time it gains focus.
 */
package com.example.threelibrary.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import app.square.UniAppPage;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Category;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import immersive.ImmersiveUtil;
import com.orhanobut.logger.Logger;

public class SearchParentBaseActivity extends DActivity {

    public LinearLayout funWrap;

    public String categoryId;

    public  String categoryName;

    public String searchMsg;

    List categories = new ArrayList();

    /**
     * Replaced by the parsed server response in loadCategories and passed as a Serializable to the
     * results screen; it stays empty until that request succeeds.
     */
    public List categoryList = new ArrayList();

    /**
     * Holds the page that TrStatic.showBottomPopup returns for the search content URL.
     */
    UniAppPage uniAppView = null;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        requestWindowFeature(1);
        setContentView(R.layout.activity_search_parent);
        hasEvenBus = true;
        Minit(this,false);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("CategoryId");
        categoryName = intent.getStringExtra("name");
        searchMsg = intent.getStringExtra("searchMsg");
        funWrap = (LinearLayout) findViewById(R.id.fun_wrap);
        // The message is written into its view only when it is non-empty, but that view is hidden
        // a few steps later in every case.
        if(StringUtils.isNotEmpty(searchMsg)){
            findTextView(R.id.searchMsg,searchMsg);
        }

        setupTitleBar();
        loadCategories();
        findViewById(R.id.searchMsg).setVisibility(View.GONE);

        // A hash route added to the app's base URL selects the page shown in the popup.
        String url = BaseApplication.baseUrl + "#/pages/common/searchMainContent";
        uniAppView = TrStatic.showBottomPopup(thisActivity,url,funWrap);
    }

    @Override
    public void doEvent(EventMessage eventMessage) {
        // Either code ends this activity, and the base handler still receives the event
        // afterwards.
        if(eventMessage.getCode().intValue() == 10008){
            finish();
        }
        if(eventMessage.getCode().intValue() == 10009){
            finish();
        }
        super.doEvent(eventMessage);
    }

    @Override
    public void doHandler(Message message) {
        super.doHandler(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        //自动唤起软键盘
        x.task().postDelayed(new Runnable() {
            // Runs 200 ms after onResume through xUtils' task scheduler, so the keyboard request
            // comes after the resume pass has finished.
            public void run() {
                TrStatic.showKeyboard(commonTitleBar.getCenterSearchEditText());
            }
        }, 200L);
        super.onResume();
    }

    //搜索
    public void setupTitleBar(){
        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        if(commonTitleBar.searchView != null){
            commonTitleBar.searchView.setHint("搜索");
            commonTitleBar.searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        commonTitleBar.setListener(new CommonTitleBar.OnTitleActionListener() {
            @Override
            public void onClicked(View v, int action, String extra) {

                // Action 1 and the left button close the screen; the right text, search submit and
                // action 5 each start a search with the text the title bar passes as extra.
                if(action == 1){
                    finish();
                }

                if(action == CommonTitleBar.ACTION_LEFT_BUTTON){
                    finish();
                }

                if(action == CommonTitleBar.ACTION_RIGHT_TEXT){
                    startSearch(extra);
                }

                if(action == CommonTitleBar.ACTION_SEARCH_SUBMIT){
                    startSearch(extra);
                }

                if(action == 5){
                    startSearch(extra);
                }

            }
        });

        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnSearchTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("输入了");
                Logger.d(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commonTitleBar.setFocusListener(new CommonTitleBar.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Each time the box gains focus the keyboard is requested 200 ms later; losing
                // focus does nothing.
                if (hasFocus ) {
                    x.task().postDelayed(new Runnable() {
                        public void run() {
                            TrStatic.showKeyboard(v);
                        }
                    }, 200L);
                }

            }
        });

    }

    //获取所有分类
    public void loadCategories() {
        // Fetches the searchable categories; categoryTypes comes from paramBundle with 10001 as
        // the fallback, and is also 10001 when there is no bundle.
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl+"/searchCategorys");

        if(paramBundle != null){
            requestParams.addQueryStringParameter("categoryTypes", paramBundle.getInt("categoryTypes",10001)+"");
        }else{
            requestParams.addQueryStringParameter("categoryTypes", "10001");
        }

        TrStatic.sendGetRequest(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int requeCode) {
                // 加载结果。
                ResultBean resultBean = JsonParser.parse(result, Category.class);
                // Empties the old list before pointing the field at the parsed one; a null data
                // list leaves the field null, which startSearch treats the same as an empty one.
                categoryList.clear();
                categoryList = resultBean.getDataList();
            }
            @Override
            public void onCancelled(Callback.CancelledException ex) {
            }
            // Failures and cancellation leave categoryList as it was, so searches keep showing the
            // network-error toast.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onFinished() {

            }

        });

    }

    /**
     * Checks its input, then opens the results screen: the category list must be non-empty and the
     * text must hold more than whitespace, so "  " shows the empty-input toast. The text itself is
     * passed on untrimmed.
     */
    public void startSearch(String text){

        if(categoryList == null || categoryList.size() == 0){
            TrStatic.showToast("网络错误，请联系客服");
            return ;
        }

        if(StringUtils.isEmpty(text) || StringUtils.isEmpty(text.trim()) ){
            TrStatic.showToast("请输入搜索内容");
            return ;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", text);
        // The cast needs the list object returned by the parser to be Serializable at run time.
        bundle.putSerializable("categoryList", (Serializable) categoryList);
        intent.putExtras(bundle);
        intent.setClass(thisActivity, SearchContentActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImmersiveUtil.setImmersive(getWindow());
    }

    @Override
    public void dobusiness(Context mContext, int flag) {

    }

}
