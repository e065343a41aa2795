/*
 * Preview screen that renders a finished news list in a WebView. onCreate reads the block list,
 * title, music and cover picture from the Intent and starts loading a preview page. When the page
 * finishes loading, the blocks and those values are turned into one JSON object and passed to the
 * page's postJson JavaScript function. Settings and the WebViewClient are installed in onResume,
 * after onCreate has started the load, and onDestroy empties and destroys the WebView.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.model.CreatNewsBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.ImageUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * NewsMouldActivity
 *
 * @function 最终生成图文列表，然后webview显示
 */
public class NewsMouldActivity extends DActivity implements View.OnClickListener {
    private WebView webView;
    /**
     * Relative path of the preview page, joined to TrStatic.webBaseUrl with a slash; preview=1 is
     * sent to the page as a query parameter.
     */
    private String previewUrl = "0/news/0/detail?preview=1";

    private TextView completeView;

    private String title;
    private String bgmUrl;
    private String bgmName;
    private List<CreatNewsBean> newsList;
    private String smallPicPath;

    private Boolean fromMainQuick=false;

    private int type ;                   //本页面的操作类型
    private int newsId ;                 //编辑图文列表时传过来的图文id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_news_mould);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if(intent!=null){
            fromMainQuick = intent.getBooleanExtra("is_from_main_quick",false);
            // The list arrives as a Serializable extra and is cast without a check; each element's
            // getType decides how it is written into the JSON in onPageFinished.
            newsList = (List<CreatNewsBean>) intent.getSerializableExtra("list");
            title = intent.getStringExtra("title");
            bgmUrl = intent.getStringExtra("bgm_url");
            bgmName = intent.getStringExtra("bgm_name");
            smallPicPath = intent.getStringExtra("smallpic_path");
            type = intent.getIntExtra("type",0);
            newsId = intent.getIntExtra("news_id",0);
            Log.i("title===",title);
        }

        initViews();
        if (type == 2) {
            if (completeView != null) {
                completeView.setText("完成");
            }
        }
    }

    private void initViews() {
        webView = (WebView) getView(R.id.news_webview);
        // Loaded once; the client that onResume sets hands the list over when the page ends.
        webView.loadUrl(TrStatic.webBaseUrl + "/" + previewUrl);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the settings and a new WebViewClient are applied again
        // whenever the screen comes back to the foreground.
        initWebView();
    }

    private void initWebView() {
        webView.requestFocus();
        // Returning true consumes every long press, so the WebView shows no text selection or
        // context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Downloads started from the page are not handled inside the WebView but passed to
        // NewsDownloadListener.
        webView.setDownloadListener(new NewsDownloadListener());

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the javascript:postJson call in onPageFinished to run; mixed
        // content is allowed so an https page can load http resources.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each block becomes a map with its type as a string: type 0 keeps content, type 1
                // keeps a picslist, type 2 keeps content and linkUrl; blocks of any other type are
                // left out.
                List<Map<String, Object>> list = new ArrayList<>();

                Map<String, Object> data = new HashMap<>();
                Map<String, Object> data2 = new HashMap<>();

                for (int i = 0; i < newsList.size(); i++) {
                    if (newsList.get(i).getType() == 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", newsList.get(i).getType() + "");
                        map.put("content", newsList.get(i).getContent());
                        Log.i("tyoe000000",newsList.get(i).getContent());
                        list.add(map);

                    } else if (newsList.get(i).getType() == 1) {
                        Map<String, Object> map_s = new HashMap<>();
                        List<String> pic = new ArrayList<>();
                        for (int j = 0; j < newsList.get(i).getPicslist().size(); j++) {
                                String url2 = newsList.get(i).getPicslist().get(j);
                                if(!TextUtils.isEmpty(url2)&&(url2.startsWith("client")||url2.startsWith("http"))){
                                    pic.add(url2);
                                }
                        }
                        map_s.put("type", newsList.get(i).getType() + "");
                        map_s.put("picslist", pic);
                        list.add(map_s);

                    } else if (newsList.get(i).getType() == 2) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", newsList.get(i).getType() + "");
                        map.put("content", newsList.get(i).getContent());
                        map.put("linkUrl", newsList.get(i).getLinkUrl());
                        list.add(map);
                    }
                }


                // The payload has the shape {"data": {content, title, bgm_url, bgm_name,
                // leader_name, smallpic_path}}, and content holds the block maps in list order.
                data.put("content", list);
                data.put("title", title);
                data.put("bgm_url", bgmUrl);
                data.put("bgm_name", bgmName);
                data.put("leader_name", TrStatic.getLeaderName());

                // A cover path already starting with "client" or "http" is sent unchanged; any
                // other non-empty path is read through ImageUtils and embedded as a base64 data
                // URL marked image/png, and an empty path becomes "".
                if (smallPicPath.startsWith("client") || smallPicPath.startsWith("http")) {
                    data.put("smallpic_path", smallPicPath);

                } else {
                    data.put("smallpic_path", TextUtils.isEmpty(smallPicPath) ? "" : "data:image/png;base64," + ImageUtils.imageToBase64(smallPicPath));
                }

                data2.put("data", data);

                // Gson writes the maps as a JSON object literal, which is placed directly as the
                // argument of the JavaScript call.
                String json = new Gson().toJson(data2);

                Log.i("aaaaaaaaacc",json);

                // Loading a javascript: URL runs postJson in the current page, and since this
                // happens in each onPageFinished, every page load receives the data again.
                webView.loadUrl("javascript:postJson(" + json + ")");
                Log.i("oooooooo","oooooo");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request, so a page with a bad certificate is not
                // shown.
                handler.cancel();

            }
        });

    }

    /**
     * Hands each download URL to the system as an ACTION_VIEW Intent, so whichever app handles
     * that URL opens it.
     */
    private class NewsDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading minimal HTML first replaces the current page before destroy releases the
        // WebView.
        webView.loadData("<a></a>", "text/html", "utf-8");
        webView.destroy();
    }
}
