/*
 * Robolectric tests of the web screens against a per-test backend. page builds the launch Intent,
 * and webViewOf finds the WebView each screen adds at runtime. pickFile drives the file-chooser
 * round trip: the chrome client asks for a chooser, the activity's recorded chooser start is
 * checked, a result Intent is fed back and the main looper is idled before the callback's value is
 * read. render loads the bundled front-end pages in HtmlUnit from src/main/assets, so the help and
 * calendar test can check the text and titles the WebView would show.
 */
package com.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.BackendServer;

/** Web pages: the page loads its URL, and a file the page asks for reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent page(String url) {
        // Both extras go into one Bundle; the title extra is the same in every test.
        Bundle b = new Bundle();
        b.putString("title", "隐私政策");
        b.putString("webUrl", url);
        return new Intent().putExtras(b);
    }

    /**
     * Returns the first WebView child, and throws AssertionError when there is none, so a failure
     * names the missing page.
     */
    private static WebView webViewOf(Activity a) {
        ViewGroup wrap = a.findViewById(R.id.webview_wrap);
        for (int i = 0; i < wrap.getChildCount(); i++) {
            if (wrap.getChildAt(i) instanceof WebView) {
                return (WebView) wrap.getChildAt(i);
            }
        }
        throw new AssertionError("no page in webview_wrap");
    }

    /** The page opens a file chooser; the picked file comes back through onActivityResult(1). */
    private static Uri[] pickFile(Activity a, WebView web, java.util.function.Consumer<Intent> result) {
        // Holds whatever the chooser callback receives; it stays null if the activity never
        // answers.
        AtomicReference<Uri[]> got = new AtomicReference<>();
        // got::set serves as the ValueCallback and the chooser params are null; the activity is
        // expected to start a chooser for a result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::set, null);
        // Reading the recorded start also consumes it, and its action has to be ACTION_CHOOSER.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        result.accept(new Intent().setData(Uri.parse("content://pics/1")));
        // Idling runs anything the activity posted while handling the result, so the callback has
        // fired before got is read.
        ShadowLooper.idleMainLooper();
        return got.get();
    }

    @Test
    public void privacyPageLoadsAndFileReachesPage() {
        // The query string is kept on purpose: the loaded URL must match it exactly.
        String url = TrStatic.apiBaseUrl + "/pri/abc?c=1";
        JustWebViewActivity a = Robolectric.buildActivity(JustWebViewActivity.class, page(url)).setup().get();
        WebView web = webViewOf(a);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Request code 1 is the code the chooser result is delivered with.
        Uri[] got = pickFile(a, web, data -> a.onActivityResult(1, Activity.RESULT_OK, data));
        assertArrayEquals(new Uri[]{Uri.parse("content://pics/1")}, got);
        // After the picked file reaches the page, the WebView's last load is webBaseUrl + "/demo".
        assertEquals(TrStatic.webBaseUrl + "/demo", shadowOf(web).getLastLoadedUrl());
    }

    /** What the WebView shows for an address of the bundled front end (file:///android_asset/). */
    private static org.htmlunit.html.HtmlPage render(String url) throws Exception {
        try (org.htmlunit.WebClient browser = new org.htmlunit.WebClient()) {
            return browser.getPage(url.replace("file:///android_asset/", new java.io.File("src/main/assets").toURI().toString()));
        }
    }

    @Test
    public void mapSettingsHelpShowsTheHelpPageAndTheCalendarTabTheCalendar() throws Exception {
        com.daldanor.zujiriji.HomeActivity home = com.daldanor.zujiriji.tabmain.FootprintTest.openHome().get();
        ((com.shizhefei.view.indicator.Indicator) home.findViewById(R.id.tabmain_indicator)).getItemView(1).performClick();
        // Idling lets tab item 1's switch finish before its fragment is looked up.
        ShadowLooper.idleMainLooper();
        // Finds TrackHomeFragment among the home screen's fragments and taps its settings button.
        com.daldanor.zujiriji.tabmain.FootprintTest.find(home.getSupportFragmentManager().getFragments(),
                com.daldanor.zujiriji.tabmain.TrackHomeFragment.class).getView().findViewById(R.id.ic_setting_round).performClick();
        ShadowLooper.idleMainLooper();
        // Clearing the recorded starts first makes getNextStartedActivity return the screen this
        // help button opened, not one left over from an earlier click.
        for (int help : new int[]{com.daldanor.zujiriji.R.id.help1, com.daldanor.zujiriji.R.id.help2}) {
            shadowOf(home.getApplication()).clearNextStartedActivities();
            home.getWindow().getDecorView().findViewById(help).performClick();
            UniWebViewActivity a = Robolectric.buildActivity(UniWebViewActivity.class,
                    shadowOf(home.getApplication()).getNextStartedActivity()).setup().get();
            WebView web = webViewOf(a);
            // Renders whichever asset URL the WebView loaded, so both buttons are checked by the
            // page they actually open.
            org.htmlunit.html.HtmlPage page = render(shadowOf(web).getLastLoadedUrl());
            String text = page.asNormalizedText();
            assertTrue(text, text.contains("始终允许") && text.contains("电池优化") && text.contains("自启动") && !text.contains("日一二三"));
            // Passes the rendered page's own title to the chrome client; the toolbar must then
            // show it.
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, page.getTitleText());
            ShadowLooper.idleMainLooper();
            assertEquals("足迹记录帮助", String.valueOf(((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getTitle()));
        }
        // The calendar is a hash route on BaseApplication.baseUrl and goes through the same asset
        // rewrite.
        org.htmlunit.html.HtmlPage calendar = render(com.example.threelibrary.BaseApplication.baseUrl + "#/pages/zujiriji/zujirijiCalendar");
        assertEquals("足迹日历", calendar.getTitleText());
        // The expected month label follows today's date; in March, for example, the page must
        // contain "3月".
        assertTrue(calendar.asNormalizedText().contains(java.time.LocalDate.now().getMonthValue() + "月")
                && !calendar.asNormalizedText().contains("始终允许"));
    }

    @Test
    public void uniWebViewFileReachesPage() {
        String url = TrStatic.webBaseUrl + "/per/abc";
        // The same chooser round trip as the JustWebViewActivity test, but no follow-up load is
        // checked here.
        UniWebViewActivity a = Robolectric.buildActivity(UniWebViewActivity.class, page(url)).setup().get();
        WebView web = webViewOf(a);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        Uri[] got = pickFile(a, web, data -> a.onActivityResult(1, Activity.RESULT_OK, data));
        assertArrayEquals(new Uri[]{Uri.parse("content://pics/1")}, got);
    }
}
