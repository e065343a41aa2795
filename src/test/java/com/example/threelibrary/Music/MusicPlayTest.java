package com.example.threelibrary.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.Player;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.daldanor.zujiriji.Mp3XImaDetailActivity;
import com.daldanor.zujiriji.service.MusicService;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.view.PlayPauseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import server.BackendServer;

/** A music list starts the music service, which plays, keeps history; the player screen moves on. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayTest {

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

    /** The host's part: runs the music service the app starts and hands its binder to bindService. */
    static ServiceController<MusicService> hostMusicService() {
        ServiceController<MusicService> c = Robolectric.buildService(MusicService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), c.get().onBind(null));
        return c;
    }

    Mp3XImaDetailActivity playFirstOfList() throws Exception {
        service = hostMusicService();
        return playFirstOfList(service);
    }

    /** Opens the "wuqu" list, taps its first song and runs the service it starts; returns the list screen. */
    static Mp3XImaDetailActivity playFirstOfList(ServiceController<MusicService> service) throws Exception {
        Bundle b = new Bundle();
        b.putString("title", "舞曲");
        Mp3XImaDetailActivity list = Robolectric.buildActivity(Mp3XImaDetailActivity.class,
                new Intent().putExtras(b)).setup().get();
        RecyclerView rv = list.findViewById(R.id.musiclist_recyclerview);
        assertTrue(StartTest.waitFor(() -> rv.getChildCount() >= 2));
        rv.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent started = shadowOf(list.getApplication()).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
        return list;
    }

    @Test
    public void tappingASongPlaysItAndKeepsHistory() throws Exception {
        Mp3XImaDetailActivity list = playFirstOfList();
        MusicService s = service.get();
        // the player screen opened
        assertEquals(Mp3Activity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // the list screen is bound to the service; its mini player shows while the song plays
        View mini = list.findViewById(R.id.mp3_cirle);
        assertTrue(StartTest.waitFor(() -> mini.getVisibility() == View.VISIBLE));
        assertTrue(StartTest.waitFor(() -> list.musicService == s && list.playStatus));
        assertEquals("茉莉花", s.getCurrentSong().getTitle());
        assertPlays(s, "song1.wav");
        // ... and opens the player screen
        mini.performClick();
        assertEquals(Mp3Activity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // about once a second the service writes the track's history row
        assertTrue(StartTest.waitFor(() -> history("song1") != null));
    }

    @Test
    public void playerScreenShowsSongAndNextMovesOn() throws Exception {
        playFirstOfList();
        MusicService s = service.get();
        Mp3Activity player = Robolectric.buildActivity(Mp3Activity.class).setup().get();
        assertTrue(StartTest.waitFor(() -> player.musicService == s));
        TextView name = player.findViewById(R.id.xiqu_name);
        assertEquals("茉莉花", name.getText().toString());
        // the lyric button turns to the lyric page, which asks for the song's lyric
        player.findViewById(R.id.geci).performClick();
        assertTrue(StartTest.waitFor(() -> server.served.contains("/appapi/newChangshiLrc")));
        // seek to the middle of the 3 s song once its length is known
        TextView total = player.findViewById(R.id.duration_time);
        assertTrue(StartTest.waitFor(() -> s.duration > 0 && total.getText().length() > 0));
        SeekBar bar = player.findViewById(R.id.progressSb);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(Math.abs(s.player.getCurrentPosition() - s.duration / 2) < 400);

        player.findViewById(R.id.next_btn).performClick();
        assertEquals(1, s.getCurrentIndex());
        assertEquals("采茶舞曲", name.getText().toString());
        assertPlays(s, "song2.wav");
        // each song's share info is fetched without showing the sheet; the share button shows it
        assertTrue(StartTest.waitFor(() -> player.shareInfo != null && "采茶舞曲".equals(player.shareInfo.getTitle())));
        assertEquals(null, app.square.PostDetailTest.shareSheetOn(player));
        player.findViewById(R.id.shareIv).performClick();
        assertTrue(StartTest.waitFor(() -> app.square.PostDetailTest.shareSheetOn(player) != null));
    }

    @Test
    public void whenASongEndsThePlayButtonMovesOn() throws Exception {
        Mp3XImaDetailActivity list = playFirstOfList();
        MusicService s = service.get();
        Mp3Activity player = Robolectric.buildActivity(Mp3Activity.class).setup().get();
        assertTrue(StartTest.waitFor(() -> player.musicService == s));
        assertTrue(StartTest.waitFor(() -> s.player.getPlaybackState() == Player.STATE_ENDED));
        PlayPauseView button = player.findViewById(R.id.playPauseIv);
        // the screen shows the song stopped
        assertTrue(StartTest.waitFor(() -> !button.isPlaying()));
        button.performClick();
        assertEquals(1, s.getCurrentIndex());
        TextView name = player.findViewById(R.id.xiqu_name);
        assertTrue(StartTest.waitFor(() -> "采茶舞曲".equals(name.getText().toString())));
        assertPlays(s, "song2.wav");
    }

    /** The player has the file queued and is set to play it. */
    static void assertPlays(MusicService s, String file) {
        assertTrue(s.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith(file));
        assertTrue(s.player.getPlayWhenReady());
    }

    static History history(String mId) {
        try {
            return BaseApplication.historyDb.findById(History.class, mId);
        } catch (Exception e) {
            return null;
        }
    }

    /** The song has to stay playing while home comes back: the audio device plays in real time (RealTimeAudioTrack). */
    @Test
    @org.robolectric.annotation.Config(shadows = testutil.RealTimeAudioTrack.class)
    public void backOnHomeWhileMusicPlaysAsksBeforeLeaving() throws Exception {
        org.robolectric.android.controller.ActivityController<com.daldanor.zujiriji.HomeActivity> homeScreen =
                Robolectric.buildActivity(com.daldanor.zujiriji.HomeActivity.class).setup();
        com.daldanor.zujiriji.HomeActivity home = homeScreen.get();
        homeScreen.pause().stop();
        playFirstOfList();
        // the list screen's playback listener tells home (event 1002)
        assertTrue(StartTest.waitFor(() -> home.musicPlaying));
        // the service runs (the host tells ActivityManager), so home binds to it when it comes back
        android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setServices(java.util.Collections.singletonList(running));
        homeScreen.restart().start().resume();
        assertTrue(StartTest.waitFor(() -> home.musicService == service.get()));
        home.onBackPressed();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals("音乐播放中，确定退出俺们村？", shadowOf(dialog).getMessage().toString());
        org.junit.Assert.assertFalse(home.isFinishing());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
        assertEquals(MusicService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
    }
}
