/*
 * Exercises collecting across several screens, with one user signed in for each test. Rows are
 * made in two ways: by tapping the star on an article's detail page, or by calling the backend's
 * /collect URL with the query a player screen sends. The tests then check the server's collect
 * list and the rows the collection screens show. They also check the activity each row opens and
 * the delete from the older list through a confirm dialog. Network answers come from other
 * threads, so each check runs inside waitFor.
 */
package com.example.threelibrary.collect;

import static com.example.threelibrary.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.MyCollectionActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.collect.folder.CollectImgActivity;
import com.example.threelibrary.collect.folder.CollectMp3Activity;
import com.example.threelibrary.collect.folder.CollectVideoActivity;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.util.TrStatic;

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
import java.util.List;
import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** Collect / uncollect from the comment bar, the collection screens and the old list with delete. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    private BackendServer server;
    /**
     * The signed-in user map; its uuid ties rows made directly on the server to this user.
     */
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        user = SignIn.as(server, "13800000011", "pass1234");
        // The started-activity queue is cleared so later reads start from what the test itself
        // does.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A collection row of the signed-in user, as another screen of the app would have made it. */
    private void collected(String collectId, int collectType) throws Exception {
        // The request goes straight to the backend, and the body is read fully and thrown away;
        // only the stored row matters. try-with-resources closes the stream.
        try (InputStream in = new URL(TrStatic.apiBaseUrl + "/collect?uuid=" + user.get("uuid")
                + "&collectId=" + collectId + "&collectType=" + collectType).openStream()) {
            in.readAllBytes();
        }
    }

    /** A news article's detail page, opened with the bundle NewsListFragment sends. */
    private SuperDetailActivity article(String mId) {
        Bundle b = new Bundle();
        // fun 3, the title and the webUrl under the backend's /article path make up the bundle;
        // the title is what the stored row carries (asserted below).
        b.putInt("fun", 3);
        b.putString("title", "乡村风景");
        b.putString("mId", mId);
        b.putString("webUrl", TrStatic.apiBaseUrl + "/article/" + mId);
        return Robolectric.buildActivity(SuperDetailActivity.class, new Intent().putExtras(b)).setup().get();
    }

    @Test
    public void articleStarCollectsAndUncollects() throws Exception {
        SuperDetailActivity detail = article("art1");
        View star = detail.findViewById(R.id.ic_comment_collect);
        // The star is tapped only after the is-collected request has been served and the star is
        // showing.
        assertTrue(waitFor(() -> server.served.contains("/appapi/iscollect") && star.getVisibility() == View.VISIBLE));
        star.performClick();
        // The same list reference is polled again later for the uncollect.
        List<Map<String, Object>> rows = server.store().collects;
        assertTrue(waitFor(() -> rows.size() == 1));
        assertEquals("art1", rows.get(0).get("collectId"));
        assertEquals("乡村风景", rows.get(0).get("title"));

        // Reopened, the page shows the collected star and hides the plain one; tapping the
        // collected star removes the row.
        SuperDetailActivity again = article("art1");
        View collectedStar = again.findViewById(R.id.ic_comment_collected);
        assertTrue(waitFor(() -> collectedStar.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, again.findViewById(R.id.ic_comment_collect).getVisibility());
        collectedStar.performClick();
        assertTrue(waitFor(rows::isEmpty));
    }

    @Test
    public void myCollectionListsItemsAndOpensCategoryScreen() throws Exception {
        collected("art2", 3);
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        RecyclerView tiles = screen.findViewById(R.id.categoryRecyclerView);
        // One collected row and three category tiles. The row's title and type label come from the
        // server's data for art2, since the request sent neither.
        assertTrue(waitFor(() -> list.getChildCount() == 1 && tiles.getChildCount() == 3));
        assertEquals("家乡小吃", ((TextView) list.getChildAt(0).findViewById(R.id.my_topic_title_text)).getText().toString());
        assertEquals("文章", ((TextView) list.getChildAt(0).findViewById(R.id.my_topic_type)).getText().toString());

        tiles.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Intents without a component are skipped until the explicit intent for the category
        // screen comes up.
        while (opened != null && opened.getComponent() == null) { // the login's home screen comes first
            opened = shadowOf(screen).getNextStartedActivity();
        }
        // The first tile opens the image collection screen.
        assertEquals(CollectImgActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void oldCollectionListDeletesRow() throws Exception {
        collected("art1", 3);
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        list.getChildAt(0).findViewById(R.id.del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button's id comes from the SweetAlert library's resources.
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(waitFor(() -> server.store().collects.isEmpty() && list.getChildCount() == 0));
    }

    /** A row collected with what the player screens send (Mp3Activity / VideoGSYActivity.saveCollect). */
    private void collectedWith(String query) throws Exception {
        // Unlike collected, the caller supplies the whole query, so extra fields such as
        // detailType, parentMId, vIndex or title can be stored.
        try (InputStream in = new URL(TrStatic.apiBaseUrl + "/collect?uuid=" + user.get("uuid") + "&" + query).openStream()) {
            in.readAllBytes();
        }
    }

    @Test
    public void mp3CollectionPlaysTappedSong() throws Exception {
        // The second row is a video (collectType 1), so the music screen must list only the song.
        collectedWith("collectId=song1&collectType=4&detailType=mp3");
        collectedWith("collectId=video1_1&collectType=1&parentMId=video1&vIndex=0");
        CollectMp3Activity screen = Robolectric.buildActivity(CollectMp3Activity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("音乐", ((TextView) list.getChildAt(0).findViewById(R.id.my_topic_type)).getText().toString());
        list.getChildAt(0).findViewById(R.id.parent).performClick();
        assertEquals(com.example.threelibrary.Music.Mp3Activity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // After the tap, the shared play list starts with the tapped song.
        assertEquals("song1", TrStatic.getXimaMp3List().get(0).getmId());
    }

    @Test
    public void videoCollectionOpensTappedVideo() throws Exception {
        collectedWith("collectId=video1_1&collectType=1&parentMId=video1&vIndex=0&title=ep1");
        CollectVideoActivity screen = Robolectric.buildActivity(CollectVideoActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        // The row shows the title sent with the collect request.
        assertEquals("ep1", ((TextView) list.getChildAt(0).findViewById(R.id.remen_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.example.threelibrary.video.VideoGSYActivity.class.getName(), opened.getComponent().getClassName());
        // The parentMId extra carries the collected row's id, video1_1, not the video1 stored as
        // its parent.
        assertEquals("video1_1", opened.getStringExtra("parentMId"));
    }
}
