/*
 * Robolectric test of downloading a song from the player screen. After signing in and playing the
 * first list song through MusicPlayTest's helpers, the download button's service start is picked
 * out of the recorded starts and run by hand. The test then waits for the DownFile row to get an
 * Aria task and finish. Next it opens Mp3DownActivity to check the finished row, plays the file
 * offline and deletes it in edit mode. The manager field is shared with teardown, which
 * unregisters the screen from Aria.
 */
package com.example.threelibrary.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.daldanor.zujiriji.service.DownloadAriaService;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.daldanor.zujiriji.service.MusicService;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.down.DownloadTest;
import com.example.threelibrary.down.Mp3DownActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.BackendServer;
import testutil.SignIn;

/** A song downloaded from the player screen, listed finished in "my music downloads". */
@RunWith(RobolectricTestRunner.class)
public class Mp3DownloadTest {

    private BackendServer server;
    /**
     * Kept in a field so teardown can destroy the service even when the test fails part way.
     */
    private ServiceController<MusicService> music;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        // Runs before each test, ahead of any download starting.
        DownloadTest.grantStorage();
    }

    @After
    public void stopServer() {
        // Aria keeps its listeners for the whole process: the manager's registration ends with the test
        if (manager != null) Aria.download(manager).unRegister();
        if (music != null) music.destroy();
        server.stop();
    }

    /**
     * Caches the first DownloadAriaService start found; once it is set, later calls return it
     * without reading the queue again.
     */
    private Intent download;
    private Mp3DownActivity manager;

    private Intent downloadStart() {
        Intent i;
        // getNextStartedService pops each recorded start, so this loop discards other services,
        // such as the music service's restart, until it meets the download service or empties the
        // queue; a null result lets waitFor try again.
        while (download == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DownloadAriaService.class.getName().equals(i.getComponent().getClassName())) download = i;
        }
        return download;
    }

    @Test
    public void songDownloadFinishesIsListedAndPlaysOffline() throws Exception {
        SignIn.as(server, "13800000014", "secret14");
        music = MusicPlayTest.hostMusicService();
        MusicPlayTest.playFirstOfList(music);
        Mp3Activity player = Robolectric.buildActivity(Mp3Activity.class).setup().get();
        assertTrue(StartTest.waitFor(() -> player.musicService == music.get()));
        player.findViewById(R.id.downloadIv).performClick();
        // the player screen also restarts the music service: take the download service's start
        assertTrue(StartTest.waitFor(() -> downloadStart() != null));
        Intent service = downloadStart();
        // The service is built from the recorded Intent and given start id 1.
        Robolectric.buildService(DownloadAriaService.class, service).create().startCommand(0, 1);
        // A row with a task id above 0 means Aria has taken the download on.
        assertTrue(StartTest.waitFor(() -> DownloadTest.row("song1") != null && DownloadTest.row("song1").getTaskId() > 0));
        DownFile row = DownloadTest.row("song1");
        assertTrue(DownloadTest.completes(row));

        manager = Robolectric.buildActivity(Mp3DownActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        // The row counts as finished once its down_controler view is GONE.
        assertTrue(StartTest.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.down_controler).getVisibility() == View.GONE));
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("茉莉花", ((TextView) item.findViewById(R.id.task_name_tv)).getText().toString());
        // tapping it plays the downloaded file offline
        item.findViewById(R.id.parent).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
        // Start id 2, since this is the music service's second start in the test.
        music.withIntent(play).startCommand(0, 2);
        // Playback must use the downloaded file's own path, which is what makes it offline.
        MusicPlayTest.assertPlays(music.get(), row.getPath());

        // in edit mode the row's delete removes the record, the task and the file
        shadowOf(manager).clickMenuItem(R.id.ic_why);
        assertTrue(StartTest.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_action_btn_del).getVisibility() == View.VISIBLE));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_action_btn_del).performClick();
        // Both the database row and the file on disk must be gone.
        assertTrue(StartTest.waitFor(() -> DownloadTest.row("song1") == null && !new java.io.File(row.getPath()).exists()));
    }
}
