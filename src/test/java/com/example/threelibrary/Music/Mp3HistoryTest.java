package com.example.threelibrary.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldanor.zujiriji.service.MusicService;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.history.Mp3HistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import server.BackendServer;

/** The listening history lists what the service played, and plays it again from there. */
@RunWith(RobolectricTestRunner.class)
public class Mp3HistoryTest {

    private BackendServer server;
    private ServiceController<MusicService> service;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
        server.stop();
    }

    @Test
    public void historyListsThePlayedSongAndPlaysItAgain() throws Exception {
        service = MusicPlayTest.hostMusicService();
        MusicPlayTest.playFirstOfList(service);
        assertTrue(StartTest.waitFor(() -> MusicPlayTest.history("song1") != null));

        Mp3HistoryActivity history = Robolectric.buildActivity(Mp3HistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> rows.getChildCount() == 1));
        assertEquals("茉莉花", ((TextView) rows.getChildAt(0).findViewById(R.id.my_topic_title_text)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent started = shadowOf(history.getApplication()).getNextStartedService();
        service.withIntent(started).startCommand(0, 2);
        assertEquals(0, service.get().getCurrentIndex());
        MusicPlayTest.assertPlays(service.get(), "song1.wav");
        assertEquals(Mp3Activity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
