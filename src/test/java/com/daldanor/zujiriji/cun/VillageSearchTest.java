/*
 * Checks the search flow reached from the village chooser and from the search category screen,
 * against the local server. Each test moves between screens with Screens.next. It reads
 * SearchParentBaseActivity.categoryList to know the categories have loaded: 2 from the province
 * list, 3 in the other cases. Text is submitted through the title bar's search box with the IME
 * search action. tab finds result fragments by type in the results screen's FragmentManager,
 * polling until the pager has created them.
 */
package com.daldanor.zujiriji.cun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldanor.zujiriji.SearchCategoryActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.search.SearchContentActivity;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.search.child.SearchCunDetailFragment;
import com.example.threelibrary.search.child.SearchVideoFragment;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.view.title.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;
import server.Store;

/** The village chooser's search box: categories of the village search, a tab per category, a hit. */
@RunWith(RobolectricTestRunner.class)
public class VillageSearchTest {

    /**
     * Started before and stopped after each test; the second test adds a post to its store.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the first fragment of the given type the results screen currently holds, or null if
     * there is none yet; callers poll it inside waitFor.
     */
    private static <F> F tab(SearchContentActivity screen, Class<F> type) {
        for (Object f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void searchFromProvinceListFindsVillageInItsTab() throws Exception {
        // openProvince is given no activity, so a blank Activity is built only to give
        // Screens.next a starting screen. Screens.next also checks the application's started
        // Intents, which is where this one lands.
        ActivityNavigator.openProvince(null);
        ProvinceActivity province = Screens.next(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        ((CommonTitleBar) province.findViewById(R.id.commonTitleBar)).searchView.performClick();
        SearchParentBaseActivity search = Screens.next(province);
        // Opened from the province list, the search offers two categories.
        assertTrue(StartTest.waitFor(() -> search.categoryList.size() == 2));
        TextView box = ((CommonTitleBar) search.findViewById(R.id.commonTitleBar)).searchView;
        box.setText("月亮");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SearchContentActivity results = Screens.next(search);
        ViewPager pager = results.findViewById(R.id.fragment_tabmain_viewPager);
        // One page per category; page 1 holds the village results.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        // Page 0 holds the video results. Both fragments must exist before the village tab is
        // read.
        assertTrue(StartTest.waitFor(() -> tab(results, SearchVideoFragment.class) != null
                && tab(results, SearchCunDetailFragment.class) != null));
        SearchCunDetailFragment villages = tab(results, SearchCunDetailFragment.class);
        View hit = Screens.row(villages.getView().findViewById(R.id.recyclerView), 1, 0);
        assertEquals("月亮桥村", ((TextView) hit.findViewById(R.id.item_title)).getText().toString());
        // The search for 月亮 matches exactly one village, 月亮桥村.
        assertEquals(1, ((RecyclerView) villages.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        hit.findViewById(R.id.parent).performClick();
        // Choosing the hit closes both the results screen and the search screen.
        assertTrue(StartTest.waitFor(() -> results.isFinishing() && search.isFinishing()));
    }

    @Test
    public void searchScreenShowsRecentPostsAndOpensTheSearch() throws Exception {
        // Added straight to the store with only mId, summary and createTime, and expected as the
        // first recent post.
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("mId", Store.newMId());
        post.put("summary", "月亮桥村的新桥通车了");
        post.put("createTime", Store.now());
        server.store().posts.add(post);
        // HomeActivity is built only so Screens.next has a screen to start from;
        // openSearchCategory takes no caller.
        android.app.Activity host = Robolectric.buildActivity(com.daldanor.zujiriji.HomeActivity.class).setup().get();
        ActivityNavigator.openSearchCategory();
        SearchCategoryActivity screen = Screens.next(host);
        View recent = Screens.row(screen.findViewById(R.id.joinRecyclerView), 1, 0);
        assertEquals("月亮桥村的新桥通车了", ((TextView) recent.findViewById(R.id.item_title)).getText().toString());
        // The recent section is visible because one recent post exists.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recentLayout).getVisibility());

        ((CommonTitleBar) screen.findViewById(R.id.commonTitleBar)).searchView.performClick();
        SearchParentBaseActivity search = Screens.next(screen);
        // Opened from here, the search offers three categories.
        assertTrue(StartTest.waitFor(() -> search.categoryList.size() == 3));
        // Picking a recent post hands it on (10008) and closes the search screens.
        recent.findViewById(R.id.parent).performClick();
        assertTrue(StartTest.waitFor(() -> screen.isFinishing() && search.isFinishing()));
    }

    @Test
    public void blankSearchIsRefused() throws Exception {
        // Built directly rather than reached by navigation; it still loads three categories.
        SearchParentBaseActivity search = Robolectric.buildActivity(SearchParentBaseActivity.class).setup().get();
        assertTrue(StartTest.waitFor(() -> search.categoryList.size() == 3));
        TextView box = ((CommonTitleBar) search.findViewById(R.id.commonTitleBar)).searchView;
        // A box holding only spaces counts as blank: a toast is shown and the results screen is
        // not opened.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Drains every Intent the search screen started. An Intent with an explicit component must
        // not name SearchContentActivity; one without a component passes.
        for (Intent i; (i = org.robolectric.Shadows.shadowOf(search).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(SearchContentActivity.class.getName()));
        }
    }
}
