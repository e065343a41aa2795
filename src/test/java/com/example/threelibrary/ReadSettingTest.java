/*
 * Drives the read-aloud settings screen under Robolectric against a local backend that is started
 * before each test and stopped after it. The test signs in and checks that the no-read option is
 * the default. It taps direct reading and waits for the server to store the value under the user's
 * uuid. A freshly built screen must show that choice again, and the loop then switches back and
 * forth, checking both the server row and the signed-in user map.
 */
package com.example.threelibrary;

import static com.example.threelibrary.StartTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allen.library.SuperTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** Read settings: the chosen read-aloud mode is kept on the device and sent to /insertReadSetting. */
@RunWith(RobolectricTestRunner.class)
public class ReadSettingTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Each test starts its own server, so read settings stored by one test cannot reach the
        // next.
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void choosingDirectReadIsSavedAndShownAgain() throws Exception {
        Map<String, Object> user = SignIn.as(server, "13800000021", "pass1234");
        ReadSettingActivity screen = Robolectric.buildActivity(ReadSettingActivity.class).setup().get();
        SuperTextView direct = screen.findViewById(R.id.read_direct);
        assertTrue(((SuperTextView) screen.findViewById(R.id.read_no)).getCbisChecked());
        direct.performClick();
        // waitFor pumps the main looper because the answer arrives on another thread; "3001" is
        // the value the server holds once the direct option has been tapped.
        assertTrue(waitFor(() -> "3001".equals(server.store().readSettings.get(user.get("uuid")))));

        // A second screen built from scratch shows that the choice is read back, not kept in the
        // first screen's views.
        ReadSettingActivity again = Robolectric.buildActivity(ReadSettingActivity.class).setup().get();
        assertTrue(((SuperTextView) again.findViewById(R.id.read_direct)).getCbisChecked());
        assertFalse(((SuperTextView) again.findViewById(R.id.read_no)).getCbisChecked());

        // 不朗读 sends no readType: the server keeps no read type; 直接朗读 again, then 不朗读 again
        for (String expected : new String[]{null, "3001", null}) {
            again.findViewById(expected == null ? R.id.read_no : R.id.read_direct).performClick();
            // Objects.equals handles the no-read steps, where both the server entry and the user's
            // readType must be null.
            assertTrue(waitFor(() -> java.util.Objects.equals(expected, server.store().readSettings.get(user.get("uuid")))
                    && java.util.Objects.equals(expected, user.get("readType"))));
        }
    }
}
