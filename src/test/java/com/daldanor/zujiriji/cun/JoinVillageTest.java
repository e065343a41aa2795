/*
 * Drives the app under Robolectric against a local BackendServer, started before each test and
 * stopped after it, to check joining a village. The join helper opens the profile from the home
 * screen and follows the region screens one started Intent at a time through Screens.next. On each
 * screen it checks a row's title before tapping that row. On the last screen it presses the
 * village's join button, confirms, and waits for every screen in the chain to finish. The first
 * test joins two villages in turn and checks the user map and a reloaded profile. The second opens
 * a village list while signed out and expects the login chooser instead.
 */
package com.daldanor.zujiriji.cun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperTextView;
import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.util.TrStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** Joining a village: "my" tab → profile → province → city → county → township → village. */
@RunWith(RobolectricTestRunner.class)
public class JoinVillageTest {

    /**
     * Set in startServer before each test and stopped in stopServer after it; the second test
     * reads its served list to count requests.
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


    /** Taps the row named name in the screen's main list and follows to the screen it opens. */
    private static <T extends android.app.Activity> T tap(android.app.Activity screen, int n, int i, String name) throws Exception {
        // Screens.row waits for at least n rows and lays the list out so row i has a view holder.
        // The title check fails at once if the rows arrive in a different order than i expects.
        // The click goes to R.id.parent, and Screens.next builds whatever activity that click
        // started; T is inferred by the caller.
        RecyclerView list = screen.findViewById(R.id.categoryRecyclerView);
        android.view.View row = Screens.row(list, n, i);
        assertEquals(name, ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        row.findViewById(R.id.parent).performClick();
        return Screens.next(screen);
    }

    /**
     * Profile → 我的村, then down the region screens by the row names (each list showing at least
     * shown[k] rows, the name at row index[k]); 确定加入 on the last, which closes the chain.
     */
    private static void join(HomeActivity home, String[] names, int[] shown, int[] index) throws Exception {
        // chain[0] is the first region screen opened from 我的村. Loop step k taps names[k] on
        // chain[k] and appends the screen it opens. With five names the loop runs four times, so
        // chain ends with five screens and the last one lists villages.
        home.findViewById(R.id.avatar).performClick();
        InfoActivity info = Screens.next(home);
        info.findViewById(com.example.threelibrary.R.id.my_cun).performClick();
        java.util.List<android.app.Activity> chain = new java.util.ArrayList<>();
        chain.add(Screens.next(info));
        for (int k = 0; k < names.length - 1; k++) {
            chain.add(tap(chain.get(k), shown[k], index[k], names[k]));
        }
        // The village row is not passed to tap because its join button, in_cun, is clicked rather
        // than the row itself.
        int last = names.length - 1;
        android.view.View village = Screens.row(chain.get(last).findViewById(R.id.categoryRecyclerView), shown[last], index[last]);
        assertEquals(names[last], ((TextView) village.findViewById(R.id.item_title)).getText().toString());
        village.findViewById(R.id.in_cun).performClick();
        // The confirm button is looked up by its text in the last screen's window view tree.
        app.square.SquareFeedTest.findText(chain.get(last).getWindow().getDecorView(), "确定加入").performClick();
        // Confirming must close every region screen; waitFor reports whether the condition came
        // true, which assertTrue then checks.
        assertTrue(StartTest.waitFor(() -> chain.stream().allMatch(android.app.Activity::isFinishing)));
    }

    @Test
    public void joinsVillageChosenDownTheRegionsAndProfileShowsIt() throws Exception {
        // Signs in through the server so later requests belong to this user; the returned map is
        // read after each join.
        Map<String, Object> user = SignIn.as(server, "13800000001", "secret1");
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        ((ViewPager) home.findViewById(R.id.tabmain_viewPager)).setCurrentItem(2, false);
        StartTest.waitFor(() -> home.findViewById(R.id.avatar) != null);
        // Each row gives province, city, county, township, village and finally the village mId;
        // only the first five go to join, through copyOf(…, 5).
        String[][] villages = {{"浙江省", "杭州市", "临安区", "天目山镇", "一都村", "v1101010102"},
                {"四川省", "成都市", "都江堰市", "青城山镇", "红梅村", "v5101010102"}};
        // shown[k][j] is the least row count to wait for on screen j, and index[k][j] is the row
        // expected to hold the name. For example, 四川省 is row 1 of the first screen, which must
        // show at least 2 rows.
        int[][] shown = {{2, 2, 1, 2, 2}, {2, 1, 1, 1, 2}};
        int[][] index = {{0, 0, 0, 0, 1}, {1, 0, 0, 0, 1}};
        for (int k = 0; k < villages.length; k++) {
            String mId = villages[k][5];
            join(home, java.util.Arrays.copyOf(villages[k], 5), shown[k], index[k]);
            // The user map's cunMId must now equal the village mId, e.g. v1101010102 after the
            // first round.
            assertEquals(mId, user.get("cunMId"));
            // Back on the "my" tab the profile is reloaded; the profile screen then names the village.
            homeScreen.pause().resume();
            // Waits for the locally stored village mId to match before a new profile screen is
            // built to read the name from.
            assertTrue(StartTest.waitFor(() -> TrStatic.getCunMId().equals(mId)));
            InfoActivity again = Robolectric.buildActivity(InfoActivity.class).setup().get();
            // The 我的村 row shows the village name as its right text, e.g. 一都村 in the first round.
            assertEquals(villages[k][4], ((SuperTextView) again.findViewById(com.example.threelibrary.R.id.my_cun)).getRightString());
        }
    }

    @Test
    public void joiningSignedOutAsksForLogin() throws Exception {
        // Started straight at a township, with a township id and title and with nobody signed in,
        // since this test never calls SignIn.
        android.content.Intent start = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CunActivity.class)
                .putExtra("id", "11010102").putExtra("titleBar", "太湖源镇");
        CunActivity cun = Robolectric.buildActivity(CunActivity.class, start).setup().get();
        // The list must show at least one row, and row 0 is expected to be 白沙村.
        android.view.View village = Screens.row(cun.findViewById(R.id.categoryRecyclerView), 1, 0);
        assertEquals("白沙村", ((TextView) village.findViewById(R.id.item_title)).getText().toString());
        // pulling the list down reloads it, and the refresh ends with the answer
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = cun.findViewById(R.id.refreshLayout);
        // Counts the list requests served so far, so the wait below needs a new request and not
        // the one made during setup.
        int loads = java.util.Collections.frequency(server.served, "/appapi/getCunList");
        refresh.autoRefresh();
        // RefreshState.None after the extra request means the pull-down refresh has finished.
        assertTrue(StartTest.waitFor(() -> java.util.Collections.frequency(server.served, "/appapi/getCunList") > loads
                && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None));
        village.findViewById(R.id.in_cun).performClick();

        // While signed out, the next screen must be the login chooser, no confirm text may be
        // shown, and the village screen stays open.
        android.app.Activity login = Screens.next(cun);
        assertEquals(com.example.threelibrary.login.ChooseLoginActivity.class, login.getClass());
        assertEquals(null, app.square.SquareFeedTest.findText(cun.getWindow().getDecorView(), "确定加入"));
        assertTrue(!cun.isFinishing());
    }
}
