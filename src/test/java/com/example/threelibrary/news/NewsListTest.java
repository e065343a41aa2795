/*
 * Hosts NewsListFragment for one category inside ForFrameActivity, against a backend started for
 * each test. It waits for the list to show exactly one row and checks that row's title. It then
 * checks that tapping the row starts SuperDetailActivity with an article URL built from the API
 * base.
 */
package com.example.threelibrary.news;

import static com.example.threelibrary.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.util.TrStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** News: a category's list from /getBaiduImgs; a tap opens the article page in SuperDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void categoryListOpensArticle() throws Exception {
        // Nothing in the tree hosts the fragment: the app's frame screen holds it here.
        com.daldanor.zujiriji.ForFrameActivity host = Robolectric.buildActivity(com.daldanor.zujiriji.ForFrameActivity.class).setup().get();
        NewsListFragment news = new NewsListFragment();
        Bundle args = new Bundle();
        // The category argument chooses which list the fragment asks for; the test expects exactly
        // one item back for it.
        args.putString("category", "美食");
        news.setArguments(args);
        // commitNow runs the transaction at once instead of queuing it on the main looper.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, news).commitNow();

        // Polls until the list view exists and has one bound child, which can only happen after
        // the server's reply is shown.
        assertTrue(waitFor(() -> host.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) host.findViewById(R.id.recyclerView)).getChildCount() == 1));
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertEquals("家乡小吃", ((TextView) list.getChildAt(0).findViewById(R.id.my_topic_title_text)).getText().toString());
        // Clears earlier starts so the next started activity read below is the one the tap makes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The expected URL joins TrStatic.apiBaseUrl with the article path, e.g. apiBaseUrl +
        // /article/art2 for the listed item.
        assertEquals(TrStatic.apiBaseUrl + "/article/art2", opened.getStringExtra("webUrl"));
    }
}
