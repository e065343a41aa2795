/*
 * Exercises the account screen reached from home's third tab: binding and unbinding QQ and WeChat,
 * changing the bound phone, deleting the account and logging out. openSettings signs a fresh
 * account in through SignIn and opens SettingActivity. signsInThrough installs a fake client
 * package and plants the profile that UMShareAPI hands back. submitWithCode drives the SMS screens
 * that BindTelActivity and CancelActivity share. Assertions read the store record held in user,
 * the cached "userinfo" UserInfo, view visibility, toasts and dialogs.
 */
package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldanor.zujiriji.HomeActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.shizhefei.view.indicator.Indicator;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.smssdk.SMSSDK;
import server.BackendServer;
import server.Store;
import testutil.SignIn;

/** The account screen from the "my" tab: QQ / WeChat binding, phone binding, deleting the account, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private BackendServer server;
    private final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openSettings to the store's record of the signed-in account.
     */
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        // Planted profiles stay in the shared UMShareAPI instance, so both are cleared so that no
        // later test finds them.
        UMShareAPI.get(app).setSignedInProfile(SHARE_MEDIA.QQ, null);
        UMShareAPI.get(app).setSignedInProfile(SHARE_MEDIA.WEIXIN, null);
        screens.closeAll();
        server.stop();
    }

    /**
     * The settings entry sits on the third tab (index 2), so that tab is selected and the looper
     * idled before the entry is tapped.
     */
    private SettingActivity openSettings(String tel) throws Exception {
        user = SignIn.as(server, tel, "secret1");
        HomeActivity home = screens.open(HomeActivity.class, null);
        ((Indicator) home.findViewById(com.daldanor.zujiriji.R.id.tabmain_indicator)).getItemView(2).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(com.daldanor.zujiriji.R.id.mine_app_setting).performClick();
        return screens.next(home, SettingActivity.class);
    }

    /** Gets an SMS code for tel on a BindTel / Cancel screen and submits it. */
    private void submitWithCode(android.app.Activity screen, String tel) {
        ((EditText) screen.findViewById(R.id.tel)).setText(tel);
        // Requests the code and runs the posted send so lastCodeSentTo has one for tel.
        screen.findViewById(R.id.btn_djs).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.code)).setText(SMSSDK.lastCodeSentTo(tel));
        // Returns without waiting; callers wait for the screen to finish or for a dialog.
        screen.findViewById(R.id.registerpost).performClick();
    }

    /**
     * Installs a package under the platform's client package name, then plants the profile map the
     * SDK returns for that platform.
     */
    private void signsInThrough(SHARE_MEDIA platform, String... profile) {
        android.content.pm.PackageInfo client = new android.content.pm.PackageInfo();
        client.packageName = platform.getClientPackage();
        shadowOf(app.getPackageManager()).installPackage(client);
        Map<String, String> m = new java.util.HashMap<>();
        // profile is read as key/value pairs, and an odd trailing key is dropped:
        // ("uid","a","name") stores only uid=a.
        for (int i = 0; i + 1 < profile.length; i += 2) m.put(profile[i], profile[i + 1]);
        UMShareAPI.get(app).setSignedInProfile(platform, m);
    }

    @Test
    public void bindsQqAndWeChatThenUnbindsQq() throws Exception {
        SettingActivity setting = openSettings("13500000001");
        // At the start the QQ row shows its unbound view.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.no_qq).getVisibility());
        signsInThrough(SHARE_MEDIA.QQ, "uid", "qq-uid-1", "name", "Q友", "gender", "男");
        signsInThrough(SHARE_MEDIA.WEIXIN, "openid", "wx-open-1", "unionid", "wx-union-1", "name", "微友");

        setting.findViewById(R.id.no_qq).performClick();
        assertTrue(StartTest.waitFor(() -> setting.findViewById(R.id.qq_wrap).getVisibility() == View.VISIBLE));
        setting.findViewById(R.id.no_weixin).performClick();
        assertTrue(StartTest.waitFor(() -> setting.findViewById(R.id.weixin_wrap).getVisibility() == View.VISIBLE));
        // QQ's uid is stored as unionID, and WeChat's openid as openid.
        assertEquals("qq-uid-1", user.get("unionID"));
        assertEquals("wx-open-1", user.get("openid"));

        // Tapping the bound QQ row unbinds it; WeChat is still bound at that point.
        setting.findViewById(R.id.qq_wrap).performClick();
        assertTrue(StartTest.waitFor(() -> setting.findViewById(R.id.no_qq).getVisibility() == View.VISIBLE));
        // Unbinding leaves an empty string, not null, in both the store and the cache.
        assertEquals("", user.get("unionID"));
        assertEquals("", CacheUtil.getObject(app, "userinfo", UserInfo.class).getUnionID());
    }

    @Test
    public void unbindingTheOnlyBoundAccountIsRefused() throws Exception {
        SettingActivity setting = openSettings("13500000002");
        // WeChat is bound only by writing the store and the cache directly; refreshBindState then
        // redraws the rows without any sign-in.
        user.put("openid", "wx-open-2");
        CacheUtil.putObject(app, "userinfo", Store.publicUser(user));
        setting.refreshBindState();
        // If the size is unchanged after the tap, the refusal happened before any request.
        int asked = server.served.size();
        setting.findViewById(R.id.weixin_wrap).performClick();
        assertEquals("微信和QQ必须绑定一个哦", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.served.size());
    }

    @Test
    public void changesTheBoundPhone() throws Exception {
        SettingActivity setting = openSettings("13500000003");
        setting.findViewById(R.id.tel_wrap).performClick();
        // Fails unless the phone row started BindTelActivity.
        BindTelActivity bind = screens.next(setting, BindTelActivity.class);
        submitWithCode(bind, "13500000004");
        assertTrue(StartTest.waitFor(bind::isFinishing));
        // The store record now holds the new number, and the settings screen is awaited until it
        // shows it.
        assertEquals("13500000004", user.get("tel"));
        assertTrue(StartTest.waitFor(() -> "13500000004".contentEquals(((TextView) setting.findViewById(R.id.tel_content)).getText())));
    }

    @Test
    public void phoneOfAnotherAccountIsRefused() throws Exception {
        // Another account already owns the target number.
        server.store().newUser().put("tel", "13500000006");
        SettingActivity setting = openSettings("13500000005");
        setting.findViewById(R.id.tel_wrap).performClick();
        BindTelActivity bind = screens.next(setting, BindTelActivity.class);
        submitWithCode(bind, "13500000006");
        assertTrue(StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("该手机号已绑定其他账号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused change keeps the old number and leaves the bind screen open.
        assertEquals("13500000005", user.get("tel"));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void deletesTheAccount() throws Exception {
        SettingActivity setting = openSettings("13500000007");
        setting.findViewById(R.id.cancellation).performClick();
        CancelActivity cancel = screens.next(setting, CancelActivity.class);
        submitWithCode(cancel, "13500000007");
        assertTrue(StartTest.waitFor(cancel::isFinishing));
        // Deleting the account also finishes the settings screen behind it.
        assertTrue(setting.isFinishing());
        assertNull(server.store().userBy("tel", "13500000007"));
        // The account is gone from the store and no cached user remains.
        assertNull(CacheUtil.getObject(app, "userinfo", UserInfo.class));
    }

    @Test
    public void logsOut() throws Exception {
        SettingActivity setting = openSettings("13500000008");
        setting.findViewById(R.id.login_out).performClick();
        // Checked without waiting: logging out finishes the screen and clears the cached user at
        // once.
        assertTrue(setting.isFinishing());
        assertNull(CacheUtil.getObject(app, "userinfo", UserInfo.class));
    }
}
