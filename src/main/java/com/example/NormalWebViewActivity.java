/*
 * Shows one web page in a WebView under a toolbar. The title and URL come from the launch bundle,
 * and the field defaults are used when there is no bundle. The back action just finishes the
 * activity.
 */
package com.example;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.square.UniAppPage;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

public class NormalWebViewActivity extends DActivity
{
    private String webUrl = "http://page.example?id=1";
    private String title = "详情";
    String tag = "";
    private final int firstCode = 1;
    private final int secondCode = 2;
    UniAppPage webHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_webview);
        initFunActivity(this);
        // Created with this activity, but the page is loaded by the layout's WebView below, not
        // through webHelper.
        webHelper = new UniAppPage(thisActivity, null);
        if (paramBundle != null)
        {//初始化参数
            title = paramBundle.getString("title","详情");
            // If a bundle is present but has no webUrl key, the URL becomes an empty string rather
            // than the field default.
            webUrl =paramBundle.getString("webUrl","");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);

        WebView webView = (WebView) findViewById(R.id.wv_webview);
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void active_back(View view)
    {
        this.finish();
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

}
