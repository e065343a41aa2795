/*
 * Follows a tapped push notification while the app is closed. The app first starts through
 * BeginActivity and registers an alias. A click on a go_custom message must then start
 * BeginActivity again, then HomeActivity, then UniWebViewActivity with the URL and title from the
 * message's custom JSON. begin() runs the start screen and accepts the privacy dialog if it is
 * shown. nextStarted() drops started intents until one resolves to the wanted class. Setup clears
 * the push agent's static instance and unregisters other Application subscribers from EventBus
 * before each test.
 */
package com.example.threelibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.daldanor.zujiriji.HomeActivity;
import com.example.UniWebViewActivity;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.BeginActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/** Push: the app registers with Umeng at its start; a tapped notification opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private BackendServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        app = RuntimeEnvironment.getApplication();
        // The push stand-in and EventBus are process-wide: earlier tests' applications, still
        // subscribed, would answer this test's consent event and register push for themselves.
        java.lang.reflect.Field f = PushAgent.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The key set is copied before the loop, because unregister removes entries from the map
        // being iterated.
        for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof Application && s != app) {
                EventBus.getDefault().unregister(s);
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The next started activity whose class (or resolved class) is the given one. */
    private Intent nextStarted(Class<?> cls) {
        Intent i;
        // Intents for other classes are consumed and dropped, so later calls only see starts made
        // after the match.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(i, 0);
            // An explicit component names the class directly. An implicit intent is resolved
            // through the package manager, and an unresolved one gives null and is skipped.
            String name = i.getComponent() != null ? i.getComponent().getClassName() : r == null ? null : r.activityInfo.name;
            if (cls.getName().equals(name)) {
                // Sets the class explicitly so the returned intent can be built straight into that
                // activity.
                i.setClassName(app, name);
                return i;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private void begin(Intent launch) throws Exception {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class, launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The privacy dialog is tapped only when it is present and showing, so begin() also works
        // when no dialog appears.
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.btn_enter).performClick();
        }
        assertTrue(StartTest.waitFor(begin::isFinishing));
    }

    @Test
    public void tappedNotificationOfAClosedAppOpensItsPageThroughTheHomeScreen() throws Exception {
        begin(new Intent());
        PushAgent agent = PushAgent.getInstance(app);
        // Waits until registration has stored at least one alias under installId.
        assertTrue(StartTest.waitFor(() -> !agent.getAliases("installId").isEmpty()));
        shadowOf(app).clearNextStartedActivities();
        // Resets the started-activity count before the click, as if no activity were running.
        BaseApplication.startedActivityCount = 0;

        PushAgent.click(new UMessage(new JSONObject().put("body", new JSONObject()
                .put("after_open", "go_custom")
                .put("custom", "{\"webUrl\":\"/pages/notice\",\"title\":\"村里通知\"}"))));
        Intent launch = nextStarted(BeginActivity.class);
        begin(launch);
        // The relaunched start screen must start HomeActivity, which is then built so it can act
        // on the message.
        Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup();
        // Idles the main looper so work HomeActivity posts runs before the web page's start is
        // read.
        ShadowLooper.idleMainLooper();

        Intent page = nextStarted(UniWebViewActivity.class);
        // The message's relative webUrl is expected to be prefixed with server.base().
        assertEquals(server.base() + "/pages/notice", page.getStringExtra("webUrl"));
        assertEquals("村里通知", page.getStringExtra("title"));
    }
}
