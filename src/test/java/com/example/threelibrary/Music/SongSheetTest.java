/*
 * Robolectric test of adding the playing song to a song sheet. It signs in and seeds a sheet owned
 * by that user straight into the server store. It plays the first list song, then picks the sheet
 * from the player's "添加到歌单" popup and waits until the store files song1 under sheet1. Finally it
 * opens the sheet list (fun 4), taps the sheet and checks that SongSheetDetailActivity lists the
 * song.
 */
package com.example.threelibrary.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldanor.zujiriji.service.MusicService;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.songSheet.SongSheetActivity;
import com.example.threelibrary.songSheet.SongSheetDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import server.BackendServer;
import testutil.SignIn;

/** The player's "more → 添加到歌单" puts the song into a song sheet; the sheet lists it. */
@RunWith(RobolectricTestRunner.class)
public class SongSheetTest {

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
    public void addingThePlayingSongToASheetListsItThere() throws Exception {
        // The signed-in user's map supplies the uuid that makes the seeded sheet theirs.
        Map<String, Object> user = SignIn.as(server, "13800000009", "pw123456");
        Map<String, Object> sheet = new LinkedHashMap<>();
        sheet.put("mId", "sheet1");
        sheet.put("uuid", user.get("uuid"));
        sheet.put("name", "我的最爱");
        // The store holds fun as the string "4", while the sheet list screen is opened with the
        // int 4.
        sheet.put("fun", "4");
        // Seeded directly in the store, so no sheet-creation screen is involved.
        server.store().folders.add(sheet);

        service = MusicPlayTest.hostMusicService();
        MusicPlayTest.playFirstOfList(service);
        Mp3Activity player = Robolectric.buildActivity(Mp3Activity.class).setup().get();
        player.findViewById(R.id.songMore).performClick();
        View root = player.getWindow().getDecorView();
        app.square.SquareFeedTest.findText(root, "添加到歌单").performClick();
        // The popup and its list are built after the click and filled asynchronously, so a missing
        // list is retried rather than failed.
        assertTrue(StartTest.waitFor(() -> {
            RecyclerView rv = player.folderPopup.findViewById(R.id.recyclerView);
            return rv != null && rv.getChildCount() == 1;
        }));
        RecyclerView rows = player.folderPopup.findViewById(R.id.recyclerView);
        assertEquals("我的最爱", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Selecting the row and then pressing success are both needed before anything is sent.
        rows.getChildAt(0).findViewById(R.id.parent).performClick();
        player.folderPopup.findViewById(R.id.success).performClick();
        assertTrue(StartTest.waitFor(() -> {
            // folderItems maps a sheet id to the set of song ids it holds.
            Set<String> items = server.store().folderItems.get("sheet1");
            return items != null && items.contains("song1");
        }));

        // 我的歌单 → the sheet → its songs
        Bundle b = new Bundle();
        b.putInt("fun", 4);
        SongSheetActivity sheets = Robolectric.buildActivity(SongSheetActivity.class, new Intent().putExtras(b)).setup().get();
        assertTrue(StartTest.waitFor(() -> app.square.SquareFeedTest.findText(sheets.getWindow().getDecorView(), "我的最爱") != null));
        View row = app.square.SquareFeedTest.findText(sheets.getWindow().getDecorView(), "我的最爱");
        while (row.getId() != R.id.parent) row = (View) row.getParent();
        row.performClick();
        Intent open = shadowOf(sheets).getNextStartedActivity();
        assertEquals(SongSheetDetailActivity.class.getName(), open.getComponent().getClassName());
        SongSheetDetailActivity detail = Robolectric.buildActivity(SongSheetDetailActivity.class, open).setup().get();
        RecyclerView songs = detail.findViewById(R.id.musiclist_recyclerview);
        assertTrue(StartTest.waitFor(() -> songs.getChildCount() == 1));
        assertEquals("茉莉花", ((TextView) songs.getChildAt(0).findViewById(R.id.my_topic_title_text)).getText().toString());
    }
}
