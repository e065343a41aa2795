/*
 * Robolectric tests of the web-page screens, each run against a backend started before the test
 * and stopped after it. The first test follows the consent dialog's second link to
 * NormalWebViewActivity, then fetches the URL its WebView loaded over real HTTP. The second pushes
 * titles through UniWebViewActivity's chrome client and waits for the toolbar to follow. The third
 * checks that BlankWebViewActivity loads the webUrl extra it is given.
 */
package com.example;

import static com.example.threelibrary.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.threelibrary.BeginActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BackendServer;

/** The consent dialog's policy link (NormalWebViewActivity), page titles on the H5 screen, the blank web page. */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own backend, which stopServer shuts down, so pages served in one test
        // cannot reach another.
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void consentPrivacyLinkOpensServedPolicy() throws Exception {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Takes the tips text's second clickable span; if the text carries fewer than two spans,
        // the index throws before anything is clicked.
        links[1].onClick(tips);

        // The click only records the start request, so the test builds the target screen itself
        // from the recorded Intent.
        Intent next = shadowOf(begin).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), next.getComponent().getClassName());
        NormalWebViewActivity page = Robolectric.buildActivity(NormalWebViewActivity.class, next).setup().get();
        assertEquals("隐私政策", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TrStatic.apiBaseUrl + "/pri/"));
        // Reads the page back from the running server, proving the URL is really served and its
        // body carries the policy title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        }
    }

    @Test
    public void pageTitleReachesToolbar() throws Exception {
        Bundle b = new Bundle();
        b.putString("webUrl", TrStatic.webBaseUrl + "/per/abc");
        UniWebViewActivity a = Robolectric.buildActivity(UniWebViewActivity.class, new Intent().putExtras(b)).setup().get();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        ViewGroup wrap = a.findViewById(R.id.webview_wrap);
        // The WebView is added to webview_wrap at runtime, so it is found by scanning the
        // children; the last WebView child wins, and if there is none, page stays null and
        // shadowOf fails.
        WebView web = null;
        for (int i = 0; i < wrap.getChildCount(); i++) {
            if (wrap.getChildAt(i) instanceof WebView) web = (WebView) wrap.getChildAt(i);
        }
        WebView page = web;
        // Calling onReceivedTitle directly plays the part of the loaded page reporting its title;
        // waitFor allows for a toolbar update that is posted rather than applied at once.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "用户协议");
        assertTrue(waitFor(() -> "用户协议".contentEquals(toolbar.getTitle())));
        // An empty title makes the toolbar fall back to the default "详情".
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "");
        assertTrue(waitFor(() -> "详情".contentEquals(toolbar.getTitle())));
    }

    @Test
    public void blankPageLoadsGivenUrl() {
        String url = TrStatic.webBaseUrl + "/per/abc";
        BlankWebViewActivity a = Robolectric.buildActivity(BlankWebViewActivity.class,
                new Intent().putExtra("webUrl", url)).setup().get();
        // The URL is passed as a plain extra on the Intent, not in a Bundle, and must be loaded
        // unchanged.
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_webview_02)).getLastLoadedUrl());
        assertEquals("详情", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
