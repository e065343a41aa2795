/*
 * Checks the update flow against the local backend, both from the "my" tab's update entry and from
 * the check the home screen makes on its own after it starts. dialogTitled passes only when the
 * latest dialog Robolectric saw is a showing AlertDialog with exactly the given title. Tests poll
 * it with StartTest.waitFor because the answer comes back from the server.
 */
package com.daldanor.zujiriji.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;
import com.example.threelibrary.StartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** The update check: the "my" tab's entry and the home screen's check at start, against /appUpdate. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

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
     * Returns false when there is no dialog, when it is not an AlertDialog, or when it is no
     * longer showing.
     */
    private static boolean dialogTitled(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing()
                && title.equals(org.robolectric.Shadows.shadowOf((AlertDialog) d).getTitle().toString());
    }

    @Test
    public void updateEntryShowsTheDialogOfANewerVersion() throws Exception {
        HomeActivity home = MyTab.open();
        home.findViewById(R.id.mine_app_update).performClick();

        assertTrue(StartTest.waitFor(() -> dialogTitled("发现新版本 1.1.0")));
        assertTrue(server.served.contains("/appapi/appUpdate"));
    }

    @Test
    public void updateEntrySaysLatestWhenTheServerHasNoNewerVersion() throws Exception {
        // With the store's versionName at 1.0.0, the server offers no newer version, so the entry
        // shows a toast instead of a dialog.
        server.store().refMap("update").put("versionName", "1.0.0");
        HomeActivity home = MyTab.open();
        home.findViewById(R.id.mine_app_update).performClick();

        assertTrue(StartTest.waitFor(() -> "已经是最新版本，有好的意见可以联系我们哦".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void homeScreenChecksForAnUpdateAfterItsStart() throws Exception {
        MyTab.home(com.example.threelibrary.StartTest.fromBegin(new android.content.Intent()));
        // Six seconds of looper time let the home screen's own check run; the single /appUpdate
        // request counted below shows it ran once.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertTrue(StartTest.waitFor(() -> dialogTitled("发现新版本 1.1.0")));
        assertEquals(1, java.util.Collections.frequency(server.served, "/appapi/appUpdate"));
    }
}
