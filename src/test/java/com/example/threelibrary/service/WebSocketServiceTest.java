/*
 * Checks that the socket service connects to the backend replacement and that opening a screen
 * sends one heartbeat over it. The test builds and starts WebSocketService, then polls the private
 * socket client until it reports connected. It then builds AppsActivity and waits for the server's
 * heartbeat store to hold one entry, with the current uuid and heart type 10001. Teardown destroys
 * the service before stopping the server.
 */
package com.example.threelibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.threelibrary.AppsActivity;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.util.TrStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import server.BackendServer;

/** The socket heartbeat: the service connects to the setting's socket URL; each new screen sends "heart_log". */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    private BackendServer server;
    /**
     * Kept in a field so teardown can destroy it; the field stays null when a test never built the
     * service.
     */
    private ServiceController<WebSocketService> service;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    @Test
    public void eachNewScreenSendsAHeartbeatOverTheSocket() throws Exception {
        // The socket URL must equal this server's base address, or the service would connect
        // somewhere else.
        assertEquals(server.base(), TrStatic.socketUrl);
        service = Robolectric.buildService(WebSocketService.class, new Intent()).create().startCommand(0, 1);
        // Sent while the socket still connects: dropped, as the service has it.
        TrStatic.postEventCode(100051);
        assertTrue(StartTest.waitFor(() -> isConnected(service.get())));

        Robolectric.buildActivity(AppsActivity.class, new Intent()).setup();
        // Waiting for a size of exactly 1 also shows that the event posted before the connection
        // left no entry.
        assertTrue(StartTest.waitFor(() -> server.store().heartbeats.size() == 1));
        Map<String, Object> beat = server.store().heartbeats.get(0);
        assertEquals(TrStatic.getCurrentUuid(), beat.get("uuid"));
        // The store holds the number as a Double, so the expected value is 10001.0.
        assertEquals(10001.0, beat.get("heart_type"));
    }

    /**
     * Reads the private socketClient field by reflection; any reflection failure is rethrown as an
     * AssertionError so the test stops with that cause.
     */
    private static boolean isConnected(WebSocketService s) {
        try {
            java.lang.reflect.Field f = WebSocketService.class.getDeclaredField("socketClient");
            f.setAccessible(true);
            return ((io.socket.client.Socket) f.get(s)).connected();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
