/*
 * Hosts a UniAppPage web page under a toolbar and connects it to app events. onCreate reads the
 * title and URL from the launch bundle, may rewrite a local-network URL to a bundled asset path,
 * then starts the page with a TitleCallback that keeps title and pageUrl current. doEvent forwards
 * event-bus messages into the page, and onActivityResult answers file-chooser and image-picking
 * results. The back key and active_back both send the task to the background and request the
 * loading page instead of finishing.
 */
package com.example;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.appcompat.widget.Toolbar;

import app.square.UniAppPage;

import com.example.threelibrary.ActivityStackManager;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.filepicker.FileUploadActivity;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class UniWebViewActivity extends DActivity
{
    private String webUrl = "http://page.example?id=1";//默认网址
    private String title = "";
    private ValueCallback filePathCallback;
    private ValueCallback filePathsCallback;
    private String pageUrl = null;
    String tag = "";
    UniAppPage webHelper = null;
    public UniWebViewActivity() {
        super();

    }

    /**
     * These static accessors let TitleCallback and TitleUpdateTask read and write the private
     * title and pageUrl fields.
     */
    static String getTitleText(UniWebViewActivity activity) {
        return activity.title;
    }

    static void setPageUrl(UniWebViewActivity activity, String pageUrl) {
        activity.pageUrl = pageUrl;
    }

    static void setTitleText(UniWebViewActivity activity, String title) {
        activity.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
     hasEvenBus = true;
        setContentView(R.layout.activity_just_webview);
        initFunActivity(this);
        webHelper = new UniAppPage(thisActivity, null);
        if(webHelper!=null){
            webHelper.uniMode = true;
        }
        if (webHelper!=null)
            webHelper.showProgress=false;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (paramBundle != null)
        {//初始化参数

            title = paramBundle.getString("title","");
            webUrl =paramBundle.getString("webUrl","");
            // A title of "0" hides the toolbar; the title is still set on the toolbar below.
            if("0".equals(title) && toolbar!=null)toolbar.setVisibility(View.GONE);

        }
        toolbar.setTitle(title);


        webHelper.setType(intentId);

        Logger.log("webUrl----->"+webUrl);
        if(!BaseApplication.debugMode) {
            if (webUrl.indexOf("http://192.168.") > -1) {
                webUrl = webUrl.replace("http://" + BaseApplication.buildConfig.getIp() + ":8082/#/pages", "file:///android_asset/h5/index.html#/pages");
            }
        }
            webHelper.setUrl(webUrl);

        webHelper.setListener(new TitleCallback(this,  toolbar));
        webHelper.start();
    }
    @Override

    public void doEvent(EventMessage msg) {
        // Code 10013 carries a URL to open in the current page; goBackToLoading posts one for the
        // loading page.
        if(msg.getCode().intValue()==10013 && webHelper!=null){
                String uUrl = msg.getData().toString();
                Logger.log("uUrl-->",uUrl);
                webHelper.openUrl(uUrl);
        }
        // Code 10027 carries a SuperBean with coordinates. They are kept in lat and lng, and the
        // whole message is forwarded to the page.
        if(msg.getCode().intValue()==10027){

            //定位回调
            SuperBean superBean=(SuperBean) msg.getData();
            lat= superBean.getLat();
            lng= superBean.getLng();
            webHelper.sendEvent(msg);
        }

        // Codes 10029 and 10030 carry lists of strings, which are re-sent to the page as new
        // messages with the same code and data.
        if(msg.getCode().intValue()==10029){
            List<String> uploadList = (List<String>) msg.getData();

            EventMessage uUrl = new EventMessage();
            uUrl.setData(uploadList);
            uUrl.setCode(10029);
            webHelper.sendEvent(uUrl);
        }
        if(msg.getCode().intValue()==10030){
            List<String> uploadList = (List<String>) msg.getData();
            EventMessage uUrl = new EventMessage();
            uUrl.setData(uploadList);
            uUrl.setCode(10030);
            webHelper.sendEvent(uUrl);
        }
        // The base handler still runs for every message, including those handled above.
        super.doEvent(msg);
    }

    @Override
    public void sendMsgToApp(ResultBean resultBean) {
        super.sendMsgToApp(resultBean);
    }

    @Override
    public void active_back(View view) {
        // Moves the task to the background instead of finishing, then removes this activity from
        // the stack manager.
        goBackToLoading(true);
        ActivityStackManager.getInstance().removeActivity(this);
    }

    public void goBackToLoading(Boolean cacheObj){
        // Passing true moves the task back whether or not this activity is its root.
        moveTaskToBack(cacheObj);
        // Posts code 10013 with the loading-page URL; doEvent handles that code by opening the URL
        // in the page.
        TrStatic.postEventWithData(10013,BaseApplication.baseUrl+ "#/pages/three/loading");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 根据上面发送过去的请求吗来区别
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case UniAppPage.REQUEST_FILE:
                // The page's file chooser (waiting in webHelper) is answered first.
                Uri result = webHelper.getResultUri(data);
                // Returns without delivering anything when neither chooser callback is waiting.
                if (filePathCallback==null&&filePathsCallback==null) return;
                if(filePathCallback!=null)
                {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback=null;
                }
                break;
            case UniAppPage.REQUEST_FILES:
                Uri uri = webHelper.getResultUri(data);
                if (filePathCallback==null&&filePathsCallback==null) return;
                try
                {
                    Uri[] results = null;
                    // A null result is delivered as an empty array.
                    if (uri == null)
                    {
                        filePathsCallback.onReceiveValue(new Uri[0]);
                        filePathsCallback = null;
                    }
                    else
                    {
                        if (filePathsCallback != null)
                        {
                            results = new Uri[]{uri};
                            filePathsCallback.onReceiveValue(results);
                            filePathsCallback = null;
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Any exception during delivery drops the pending callback.
                    filePathsCallback = null;
                    ex.printStackTrace();
                }
                break;
                case 3: //requestCode
                // The chosen image paths replace selectedPaths and are handed to
                // FileUploadActivity.
                if(data!=null){
                    List<String> pathList =new ArrayList<String>();;
                    selectedPaths = TrStatic.getSelectedImagePaths(data);

                    uploadSelectedPaths();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            goBackToLoading(true);
            ActivityStackManager.getInstance().removeActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy()
    {
        webHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    private String lat= null,lng= null;
    List selectedPaths =new ArrayList();
    /**
     * Joins selectedPaths with commas and no trailing comma: [a, b, c] gives "a,b,c" and an empty
     * list gives "". It then starts FileUploadActivity with that list, mode 2 and event code
     * 10030, which doEvent forwards to the page.
     */
    public void uploadSelectedPaths()
    {
        Intent intent = new Intent();
        intent.setClass(thisActivity, FileUploadActivity.class);
        Bundle bundle = new Bundle();
        String pics="";
        for(int i=0;i<selectedPaths.size();i++){
            if(i==(selectedPaths.size()-1))
                pics+=selectedPaths.get(i);
            else
                pics=pics+selectedPaths.get(i)+",";
        }
        bundle.putInt("EventCode", 10030);
        bundle.putInt("publish_circle_mode", 2);
        bundle.putString("publish_pic_list", pics);
        intent .putExtras(bundle);
        startActivity(intent);


    }

}
