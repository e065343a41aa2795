/*
 * Registers a new account with an SMS code. openFromLogin reaches RegisterActivity through
 * LoginActivity's register link, fills in phone, password and agreement, and taps the code button;
 * SMSSDK.lastCodeSentTo then gives the code the test types back. A correct code brings up a
 * nickname dialog whose views are found through the activity. Confirming it stores the nickname
 * and caches the user, while closing it leaves an account without one. A wrong code creates
 * neither an account nor a cache entry.
 */
package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

/** Registering from LoginActivity's link with an SMS code, then naming the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Fresh for each test, so account numbers never collide across tests.
     */
    private BackendServer server;
    private final Screens screens = new Screens();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    /**
     * The code is requested before any code is typed; idling the main looper runs the posted send
     * so lastCodeSentTo has a value.
     */
    private RegisterActivity openFromLogin(String tel, String password) throws Exception {
        LoginActivity login = screens.open(LoginActivity.class, null);
        login.findViewById(R.id.register).performClick();
        RegisterActivity register = screens.next(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.tel)).setText(tel);
        ((EditText) register.findViewById(R.id.password)).setText(password);
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        register.findViewById(R.id.btn_djs).performClick();
        ShadowLooper.idleMainLooper();
        return register;
    }

    @Test
    public void registersWithTheSmsCodeAndSavesTheNickname() throws Exception {
        RegisterActivity register = openFromLogin("13900000001", "secret1");
        ((EditText) register.findViewById(R.id.code)).setText(SMSSDK.lastCodeSentTo("13900000001"));
        register.findViewById(R.id.registerpost).performClick();
        // A non-null characterEditText means the nickname dialog is showing, that is, registration
        // was accepted.
        assertTrue(StartTest.waitFor(() -> register.findViewById(R.id.characterEditText) != null));

        ((EditText) register.findViewById(R.id.characterEditText)).setText("小周");
        register.findViewById(R.id.dialog_sure).performClick();
        assertTrue(StartTest.waitFor(register::isFinishing));
        Map<String, Object> user = server.store().userBy("tel", "13900000001");
        // The store keeps the AES form of the typed password, not the plain text.
        assertEquals(TrStatic.encryptAes("secret1"), user.get("password"));
        assertEquals("小周", user.get("nickname"));
        // The cache carries the new uuid and nickname, so the user is signed in without a separate
        // login.
        UserInfo cached = CacheUtil.getObject(register, "userinfo", UserInfo.class);
        assertEquals(user.get("uuid"), cached.getUuid());
        assertEquals("小周", cached.getNickname());
    }

    /** 取消 on the nickname dialog leaves the screen; the account stands without a nickname. */
    @Test
    public void closingTheNicknameDialogLeavesTheScreen() throws Exception {
        RegisterActivity register = openFromLogin("13900000007", "secret7");
        ((EditText) register.findViewById(R.id.code)).setText(SMSSDK.lastCodeSentTo("13900000007"));
        register.findViewById(R.id.registerpost).performClick();
        assertTrue(StartTest.waitFor(() -> register.findViewById(R.id.dialog_close) != null));
        register.findViewById(R.id.dialog_close).performClick();
        // Checked without waiting, since closing the dialog finishes the screen at once.
        assertTrue(register.isFinishing());
        // The account was created before the dialog appeared, so it remains after the close.
        assertTrue(server.store().userBy("tel", "13900000007") != null);
    }

    @Test
    public void wrongSmsCodeMakesNoAccount() throws Exception {
        RegisterActivity register = openFromLogin("13900000002", "secret1");
        String sent = SMSSDK.lastCodeSentTo("13900000002");
        assertNotNull(sent);
        ((EditText) register.findViewById(R.id.code)).setText(sent.equals("0000") ? "1111" : "0000");
        register.findViewById(R.id.registerpost).performClick();
        ShadowLooper.idleMainLooper();

        // The refusal comes as a toast; after it there is no stored account, no cached user, and
        // the screen is still open.
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().userBy("tel", "13900000002"));
        assertNull(CacheUtil.getObject(register, "userinfo", UserInfo.class));
        assertFalse(register.isFinishing());
    }
}
