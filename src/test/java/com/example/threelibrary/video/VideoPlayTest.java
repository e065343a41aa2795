/*
 * Tests the video screen that a remen item opens, against the backend replacement that serves the
 * episode files under /media. The tests cover playback, fullscreen, resuming from history, the
 * episode strip, the intro and a comment, and collecting with and without sign-in. The static
 * helpers are shared with other tests. open routes a RemenBean through ActivityNavigator and
 * builds VideoGSYActivity from the captured intent. player reads the private videoPlayer field,
 * and plays polls that player for a URL and a playing state. Teardown frees the shared GSY player
 * engine before stopping the server.
 */
package com.example.threelibrary.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.gsyvideoplayer.video.DanmakuVideoPlayer;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.util.ActivityNavigator;
import com.jgl.baselibrary.model.RemenBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** The video screen opened from a remen item: play, resume, fullscreen, episodes, intro and comments, collect. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        // the shared player engine belongs to this test's main looper: free it for the next test
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().releaseMediaPlayer();
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setListener(null);
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setLastListener(null);
        server.stop();
    }

    /** Opens the video screen as a remen item tap does (pageCallbackB -> VideoNavigator route F). */
    public static ActivityController<VideoGSYActivity> open(String mId) {
        // The bean is filled as a tapped remen item would carry it; mId picks the video and its
        // episodes.
        RemenBean b = new RemenBean();
        b.setmId(mId);
        b.setName("越剧 梁祝");
        b.setFrom("戏缘");
        ActivityNavigator.forwardRemenToF(b);
        // The navigator's start is captured on the application's shadow. The assertion fails here
        // if the item was routed to another screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoGSYActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoGSYActivity.class, intent).setup();
    }

    /** An offline item of another source hands its fun on to the video screen, on either route. */
    @Test
    public void offlineItemHandsItsFunOn() {
        // An item with status 离线 and fun 7; both navigator routes must copy that fun into the
        // started intent's extras.
        RemenBean b = new RemenBean();
        b.setmId("video1");
        b.setStatus("离线");
        b.setFun(7);
        ActivityNavigator.forwardRemenToF(b);
        // Reading with a default of 0 makes a missing extra fail the check instead of passing.
        assertEquals(7, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("fun", 0));
        ActivityNavigator.forwardRemenToC(b);
        assertEquals(7, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("fun", 0));
    }

    public static DanmakuVideoPlayer player(VideoGSYActivity a) throws Exception {
        // videoPlayer is private, so it is read by reflection; a renamed field reaches the caller
        // as a NoSuchFieldException.
        Field f = VideoGSYActivity.class.getDeclaredField("videoPlayer");
        f.setAccessible(true);
        return (DanmakuVideoPlayer) f.get(a);
    }

    public static boolean plays(VideoGSYActivity a, String url) throws Exception {
        DanmakuVideoPlayer p = player(a);
        // Both must hold on the same poll: the player has this origin URL, and its state number is
        // at least CURRENT_STATE_PLAYING.
        return StartTest.waitFor(() -> url.equals(p.getOriginUrl()) && p.getCurrentState() >= DanmakuVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    public void remenItemPlaysEpisodeAndGoesFullscreen() throws Exception {
        VideoGSYActivity a = open("video1").get();
        assertTrue(plays(a, server.base() + "/media/video1_1.wav"));
        // served lists the paths the server delivered, so this shows the file was fetched and not
        // only set on the player.
        assertTrue(server.served.contains("/media/video1_1.wav"));

        a.findViewById(R.id.fun_fullscreen).performClick();
        DanmakuVideoPlayer p = player(a);
        // Fullscreen opens a separate player window; tapping back closes it asynchronously, hence
        // the wait for null.
        assertNotNull(p.getFullWindowPlayer());
        p.getFullWindowPlayer().getBackButton().performClick();
        assertTrue(StartTest.waitFor(() -> p.getFullWindowPlayer() == null));
    }

    @Test
    public void reopenedVideoResumesAtStoredPosition() throws Exception {
        ActivityController<VideoGSYActivity> c = open("video1");
        DanmakuVideoPlayer p = player(c.get());
        // Playback runs past one second so that there is a position worth storing.
        assertTrue(StartTest.waitFor(() -> p.getPlaybackPosition() > 1000));
        // Leaving through pause, stop and destroy is followed by reading the history row under the
        // episode id video1_1.
        c.pause().stop().destroy();
        History h = BaseApplication.historyDb.findById(History.class, "video1_1");
        // historyTime is stored as a decimal string in the same units as getPlaybackPosition.
        long stored = Long.parseLong(h.historyTime);
        assertTrue(stored > 1000);

        ActivityController<VideoGSYActivity> c2 = open("video1");
        DanmakuVideoPlayer p2 = player(c2.get());
        // The toast shows that the seek to the stored position happened; the next wait confirms
        // the position reached it.
        assertTrue(StartTest.waitFor(() -> ShadowToast.showedToast("已跳转至上次播放位置")));
        assertTrue(StartTest.waitFor(() -> p2.getPlaybackPosition() >= stored));
        c2.pause().stop().destroy();

        // 观看历史: the row reopens the episode where it stopped
        long stored2 = Long.parseLong(BaseApplication.historyDb.findById(History.class, "video1_1").historyTime);
        com.example.threelibrary.history.VideoHistoryActivity history = Robolectric.buildActivity(
                com.example.threelibrary.history.VideoHistoryActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = history.findViewById(R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> rows.getChildCount() > 0)); // the latest first
        assertEquals("越剧 梁祝 第一集", ((TextView) rows.getChildAt(0).findViewById(R.id.my_topic_title_text)).getText().toString());
        // Toasts and pending intents are cleared so that the checks below see only what the
        // history row tap causes.
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rows.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(reopened);
        VideoGSYActivity third = Robolectric.buildActivity(VideoGSYActivity.class, reopened).setup().get();
        assertTrue(plays(third, server.base() + "/media/video1_1.wav"));
        DanmakuVideoPlayer p3 = player(third);
        assertTrue(StartTest.waitFor(() -> ShadowToast.showedToast("已跳转至上次播放位置")));
        assertTrue(StartTest.waitFor(() -> p3.getPlaybackPosition() >= stored2));
    }

    @Test
    public void episodeStripOpensTheOtherEpisode() throws Exception {
        VideoGSYActivity a = open("video1").get();
        // The strip exists only after the episode list loads; video1 has two episodes.
        assertTrue(StartTest.waitFor(() -> a.episodeRecycler != null && a.episodeRecycler.getAdapter().getItemCount() == 2));
        // Scrolled first so that row 1 is laid out and has a view holder to click.
        a.episodeRecycler.scrollToPosition(1);
        assertTrue(StartTest.waitFor(() -> a.episodeRecycler.findViewHolderForAdapterPosition(1) != null));
        a.episodeRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parent).performClick();

        // The screen replaces itself: it finishes and starts a new one with vIndex 1, the second
        // episode counting from zero, which plays video1_2.wav.
        assertTrue(a.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("vIndex", -1));
        VideoGSYActivity b = Robolectric.buildActivity(VideoGSYActivity.class, next).setup().get();
        assertTrue(plays(b, server.base() + "/media/video1_2.wav"));
    }

    @Test
    public void introOpensAndCommentGoesUnderTheVideo() throws Exception {
        // SignIn logs in through LoginActivity before the screen opens, so the comment is sent as
        // that user.
        SignIn.as(server, "13800000001", "secret1");
        VideoGSYActivity a = open("video1").get();
        // summaryView is created once the video's info has loaded, so the test waits for it before
        // the tap.
        assertTrue(StartTest.waitFor(() -> a.summaryView != null));
        a.summaryView.findViewById(R.id.a_summary).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_dialog).getVisibility());
        assertEquals("越剧经典剧目《梁山伯与祝英台》。", ((TextView) a.findViewById(R.id.summary)).getText().toString());

        a.findViewById(R.id.msg_edit_tv).performClick();
        ((TextView) a.findViewById(R.id.msg_edit_text)).setText("唱得真好");
        a.findViewById(R.id.submit).performClick();
        // The comment is matched both by its text and by activity_id video1_1, the id of the
        // episode being played.
        assertTrue(StartTest.waitFor(() -> server.store().comments.stream()
                .anyMatch(c -> "唱得真好".equals(c.get("content")) && "video1_1".equals(c.get("activity_id")))));
    }

    @Test
    public void collectIsKeptForTheUser() throws Exception {
        // The returned map is the backend's user record; its uuid links the collect entry to this
        // user.
        Map<String, Object> user = SignIn.as(server, "13800000002", "secret2");
        ActivityController<VideoGSYActivity> c = open("video1");
        VideoGSYActivity a = c.get();
        assertTrue(StartTest.waitFor(() -> a.uncollectView.getVisibility() == View.VISIBLE));
        a.uncollectView.performClick();
        assertTrue(StartTest.waitFor(() -> server.store().collects.stream()
                .anyMatch(m -> "video1_1".equals(m.get("collectId")) && user.get("uuid").equals(m.get("uuid")))));
        // The screen is destroyed before reopening, so the second screen reads the collect state
        // again from the server.
        c.pause().stop().destroy();

        VideoGSYActivity again = open("video1").get();
        assertTrue(StartTest.waitFor(() -> again.collectView.getVisibility() == View.VISIBLE));
        // In the collected state, collectView is shown and uncollectView is gone.
        assertEquals(View.GONE, again.uncollectView.getVisibility());
    }

    @Test
    public void collectWithoutLoginSendsNothing() throws Exception {
        VideoGSYActivity a = open("video1").get();
        assertTrue(StartTest.waitFor(() -> a.uncollectView.getVisibility() == View.VISIBLE));
        a.uncollectView.performClick();
        // A condition that never holds makes waitFor run until its timeout, which gives any
        // request time to reach the server.
        StartTest.waitFor(() -> false);
        assertTrue(server.store().collects.isEmpty());
    }
}
