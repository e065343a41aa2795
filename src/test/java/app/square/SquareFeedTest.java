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
        String url = server.base() + "/appapi/postDiary?uuid=" + user.get("uuid") + "&summary=" + URLEncoder.encode(text, "UTF-8");
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
        return (String) server.store().posts.get(server.store().posts.size() - 1).get("mId");
    }

    /** Opens a frame the way ActivityNavigator does, and builds the activity it names. */
    public static ForFrameActivity openFrame(int key, Bundle bundle) {
        ActivityNavigator.openFrameWithBundle(key, bundle);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        sent.setClass(RuntimeEnvironment.getApplication(), ForFrameActivity.class);
        return Robolectric.buildActivity(ForFrameActivity.class, sent).setup().get();
    }

    /** The first view under root showing exactly that text. */
    public static View findText(View root, String text) {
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
        assertTrue(text, StartTest.waitFor(() -> popupText(a, text) != null));
        popupText(a, text).performClick();
    }

    public static View popupText(Activity a, String text) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof BasePopupView ? findText(top, text) : null;
    }

    public static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void feedListsPostsLikesDeletesAndOpensDetail() throws Exception {
        Map<String, Object> other = server.store().newUser();
        String hers = post(server, other, "山里的早晨");
        Map<String, Object> me = SignIn.as(server, "13900000001", "secret1");
        String mine = post(server, me, "我的第一条");

        ForFrameActivity frame = openFrame(2004, new Bundle());
        RecyclerView list = frame.findViewById(R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertTrue(server.served.contains("/appapi/squareList"));

        View herRow = row(list, "山里的早晨");
        assertEquals(other.get("nickname"), ((TextView) herRow.findViewById(R.id.name)).getText().toString());
        herRow.findViewById(R.id.unLike).performClick();
        assertTrue(StartTest.waitFor(() -> server.store().likeCount("1001", hers) == 1));
        assertEquals("1", ((TextView) herRow.findViewById(R.id.likes_total)).getText().toString());
        assertEquals(4, server.store().notices.get(0).get("msgType"));

        row(list, "我的第一条").findViewById(R.id.more_fun).performClick();
        clickText(frame, "删除");
        clickText(frame, "删除");
        assertTrue(StartTest.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertNull(server.store().postByMId(mine));

        row(list, "山里的早晨").findViewById(R.id.parent).performClick();
        Intent detail = shadowOf(frame).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hers, detail.getStringExtra("mId"));
    }
}
