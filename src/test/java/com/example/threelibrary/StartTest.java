/*
 * Checks the app's start: BeginActivity shows a consent dialog. Accepting it fetches the config
 * from the local backend and opens the home screen with its tabs; refusing finishes the screen
 * without any request. Other tests import the two static helpers here. waitFor pumps the main
 * looper until a condition holds, and fromBegin runs the start up to the next intent it opens.
 * Each test runs against a fresh backend that is stopped afterwards.
 */
package com.example.threelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.daldanor.zujiriji.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's start: consent dialog, config from the backend, home screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper in steps until the condition holds (network answers come from other threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, each idling 100 ms of looper time and sleeping 50 ms of real time,
        // so roughly five seconds of wall time in all. The condition is checked before each round,
        // so one that already holds returns at once.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The final check is returned, not asserted, so callers can choose between assertTrue and
        // throwing their own error.
        return condition.getAsBoolean();
    }

    /** BeginActivity (consent accepted when asked) up to the intent it opens next. */
    public static Intent fromBegin(Intent launch) throws Exception {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class, launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The dialog may be absent or already dismissed, so it is only clicked while it is
        // showing.
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.btn_enter).performClick();
        }
        if (!waitFor(() -> shadowOf(begin).peekNextStartedActivity() != null)) {
            throw new AssertionError("BeginActivity opened nothing");
        }
        // peek in the wait leaves the intent queued; get then removes it, so a later read sees the
        // next one.
        return shadowOf(begin).getNextStartedActivity();
    }

    @Test
    public void acceptingConsentFetchesConfigAndOpensHome() throws Exception {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_enter).performClick();

        assertTrue(waitFor(() -> shadowOf(begin).peekNextStartedActivity() != null));
        Intent next = shadowOf(begin).getNextStartedActivity();
        // BeginActivity opens the home screen by action and category; the manifest's filter resolves it.
        String target = begin.getPackageManager().resolveActivity(next, 0).activityInfo.name;
        assertEquals(HomeActivity.class.getName(), target);
        next.setClassName(begin, target);
        // served records each request path the backend answered.
        assertTrue(server.served.contains("/appapi/getNewConfig_2025_01_09"));
        // These two values come from the fetched config and show that the response was applied to
        // app state.
        assertEquals(0, BaseApplication.config.getTxShouPingAD());
        assertEquals("ok", BaseApplication.cacheManager.getString("friendsMessage"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        com.shizhefei.view.indicator.Indicator tabs = home.findViewById(R.id.tabmain_indicator);
        // The home screen's indicator must hold three tabs.
        assertEquals(3, tabs.getIndicatorAdapter().getCount());
    }

    @Test
    public void refusingConsentFetchesNothing() throws Exception {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btn_exit).performClick();
        // One second of looper time lets the exit click's finish and dismiss run before the
        // asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(begin.isFinishing());
        assertFalse(privacy.isShowing());
        assertNull(shadowOf(begin).getNextStartedActivity());
        assertFalse(server.served.contains("/appapi/getNewConfig_2025_01_09"));
        // The cache manager is set even though nothing was fetched.
        assertNotNull(BaseApplication.cacheManager);
    }
}
