/*
 * Drives the comment panel in its message-board mode (fun 25) against a BackendServer made for
 * each test. Comments are seeded through the postSquareCommit endpoint, the last one as the
 * signed-in user, and then the board is opened. The test deletes that user's row through its
 * more_fun menu and checks the store, then taps another row and opens the thread page from the
 * intent the tap starts. HTTP calls, activity building, layout and text lookup come from the
 * static helpers of PostDetailTest and SquareFeedTest.
 */
package app.square;

import static app.square.PostDetailTest.get;
import static app.square.PostDetailTest.open;
import static app.square.PostDetailTest.shown;
import static app.square.SquareFeedTest.findText;
import static app.square.SquareFeedTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.detail.SuperDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/**
 * The message-board mode of the comment panel (fun 25: rows with reply previews, 举报 / 删除 on
 * one's own rows), which nothing in the tree opens, and the thread page it opens (detailType 504:
 * DiscussDetailView header + the comment's replies).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentThreadTest {

    BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Climbs from a view showing some text to the nearest ancestor with id R.id.parent, which is
     * the row whose click and more_fun button the tests use. The loop stops only at such a view,
     * so the text must sit inside one.
     */
    static View rowOf(View text) {
        View v = text;
        while (v.getId() != R.id.parent) v = (View) v.getParent();
        return v;
    }

    @Test
    public void boardDeletesMyCommentAndOpensAThread() throws Exception {
        Map<String, Object> other = server.store().newUser();
        String mId = post(server, other, "留言板");
        get(server, "/appapi/postSquareCommit?uuid=" + other.get("uuid") + "&activity_id=" + mId
                + "&content=" + URLEncoder.encode("大家好", "UTF-8"));
        // Index 0 is read as the first comment posted. Its mId becomes the parent_id of the reply
        // below, which puts that reply into its thread.
        String parent = (String) server.store().comments.get(0).get("mId");
        get(server, "/appapi/postSquareCommit?uuid=" + other.get("uuid") + "&activity_id=" + mId
                + "&parent_id=" + parent + "&content=" + URLEncoder.encode("补充一句", "UTF-8"));
        // The third comment is posted with this signed-in user's uuid, so the board treats its row
        // as the user's own.
        Map<String, Object> me = SignIn.as(server, "13900000005", "secret5");
        get(server, "/appapi/postSquareCommit?uuid=" + me.get("uuid") + "&activity_id=" + mId
                + "&content=" + URLEncoder.encode("发错了", "UTF-8"));
        String mine = (String) server.store().comments.get(2).get("mId");

        Bundle extras = new Bundle();
        extras.putString("mId", mId);
        extras.putInt("fun", 25);
        SuperDetailActivity board = open(extras);
        rowOf(shown(board, "发错了")).findViewById(R.id.more_fun).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        findText(menu.getWindow().getDecorView(), "删除").performClick();
        assertTrue(StartTest.waitFor(() -> server.store().commentByMId(mine) == null));

        // Empties the activity shadow's queue of started intents, so that the
        // getNextStartedActivity after the row tap returns the thread intent.
        while (shadowOf(board).getNextStartedActivity() != null) {
            // the home screen after sign-in
        }
        rowOf(shown(board, "大家好")).performClick();
        Intent threadIntent = shadowOf(board).getNextStartedActivity();
        // detailType travels as a String extra, hence "504" and not an int.
        assertEquals("504", threadIntent.getStringExtra("detailType"));
        SuperDetailActivity thread = open(threadIntent.getExtras());
        shown(thread, "补充一句");
        // The top comment is the thread's header, sitting inside content_wrap, with its reply
        // listed under it. The deleted comment was not a reply, so it must not appear.
        View header = shown(thread, "大家好");
        assertEquals(R.id.content_wrap, ((View) header.getParent()).getId());
        assertNull(findText(thread.getWindow().getDecorView(), "发错了"));
    }
}
