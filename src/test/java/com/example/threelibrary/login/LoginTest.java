/*
 * Drives phone-and-password sign-in under Robolectric against a BackendServer that is started
 * before each test and stopped after it. Screens builds every activity from the Intent the app
 * sent. account() plants a stored user, and loginWith() fills in and submits LoginActivity
 * directly. The tests then check the cached "userinfo" UserInfo, the EventBus codes, alert dialogs
 * and toasts. The full-path test goes from HomeActivity's third tab through the avatar and
 * ChooseLoginActivity to LoginActivity, then resumes home to find the nickname in the header.
 */
package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daldanor.zujiriji.HomeActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.Indicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Signing in with phone and password, from the "my" tab's avatar through ChooseLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;
    /**
     * Records each activity the test builds so teardown can destroy them all.
     */
    private final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Keeps the codes of the events posted on EventBus. */
    public static class Codes {
        /**
         * Codes in arrival order; repeats are kept, so contains() only asks whether a code came at
         * all.
         */
        public final List<Integer> seen = new ArrayList<>();

        /**
         * EventBus finds this handler through the annotation when the object is registered.
         */
        @Subscribe
        public void onEvent(EventMessage event) {
            seen.add(event.getCode());
        }
    }

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        // Screens are destroyed before the server stops, so no activity stays alive to receive
        // events on the shared default EventBus in a later test.
        screens.closeAll();
        server.stop();
    }

    /**
     * The password is stored as TrStatic.encryptAes of the plain text, while the test types the
     * plain text; the returned map is read later for the uuid the server assigned.
     */
    private Map<String, Object> account(String tel, String password, String nickname) {
        Map<String, Object> user = server.store().newUser();
        user.put("tel", tel);
        user.put("password", TrStatic.encryptAes(password));
        user.put("nickname", nickname);
        return user;
    }

    /**
     * Opens LoginActivity on its own rather than through home, then submits; it returns at once,
     * so callers wait for the outcome themselves.
     */
    private LoginActivity loginWith(String tel, String password, boolean agreed) {
        LoginActivity login = screens.open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tel)).setText(tel);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(agreed);
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    @Test
    public void avatarOnMyTabLeadsToPhoneLoginAndShowsTheUser() throws Exception {
        Map<String, Object> user = account("13800000001", "secret1", "阿明");
        ActivityController<HomeActivity> homeCtl = screens.controller(HomeActivity.class, null);
        HomeActivity home = homeCtl.get();
        ((Indicator) home.findViewById(com.daldanor.zujiriji.R.id.tabmain_indicator)).getItemView(2).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(com.daldanor.zujiriji.R.id.avatar).performClick();
        // Fails if home started anything other than ChooseLoginActivity.
        ChooseLoginActivity chooser = screens.next(home, ChooseLoginActivity.class);
        chooser.findViewById(R.id.login_tel).performClick();
        // Registered only around the login step, so codes from the earlier navigation are not
        // counted; it is unregistered afterwards so the static bus drops it.
        Codes codes = new Codes();
        EventBus.getDefault().register(codes);
        LoginActivity login = screens.next(chooser, LoginActivity.class);
        ((EditText) login.findViewById(R.id.tel)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.submit).performClick();
        // LoginActivity finishing is the success signal; the answer comes asynchronously, hence
        // the wait.
        assertTrue(StartTest.waitFor(login::isFinishing));
        EventBus.getDefault().unregister(codes);

        // The cached user must be the planted account, matched by uuid.
        assertEquals(user.get("uuid"), CacheUtil.getObject(app, "userinfo", UserInfo.class).getUuid());
        assertTrue(codes.seen.contains(10004));
        // Pause and resume stand for coming back to home; the header's nickname is then awaited,
        // not read at once.
        homeCtl.pause().resume();
        TextView nickname = home.findViewById(com.daldanor.zujiriji.R.id.nickname);
        assertTrue(StartTest.waitFor(() -> "阿明".contentEquals(nickname.getText())));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndCachesNothing() throws Exception {
        account("13800000002", "secret1", "阿红");
        LoginActivity login = loginWith("13800000002", "nottheone", true);
        // The rejection arrives asynchronously as an AlertDialog, not a toast.
        assertTrue(StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));

        assertEquals("密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed login leaves no cached user and keeps the screen open.
        assertNull(CacheUtil.getObject(app, "userinfo", UserInfo.class));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyInputIsRefusedAndAgreementIsRequired() throws Exception {
        // With both fields empty, the phone number is the check that is reported.
        loginWith("", "", true);
        assertTrue(StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("请输入手机号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(CacheUtil.getObject(app, "userinfo", UserInfo.class));

        // If the size is unchanged after the unticked attempt, no request reached the server.
        int asked = server.served.size();
        loginWith("13800000003", "secret1", false);
        // Read straight after the click, so the toast is shown synchronously.
        assertEquals("请先勾选同意后再进行登录", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.served.size());
    }
}
