/*
 * Covers casting a playing video to a DLNA renderer. Before each test the backend replacement
 * starts and a renderer named 客厅电视 is registered with DLNACastManager. The test opens home and
 * then video1, waits for playback and taps the projection button. It builds the cast screen from
 * the started intent and taps the first renderer row. It then checks that the renderer got the
 * episode URL and is PLAYING, and that the cast screen finished. Teardown frees the shared player,
 * unregisters the renderer and clears the app's static device state.
 */
package com.example.threelibrary.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.example.DLNADemoActivity;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;

import org.fourthline.cling.model.meta.Device;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** "投屏": the video screen lists the renderers on the network and the home screen casts to the one picked. */
@RunWith(RobolectricTestRunner.class)
public class VideoCastTest {

    private BackendServer server;
    /**
     * The registered renderer; its currentUri and transportState show what the app sent to it.
     */
    private Device tv;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        // Registered before any screen opens, so that the cast screen's list shows it at position
        // 0.
        tv = DLNACastManager.addRenderer("uuid:living-room-tv", "客厅电视");
    }

    @After
    public void stopServer() {
        // the shared player engine belongs to this test's main looper: free it for the next test
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().releaseMediaPlayer();
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setListener(null);
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setLastListener(null);
        // Unregistered so that a later test's renderer list does not include it.
        DLNACastManager.removeRenderer(tv);
        // the app keeps the chosen renderer for its run: this test's run ends here
        BaseApplication.dlnaDevice = null;
        // The device lists are static too, so they are cleared together with the chosen device.
        BaseApplication.dlnaDeviceList.clear();
        BaseApplication.castDevices.clear();
        server.stop();
    }

    @Test
    public void pickedRendererGetsTheVideo() throws Exception {
        // The home screen is opened first, because it is the screen that sends the picked video to
        // the renderer.
        com.daldanor.zujiriji.tabmain.FootprintTest.openHome();
        VideoGSYActivity video = VideoPlayTest.open("video1").get();
        // The episode-1 file that the player loads for video1; the renderer must receive this same
        // URL.
        String url = server.base() + "/media/video1_1.wav";
        assertTrue(VideoPlayTest.plays(video, url));

        video.findViewById(R.id.fun_projection_screen).performClick();
        Intent castIntent = shadowOf(video).getNextStartedActivity();
        DLNADemoActivity cast = Robolectric.buildActivity(DLNADemoActivity.class, castIntent).setup().get();
        RecyclerView list = cast.findViewById(R.id.recyclerView);
        // The renderer list fills asynchronously, so the test waits until position 0 has a bound
        // view holder.
        assertTrue(StartTest.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertEquals("客厅电视", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.remen_title)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
        // An equal URL shows that the file playing locally was handed to the renderer.
        assertTrue(StartTest.waitFor(() -> url.equals(tv.currentUri)));
        assertEquals("PLAYING", tv.transportState);
        assertTrue(StartTest.waitFor(cast::isFinishing));
        // The chosen device stays in the static BaseApplication.dlnaDevice, which teardown clears;
        // its video id here is video1_0.
        assertEquals("video1_0", BaseApplication.dlnaDevice.getVideoMId());
    }
}
