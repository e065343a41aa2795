/*
 * Tests video downloads end to end. The video screen's download button starts DownloadAriaService,
 * which the test builds and runs itself. The service saves a DownFile row and hands a task to the
 * Aria library. The download manager screen then shows the row and can pause, resume, play offline
 * and delete. Other tests reuse the static helpers here. Aria and the shared player engine keep
 * state for the whole process, so the after-step unregisters the managers opened through
 * openManager, resets the config and releases the player before it stops the server.
 */
package com.example.threelibrary.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldanor.zujiriji.service.DownloadAriaService;
import com.arialyy.aria.core.Aria;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.util.ActivityNavigator;
import com.jgl.baselibrary.model.RemenBean;
import com.example.threelibrary.video.VideoGSYActivity;
import com.example.threelibrary.video.VideoPlayTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.BackendServer;
import testutil.SignIn;

/** Downloads from the video screen: the row and the Aria task the download service makes, and the video download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Storage is granted before the server starts and before any screen is built.
        grantStorage();
        server = BackendServer.startFromSetting();
    }

    /** A device with free storage (Aria checks the space before it downloads) and the storage permission the app asks for. */
    public static void grantStorage() {
        // 1 << 20, that is 1,048,576, is given as the total, free and available block counts for
        // the root path.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        Context app = RuntimeEnvironment.getApplication();
        // the user has given the app all-files access (the storage permission the code asks for)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET);
        int uid = app.getApplicationInfo().uid;
        // The uid is bound to the package so the uid and package pair used for the
        // all-files-access mode below belong together.
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void stopServer() {
        // Aria keeps its listeners for the whole process: a manager left registered would rewrite the next test's rows
        for (VideoDownActivity m : managers) Aria.download(m).unRegister();
        // the config a start fetched stays in the process: the next test begins from the default
        BaseApplication.config = new com.example.threelibrary.model.Config();
        // the shared player engine belongs to this test's main looper: free it for the next test
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().releaseMediaPlayer();
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setListener(null);
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setLastListener(null);
        server.stop();
    }

    /**
     * Each manager is recorded here when built through openManager, so stopServer can unregister
     * it; a manager built another way is not in the list.
     */
    private final java.util.List<VideoDownActivity> managers = new java.util.ArrayList<>();

    VideoDownActivity openManager() {
        VideoDownActivity m = Robolectric.buildActivity(VideoDownActivity.class).setup().get();
        managers.add(m);
        return m;
    }

    /** Taps the video screen's download button and runs the service the screen starts. */
    static DownFile downloadFromVideo(VideoGSYActivity video, String mId) throws Exception {
        // downButton is read straight from the activity's field, and the wait lasts until it is
        // visible.
        assertTrue(StartTest.waitFor(() -> video.downButton.getVisibility() == View.VISIBLE));
        video.downButton.performClick();
        assertTrue(StartTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadAriaService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself. create and startCommand (flags 0,
        // start id 1) run one start of it.
        Robolectric.buildService(DownloadAriaService.class, service).create().startCommand(0, 1);
        // The task id stays at 0 until Aria has made the task, so a positive id marks the handoff;
        // the row may also be missing at first.
        assertTrue(StartTest.waitFor(() -> row(mId) != null && row(mId).getTaskId() > 0));
        return row(mId);
    }

    public static DownFile row(String mId) {
        try {
            // findById gives null when no row has that mId. The checked exception is rethrown
            // unchecked so the helper works inside lambdas.
            return BaseApplication.downloadDb.findById(DownFile.class, mId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static RecyclerView.ViewHolder firstRow(VideoDownActivity manager) throws Exception {
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        assertTrue(StartTest.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        return list.findViewHolderForAdapterPosition(0);
    }

    public static boolean completes(DownFile row) throws Exception {
        // Up to four waitFor rounds, about twenty seconds in all, since one round may be too short
        // for a real transfer from the local server.
        for (int i = 0; i < 4; i++) {
            if (StartTest.waitFor(() -> {
                // The entity is looked up by task id on each poll and is null until Aria records
                // it.
                com.arialyy.aria.core.download.DownloadEntity e = Aria.download(row).getDownloadEntity(row.getTaskId());
                return e != null && e.getState() == com.arialyy.aria.core.download.DownloadEntity.STATE_COMPLETE;
            })) {
                // Aria's scheduler takes the finished task out of its running pool on the main looper
                org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                return true;
            }
        }
        return false;
    }

    @Test
    public void videoDownloadCompletesAndPlaysOfflineFromTheManager() throws Exception {
        SignIn.as(server, "13800000011", "secret11");
        VideoGSYActivity video = VideoPlayTest.open("video1").get();
        DownFile row = downloadFromVideo(video, "video1_1");
        // A plain file: category "1", file type 1, and the URL of the server's media path for the
        // episode id.
        assertEquals("1", row.getCateGory());
        assertEquals(1, row.getFileType());
        assertEquals(server.base() + "/media/video1_1.wav", row.getUrl());
        assertTrue(completes(row));
        // 320044 bytes is the size of the served media, so the whole file was written.
        assertEquals(320044, new java.io.File(row.getPath()).length());

        VideoDownActivity manager = openManager();
        RecyclerView.ViewHolder h = firstRow(manager);
        assertEquals("越剧 梁祝 第一集", ((TextView) h.itemView.findViewById(R.id.task_name_tv)).getText().toString());
        // The row's download control is hidden once the task is complete.
        assertTrue(StartTest.waitFor(() -> firstRowView(manager, R.id.down_controler).getVisibility() == View.GONE));
        firstRowView(manager, R.id.parent).performClick();
        Intent offline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A finished row opens the player with the status 离线, and the player must play the local
        // path.
        assertEquals("离线", offline.getStringExtra("status"));
        VideoGSYActivity player = Robolectric.buildActivity(VideoGSYActivity.class, offline).setup().get();
        assertTrue(VideoPlayTest.plays(player, row.getPath()));
    }

    @Test
    public void theConfigsTaskAndSpeedLimitsReachAria() throws Exception {
        // The limits go into the server's config map before the start fetches it.
        server.store().refMap("config").put("maxTaskNum", 4);
        server.store().refMap("config").put("maxSpeed", 512);
        // the start (consent accepted) fetches the config
        StartTest.fromBegin(new Intent());
        assertTrue(StartTest.waitFor(() -> BaseApplication.config.getMaxSpeed() == 512));
        SignIn.as(server, "13800000014", "secret14");
        // Started services are cleared so the next one read is the download service.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        DownFile row = downloadFromVideo(VideoPlayTest.open("video1").get(), "video1_1");
        // Both limits have reached Aria's download config by the time the service has run.
        assertEquals(4, Aria.get(RuntimeEnvironment.getApplication()).getDownloadConfig().getMaxTaskNum());
        assertEquals(512, Aria.get(RuntimeEnvironment.getApplication()).getDownloadConfig().getMaxSpeed());
        // the transfer itself is the other tests' part: this one ends it
        Aria.download(row).load(row.getTaskId()).cancel(true);
        assertTrue(StartTest.waitFor(() -> Aria.download(row).getDownloadEntity(row.getTaskId()) == null));
    }

    @Test
    public void pauseThenResumeInTheManagerCompletes() throws Exception {
        SignIn.as(server, "13800000013", "secret13");
        VideoGSYActivity video = VideoPlayTest.open("video1").get();
        DownFile row = downloadFromVideo(video, "video1_1");
        VideoDownActivity manager = openManager();
        // While the task runs the status reads 暂停; a tap pauses it, the status turns to 继续, and
        // Aria's state becomes STATE_STOP.
        assertTrue(StartTest.waitFor(() -> "暂停".equals(statusOrEmpty(manager))));
        firstRowView(manager, R.id.parent).performClick();
        assertTrue(StartTest.waitFor(() -> "继续".equals(statusOrEmpty(manager))));
        assertEquals(com.arialyy.aria.core.download.DownloadEntity.STATE_STOP,
                Aria.download(manager).getDownloadEntity(row.getTaskId()).getState());
        // "继续" hands the task back to the download service, which resumes it
        firstRowView(manager, R.id.parent).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // A second start of the service, this time with start id 2.
        Robolectric.buildService(DownloadAriaService.class, service).create().startCommand(0, 2);
        assertTrue(completes(row));
        assertEquals(320044, new java.io.File(row.getPath()).length());
    }

    static String statusOrEmpty(VideoDownActivity m) {
        RecyclerView.ViewHolder h = ((RecyclerView) m.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0);
        // An empty string, not null, when the first row is not bound yet, so equals checks in
        // waits stay safe.
        return h == null ? "" : ((TextView) h.itemView.findViewById(R.id.task_status_tv)).getText().toString();
    }

    static View firstRowView(VideoDownActivity m, int id) {
        try {
            return firstRow(m).itemView.findViewById(id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void m3u8DownloadIsRecordedAsPlaylistAndDeleteRemovesRow() throws Exception {
        SignIn.as(server, "13800000012", "secret12");
        // the second episode, as the episode strip opens it (route D)
        RemenBean episode = new RemenBean();
        episode.setmId("video1_2");
        episode.setParentMId("video1");
        episode.setvIndex(1);
        episode.setFrom("戏缘");
        // The navigator queues the player intent that the next line builds the episode screen
        // from.
        ActivityNavigator.forwardRemenToD(episode);
        VideoGSYActivity second = Robolectric.buildActivity(VideoGSYActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        DownFile row = downloadFromVideo(second, "video1_2");
        // File type 3 and a .ts path mark the playlist download.
        assertEquals(3, row.getFileType());
        assertTrue(row.getPath().endsWith(".ts"));
        assertTrue(completes(row));
        // the four segments, joined in order, are the episode's tone again
        assertEquals(320044, new java.io.File(row.getPath()).length());

        VideoDownActivity manager = openManager();
        assertTrue(StartTest.waitFor(() -> manager.downFiles.size() == 1));
        // The menu item is clicked before the wait for the row's delete button to show.
        shadowOf(manager).clickMenuItem(R.id.ic_why);
        RecyclerView.ViewHolder h = firstRow(manager);
        assertTrue(StartTest.waitFor(() -> h.itemView.findViewById(R.id.task_action_btn_del).getVisibility() == View.VISIBLE
                || firstRowDelVisible(manager)));
        firstRowDel(manager).performClick();
        // The delete removes the DownFile row, and then the file on disk.
        assertTrue(StartTest.waitFor(() -> row("video1_2") == null));
        assertTrue(StartTest.waitFor(() -> !new java.io.File(row.getPath()).exists()));
    }

    static boolean firstRowDelVisible(VideoDownActivity m) {
        try {
            // A failed lookup counts as not visible, so a polling wait keeps going instead of
            // throwing.
            return firstRowDel(m).getVisibility() == View.VISIBLE;
        } catch (Exception e) {
            return false;
        }
    }

    static View firstRowDel(VideoDownActivity m) throws Exception {
        return firstRow(m).itemView.findViewById(R.id.task_action_btn_del);
    }
}
