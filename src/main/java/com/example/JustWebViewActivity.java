/*
 * Shows a web page through a UniAppPage helper: onCreate reads the title and URL from paramBundle,
 * titles the toolbar, configures the helper and starts it. onActivityResult reopens a fixed page
 * under TrStatic.webBaseUrl, passes the returned Intent to the helper, then hands the picked file
 * to whichever page file-chooser callback is pending, clearing it afterwards.
 */
package com.example;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.square.UniAppPage;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

public class JustWebViewActivity extends DActivity {
    private String webUrl = "http://www.demo.example?id=1";
    private String title = "详情";


    @Override
    public void active_back(View view) {
        this.finish();
    }


    private WebView webView;
    String placeholder = "";
    private ValueCallback filesCallback;
    private ValueCallback<Uri> fileCallback;
    UniAppPage chooser = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.chooser.openUrl(TrStatic.webBaseUrl + "/demo");
        // The page's own file chooser waits in the page helper: it gets the picked file here.
        this.chooser.getResultUri(data);
        // Returns early when neither callback is pending, so the request codes below are checked
        // only while a chooser is waiting.
        if (this.fileCallback == null && this.filesCallback == null) {
            return;
        }
        if (requestCode == UniAppPage.REQUEST_FILE) {
            Uri result = this.chooser.getResultUri(data);
            // Each callback is answered once and then cleared, so a later result can't be sent to
            // a chooser that was already answered.
            if (this.fileCallback != null) {
                this.fileCallback.onReceiveValue(result);
                this.fileCallback = null;
            }
        } else if (requestCode == UniAppPage.REQUEST_FILES) {
            try {
                Uri result = this.chooser.getResultUri(data);

                // A null result is delivered as an empty array, meaning nothing was picked.
                if (result == null) {
                    this.filesCallback.onReceiveValue(new Uri[0]);
                    this.filesCallback = null;
                } else if (this.filesCallback != null) {
                    this.filesCallback.onReceiveValue(new Uri[]{result});
                    this.filesCallback = null;
                }
            } catch (Exception e) {
                // If delivery throws, the pending callback is dropped so it is not answered a
                // second time.
                this.filesCallback = null;
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_just_webview);

        this.initFunActivity(this);
        this.chooser = new UniAppPage(this.thisActivity,null);
        // Without a bundle, the field initializers for title and URL stay in effect.
        if (this.paramBundle != null) {
            this.title = this.paramBundle.getString("title","详情");
            this.webUrl = this.paramBundle.getString("webUrl","");
        }

        Toolbar mToolBar = this.findViewById(R.id.toolbar);

        mToolBar.setTitle(JustWebViewActivity.this.title);

        // Configuration must come before start; the URL passed here is the one read from the
        // bundle, or "" if the key was absent.
        chooser.uniMode = false;
        chooser.setType(intentId);
        chooser.setUrl(webUrl);
        chooser.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
