/*
 * Resets a forgotten password with an SMS code. Before each test a fresh BackendServer gets one
 * account holding the AES form of an old password. openFromLogin goes through LoginActivity's
 * forget link, requests a code, types it back with the new password and submits. A valid password
 * finishes the reset screen, and signing in with it caches that account. A too-short password is
 * refused by toast and the stored password is left unchanged.
 */
package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.TrStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.smssdk.SMSSDK;
import server.BackendServer;

/** A forgotten password reset with an SMS code from LoginActivity's link; the new one then signs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private BackendServer server;
    private final Screens screens = new Screens();
    /**
     * The store's record, read after a reset to see what the server changed.
     */
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        user = server.store().newUser();
        user.put("tel", "13700000001");
        user.put("password", TrStatic.encryptAes("oldpass1"));
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    private FogetpasswordActivity openFromLogin(String newPassword) throws Exception {
        LoginActivity login = screens.open(LoginActivity.class, null);
        login.findViewById(R.id.forget).performClick();
        FogetpasswordActivity forget = screens.next(login, FogetpasswordActivity.class);
        ((EditText) forget.findViewById(R.id.tel)).setText("13700000001");
        forget.findViewById(R.id.btn_djs).performClick();
        // Runs the posted code send so lastCodeSentTo returns the code for this phone.
        ShadowLooper.idleMainLooper();
        ((EditText) forget.findViewById(R.id.code)).setText(SMSSDK.lastCodeSentTo("13700000001"));
        ((EditText) forget.findViewById(R.id.password)).setText(newPassword);
        // Submits without waiting; each test waits for its own outcome.
        forget.findViewById(R.id.submit).performClick();
        return forget;
    }

    @Test
    public void newPasswordSignsIn() throws Exception {
        FogetpasswordActivity forget = openFromLogin("newpass1");
        assertTrue(StartTest.waitFor(forget::isFinishing));
        // Fails unless the finished reset screen started LoginActivity.
        LoginActivity login = screens.next(forget, LoginActivity.class);
        ((EditText) login.findViewById(R.id.tel)).setText("13700000001");
        ((EditText) login.findViewById(R.id.password)).setText("newpass1");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.submit).performClick();
        assertTrue(StartTest.waitFor(login::isFinishing));
        // Signing in with the new password caches the same account, matched by uuid.
        assertEquals(user.get("uuid"), CacheUtil.getObject(login, "userinfo", UserInfo.class).getUuid());
    }

    @Test
    public void tooShortPasswordIsRefusedBeforeTheCodeIsChecked() throws Exception {
        // "abc" has 3 characters, outside the 5 to 17 the toast asks for, so the submit is refused
        // before the code matters.
        openFromLogin("abc");
        ShadowLooper.idleMainLooper();
        assertEquals("密码长度需要大于4，小于18", ShadowToast.getTextOfLatestToast());
        // Still the encrypted old password, so the server was not changed.
        assertEquals(TrStatic.encryptAes("oldpass1"), user.get("password"));
    }
}
