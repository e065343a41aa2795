/*
 * Exercises writing and reading diaries from the track tab of the home screen, against the local
 * server. start signs in, opens home, selects indicator tab 1 and keeps the TrackHomeFragment.
 * openWriter, pickPhoto and submit then drive the writer screen by reading the activities
 * Robolectric recorded as started. drain runs before each click whose started Intent is read, and
 * startedFor skips entries with other request codes. A published diary is checked in the server's
 * store, through its /files route, and by the track page's count.
 */
package com.daldanor.zujiriji.riji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.diary.DiaryCategoryActivity;
import com.daldanor.zujiriji.tabmain.FootprintTest;
import com.daldanor.zujiriji.tabmain.TrackHomeFragment;
import com.example.threelibrary.StartTest;
import com.luck.picture.lib.entity.LocalMedia;
import com.shizhefei.view.indicator.Indicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/**
 * Diary: write one with a photo for the day picked on the track page and publish it; read the
 * day's diaries from the track page; the calendar tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Set in start before each test, along with the three fields below; track is the fragment the
     * diary buttons live on.
     */
    private BackendServer server;
    private Application app;
    private HomeActivity home;
    private TrackHomeFragment track;

    @Before
    public void start() throws Exception {
        server = BackendServer.startFromSetting();
        app = RuntimeEnvironment.getApplication();
        SignIn.as(server, "13800000006", "secret6");
        home = FootprintTest.openHome().get();
        ((Indicator) home.findViewById(R.id.tabmain_indicator)).getItemView(1).performClick();
        // Runs the main looper's pending tasks so the tab's fragment is attached before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        track = FootprintTest.find(home.getSupportFragmentManager().getFragments(), TrackHomeFragment.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** ic_add_diary on the track page opens the writing screen with the day. */
    private PublishRijiActivity openWriter() {
        // Empties the record first, so the Intent read next is the one this click starts.
        drain();
        track.getView().findViewById(R.id.ic_add_diary).performClick();
        // Android's startActivity passes request code -1 to startActivityForResult, so -1 picks
        // out a plain start among the recorded entries.
        Intent write = startedFor(home, -1);
        assertEquals(PublishRijiActivity.class.getName(), write.getComponent().getClassName());
        return Robolectric.buildActivity(PublishRijiActivity.class, write).setup().get();
    }

    /**
     * Writes an 8×8 JPEG named walk.jpg into the app's files directory. Calling it again rewrites
     * the same file, whose length is then compared with the served copy.
     */
    private File photo() throws Exception {
        File f = new File(app.getFilesDir(), "walk.jpg");
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The photo picker answers as PictureSelector does: the picked media under extra_result_media. */
    private void pickPhoto(PublishRijiActivity writer) throws Exception {
        drain();
        // PictureSelector ignores an open within 600 ms of its last one (SystemClock, which
        // Robolectric starts again for every test while the library's last-click time stays).
        java.lang.reflect.Field lastClick = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // Moving the clock forward an hour puts this open well past the 600 ms window.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
        writer.findViewById(R.id.photo).performClick();
        // Request code 3 is the photo picker's.
        Intent picker = startedFor(writer, 3);
        LocalMedia media = new LocalMedia();
        media.setPath(photo().getAbsolutePath());
        media.setMimeType("image/jpeg");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Delivers RESULT_OK with the picked media to the writer, as if the picker had returned.
        shadowOf(writer).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
    }

    /** The text stops at 2000 characters; photos picked after all were removed show again. */
    @Test
    public void writerKeepsTheLimitAndShowsPhotosPickedAgain() throws Exception {
        PublishRijiActivity writer = openWriter();
        EditText edit = writer.findViewById(R.id.publish_circle_edit);
        // new char[2000] is filled with '\0', which replace turns into 2000 copies of 走.
        edit.setText(new String(new char[2000]).replace('\0', '走'));
        edit.setSelection(2000);
        // Inserting a 2001st character must be refused: the length stays 2000 and a toast explains
        // why.
        edit.getText().insert(2000, "河");
        assertEquals(2000, edit.getText().length());
        assertEquals("信件内容不能超过2000字", ShadowToast.getTextOfLatestToast());

        pickPhoto(writer);
        android.widget.GridView grid = writer.findViewById(R.id.publish_circle_grid);
        // Deleting the only photo hides the grid, and picking a photo again must show it.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.notice_pic_grid_item_del).performClick();
        assertEquals(android.view.View.GONE, grid.getVisibility());
        pickPhoto(writer);
        assertEquals(android.view.View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void writeADiaryWithAPhotoAndSeeTheDaysCountGrow() throws Exception {
        PublishRijiActivity writer = openWriter();
        ((EditText) writer.findViewById(R.id.publish_circle_edit)).setText("走到了河边");

        pickPhoto(writer);

        submit(writer);
        assertEquals("发布完毕", ShadowToast.getTextOfLatestToast());
        assertTrue(writer.isFinishing());

        // The diary is the last post added to the store. Its first sImages key ends with the local
        // file's name.
        Map<String, Object> diary = server.store().posts.get(server.store().posts.size() - 1);
        assertEquals("走到了河边", diary.get("summary"));
        String key = ((List<?>) diary.get("sImages")).get(0).toString();
        assertTrue(key.endsWith("walk.jpg"));
        // Fetches that key from the server's /files route; the byte count must equal the local
        // file's length.
        java.net.HttpURLConnection file = (java.net.HttpURLConnection) new java.net.URL(server.base() + "/files/" + key).openConnection();
        assertEquals(photo().length(), file.getInputStream().readAllBytes().length);
        // The track page's diary count for the day must become 1.
        assertTrue(StartTest.waitFor(() -> "1".equals(((TextView) track.getView().findViewById(R.id.diary_number)).getText().toString())));
    }

    /** diary_list opens the day's list; a diary posted for that day shows below the header row. */
    @Test
    public void readTheDaysDiariesFromTheTrackPage() throws Exception {
        drain();
        track.getView().findViewById(R.id.diary_list).performClick();
        // The list is started through the application's record, and its Intent carries the day as
        // dateTime.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DiaryCategoryActivity.class.getName(), open.getComponent().getClassName());
        String day = open.getStringExtra("dateTime");
        // Posts a diary for that day straight to /postDiary, as the current user, with an image
        // key and without going through the writer.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.base() + "/postDiary?uuid="
                + com.example.threelibrary.util.TrStatic.getCurrentUuid() + "&summary=" + java.net.URLEncoder.encode("山里的早晨", "UTF-8")
                + "&dateTime=" + day + "&sImages=article/walk.jpg&fun=2&quanziStype=7").openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());

        DiaryCategoryActivity list = openList(open);
        assertTrue(StartTest.waitFor(() -> {
            android.view.View v = list.findViewById(R.id.recyclerView);
            // Two rows are expected: the header and the posted diary.
            return v != null && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() == 2;
        }));
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A measure spec of 0 is UNSPECIFIED in both dimensions. The layout that follows gives the
        // list its children, so getChildAt(1) is the diary row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView summary = rows.getChildAt(1).findViewById(com.example.threelibrary.R.id.remen_title);
        assertEquals("山里的早晨", summary.getText().toString());
        // The row's year field shows the day string the list was opened with.
        assertEquals(day, ((TextView) rows.getChildAt(1).findViewById(R.id.year)).getText().toString());
    }

    private static DiaryCategoryActivity openList(Intent open) {
        return Robolectric.buildActivity(DiaryCategoryActivity.class, open).setup().get();
    }

    @Test
    public void aDayWithoutDiariesShowsTheEmptyView() throws Exception {
        drain();
        track.getView().findViewById(R.id.diary_list).performClick();
        // Nothing was posted for this day, so the empty view must be visible and the list gone.
        DiaryCategoryActivity list = openList(shadowOf(app).getNextStartedActivity());
        assertTrue(StartTest.waitFor(() -> list.findViewById(R.id.empty) != null
                && list.findViewById(R.id.empty).getVisibility() == android.view.View.VISIBLE));
        assertEquals(android.view.View.GONE, list.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Tab 0, the calendar, loads the calendar route of the app's web front end. */
    @Test
    public void calendarTabLoadsTheCalendarPage() throws Exception {
        ((Indicator) home.findViewById(R.id.tabmain_indicator)).getItemView(0).performClick();
        ShadowLooper.idleMainLooper();
        com.example.UniWebViewFragment calendar = FootprintTest.find(home.getSupportFragmentManager().getFragments(), com.example.UniWebViewFragment.class);
        // The expected URL is the base URL followed by the calendar's hash route.
        String url = com.example.threelibrary.BaseApplication.baseUrl + "#/pages/zujiriji/zujirijiCalendar";
        assertTrue(StartTest.waitFor(() -> {
            android.view.ViewGroup wrap = calendar.getView() == null ? null : calendar.getView().findViewById(com.example.threelibrary.R.id.webview_wrap);
            // Searches webview_wrap's children for the WebView and compares its last loaded URL.
            // It returns false while the view or the WebView does not exist yet.
            for (int i = 0; wrap != null && i < wrap.getChildCount(); i++) {
                if (wrap.getChildAt(i) instanceof android.webkit.WebView) {
                    return url.equals(shadowOf((android.webkit.WebView) wrap.getChildAt(i)).getLastLoadedUrl());
                }
            }
            return false;
        }));
    }

    /** Forgets the screens started so far (Robolectric keeps one list for the whole app). */
    private void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    /** The intent the screen started for the given request code (permission requests come between). */
    private static Intent startedFor(Activity activity, int requestCode) {
        // Pops the recorded starts in order and discards those with other request codes. Because
        // every checked entry is consumed, a second call cannot see the same entry.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i;
             (i = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (i.requestCode == requestCode) return i.intent;
        }
        throw new AssertionError("nothing started for " + requestCode);
    }

    /** submit, then the upload screen it starts, whose result goes back to the writer. */
    private void submit(PublishRijiActivity writer) throws Exception {
        drain();
        writer.findViewById(R.id.submit).performClick();
        // Request code 2003 belongs to the upload screen that submit starts.
        Intent publish = startedFor(writer, 2003);
        PublichRijiLoadingActivity loading = Robolectric.buildActivity(PublichRijiLoadingActivity.class, publish).setup().get();
        assertTrue(StartTest.waitFor(loading::isFinishing));
        // Hands the upload screen's result code and Intent back to the writer, as the system would
        // when that screen finishes.
        shadowOf(writer).receiveResult(publish, shadowOf(loading).getResultCode(), shadowOf(loading).getResultIntent());
    }

    @Test
    public void emptyTextIsRefusedAndTheDraftComesBack() throws Exception {
        PublishRijiActivity writer = openWriter();
        // An empty text is refused with a toast. None of the started Intents may name the upload
        // screen.
        writer.findViewById(R.id.submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        for (Intent i; (i = shadowOf(writer).getNextStartedActivity()) != null; ) {
            // The nested conditional yields null unless the Intent names
            // PublichRijiLoadingActivity.
            assertNull(i.getComponent() == null ? null : PublichRijiLoadingActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null);
        }

        ((EditText) writer.findViewById(R.id.publish_circle_edit)).setText("还没写完");
        // Runs two seconds of posted main-thread work before finishing, so the text is kept as a
        // draft that the next writer shows.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        writer.finish();
        PublishRijiActivity again = openWriter();
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.publish_circle_edit)).getText().toString());
    }
}
