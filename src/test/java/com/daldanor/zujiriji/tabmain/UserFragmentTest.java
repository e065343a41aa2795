/*
 * Covers the "my" tab against the local backend: its header for a signed-in user and for no user,
 * and the rating, feedback, recommendation and collection entries. Each test opens the tab through
 * MyTab.open, taps an entry and reads the result from toasts, dialogs, started-activity intents or
 * the backend's store and served paths. Two helpers walk view trees. editTextHinted finds the
 * feedback field by its hint, and confirmPopupOn finds the confirmation popup added to the
 * activity's decor view.
 */
package com.daldanor.zujiriji.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;
import com.allen.library.SuperTextView;
import com.example.threelibrary.EmptyRecommendActivity;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.collect.CollectActivity;
import com.lxj.xpopup.impl.ConfirmPopupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** The "my" tab: its header from /newMyinfo, signed in and signed out, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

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
    public void signedInHeaderShowsTheServersNickname() throws Exception {
        // The returned user map is edited before the tab opens, and the header must show the new
        // nickname, so what /newMyinfo answers follows this record.
        Map<String, Object> user = SignIn.as(server, "13800000001", "secret1");
        user.put("nickname", "山里人");
        HomeActivity home = MyTab.open();

        TextView nickname = home.findViewById(R.id.nickname);
        assertTrue(StartTest.waitFor(() -> "山里人".equals(nickname.getText().toString())));
        // The two header states are exclusive: one is visible and the other gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_ed).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.unlogin).getVisibility());
        assertTrue(server.served.contains("/appapi/newMyinfo"));
    }

    @Test
    public void signedOutShowsTheLoginPrompt() throws Exception {
        HomeActivity home = MyTab.open();

        assertEquals(View.VISIBLE, home.findViewById(R.id.unlogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.login_ed).getVisibility());
        // With nobody signed in, the tab sends no /newMyinfo request at all.
        assertTrue(!server.served.contains("/appapi/newMyinfo"));
    }

    @Test
    public void ratingOpensTheStorePageOfTheApp() throws Exception {
        HomeActivity home = MyTab.open();
        home.findViewById(R.id.mine_app_good_reputation).performClick();

        Intent market = shadowOf(home.getApplication()).getNextStartedActivity();
        // The market URI names the app's own package id.
        assertEquals("market://details?id=com.daldanor.zujiriji", market.getDataString());
    }

    @Test
    public void feedbackIsSentAndKeptByTheServer() throws Exception {
        HomeActivity home = MyTab.open();
        home.findViewById(R.id.mine_app_feedback).performClick();
        ShadowLooper.idleMainLooper();
        // The feedback entry opens an AlertDialog. Its positive button is kept so that the same
        // button is clicked before and after typing.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        Button send = form.getButton(AlertDialog.BUTTON_POSITIVE);
        send.performClick();
        // An empty field is refused with a toast, and nothing reaches the server.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        editTextHinted(form.getWindow().getDecorView(), "请输入你的意见或建议").setText("地图能离线吗");
        send.performClick();
        assertTrue(StartTest.waitFor(() -> "感谢你的反馈".equals(ShadowToast.getTextOfLatestToast())));
        // The server keeps the text under "content" in its first report.
        assertEquals("地图能离线吗", server.store().reports.get(0).get("content"));
    }

    @Test
    public void recommendationsTurnedOffAskFirstThenOpenTheList() throws Exception {
        HomeActivity home = MyTab.open();
        SuperTextView toggle = home.findViewById(R.id.recommend_switch);
        // The switch starts checked. Turning it off makes the next tap on the recommendation entry
        // ask for confirmation first.
        assertTrue(toggle.getSwitchIsChecked());
        toggle.getSwitch().performClick();
        home.findViewById(R.id.mine_app_recommond).performClick();
        ShadowLooper.idleMainLooper();

        ConfirmPopupView ask = confirmPopupOn(home);
        assertEquals("个性化推荐", ask.getTitleTextView().getText().toString());
        ask.getConfirmTextView().performClick();
        // Earlier intents are cleared so that the next read returns only the activity started
        // after confirming.
        shadowOf(home.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.mine_app_recommond).performClick();
        assertEquals(EmptyRecommendActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectionRowOpensTheCollectionsAndRowsNameTheirScreens() throws Exception {
        Map<String, Object> user = SignIn.as(server, "13800000002", "secret2");
        for (String id : new String[]{"art1", "art2"}) {
            // Two articles are collected for this user through the backend's collect path with
            // collectType 3, so the collection screen should list two rows.
            app.square.PostDetailTest.get(server, "/appapi/collect?uuid=" + user.get("uuid") + "&collectId=" + id + "&collectType=3");
        }
        HomeActivity home = MyTab.open();
        assertEquals("通用设置", ((SuperTextView) home.findViewById(R.id.user_setting)).getLeftString());
        assertEquals("账号管理", ((SuperTextView) home.findViewById(R.id.mine_app_setting)).getLeftString());
        assertEquals("推荐列表", ((SuperTextView) home.findViewById(R.id.mine_app_recommond)).getLeftString());

        home.findViewById(R.id.mine_app_collect).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), opened.getComponent().getClassName());
        // The captured intent is replayed into a new CollectActivity, because Robolectric records
        // startActivity calls without launching the activity.
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class, opened).setup().get();
        RecyclerView list = screen.findViewById(com.example.threelibrary.R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> list.getChildCount() == 2));
    }

    /**
     * Depth-first search over the view tree for an EditText whose hint text matches exactly; it
     * returns null when none does.
     */
    private static EditText editTextHinted(View v, String hint) {
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editTextHinted(((ViewGroup) v).getChildAt(i), hint);
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Scans the decor view's direct children from last to first, so the most recently added popup
     * is found. The test fails when there is none.
     */
    private static ConfirmPopupView confirmPopupOn(HomeActivity home) {
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof ConfirmPopupView) {
                return (ConfirmPopupView) decor.getChildAt(i);
            }
        }
        throw new AssertionError("no confirm popup");
    }
}
