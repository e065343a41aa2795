/*
 * Covers a post's detail page opened with fun 2: showing the post, its author and comments, the
 * share sheet, writing comments and replies, likes, reports, the signed-out like, the blank
 * comment, and which comment a reply is addressed to. Each test seeds data through HTTP calls to a
 * fresh BackendServer, drives the activity's views, then checks results in the server's store. The
 * static helpers get, open and shown are also used by the other square tests.
 */
package app.square;

import static app.square.SquareFeedTest.clickText;
import static app.square.SquareFeedTest.findText;
import static app.square.SquareFeedTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** A post's detail page (SuperDetailActivity, detailType 2: SquareDetailView + CommentPanel). */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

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
     * Sends a GET and reads the whole body only to discard it; the read means the server has
     * answered before the test goes on. Try-with-resources closes the stream, and a failed request
     * surfaces as an exception from openStream or the read.
     */
    public static void get(BackendServer server, String pathAndQuery) throws Exception {
        try (InputStream in = new URL(server.base() + pathAndQuery).openStream()) {
            in.readAllBytes();
        }
    }

    /** The detail page as a feed row opens it (ContentClickListener's extras). */
    public static SuperDetailActivity open(Bundle extras) {
        // The intent names SuperDetailActivity explicitly and carries only the given extras. setup
        // runs the activity through create, start, resume and visible, so its views exist on
        // return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperDetailActivity.class);
        intent.putExtras(extras);
        return Robolectric.buildActivity(SuperDetailActivity.class, intent).setup().get();
    }

    /**
     * Each poll measures and lays out the whole window at 1080 by 4000 pixels before searching, so
     * lists bound since the last poll get their rows. The text doubles as the assertion message if
     * the condition fails. The lookup after the wait repeats the search on the latest layout to
     * return the view.
     */
    public static View shown(SuperDetailActivity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        assertTrue(text, StartTest.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            return findText(root, text) != null;
        }));
        return findText(root, text);
    }

    /** The share sheet (ShareMenuPopup) shown over the activity, or null. */
    public static com.example.threelibrary.XPopup.ShareMenuPopup shareSheetOn(android.app.Activity a) {
        // Looks only at direct children of the decor view and returns the first ShareMenuPopup
        // among them; null means none is attached at that level.
        android.view.ViewGroup decor = (android.view.ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof com.example.threelibrary.XPopup.ShareMenuPopup) {
                return (com.example.threelibrary.XPopup.ShareMenuPopup) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Fills the comment box and taps submit. Whether anything is sent is up to the page, which the
     * blank-comment test relies on.
     */
    public static void write(SuperDetailActivity a, String text) {
        ((EditText) a.findViewById(R.id.msg_edit_text)).setText(text);
        a.findViewById(R.id.submit).performClick();
    }

    @Test
    public void detailShowsPostAndTakesCommentsRepliesLikesAndReports() throws Exception {
        // Another user writes the post and its first comment, and then a different account signs
        // in. This way the page is viewed, commented on and liked by someone other than the
        // author.
        Map<String, Object> other = server.store().newUser();
        String mId = post(server, other, "山里的早晨");
        get(server, "/appapi/postSquareCommit?uuid=" + other.get("uuid") + "&activity_id=" + mId
                + "&content=" + URLEncoder.encode("先来一条", "UTF-8"));
        SignIn.as(server, "13900000002", "secret2");

        Bundle extras = new Bundle();
        // The store keeps the post's id as a plain Object, so it is read as a Number before being
        // converted to the int extra.
        extras.putInt("id", ((Number) server.store().postByMId(mId).get("id")).intValue());
        extras.putString("mId", mId);
        extras.putInt("fun", 2);
        SuperDetailActivity detail = open(extras);
        shown(detail, "山里的早晨");
        shown(detail, (String) other.get("nickname"));
        shown(detail, "先来一条");
        // the share info is fetched on opening, and the sheet waits for the share button
        assertTrue(StartTest.waitFor(() -> detail.shareInfo != null));
        assertEquals(null, shareSheetOn(detail));
        detail.findViewById(R.id.lo_share).performClick();
        assertTrue(shareSheetOn(detail) != null);
        assertEquals(other.get("nickname") + "的动态", detail.shareInfo.getTitle());
        shareSheetOn(detail).dismiss();

        write(detail, "写得真好");
        // Two comments now: the seeded one plus the one just written through the box. The badge
        // check below expects the same count of 2.
        assertTrue(StartTest.waitFor(() -> server.store().comments.size() == 2));
        shown(detail, "写得真好");
        // comment_sum is a SuperTextView; the count is in its center TextView, which is read again
        // on each poll.
        TextView badge = ((com.allen.library.SuperTextView) detail.findViewById(R.id.comment_sum)).getCenterTextView();
        assertTrue(StartTest.waitFor(() -> "2".equals(badge.getText().toString())));

        // Same climb as CommentThreadTest.rowOf, up to the R.id.parent row. Tapping that row makes
        // the next text written through the box a reply to its comment.
        View firstRow = (View) shown(detail, "先来一条").getParent();
        while (firstRow.getId() != R.id.parent) firstRow = (View) firstRow.getParent();
        firstRow.performClick();
        write(detail, "同意");
        assertTrue(StartTest.waitFor(() -> server.store().comments.size() == 3));
        // The reply is the third stored comment. It must point at the first comment through
        // parent_id and be addressed, through toUuid, to that comment's author.
        Map<String, Object> reply = server.store().comments.get(2);
        assertEquals(server.store().comments.get(0).get("mId"), reply.get("parent_id"));
        assertEquals(other.get("uuid"), reply.get("toUuid"));

        String firstMId = (String) server.store().comments.get(0).get("mId");
        firstRow.findViewById(R.id.dolike).performClick();
        // The like is checked on the server side, through the store's count for this comment's
        // mId.
        assertTrue(StartTest.waitFor(() -> server.store().likeCount("1002", firstMId) == 1));

        // The row menu is a Dialog, found with ShadowDialog. The reasons offered after 举报 sit in a
        // popup over the activity, hence clickText on detail. The single report must carry the
        // comment's mId.
        firstRow.findViewById(R.id.more_fun).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        findText(menu.getWindow().getDecorView(), "举报").performClick();
        clickText(detail, "广告骚扰");
        assertTrue(StartTest.waitFor(() -> server.store().reports.size() == 1));
        assertEquals(firstMId, server.store().reports.get(0).get("mId"));
    }
    @Test
    public void signedOutLikeAsksForLoginAndEmptyCommentIsNotSent() throws Exception {
        Map<String, Object> other = server.store().newUser();
        String mId = post(server, other, "山里的早晨");
        get(server, "/appapi/postSquareCommit?uuid=" + other.get("uuid") + "&activity_id=" + mId
                + "&content=" + URLEncoder.encode("先来一条", "UTF-8"));
        Bundle extras = new Bundle();
        extras.putString("mId", mId);
        extras.putInt("fun", 2);

        SuperDetailActivity signedOut = open(extras);
        View row = (View) shown(signedOut, "先来一条").getParent();
        while (row.getId() != R.id.parent) row = (View) row.getParent();
        row.findViewById(R.id.dolike).performClick();
        // The login screen's intent is taken from the application's queue of started activities,
        // and the like count must stay 0.
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.example.threelibrary.login.ChooseLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, server.store().likes.size());

        SignIn.as(server, "13900000006", "secret6");
        SuperDetailActivity detail = open(extras);
        shown(detail, "先来一条");
        // Spaces only: the page must treat this as empty text, show the toast and send nothing.
        write(detail, "   ");
        assertEquals("评论内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Counting postSquareCommit entries in served must give exactly one, the seeding call.
        // This shows the blank comment never reached the server.
        assertEquals(1, java.util.Collections.frequency(server.served, "/appapi/postSquareCommit"));
    }

    /** A reply tapped in a row's reply list, then the row itself: the answer goes to the row. */
    @Test
    public void answeringARowAfterTappingAReplyInItsListAnswersTheRow() throws Exception {
        Map<String, Object> other = server.store().newUser();
        Map<String, Object> third = server.store().newUser();
        String mId = post(server, other, "河边的柳树");
        get(server, "/appapi/postSquareCommit?uuid=" + other.get("uuid") + "&activity_id=" + mId
                + "&content=" + URLEncoder.encode("柳絮飞了", "UTF-8"));
        // The first comment's mId becomes parent_id of the third user's reply, so the row for 柳絮飞了
        // lists that reply in its commentlist text.
        String first = (String) server.store().comments.get(0).get("mId");
        get(server, "/appapi/postSquareCommit?uuid=" + third.get("uuid") + "&activity_id=" + mId
                + "&parent_id=" + first + "&content=" + URLEncoder.encode("也看到了", "UTF-8"));
        SignIn.as(server, "13900000007", "secret7");
        Bundle extras = new Bundle();
        extras.putString("mId", mId);
        extras.putInt("fun", 2);
        SuperDetailActivity detail = open(extras);

        // commentlist holds a Spanned listing the replies. The ClickableSpan covering the first
        // character of the reply is invoked directly, as a tap on it in the list would do.
        View row = CommentThreadTest.rowOf(shown(detail, "柳絮飞了"));
        TextView replies = row.findViewById(R.id.commentlist);
        android.text.Spanned text = (android.text.Spanned) replies.getText();
        int at = text.toString().indexOf("也看到了");
        text.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(replies);
        // Tapping the row itself afterwards must take over from the reply target set by the span.
        row.performClick();
        write(detail, "是啊");
        assertTrue(StartTest.waitFor(() -> server.store().comments.size() == 3));
        // toUuid must be the row author's uuid, not that of the third user who wrote the tapped
        // reply.
        assertEquals(other.get("uuid"), server.store().comments.get(2).get("toUuid"));
    }
}
