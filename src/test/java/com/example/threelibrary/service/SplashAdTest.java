/*
 * Checks launch routing when the backend config turns the splash-ad flag on; each test starts the
 * backend replacement and sets txShouPingAD to 1 before any screen runs. With the build config's
 * hasGuangdiantong set, BeginActivity routes to SplashActivityTengxun, which shows no ad, starts
 * HomeActivity and finishes. Without that flag change, the launch resolves straight to
 * HomeActivity. The third test stops a screen, moves the app's stop time back past five minutes
 * and restarts it. BeginActivity then comes back with from="five", and the splash only finishes.
 */
package com.example.threelibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daldanor.zujiriji.HomeActivity;
import com.example.threelibrary.AppsActivity;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.BeginActivity;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.mymani.tx.SplashActivityTengxun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/**
 * Splash ads: with the config's splash flag on, BeginActivity routes through AdIntentRouter to the
 * channel's splash screen, which (no ad SDK: no ad) goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        // Written into the store before any screen starts, so the config the app fetches already
        // has the splash flag on.
        server.store().refMap("config").put("txShouPingAD", 1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashWithNoAdGoesOnToTheHomeScreen() throws Exception {
        // Reloaded so that the flag set on the next line lands on a fresh build config, not on one
        // an earlier test changed.
        BaseApplication.buildConfig = com.example.threelibrary.util.TrStatic.loadBuildConfig();
        BaseApplication.buildConfig.hasGuangdiantong = true;
        Intent splash = StartTest.fromBegin(new Intent());
        assertEquals(SplashActivityTengxun.class.getName(), splash.getComponent().getClassName());

        Activity ad = Robolectric.buildActivity(SplashActivityTengxun.class, splash).setup().get();
        Intent next = shadowOf(ad).getNextStartedActivity();
        // The next intent is resolved through the package manager to the activity that would
        // handle it, rather than read from an explicit component.
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
        assertEquals(HomeActivity.class.getName(), target);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withoutTheChannelsAdSdkTheLaunchGoesStraightHome() throws Exception {
        // The build config is left as it is, so the launch takes the route for a channel without
        // its ad SDK.
        Intent next = StartTest.fromBegin(new Intent());
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
        assertEquals(HomeActivity.class.getName(), target);
    }

    @Test
    public void afterFiveMinutesInTheBackgroundTheSplashShowsAgainAndOnlyCloses() throws Exception {
        BaseApplication.buildConfig = com.example.threelibrary.util.TrStatic.loadBuildConfig();
        BaseApplication.buildConfig.hasGuangdiantong = true;
        // Zeroed so the started-screen count begins with this screen alone, whatever earlier tests
        // left in the static field.
        BaseApplication.startedActivityCount = 0;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ActivityController<AppsActivity> screen = Robolectric.buildActivity(AppsActivity.class, new Intent()).setup();
        screen.pause().stop();
        // Moving the stop time 301 seconds back makes the restart see more than five minutes (300
        // s) in the background.
        app.stopSeconds -= 301;
        // Cleared so that the next started activity, read after the restart, is the one the
        // restart caused.
        shadowOf(app).clearNextStartedActivities();
        screen.restart();

        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(BeginActivity.class.getName(), again.getComponent().getClassName());
        // The "five" extra marks a return from the background; with it, the splash closes instead
        // of going on to home.
        assertEquals("five", again.getStringExtra("from"));
        Intent splash = StartTest.fromBegin(again);
        Activity ad = Robolectric.buildActivity(SplashActivityTengxun.class, splash).setup().get();
        // No activity is started: the splash only finishes, which leaves the user on the screen
        // beneath it.
        assertNull(shadowOf(ad).getNextStartedActivity());
        assertTrue(ad.isFinishing());
    }
}
