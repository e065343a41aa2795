/*
 * Robolectric test of read-aloud on the home screen. Event 10015 with a two-sentence summary must
 * queue one player item per sentence and send each sentence to the speech server. The test then
 * reads back, through the app's local HTTP server, the M3U8 playlist kept in the "tr_cache"
 * preferences. With channelType 6 and the createFloatReadTxt flag set, event 100048 shows the
 * floating panel, whose pause, refresh (100046) and close are checked. Teardown restores
 * channelType, releases the player and stops the local server.
 */
package com.example.threelibrary;

import static com.example.threelibrary.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.media3.common.Player;

import com.daldanor.zujiriji.HomeActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import floatwindow.FloatViewManager;
import server.BackendServer;

/** Read aloud (event 10015 on the home screen): the playlist through the app's local server, the floating controls. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    private BackendServer server;
    private HomeActivity home;
    /**
     * Saved before the test because it overwrites the static channelType, which teardown puts
     * back.
     */
    private String channel;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        channel = TrStatic.channelType;
    }

    @After
    public void stopServer() {
        TrStatic.channelType = channel;
        // The player and the local TTS server would otherwise outlive the test; the cast to
        // DActivity reaches httpTtsServer.
        if (home != null && home.mPlayer != null) home.mPlayer.release();
        if (home != null && ((DActivity) home).httpTtsServer != null) ((DActivity) home).httpTtsServer.stop();
        server.stop();
    }

    /**
     * Joins the content type, a newline and the UTF-8 body, so callers can check the type with
     * startsWith and the body with endsWith; a WAV reply reads "audio/wav\n…".
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return c.getContentType() + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void textReadThroughLocalServerAndFloatControlsPlayer() throws Exception {
        home = com.daldanor.zujiriji.tabmain.FootprintTest.openHome().get();
        // A non-zero port shows that opening home started the local server.
        assertNotEquals(0, BaseApplication.instance.httpPort);

        SuperBean text = new SuperBean();
        text.setSummary("春天来了。燕子回来了！");
        EventBus.getDefault().post(new EventMessage().setCode(10015).setData(text));
        assertTrue(waitFor(() -> home.mPlayer != null && home.mPlayer.getPlayWhenReady()));
        assertEquals(2, home.mPlayer.getMediaItemCount()); // one spoken segment per sentence
        // the speech engine gets each sentence as it is, the player's own t apart from it
        assertTrue(waitFor(() -> server.served.contains("/tts/text2audio/春天来了")
                && server.served.contains("/tts/text2audio/燕子回来了")));

        // The playlist's key is whichever cached value starts with #EXTM3U; if none does, key
        // stays null and the request below asks for "null.m3u8".
        String key = null;
        for (Map.Entry<String, ?> e : RuntimeEnvironment.getApplication().getSharedPreferences("tr_cache", Context.MODE_PRIVATE).getAll().entrySet()) {
            if (String.valueOf(e.getValue()).startsWith("#EXTM3U")) key = e.getKey();
        }
        String local = "http://127.0.0.1:" + BaseApplication.instance.httpPort;
        assertTrue(get(local + "/connectTest/test").endsWith("ok"));
        String list = get(local + "/getTtsM3U8/" + key + ".m3u8");
        // Uri.encode gives the percent-encoded form in which each sentence appears in the
        // playlist.
        String first = BaseApplication.ttsBaseUrl + "/text2audio/" + Uri.encode("春天来了");
        assertTrue(list, list.contains(first) && list.contains(Uri.encode("燕子回来了")));
        // Fetches the first segment directly from the speech server, which must answer with
        // audio/wav.
        assertTrue(get(first).startsWith("audio/wav"));

        // the floating controls (channels 6 and 25) show once read-aloud is flagged
        TrStatic.channelType = "6";
        // With the flag cached, event 100048 asks home to build the floating panel, found later by
        // its tag.
        TrStatic.saveStringCache("createFloatReadTxt", "1");
        EventBus.getDefault().post(new EventMessage().setCode(100048));
        View panel = FloatViewManager.find(home.showFloatReatTextTag);
        assertNotNull(panel);
        panel.findViewById(R.id.text_pause).performClick();
        // Pause only clears playWhenReady; the queue stays.
        assertFalse(home.mPlayer.getPlayWhenReady());
        // Event 100046 refreshes the panel to its paused state: play shown, pause hidden.
        EventBus.getDefault().post(new EventMessage().setCode(100046));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.text_play).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.text_pause).getVisibility());

        // Closing removes the panel, clears the cached flag and returns the player to STATE_IDLE.
        panel.findViewById(R.id.close_read_txt).performClick();
        assertNull(FloatViewManager.find(home.showFloatReatTextTag));
        assertNull(TrStatic.getCacheValue("createFloatReadTxt"));
        assertEquals(Player.STATE_IDLE, home.mPlayer.getPlaybackState());
    }
}
