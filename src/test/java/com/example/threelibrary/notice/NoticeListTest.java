/*
 * Checks the notice screens reached from MessageFragment, against a backend started for each test.
 * In the first test a second user likes and comments on a signed-in user's post through the app
 * API. The like list and the comment list must then show these, and opening a like must mark the
 * notice read. In the second test a system notice must open its web page. open() builds a list
 * screen with its title extra. tapRow() waits for a row by its text, drops activities started
 * earlier and returns the intent the tap starts. post, row and get come from the square tests.
 */
package com.example.threelibrary.notice;

import static app.square.PostDetailTest.get;
import static app.square.SquareFeedTest.post;
import static app.square.SquareFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.JustWebViewActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.detail.SuperDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** MessageFragment's entries: received likes, received comments, system notices (GET /noticeList). */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The list screen as MessageFragment opens it (a title extra). */
    static <T extends Activity> T open(Class<T> type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the row showing text, taps it and returns the screen it opens. */
    static Intent tapRow(Activity list, String text) throws Exception {
        RecyclerView rv = list.findViewById(R.id.musiclist_recyclerview);
        // The row text doubles as the assertion message, so a timeout names the row it waited for.
        assertTrue(text, StartTest.waitFor(() -> row(rv, text) != null));
        View row = row(rv, text);
        // Every row tapped here must show its guanzhu view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.guanzhu).getVisibility());
        while (shadowOf(list).getNextStartedActivity() != null) {
            // screens started before (the home screen after sign-in) are not this row's
        }
        row.findViewById(R.id.parent).performClick();
        // peek waits without consuming the intent; the get that follows removes the one it
        // returns.
        assertTrue(StartTest.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void likesAndCommentsOnMyPostAreListedAndOpenIt() throws Exception {
        Map<String, Object> me = SignIn.as(server, "13900000003", "secret3");
        String mine = post(server, me, "今天走了十公里");
        // A second account acts on the post, so the like and the comment become notices for the
        // signed-in user.
        Map<String, Object> other = server.store().newUser();
        get(server, "/appapi/squarePostLike?uuid=" + other.get("uuid") + "&mId=" + mine + "&setlike=1&discussType=1001");
        get(server, "/appapi/postSquareCommit?uuid=" + other.get("uuid") + "&activity_id=" + mine
                + "&content=" + URLEncoder.encode("厉害", "UTF-8"));

        LikeListActivity likes = open(LikeListActivity.class, "收到的赞");
        Intent detail = tapRow(likes, "今天走了十公里");
        assertEquals(SuperDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen must receive the post's mId.
        assertEquals(mine, detail.getStringExtra("mId"));
        // Opening the row must mark the notice read. The server records this as the reader's uuid
        // and the post mId joined by "|".
        assertTrue(StartTest.waitFor(() -> server.store().noticeRead.contains(me.get("uuid") + "|" + mine)));

        DiscussListActivity comments = open(DiscussListActivity.class, "收到的评论");
        RecyclerView rv = comments.findViewById(R.id.musiclist_recyclerview);
        assertTrue(StartTest.waitFor(() -> row(rv, "厉害") != null));
        // The intro line is the commenter's nickname followed by fixed text. Exactly one comment
        // row may be listed.
        assertEquals(other.get("nickname") + "评论了你", ((TextView) row(rv, "厉害").findViewById(R.id.intro)).getText().toString());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void systemNoticeOpensItsPage() throws Exception {
        // This test posts nothing, so the row it taps must already be served by the backend.
        SignIn.as(server, "13900000004", "secret4");
        SystemListActivity system = open(SystemListActivity.class, "系统通知");
        Intent page = tapRow(system, "打开定位权限后，足迹会自动记录。");
        assertEquals(JustWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Unlike the news test, the expected URL is built from server.base().
        assertEquals(server.base() + "/article/art1", page.getStringExtra("webUrl"));
    }
}
