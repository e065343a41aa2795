/*
 * Checks one book's chapter list. A History row saved beforehand names the chapter last read. The
 * screen loads three chapters from the local backend, colours that chapter's title red and the
 * others black. Tapping a row starts the reader with a web URL that names the book, the chapter
 * and the detail type. The server is started before the test and stopped after it.
 */
package com.example.threelibrary.book;

import static com.example.threelibrary.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.database.history.History;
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

/** A book's chapter list (BookCatalogueActivity): chapters from /book/getChapters, the one last read in red, a tap opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class BookCatalogueTest {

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
    public void chaptersListedLastReadMarkedTapOpensReader() throws Exception {
        History read = new History();
        // The history key is the MD5 of the book id followed by the current uuid, so it must be
        // built with the same uuid the screen uses.
        read.setmId(Md5Util.md5("book1" + TrStatic.getCurrentUuid()));
        // yuliu4 holds JSON whose data.chapterMId, book1_2, is the second chapter, which the test
        // expects in red.
        read.yuliu4 = "{\"typeCode\":1,\"data\":{\"chapterMId\":\"book1_2\"}}";
        BaseApplication.historyDb.saveOrUpdate(read);

        Bundle b = new Bundle();
        b.putString("mId", "book1");
        b.putString("detailType", "7");
        Intent start = new Intent().putExtras(b).putExtra("title", "乡土中国");
        BookCatalogueActivity list = Robolectric.buildActivity(BookCatalogueActivity.class, start).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows appear only after the chapter response arrives; book1 has three chapters on the
        // backend.
        assertTrue(waitFor(() -> rows.getChildCount() == 3));
        assertTrue(server.served.contains("/npi/book/getChapters"));

        TextView second = rows.getChildAt(1).findViewById(R.id.remen_title);
        assertEquals("文字下乡", second.getText().toString());
        // getColor resolves the resource to a colour int, so it compares with getCurrentTextColor.
        assertEquals(list.getResources().getColor(R.color.red), second.getCurrentTextColor());
        TextView first = rows.getChildAt(0).findViewById(R.id.remen_title);
        assertEquals(list.getResources().getColor(R.color.black), first.getCurrentTextColor());

        // The queue is cleared so the next started activity is the one the tap opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rows.getChildAt(2).performClick();
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("webUrl");
        // The URL is the failure message; tapping the third row gives chapterMId=book1_3, and
        // detailType 7 comes from the bundle.
        assertTrue(url, url.contains("#/pages/book/bookDetail") && url.contains("chapterMId=book1_3")
                && url.contains("bookMId=book1") && url.contains("detailType=7"));
    }
}
