package com.daldanor.zujiriji.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;
import com.example.threelibrary.StartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        Map<String, Object> user = SignIn.as(server, "13800000001", "secret1");
        user.put("nickname", "山里人");
        HomeActivity home = MyTab.open();

        TextView nickname = home.findViewById(R.id.nickname);
        assertTrue(StartTest.waitFor(() -> "山里人".equals(nickname.getText().toString())));
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_ed).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.unlogin).getVisibility());
        assertTrue(server.served.contains("/appapi/newMyinfo"));
    }

    @Test
    public void signedOutShowsTheLoginPrompt() throws Exception {
        HomeActivity home = MyTab.open();

        assertEquals(View.VISIBLE, home.findViewById(R.id.unlogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.login_ed).getVisibility());
        assertTrue(!server.served.contains("/appapi/newMyinfo"));
    }

    @Test
    public void ratingOpensTheStorePageOfTheApp() throws Exception {
        HomeActivity home = MyTab.open();
        home.findViewById(R.id.mine_app_good_reputation).performClick();

        Intent market = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.daldanor.zujiriji", market.getDataString());
    }
}
