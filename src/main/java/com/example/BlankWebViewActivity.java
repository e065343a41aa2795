/*
 * Displays one web page: it inflates a layout holding a toolbar and a WebView, titles the toolbar,
 * sets the WebView's script and file-access options, and loads the URL taken from the launching
 * Intent.
 */
package com.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.example.threelibrary.R;

public class BlankWebViewActivity extends Activity {
	private String webUrl = "http://www.demo.example?id=1";
	private String title = "详情";
	public WebSettings settings;
	String defaultUrl = "";
	private final int initialOne = 1;
	private final int initialTwo = 2;

	/**
	 * Closes this screen; the View parameter lets it serve as a click handler.
	 */
	public void active_back(View view) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_webview);
		Toolbar mToolBar = this.findViewById(R.id.toolbar);
		mToolBar.setTitle(title);

		WebView wb_webview = this.findViewById(R.id.wv_webview_02);
		wb_webview.setDrawingCacheEnabled(true);
		this.settings = wb_webview.getSettings();
		this.settings.setJavaScriptEnabled(true);//支持js
		this.settings.setAllowFileAccess(true);
		this.settings.setJavaScriptCanOpenWindowsAutomatically(true);
		this.settings.setAllowFileAccessFromFileURLs(false);
		this.settings.setAllowUniversalAccessFromFileURLs(false);
		// Returning false leaves the long press unconsumed, so the WebView's default long-press
		// handling still runs.
		wb_webview.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return false;
			}
		});
		// Replaces the field's initial URL with the "webUrl" extra of the launching Intent, so
		// that extra is what gets loaded.
		this.webUrl = this.getIntent().getExtras().getString("webUrl");
		wb_webview.loadUrl(this.webUrl);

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
