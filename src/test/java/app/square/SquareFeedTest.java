/*
 * Exercises the square feed opened as frame 2004 in ForFrameActivity: listing, liking, deleting
 * one's own post, opening the detail page, the test account's admin tools, shared article cards,
 * reports and the author's space. Posts are seeded through the diary endpoint, a user signs in
 * with SignIn, and each check reads either RecyclerView rows after a forced layout or the server's
 * store. The static helpers post, findText and clickText are reused by the detail and thread
 * tests.
 */
package app.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldanor.zujiriji.ForFrameActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.util.ActivityNavigator;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** The square feed (frame 2004, SquareFragment + SquareFeedPresenter) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SquareFeedTest {

    BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A post of that user, sent to the server as the diary screen sends it. */
    public static String post(BackendServer server, Map<String, Object> user, String text) throws Exception {
        // The summary is URL-encoded as UTF-8 so that the Chinese text survives the query string.
        String url = server.base() + "/appapi/postDiary?uuid=" + user.get("uuid") + "&summary=" + URLEncoder.encode(text, "UTF-8");
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
        // Returns the mId of the last post in the store's list, taken to be the one just created
        // by this request.
        return (String) server.store().posts.get(server.store().posts.size() - 1).get("mId");
    }

    /** Opens a frame the way ActivityNavigator does, and builds the activity it names. */
    public static ForFrameActivity openFrame(int key, Bundle bundle) {
        // openFrameWithBundle only starts an intent, and Robolectric does not launch started
        // activities itself. The intent is therefore taken from the application's queue, pointed
        // at ForFrameActivity explicitly, and built and set up here.
        ActivityNavigator.openFrameWithBundle(key, bundle);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        sent.setClass(RuntimeEnvironment.getApplication(), ForFrameActivity.class);
        return Robolectric.buildActivity(ForFrameActivity.class, sent).setup().get();
    }

    /** The first view under root showing exactly that text. */
    public static View findText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        // The search is depth-first and returns the first match in child order, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the choice or button showing that text on the popup shown last over the activity. */
    public static void clickText(Activity a, String text) throws Exception {
        // Polls until the top popup shows the text, then looks it up again for the click, because
        // the polled result is not kept. The text is the assertion message if it never shows.
        assertTrue(text, StartTest.waitFor(() -> popupText(a, text) != null));
        popupText(a, text).performClick();
    }

    public static View popupText(Activity a, String text) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Only the decor view's last child counts, so a popup covered by a newer view is not
        // searched. Null comes back when that child is not a BasePopupView or lacks the text.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof BasePopupView ? findText(top, text) : null;
    }

    /**
     * Lays the list out first so that RecyclerView attaches child rows, then returns the first
     * attached row containing the text. A row that does not fit the laid-out height is not
     * attached and is therefore not found.
     */
    public static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Exact 1080 by 20000 specs give a tall viewport, so a short list gets all its rows attached
     * in one layout pass.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    @Test
    public void feedListsPostsLikesDeletesAndOpensDetail() throws Exception {
        // One post by another user, then one by the signed-in user, so the feed holds a row to
        // like and a row the user may delete.
        Map<String, Object> other = server.store().newUser();
        String hers = post(server, other, "山里的早晨");
        Map<String, Object> me = SignIn.as(server, "13900000001", "secret1");
        String mine = post(server, me, "我的第一条");

        ForFrameActivity frame = openFrame(2004, new Bundle());
        RecyclerView list = frame.findViewById(R.id.recyclerView);
        // Two items: both seeded posts. The served check confirms that the feed came from the
        // squareList endpoint.
        assertTrue(StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertTrue(server.served.contains("/appapi/squareList"));

        View herRow = row(list, "山里的早晨");
        assertEquals(other.get("nickname"), ((TextView) herRow.findViewById(R.id.name)).getText().toString());
        // Tapping unLike on her row must raise the store's count for her post to 1 and show 1 in
        // the row's likes_total.
        herRow.findViewById(R.id.unLike).performClick();
        assertTrue(StartTest.waitFor(() -> server.store().likeCount("1001", hers) == 1));
        assertEquals("1", ((TextView) herRow.findViewById(R.id.likes_total)).getText().toString());
        // The like also adds a notice to the store, and the first notice must have msgType 4.
        assertTrue(StartTest.waitFor(() -> !server.store().notices.isEmpty()));
        assertEquals(4, server.store().notices.get(0).get("msgType"));

        row(list, "我的第一条").findViewById(R.id.more_fun).performClick();
        // 删除 is tapped twice: first on the row menu's popup, then on the popup that replaces it.
        // Afterwards the list drops to one item and the store no longer has the post.
        clickText(frame, "删除");
        clickText(frame, "删除");
        assertTrue(StartTest.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertNull(server.store().postByMId(mine));

        // Tapping her row's parent view must start SuperDetailActivity with her post's mId as an
        // extra.
        row(list, "山里的早晨").findViewById(R.id.parent).performClick();
        Intent detail = shadowOf(frame).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hers, detail.getStringExtra("mId"));
    }
    @Test
    public void testAccountCopiesUidChangesAvatarAndDeletesAnyPost() throws Exception {
        // The first new user becomes the signed-in test account: a tel and an AES-encrypted
        // password match the SignIn call below, and isTest is set to 1. Her row must then show the
        // superAdminWrap controls.
        Map<String, Object> admin = server.store().newUser();
        admin.put("tel", "13800000000");
        admin.put("password", com.example.threelibrary.util.TrStatic.encryptAes("admin1"));
        admin.put("isTest", 1);
        Map<String, Object> other = server.store().newUser();
        String hers = post(server, other, "别人的动态");
        SignIn.as(server, "13800000000", "admin1");

        ForFrameActivity frame = openFrame(2004, new Bundle());
        RecyclerView list = frame.findViewById(R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        View row = row(list, "别人的动态");
        assertEquals(View.VISIBLE, row.findViewById(R.id.superAdminWrap).getVisibility());

        // copyUuid must put the author's uuid, not the viewer's, as the first item of the primary
        // clip.
        row.findViewById(R.id.copyUuid).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) frame.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(other.get("uuid"), clip.getPrimaryClip().getItemAt(0).getText().toString());

        // changeUser opens a popup holding an avatar list of three items. Tapping the first item's
        // parent must change the author's avatar to a URL ending in /img/avatar1.png. Because
        // other is read again on each poll, the server has to update that very user map.
        row.findViewById(R.id.changeUser).performClick();
        assertTrue(StartTest.waitFor(() -> popup(frame) != null));
        RecyclerView avatars = popup(frame).findViewById(R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> avatars.getAdapter() != null && avatars.getAdapter().getItemCount() == 3));
        layout(avatars);
        avatars.getChildAt(0).findViewById(R.id.parent).performClick();
        assertTrue(StartTest.waitFor(() -> String.valueOf(other.get("avatar")).endsWith("/img/avatar1.png")));

        // The admin delete goes through delSquare and the 确定 popup. It must reach
        // delSquareBySuperAdmin, remove the post from the store and empty the list.
        row(list, "别人的动态").findViewById(R.id.delSquare).performClick();
        clickText(frame, "确定");
        assertTrue(StartTest.waitFor(() -> server.store().postByMId(hers) == null));
        assertTrue(server.served.contains("/appapi/delSquareBySuperAdmin"));
        assertTrue(StartTest.waitFor(() -> list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void sharedArticleCardOpensThePageWithItsComments() throws Exception {
        Map<String, Object> me = SignIn.as(server, "13900000007", "secret7");
        // The signed-in user forwards article art1 with a summary, then comments on it with fun=3.
        // This way the card's detail page has a comment to show.
        PostDetailTest.get(server, "/appapi/forwardArticle?uuid=" + me.get("uuid") + "&mId=art1&summary=" + URLEncoder.encode("推荐一篇", "UTF-8"));
        PostDetailTest.get(server, "/appapi/postSquareCommit?uuid=" + me.get("uuid") + "&activity_id=art1&fun=3&content=" + URLEncoder.encode("好文", "UTF-8"));

        ForFrameActivity frame = openFrame(2004, new Bundle());
        RecyclerView list = frame.findViewById(R.id.recyclerView);
        // The card is matched by the article's title, not by the forward's summary.
        assertTrue(StartTest.waitFor(() -> row(list, "乡村风景") != null));
        // Drains the frame shadow's queue so that the next intent read is the one started by the
        // card tap.
        while (shadowOf(frame).getNextStartedActivity() != null) {
            // the home screen after sign-in
        }
        row(list, "乡村风景").findViewById(R.id.article_wrap).performClick();
        Intent sent = shadowOf(frame).getNextStartedActivity();
        // The card's intent carries fun 3, matching the fun the comment was posted with, and
        // opening it must show that comment.
        assertEquals(3, sent.getIntExtra("fun", 0));
        SuperDetailActivity article = PostDetailTest.open(sent.getExtras());
        PostDetailTest.shown(article, "好文");
        // The WebView sits somewhere under webview_wrap, so it is found by a recursive search. The
        // URL it last loaded must start with the server base followed by /article/art1.
        android.webkit.WebView web = (android.webkit.WebView) findWebView(article.findViewById(R.id.webview_wrap));
        assertTrue(StartTest.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(server.base() + "/article/art1")));
    }

    /**
     * Depth-first search that returns the first WebView under root, or null when none exists.
     */
    static View findWebView(View root) {
        if (root instanceof android.webkit.WebView) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findWebView(((ViewGroup) root).getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Same top-child rule as popupText, returning the popup itself, or null when the top child is
     * not a BasePopupView.
     */
    static BasePopupView popup(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof BasePopupView ? (BasePopupView) top : null;
    }

    @Test
    public void reportButtonSendsTheChosenReason() throws Exception {
        Map<String, Object> other = server.store().newUser();
        String hers = post(server, other, "卖东西的帖子");
        SignIn.as(server, "13900000011", "secret11");
        ForFrameActivity frame = openFrame(2004, new Bundle());
        RecyclerView list = frame.findViewById(R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> row(list, "卖东西的帖子") != null));
        // The row's own report button leads straight to the reason popup, with no menu in between.
        // The stored report must hold the post's mId, the chosen reason and, as reportUid, the
        // author's uuid.
        row(list, "卖东西的帖子").findViewById(R.id.report).performClick();
        clickText(frame, "广告骚扰");
        assertTrue(StartTest.waitFor(() -> server.store().reports.size() == 1));
        Map<String, Object> report = server.store().reports.get(0);
        assertEquals(hers, report.get("mId"));
        assertEquals("广告骚扰", report.get("reason"));
        assertEquals(other.get("uuid"), report.get("reportUid"));
    }

    @Test
    public void avatarOpensTheAuthorsSpaceWithHerPostsOnly() throws Exception {
        Map<String, Object> other = server.store().newUser();
        post(server, other, "她的动态");
        Map<String, Object> me = SignIn.as(server, "13900000012", "secret12");
        post(server, me, "我的动态");
        ForFrameActivity frame = openFrame(2004, new Bundle());
        RecyclerView list = frame.findViewById(R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> row(list, "她的动态") != null));
        // This drain uses the application's queue, the same one the header tap's intent is read
        // from below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen after sign-in
        }
        row(list, "她的动态").findViewById(R.id.header_wrap).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The header tap opens frame 2011 through a Frame_Key extra. The intent is then retargeted
        // and built like openFrame does.
        assertEquals(2011, sent.getIntExtra("Frame_Key", 0));
        sent.setClass(RuntimeEnvironment.getApplication(), ForFrameActivity.class);
        ForFrameActivity space = Robolectric.buildActivity(ForFrameActivity.class, sent).setup().get();
        RecyclerView posts = space.findViewById(R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> row(posts, "她的动态") != null));
        // The space lists only her post: a single item, although the signed-in user has a post of
        // their own.
        assertEquals(1, posts.getAdapter().getItemCount());
    }
}
