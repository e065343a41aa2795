/*
 * Covers screens listing the people and villages around a village, each fed from the local
 * server's store. villager adds a user with a nickname and a village mId. Tests seed users or
 * posts, build the screen directly, and read row titles through title, which relies on Screens.row
 * waiting for enough rows. Tapping a villager opens ForFrameActivity showing that user's
 * SpaceFragment. Nearby villages follow from posts' cunMId. Paging is checked at 20 rows, then 21
 * after loading more.
 */
package com.daldanor.zujiriji.cun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daldanor.zujiriji.CunminListActivity;
import com.daldanor.zujiriji.ForFrameActivity;
import com.daldanor.zujiriji.R;
import com.example.threelibrary.EmptyRecommendActivity;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.space.SpaceFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;
import server.Store;
import testutil.SignIn;

/** The people and places around a village: its villagers, recommended people, nearby villages. */
@RunWith(RobolectricTestRunner.class)
public class VillagersTest {

    /**
     * Started before and stopped after each test; villager and the nearby tests write into its
     * store.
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
     * Creates a stored user and ties it to a village through cunMId. A user with another cunMId,
     * such as 外村人 here, must not appear in that village's list.
     */
    private Map<String, Object> villager(String nickname, String cunMId) {
        Map<String, Object> u = server.store().newUser();
        u.put("nickname", nickname);
        u.put("cunMId", cunMId);
        return u;
    }

    /**
     * Waits until the list holds at least n rows, then returns the title text of row i.
     */
    private static String title(RecyclerView list, int n, int i) throws Exception {
        return ((TextView) Screens.row(list, n, i).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void villagersOfVillageOpenTheirSpace() throws Exception {
        Map<String, Object> aniu = villager("阿牛", "v1101010101");
        villager("外村人", "v1102010101");
        // The mId extra selects the village. Only the one user with a matching cunMId is expected,
        // so the count must be exactly 1.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CunminListActivity.class).putExtra("mId", "v1101010101");
        CunminListActivity screen = Robolectric.buildActivity(CunminListActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("阿牛", title(list, 1, 0));
        assertEquals(1, list.getAdapter().getItemCount());

        Screens.row(list, 1, 0).findViewById(R.id.parent).performClick();
        ForFrameActivity frame = Screens.next(screen);
        // The frame hosts the space in fragment_container. Its queryUuid argument must be the
        // tapped villager's uuid.
        Fragment space = frame.getSupportFragmentManager().findFragmentById(com.example.threelibrary.R.id.fragment_container);
        assertTrue(space instanceof SpaceFragment);
        assertEquals(aniu.get("uuid"), space.getArguments().getString("queryUuid"));
    }

    @Test
    public void recommendListShowsFellowVillagersOnRefresh() throws Exception {
        Map<String, Object> me = SignIn.as(server, "13800000002", "secret2");
        // Putting cunMId on the signed-in user's map places this user in the same village as 白沙老王.
        me.put("cunMId", "v1101010201");
        villager("白沙老王", "v1101010201");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EmptyRecommendActivity.class)
                .putExtra("titleBar", "推荐列表").putExtra("emptyMsg", "足迹太少，暂时没有相关推荐内容");
        EmptyRecommendActivity screen = Robolectric.buildActivity(EmptyRecommendActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(com.example.threelibrary.R.id.recyclerView);
        // The list starts empty; the rows only come with the refresh.
        assertEquals(0, list.getAdapter().getItemCount());

        ((SmartRefreshLayout) screen.findViewById(com.example.threelibrary.R.id.refreshLayout)).autoRefresh();
        // After the pull-down refresh the list holds two rows, and the fellow villager is at row
        // 1.
        assertTrue(StartTest.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("白沙老王", ((TextView) Screens.row(list, 2, 1).findViewById(com.example.threelibrary.R.id.item_title)).getText().toString());
    }

    @Test
    public void nearbyVillagesAreThoseWithNewestPosts() throws Exception {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("mId", Store.newMId());
        post.put("summary", "岩头村的桃花开了");
        // The post's cunMId names the village the nearby list is expected to show, 岩头村.
        post.put("cunMId", "v1102010101");
        post.put("createTime", Store.now());
        server.store().posts.add(post);
        NearByCunActivity screen = Robolectric.buildActivity(NearByCunActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.categoryRecyclerView);
        assertEquals("岩头村", title(list, 1, 0));

        Screens.row(list, 1, 0).findViewById(R.id.parent).performClick();
        // Tapping a village closes the nearby screen at once.
        assertTrue(screen.isFinishing());
    }

    /** Loading more brings the next page of villages below the first. */
    @Test
    @SuppressWarnings("unchecked")
    public void nearbyVillagesLoadTheirNextPage() throws Exception {
        // Starts at the first region and takes the first child three times, ending at a township;
        // that township's children are its villages.
        Map<String, Object> town = server.store().refList("regions").get(0);
        for (int depth = 0; depth < 3; depth++) town = ((java.util.List<Map<String, Object>>) town.get("children")).get(0);
        java.util.List<Map<String, Object>> villages = (java.util.List<Map<String, Object>>) town.get("children");
        // Adds 21 posts, one per village. When the township has fewer villages, it adds 新村i with
        // mId "v11010101" + (50 + i), e.g. v1101010170 for i = 20. createTime drops by i, so post
        // 0 is the newest.
        for (int i = 0; i < 21; i++) {
            if (i >= villages.size()) {
                Map<String, Object> village = new LinkedHashMap<>();
                village.put("mId", "v11010101" + (50 + i));
                village.put("name", "新村" + i);
                villages.add(village);
            }
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("mId", Store.newMId());
            post.put("cunMId", villages.get(i).get("mId"));
            post.put("createTime", Store.now() - i);
            server.store().posts.add(post);
        }
        NearByCunActivity screen = Robolectric.buildActivity(NearByCunActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.categoryRecyclerView);
        // The first page holds 20 villages, so loading more must bring the 21st.
        assertTrue(StartTest.waitFor(() -> list.getAdapter().getItemCount() == 20));
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore();
        assertTrue(StartTest.waitFor(() -> list.getAdapter().getItemCount() == 21));
    }
}
