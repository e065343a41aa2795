/*
 * Drives the recommended-apps flow against the backend replacement, which is started before each
 * test and stopped after it. The test builds AppsActivity and waits for the list to hold two rows,
 * then taps the second row. It builds TuijianActivity from the intent that tap started and waits
 * for the summary text that arrives from the server. It then taps the download button and checks
 * the market intent the page launches. Each step uses the intent captured by the step before, so
 * the steps must run in this order.
 */
package com.example.threelibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.AppsActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.otherApp.TuijianActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** Recommended apps: the list (/appsRecommend), an app's page (/appInfo), its store page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    /**
     * Started anew in startServer and stopped in stopServer, so each test sees only the data it
     * sets up.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anAppOfTheListOpensItsPageAndThenItsStorePage() throws Exception {
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, new Intent()).setup().get();
        RecyclerView list = apps.findViewById(R.id.recyclerView);
        // The rows arrive asynchronously from the server, so the test polls until there are two;
        // index 1 is then the second app, 戏曲大全.
        assertTrue(StartTest.waitFor(() -> list.getChildCount() == 2));
        assertEquals("戏曲大全", ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        list.getChildAt(1).findViewById(R.id.parent).performClick();

        // The row click starts the detail screen through the activity, so the intent is taken from
        // the activity's shadow. Building TuijianActivity from that same intent carries whatever
        // the row put into it.
        Intent detail = shadowOf(apps).getNextStartedActivity();
        assertEquals(TuijianActivity.class.getName(), detail.getComponent().getClassName());
        TuijianActivity page = Robolectric.buildActivity(TuijianActivity.class, detail).setup().get();
        // the header with the summary is added once the app's info has arrived
        assertTrue(StartTest.waitFor(() -> page.findViewById(R.id.summary) != null
                && "听戏、看戏。".equals(((TextView) page.findViewById(R.id.summary)).getText().toString())));
        page.findViewById(R.id.down).performClick();

        // The store intent is taken from the application's shadow rather than the page's. The
        // check is on the data string, a market details link for the app's package id.
        Intent store = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.xiqu", store.getDataString());
    }
}
