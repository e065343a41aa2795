/*
 * Drives ChooseLoginActivity under Robolectric against a backend started for each test, and checks
 * what a QQ or WeChat sign-in leaves in the server's user store and in the cached userinfo.
 * chooser() can register the chosen client's package with the shadow package manager, confirms
 * that no one is logged in, takes the login screen that check opens and ticks its checkbox. Each
 * test then sets the profile the share API returns and taps a button. Teardown resets both
 * profiles, closes the screens and stops the server.
 */
package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.TrStatic;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

/** QQ and WeChat sign-in on ChooseLoginActivity, opened where the app asks for a login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private BackendServer server;
    /**
     * Shared by chooser(), which takes the login screen from it, and by teardown, which closes
     * everything it holds.
     */
    private final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        // Both profiles go back to null after each test, so a profile set by one test cannot
        // answer a tap in the next.
        UMShareAPI.get(app).setSignedInProfile(SHARE_MEDIA.QQ, null);
        UMShareAPI.get(app).setSignedInProfile(SHARE_MEDIA.WEIXIN, null);
        screens.closeAll();
        server.stop();
    }

    private ChooseLoginActivity chooser(SHARE_MEDIA installed) throws Exception {
        // With null, no client package is registered. The last test passes WEIXIN, so no QQ client
        // is present.
        if (installed != null) {
            PackageInfo client = new PackageInfo();
            client.packageName = installed.getClientPackage();
            shadowOf(app.getPackageManager()).installPackage(client);
        }
        // checkLogin(true) must report no user. The screen taken next is the one that call is
        // expected to open, and its checkbox is ticked before it is returned.
        assertFalse(TrStatic.checkLogin(true));
        ChooseLoginActivity chooser = screens.next(null, ChooseLoginActivity.class);
        ((CheckBox) chooser.findViewById(R.id.checkBox)).setChecked(true);
        return chooser;
    }

    private static Map<String, String> profile(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Reads the arguments as alternating key/value pairs. The test i + 1 < kv.length drops a
        // trailing key that has no value, e.g. ("uid","a","name") gives {uid=a}.
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void qqSignInMakesTheAccount() throws Exception {
        ChooseLoginActivity chooser = chooser(SHARE_MEDIA.QQ);
        UMShareAPI.get(app).setSignedInProfile(SHARE_MEDIA.QQ, profile("uid", "qq-uid-9", "name", "Q友", "gender", "女"));
        chooser.findViewById(R.id.login_qq).performClick();
        assertTrue(StartTest.waitFor(chooser::isFinishing));

        // The QQ uid must be stored under unionID, and sex must be stored as 1 for the gender
        // given in the profile.
        Map<String, Object> user = server.store().userBy("unionID", "qq-uid-9");
        assertEquals("Q友", user.get("nickname"));
        assertEquals(1, user.get("sex"));
        // The cached userinfo must carry the uuid of the account the server created.
        assertEquals(user.get("uuid"), CacheUtil.getObject(app, "userinfo", UserInfo.class).getUuid());
    }

    @Test
    public void weChatSignInFindsTheBoundAccount() throws Exception {
        // The account exists before sign-in with only this openid. The assertions then expect the
        // WeChat unionid to be written onto that same record.
        Map<String, Object> bound = server.store().newUser();
        bound.put("openid", "wx-open-9");
        ChooseLoginActivity chooser = chooser(SHARE_MEDIA.WEIXIN);
        UMShareAPI.get(app).setSignedInProfile(SHARE_MEDIA.WEIXIN, profile("openid", "wx-open-9", "unionid", "wx-union-9", "name", "微友"));
        chooser.findViewById(R.id.login_weixin).performClick();
        assertTrue(StartTest.waitFor(chooser::isFinishing));

        assertEquals("wx-union-9", bound.get("we_unionid"));
        assertEquals(bound.get("uuid"), CacheUtil.getObject(app, "userinfo", UserInfo.class).getUuid());
    }

    @Test
    public void nobodySignsInWithoutTheClientOrAnAccount() throws Exception {
        // Only the WeChat package is installed and no profile is set. QQ therefore fails at the
        // client check, and WeChat fails after its sign-in attempt.
        ChooseLoginActivity chooser = chooser(SHARE_MEDIA.WEIXIN);
        chooser.findViewById(R.id.login_qq).performClick();
        assertEquals("没有检测到QQ客户端哦", ShadowToast.getTextOfLatestToast());
        chooser.findViewById(R.id.login_weixin).performClick();
        // Idles the main looper so a toast posted to the main thread is shown before its text is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("错误"));
        // A failed attempt must cache no user and leave the chooser open.
        assertNull(CacheUtil.getObject(app, "userinfo", UserInfo.class));
        assertFalse(chooser.isFinishing());
    }
}
