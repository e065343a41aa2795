package app.square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;

import app.square2.CommentPanel;
import logging.Logger;

/**
 * Hosts one web page (mostly the app's bundled uni-app front end) in a WebView for a screen.
 * The WebView keeps navigation inside itself, reports the page title (event 110021) and the page
 * URL once loaded (event 110022) to the listener, passes app events to the page and takes the
 * page's messages for the host screen through the "APP" JavaScript bridge. The comment panel is
 * the host's (SuperDetailActivity), or null.
 */
public class UniAppPage extends BaseSquareView {

    /** Page event: a new title (data = title text). */
    public static final int EVENT_TITLE = 110021;
    /** Page event: the URL the page finished loading (data = URL). */
    public static final int EVENT_PAGE_URL = 110022;
    /** Request codes the host's onActivityResult answers: 1 single file, 2 several files. */
    public static final int REQUEST_FILE = 1;
    public static final int REQUEST_FILES = 2;

    /** True for the bundled uni-app front end (loaded from file://, calls the backend). */
    public boolean uniMode = false;
    /** Whether a thin progress bar is shown above the page while it loads. */
    public boolean showProgress = true;

    private String url;
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout container;
    private ValueCallback<Uri[]> pendingFiles;
    private final Gson gson = new Gson();

    public UniAppPage(Activity activity, CommentPanel request) {
        super(activity, request);
    }

    /**
     * The page to show. "#/pages/..." routes are taken inside the bundled front end
     * (BaseApplication.baseUrl), "/path" below TrStatic.webBaseUrl; full URLs stay as they are.
     */
    public void setUrl(String url) {
        this.url = resolve(url);
    }

    /** Puts the WebView (and its progress bar) into the container, which keeps it. */
    public void attachTo(LinearLayout container) {
        if (container == null) {
            return;
        }
        WebView view = getWebView();
        this.container = container;
        if (progressBar != null) {
            detach(progressBar);
            container.addView(progressBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(2)));
        }
        detach(view);
        container.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = view;
    }

    /**
     * Loads the URL. A page not yet attached goes into the screen's webview_wrap container
     * (the layouts of the web screens and of SuperDetailActivity have one).
     */
    public void start() {
        if (container == null) {
            View wrap = activity.findViewById(R.id.webview_wrap);
            if (wrap instanceof LinearLayout) {
                attachTo((LinearLayout) wrap);
            }
        }
        if (url == null || url.isEmpty()) {
            Logger.log("UniAppPage", "no url to load");
            return;
        }
        getWebView().loadUrl(url);
    }

    /** Opens another URL in the page already shown (event 10013). */
    public void openUrl(String url) {
        String target = resolve(url);
        if (target == null || target.isEmpty()) {
            return;
        }
        this.url = target;
        final WebView view = getWebView();
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl(UniAppPage.this.url);
            }
        });
    }

    /**
     * Passes an app event to the page: window.onAppEvent({"code":..,"data":..}) when the page
     * defines it.
     */
    public void sendEvent(EventMessage msg) {
        if (msg == null || webView == null) {
            return;
        }
        EventJson event = new EventJson();
        event.code = msg.getCode() == null ? 0 : msg.getCode().intValue();
        event.data = msg.getData();
        event.key = msg.getKey();
        final String script = "window.onAppEvent && window.onAppEvent(" + gson.toJson(event) + ")";
        final WebView view = webView;
        view.post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * The file a chooser returned (null when nothing was picked). A file chooser the page opened
     * is answered with all picked files here, once.
     */
    public Uri getResultUri(Intent data) {
        Uri result = data == null ? null : data.getData();
        Uri[] results = result == null ? null : new Uri[]{result};
        if (result == null && data != null && data.getClipData() != null
                && data.getClipData().getItemCount() > 0) {
            results = new Uri[data.getClipData().getItemCount()];
            for (int i = 0; i < results.length; i++) {
                results[i] = data.getClipData().getItemAt(i).getUri();
            }
            result = results[0];
        }
        if (pendingFiles != null) {
            pendingFiles.onReceiveValue(results);
            pendingFiles = null;
        }
        return result;
    }

    /** Takes the WebView out of its container and releases it. */
    public void destroy() {
        if (pendingFiles != null) {
            pendingFiles.onReceiveValue(null);
            pendingFiles = null;
        }
        if (webView != null) {
            detach(webView);
            webView.stopLoading();
            webView.removeJavascriptInterface("APP");
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        if (progressBar != null) {
            detach(progressBar);
        }
        container = null;
        listener = null;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private WebView getWebView() {
        if (webView != null) {
            return webView;
        }
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (uniMode) {
            // The bundled front end runs from file:// and calls the backend over http.
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.addJavascriptInterface(new AppBridge(), "APP");
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        if (showProgress) {
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setVisibility(View.GONE);
        }
        return webView;
    }

    private String resolve(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        if (u.startsWith("#/")) {
            return BaseApplication.baseUrl + u;
        }
        if (u.startsWith("/") && !u.startsWith("//")) {
            return TrStatic.webBaseUrl + u;
        }
        return u;
    }

    private void report(int code, Object data) {
        ResultListener l = listener;
        if (l == null) {
            return;
        }
        EventMessage event = new EventMessage();
        event.setCode(code);
        event.setData(data);
        l.onResult(event);
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static boolean sameOrigin(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        Uri x = Uri.parse(a);
        Uri y = Uri.parse(b);
        return TextUtils.equals(x.getScheme(), y.getScheme())
                && TextUtils.equals(x.getHost(), y.getHost()) && x.getPort() == y.getPort();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Keeps web links inside the page; other schemes (tel:, mailto:, app links) go to the system. */
    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handle(request.getUrl());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handle(Uri.parse(url));
        }

        private boolean handle(Uri uri) {
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                    || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
                return false;
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Logger.log("UniAppPage", "no app for " + uri);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            report(EVENT_PAGE_URL, url);
        }
    }

    /** Reports titles and progress, and opens the system picker for the page's file inputs. */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            report(EVENT_TITLE, title == null ? "" : title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            if (pendingFiles != null) {
                pendingFiles.onReceiveValue(null);
            }
            pendingFiles = filePathCallback;
            boolean several = params != null && params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String[] types = params == null ? null : params.getAcceptTypes();
            intent.setType(types != null && types.length > 0 && types[0] != null && !types[0].isEmpty()
                    ? types[0] : "*/*");
            if (several) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                activity.startActivityForResult(Intent.createChooser(intent, "选择文件"),
                        several ? REQUEST_FILES : REQUEST_FILE);
                return true;
            } catch (ActivityNotFoundException e) {
                pendingFiles = null;
                return false;
            }
        }
    }

    /** Messages from the page: window.APP.sendMsgToApp('{"typeCode":..,"data":{..}}'). */
    private class AppBridge {
        @JavascriptInterface
        public void sendMsgToApp(String json) {
            final ResultBean<SuperBean> bean = JsonParser.parse(json, SuperBean.class);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dActivity != null && webView != null && sameOrigin(webView.getUrl(), url)) {
                        dActivity.sendMsgToApp(bean);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    report(EVENT_TITLE, title == null ? "" : title);
                }
            });
        }
    }

    private static class EventJson {
        int code;
        Object data;
        String key;
    }
}
