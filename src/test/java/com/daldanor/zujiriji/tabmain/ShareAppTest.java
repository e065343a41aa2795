/*
 * Opens the "my" tab through MyTab, taps the share entry and then one platform icon in the sheet.
 * It checks what ShareAction recorded and what the app did after the tap. The recorded list is
 * static, so each test clears it when it starts the backend.
 */
package com.daldanor.zujiriji.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/** Sharing the app from the "my" tab: the share sheet, then a platform (Umeng share stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        ShareAction.sharesMade.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void shareEntryOpensTheSheetAndSmsCarriesTheDownloadLink() throws Exception {
        HomeActivity home = MyTab.open();
        home.findViewById(R.id.mine_app_share).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(com.example.threelibrary.R.id.ic_SMS).performClick();

        assertEquals(1, ShareAction.sharesMade.size());
        String shared = ShareAction.sharesMade.get(0);
        // A recorded share is one string that starts with the platform and a bar. It must end with
        // the running backend's base address plus /downapp, so the link follows the server.
        assertTrue(shared, shared.startsWith("SMS|足迹日记--记录一生的足迹"));
        assertTrue(shared, shared.endsWith(server.base() + "/downapp"));
        Intent sms = shadowOf(home).getNextStartedActivity();
        // The SMS share also launches a send-to activity.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    }

    @Test
    public void sharingToWeChatWithoutItsAppSaysSo() throws Exception {
        HomeActivity home = MyTab.open();
        home.findViewById(R.id.mine_app_share).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(com.example.threelibrary.R.id.ic_weixin).performClick();

        // The share is refused before anything reaches ShareAction, and a toast tells the user
        // why.
        assertTrue(ShareAction.sharesMade.isEmpty());
        assertEquals("检测到你的手机没有安装微信哦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
