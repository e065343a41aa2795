/*
 * Exercises album flows under Robolectric against a backend started for each test. The flows are
 * creating an album from one picked picture, deleting photos in the photo viewer, listing albums
 * in tabs and in paged search, and opening an album's posts from the feed. Most tests sign in,
 * seed albums with plain GET requests to the API base, open a screen and wait for the server's
 * data to be bound. Results are checked both in the views and in server.store().
 * albumScreenWithPhoto feeds a picker result straight into AddAlbumActivity, and deleteInViewer
 * with pagerIn drives the viewer's menu from any screen that shows photos.
 */
package com.example.threelibrary.photo;

import static com.example.threelibrary.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.example.threelibrary.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** Albums: create one with photos (AddAlbumActivity → AddAlbumLoadingActivity → /createAlbum). */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Picks one picture in AddAlbumActivity (the picker's answer, request 3) and returns the activity. */
    static AddAlbumActivity albumScreenWithPhoto(String category, String name) throws Exception {
        Bundle args = new Bundle();
        args.putInt("fun", 301);
        args.putString("category", category);
        AddAlbumActivity add = Robolectric.buildActivity(AddAlbumActivity.class,
                new Intent().putExtras(args)).setup().get();
        // The temp file begins with the JPEG start-of-image marker bytes, so the picked media
        // points at a real .jpg path.
        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia media = LocalMedia.create();
        media.setPath(pic.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Calls onActivityResult directly with request 3 and result -1 (Activity.RESULT_OK), as if
        // the picker had returned the one picture.
        add.onActivityResult(3, -1, PictureSelector.putIntentResult(picked));
        ((EditText) add.findViewById(R.id.publish_circle_edit)).setText(name);
        // Clears starts made during setup, so callers read only what the submit tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return add;
    }

    @Test
    public void createAlbumUploadsPhotoAndPostsIt() throws Exception {
        SignIn.as(server, "13800000001", "pass1234");
        AddAlbumActivity add = albumScreenWithPhoto("cat1", "春游");
        add.findViewById(R.id.submit).performClick();

        // Submit starts the loading screen for a result. Robolectric does not launch started
        // activities, so the test builds that screen from the captured intent.
        Intent sent = shadowOf(add).getNextStartedActivityForResult().intent;
        AddAlbumLoadingActivity loading = Robolectric.buildActivity(AddAlbumLoadingActivity.class, sent).setup().get();
        // Polls until the loading screen finishes; only then is the store checked.
        assertTrue(waitFor(loading::isFinishing));

        List<Map<String, Object>> albums = server.store().albums;
        assertEquals(1, albums.size());
        assertEquals("春游", albums.get(0).get("name"));
        assertEquals("cat1", albums.get(0).get("category"));
        Map<String, Object> post = server.store().posts.get(0);
        // The album's mId links it to the post that carries its photos. One picked picture must
        // give exactly one photo.
        assertEquals(albums.get(0).get("mId"), post.get("albumMId"));
        assertEquals(1, ((List<?>) post.get("photos")).size());
        // The loading screen must set result code 2003, and the test hands that code back to
        // AddAlbumActivity as both request and result.
        assertEquals(2003, shadowOf(loading).getResultCode());
        Intent result = shadowOf(loading).getResultIntent();
        assertTrue(result.getBooleanExtra("result", false));

        add.onActivityResult(2003, 2003, result);
        // Receiving the loading screen's result must finish AddAlbumActivity.
        assertTrue(add.isFinishing());
    }

    /**
     * Seeds data by requesting a path under TrStatic.apiBaseUrl. It reads the whole body so the
     * request completes, then discards it.
     */
    private static void get(String pathAndQuery) throws Exception {
        try (java.io.InputStream in = new java.net.URL(com.example.threelibrary.util.TrStatic.apiBaseUrl + pathAndQuery).openStream()) {
            in.readAllBytes();
        }
    }

    /** Taps a photo, checks the viewer's counter, then 删除 from the viewer's menu; returns the counter. */
    /** Opens the viewer on photo, swipes to page swipeTo and deletes the photo shown there. */
    private static android.widget.TextView deleteInViewer(android.app.Activity screen, android.view.View photo, int swipeTo, String counter) {
        photo.performClick();
        // Idles the main looper after the click, so the viewer's views are attached before the
        // pager is searched for.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Passing false for smoothScroll jumps straight to page swipeTo, so the counter can be
        // read without waiting for a scroll.
        pagerIn(screen.getWindow().getDecorView()).setCurrentItem(swipeTo, false);
        android.widget.TextView count = screen.findViewById(R.id.count_total);
        // counter is the expected text, e.g. 1/1 for the only photo, or 2/2 after moving to the
        // second of two.
        assertEquals(counter, count.getText().toString());
        screen.findViewById(R.id.more_fun).performClick();
        // The menu is idled in before its delete entry is looked up and tapped.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.del_photo).performClick();
        // Returns the counter view so the caller can wait for it to change after the delete.
        return count;
    }

    /**
     * Depth-first search of the view tree that returns the first ViewPager found. A branch holding
     * none yields null, so the caller's setCurrentItem would throw if no pager were shown.
     */
    private static androidx.viewpager.widget.ViewPager pagerIn(android.view.View view) {
        if (view instanceof androidx.viewpager.widget.ViewPager) return (androidx.viewpager.widget.ViewPager) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            androidx.viewpager.widget.ViewPager found = pagerIn(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void photoViewerDeletesMyPhoto() throws Exception {
        Object uuid = SignIn.as(server, "13800000003", "pass1234").get("uuid");
        get("/createAlbum?uuid=" + uuid + "&name=a&sImages=p1.jpg");
        // The wait below re-reads this same list object, so the delete is seen only as a removal
        // from it.
        List<Map<String, Object>> photos = (List<Map<String, Object>>) server.store().posts.get(0).get("photos");
        String photoMId = (String) photos.get(0).get("mId");
        get("/collect?uuid=" + uuid + "&collectType=26&title=p1&coverImg=/files/p1.jpg&collectId=" + photoMId);

        com.example.threelibrary.collect.folder.CollectImgActivity screen =
                Robolectric.buildActivity(com.example.threelibrary.collect.folder.CollectImgActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() > 0));
        // The single collected photo is opened, left on page 0 and deleted; its counter must read
        // 1/1.
        deleteInViewer(screen, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.parent), 0, "1/1");

        // The delete must empty both the server's photo list and the collect screen's adapter.
        assertTrue(waitFor(() -> photos.isEmpty() && list.getAdapter().getItemCount() == 0));
        // server.served holds the requested paths; the delete must have gone to /appapi/delPhoto.
        assertTrue(server.served.contains("/appapi/delPhoto"));

        // A two-photo album post, opened from the square feed (detailType 2, SquareDetailView).
        get("/createAlbum?uuid=" + uuid + "&name=b&summary=two&sImages=p1.jpg,p2.jpg");
        // posts.get(1) is the second album's post, created after the first album's post.
        Map<String, Object> post = server.store().posts.get(1);
        List<Map<String, Object>> two = (List<Map<String, Object>>) post.get("photos");
        Bundle extras = new Bundle();
        extras.putInt("fun", 2);
        extras.putString("mId", (String) post.get("mId"));
        com.example.threelibrary.detail.SuperDetailActivity detail = app.square.PostDetailTest.open(extras);
        androidx.recyclerview.widget.RecyclerView grid = detail.findViewById(R.id.img_wrap).findViewById(R.id.recyclerView);
        app.square.PostDetailTest.shown(detail, "two");
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        // opened on photo 1 and swiped to photo 2, the menu deletes photo 2
        android.widget.TextView counter = deleteInViewer(detail, grid.getChildAt(0), 1, "2/2");
        // After photo 2 is deleted, the post keeps one photo, the grid one item, and the counter
        // reads 1/1. The one left must be p1.jpg, which shows the swiped-to photo was the one
        // removed.
        assertTrue(waitFor(() -> two.size() == 1 && grid.getAdapter().getItemCount() == 1
                && "1/1".equals(counter.getText().toString())));
        assertEquals("p1.jpg", two.get(0).get("imgUrl"));
    }

    @Test
    public void albumTabsListAlbumsAndOpenOne() throws Exception {
        Object uuid = SignIn.as(server, "13800000004", "pass1234").get("uuid");
        get("/createAlbum?uuid=" + uuid + "&name=chunyou&secondCategoryMId=ac301a&sImages=p1.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Bundle frame = new Bundle();
        frame.putInt("Frame_Key", 2009);
        frame.putInt("fun", 301);
        com.daldanor.zujiriji.ForFrameActivity tabs = Robolectric.buildActivity(
                com.daldanor.zujiriji.ForFrameActivity.class, new Intent().putExtras(frame)).setup().get();
        // Waits for both the request to /appapi/getAlbumLists and the bound title before reading
        // the title.
        assertTrue(waitFor(() -> server.served.contains("/appapi/getAlbumLists")
                && tabs.findViewById(R.id.remen_title) != null));
        assertEquals("chunyou", ((android.widget.TextView) tabs.findViewById(R.id.remen_title)).getText().toString());

        ((android.view.View) tabs.findViewById(R.id.remen_title).getParent()).performClick();
        Intent album = shadowOf(tabs).getNextStartedActivity();
        // Skips started intents whose Frame_Key is not 2010. If none matches, album ends as null
        // and the next line fails.
        while (album != null && album.getIntExtra("Frame_Key", 0) != 2010) {
            album = shadowOf(tabs).getNextStartedActivity();
        }
        assertEquals(server.store().albums.get(0).get("mId"), album.getStringExtra("mId"));

        com.daldanor.zujiriji.ForFrameActivity page = Robolectric.buildActivity(
                com.daldanor.zujiriji.ForFrameActivity.class, album).setup().get();
        androidx.recyclerview.widget.RecyclerView posts = page.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> posts.getAdapter().getItemCount() == 1));
        // The album page's fragment presenter must hold the post created with the album.
        assertEquals(server.store().posts.get(0).get("mId"), ((PhotosListFragment)
                page.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).presenter.squares.get(0).getmId());

    }

    @Test
    public void emptyNameSendsNothing() throws Exception {
        SignIn.as(server, "13800000002", "pass1234");
        // A name made of one space counts as no name: no screen starts, and a toast asks for a
        // name.
        AddAlbumActivity add = albumScreenWithPhoto("cat1", " ");
        add.findViewById(R.id.submit).performClick();
        org.junit.Assert.assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals("请输入相册名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAlbumPicksAnAlbum() throws Exception {
        Object uuid = SignIn.as(server, "13800000006", "pass1234").get("uuid");
        get("/createAlbum?uuid=" + uuid + "&name=qiuyou&sImages=p1.jpg");
        Bundle args = new Bundle();
        args.putInt("fun", 301);
        com.example.threelibrary.photo.addPhoto.SearchAlbumActivity search = Robolectric.buildActivity(
                com.example.threelibrary.photo.addPhoto.SearchAlbumActivity.class, new Intent().putExtras(args)).setup().get();
        androidx.recyclerview.widget.RecyclerView albums = search.findViewById(R.id.categoryRecyclerView);
        assertTrue(waitFor(() -> albums.getChildCount() == 1));
        assertEquals("qiuyou", ((android.widget.TextView) albums.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        albums.getChildAt(0).findViewById(R.id.parent).performClick();
        // Tapping the only listed album must end the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchAlbumLoadsTheNextPage() throws Exception {
        Object uuid = SignIn.as(server, "13800000008", "pass1234").get("uuid");
        // Seeds 21 albums. The first page must show 20, and one load-more must add the 21st.
        for (int i = 0; i < 21; i++) get("/createAlbum?uuid=" + uuid + "&name=album" + i + "&sImages=p1.jpg");
        Bundle args = new Bundle();
        args.putInt("fun", 301);
        com.example.threelibrary.photo.addPhoto.SearchAlbumActivity search = Robolectric.buildActivity(
                com.example.threelibrary.photo.addPhoto.SearchAlbumActivity.class, new Intent().putExtras(args)).setup().get();
        androidx.recyclerview.widget.RecyclerView albums = search.findViewById(R.id.categoryRecyclerView);
        assertTrue(waitFor(() -> albums.getAdapter().getItemCount() == 20));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) search.findViewById(R.id.refreshLayout)).autoLoadMore();
        // autoLoadMore on the refresh layout asks for the next page, which must bring the count
        // from 20 to 21.
        assertTrue(waitFor(() -> albums.getAdapter().getItemCount() == 21));
    }

    @Test
    public void feedAlbumLinkOpensTheAlbumsPosts() throws Exception {
        Object uuid = SignIn.as(server, "13800000007", "pass1234").get("uuid");
        get("/createAlbum?uuid=" + uuid + "&name=xiayou&summary=inalbum&sImages=p1.jpg");
        get("/postDiary?uuid=" + uuid + "&summary=notinalbum");
        com.daldanor.zujiriji.ForFrameActivity feed = app.square.SquareFeedTest.openFrame(2004, new Bundle());
        androidx.recyclerview.widget.RecyclerView list = feed.findViewById(R.id.recyclerView);
        // Of the two posts, only the one created with the album is expected to carry the album
        // link.
        assertTrue(waitFor(() -> app.square.SquareFeedTest.row(list, "inalbum") != null));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.square.SquareFeedTest.row(list, "inalbum").findViewById(R.id.album_msg).performClick();
        // The album_msg tap is read from the application's shadow rather than the feed screen's.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent's class is set to ForFrameActivity before it is built, so whatever component
        // it named, its extras open in a frame screen.
        com.daldanor.zujiriji.ForFrameActivity album = Robolectric.buildActivity(com.daldanor.zujiriji.ForFrameActivity.class,
                sent.setClass(RuntimeEnvironment.getApplication(), com.daldanor.zujiriji.ForFrameActivity.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView posts = album.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> app.square.SquareFeedTest.row(posts, "inalbum") != null));
        // The album page must list only the album's post, not the diary post made outside it.
        assertEquals(1, posts.getAdapter().getItemCount());
    }
}
