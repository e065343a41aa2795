/*
 * Checks one book's index screen. A shelf Book row is saved beforehand under the same MD5 key
 * scheme as the history rows. The screen lists three chapters from the backend into a plain
 * ViewGroup. Tapping the second row starts the reader with a URL for chapter book1_2 and detail
 * type 7.
 */
package com.example.threelibrary.book;

import static com.example.threelibrary.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.TrStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** A book's index (BookDetailActivity): the chapters from /book/getChapters, a tap opens the chapter in the reader. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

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
    public void chapterTapOpensChapterInReader() throws Exception {
        Book read = new Book();
        // The key is the MD5 of the book id followed by the current uuid.
        read.path_md5 = Md5Util.md5("book1" + TrStatic.getCurrentUuid());
        // The bundle below carries only mId, while the asserted URL carries the detailType=7
        // stored here.
        read.detailType = "7";
        read.chapter = "乡土本色";
        BaseApplication.bookDb.saveOrUpdate(read);

        Bundle b = new Bundle();
        b.putString("mId", "book1");
        BookDetailActivity index = Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtras(b)).setup().get();
        ViewGroup rows = index.findViewById(R.id.ll_index);
        // Children of ll_index are added once the chapter response arrives.
        assertTrue(waitFor(() -> rows.getChildCount() == 3));
        // The queue is cleared so the read after the tap sees only the reader intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        rows.getChildAt(1).performClick();
        // The reader start is waited for, not read at once.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("webUrl");
        assertTrue(url, url.contains("#/pages/book/bookDetail") && url.contains("chapterMId=book1_2")
                && url.contains("bookMId=book1") && url.contains("detailType=7"));
    }
}
