/*
 * Drives the footprint tab of the home screen under Robolectric, against a local backend that is
 * started before each test and stopped after it. Most tests reach the tab through openTrackTab,
 * which signs in, grants location, enables GPS and taps tab 1. They then push GPS fixes through
 * feed, which advances the main looper ten seconds before each simulated fix. Assertions read
 * three places: the services the shadow application recorded as started or stopped, the rows in
 * the app's local location database, and the points the backend store keeps per user uuid. The
 * home activity and its controller are kept in fields, so later steps can search its nested
 * fragments or pause and resume it.
 */
package com.daldanor.zujiriji.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps.MapView;
import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.service.BDLocationService;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.BeginActivity;
import com.example.threelibrary.StartTest;
import com.shizhefei.view.indicator.Indicator;
import com.amap.api.maps.model.LatLng;
import com.example.threelibrary.database.location.DLocation;
import com.example.threelibrary.util.TrStatic;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import server.BackendServer;
import server.Store;
import testutil.SignIn;

/** Footprints: recording in the background, upload to /il, a day's track on the map, map settings. */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest {

    /**
     * Started in startServer before each test and stopped after it; tests read both its store and
     * the list of paths it served.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        // The Robolectric application; its shadow supplies the location manager, the permissions
        // and the queues of started and stopped services.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's start: consent on BeginActivity, then the home screen it opens. */
    public static org.robolectric.android.controller.ActivityController<HomeActivity> openHome() throws Exception {
        // StartTest.fromBegin goes through the consent step and returns the intent that screen
        // would launch. Its class is then pinned to HomeActivity so buildActivity has an explicit
        // target, and setup() runs the activity through create, start and resume before returning.
        Intent next = StartTest.fromBegin(new Intent());
        next.setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    /**
     * Depth-first search: each fragment is tested before its children, so the first match in list
     * order wins. It returns null when no fragment in the whole tree has the type.
     */
    public static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** One fix from the device's GPS, 10 s after the last (the location client's interval). */
    private void feed(double lat, double lng) {
        // Idling first lets any work scheduled within the next ten seconds run, so each fix
        // arrives one interval after the one before. Six calls therefore cover sixty seconds of
        // looper time.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager delivers this GPS fix to the listeners registered with it.
        shadowOf(lm).simulateLocation(l);
    }

    /** Signs in, grants location, enables GPS and opens the footprint tab (tab 1) of the home screen. */
    private TrackHomeFragment openTrackTab() throws Exception {
        // Sign-in comes first so the home screen is built for a signed-in user; tests later read
        // that user's uuid from TrStatic.
        SignIn.as(server, "13800000005", "secret5");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions and the enabled GPS provider are set before the activity exists, so checks
        // made while it starts already see them.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        homeController = openHome();
        home = homeController.get();
        ((Indicator) home.findViewById(R.id.tabmain_indicator)).getItemView(1).performClick();
        // Idling lets the work posted by the tab click run before the fragment tree is searched.
        ShadowLooper.idleMainLooper();
        return find(home.getSupportFragmentManager().getFragments(), TrackHomeFragment.class);
    }

    /**
     * Both fields are set only by openTrackTab, so a test that never calls it, such as
     * bootStartsRecording, leaves them null.
     */
    private HomeActivity home;
    private org.robolectric.android.controller.ActivityController<HomeActivity> homeController;

    /**
     * Counts DLocation rows in the app's location database; a null result from findAll counts as
     * zero rows.
     */
    private int rows() throws Exception {
        return BaseApplication.locationDb.selector(DLocation.class).findAll() == null ? 0
                : BaseApplication.locationDb.selector(DLocation.class).findAll().size();
    }

    /**
     * The store keeps points per uuid in a map keyed by point id. An absent uuid counts as no
     * points, and the values are copied into a new list.
     */
    private List<?> serverPoints(String uuid) {
        Map<String, ?> mine = server.store().points.get(uuid);
        return mine == null ? java.util.Collections.emptyList() : new java.util.ArrayList<>(mine.values());
    }

    @Test
    public void grantingLocationStartsRecording() throws Exception {
        TrackHomeFragment track = openTrackTab();
        // The round location button asks the fragment to locate. The fix fed next must both start
        // the recording service and move the camera.
        track.getView().findViewById(R.id.ic_location_round).performClick();
        ShadowLooper.idleMainLooper();
        feed(30.0, 120.0);
        ShadowLooper.idleMainLooper();

        // started drains the shadow's queue of started services, so each check sees only what was
        // started since the last drain.
        assertTrue(started(BDLocationService.class));
        MapView map = track.getView().findViewById(R.id.map);
        assertEquals(30.0, map.getMap().getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void recordedFixesAreUploadedAndShownAsTheDaysTrack() throws Exception {
        TrackHomeFragment track = openTrackTab();
        String uuid = TrStatic.getCurrentUuid();
        // The service is built and created directly, so the test drives its lifecycle; onDestroy
        // below ends it.
        BDLocationService service = Robolectric.buildService(BDLocationService.class).create().get();
        // Sixty seconds after start the service sends what it holds (the first five fixes) ...
        for (int i = 0; i < 6; i++) {
            // Latitude steps by 0.0003 from 30.0, so fix i sits at 30.0 + 0.0003·i; fix 25 gives
            // 30.0075, the last map point asserted below.
            feed(30.0 + i * 0.0003, 120.0);
        }
        // Five, not six: the send at the sixtieth second carries only the fixes the service holds
        // at that moment.
        assertTrue(StartTest.waitFor(() -> serverPoints(uuid).size() == 5));
        // ... then each fix past 20 stored rows sends the rows; they are deleted once /il answered.
        for (int i = 6; i < 26; i++) {
            feed(30.0 + i * 0.0003, 120.0);
        }
        // 26 in all, which is the first 5 sent plus fix 5 and the twenty fixes 6 to 25.
        assertTrue(StartTest.waitFor(() -> serverPoints(uuid).size() == 26));
        // A database exception counts as not yet done, so the poll goes on instead of failing.
        assertTrue(StartTest.waitFor(() -> { try { return rows() == 0; } catch (Exception e) { return false; } }));
        service.onDestroy();

        // Tapping today on the day strip loads the day's track onto the map.
        ZujiWrapFragment wrap = find(home.getSupportFragmentManager().getFragments(), ZujiWrapFragment.class);
        ((Indicator) wrap.getView().findViewById(R.id.fragment_tabmain_indicator)).getItemView(0).performClick();
        MapView map = track.getView().findViewById(R.id.map);
        assertTrue(StartTest.waitFor(() -> !map.getMap().getPolylines().isEmpty()));
        List<LatLng> line = map.getMap().getPolylines().get(0).getPoints();
        // All 26 uploaded fixes form one polyline in feed order, as the latitudes checked at its
        // two ends show.
        assertEquals(26, line.size());
        assertEquals(30.0, line.get(0).latitude, 1e-6);
        assertEquals(30.0075, line.get(25).latitude, 1e-6);
        assertTrue(server.served.contains("/appapi/getDiaryNumByDay"));
        // The count label must read 0 for this user once getDiaryNumByDay has been served.
        assertEquals("0", ((TextView) track.getView().findViewById(R.id.diary_number)).getText().toString());
    }

    @Test
    public void homeUploadsStoredFixesOnResume() throws Exception {
        openTrackTab();
        String uuid = TrStatic.getCurrentUuid();
        BDLocationService service = Robolectric.buildService(BDLocationService.class).create().get();
        feed(31.0, 121.0);
        ShadowLooper.idleMainLooper();
        feed(31.0005, 121.0);
        ShadowLooper.idleMainLooper();
        service.onDestroy();
        // Two rows remain in the local database at this point, which shows the destroyed service
        // had not sent them.
        assertEquals(2, rows());

        // Pausing and resuming the home activity makes it upload the stored rows: the server must
        // receive both, and then the local rows must be gone.
        homeController.pause().resume();
        assertTrue(StartTest.waitFor(() -> serverPoints(uuid).size() == 2));
        assertTrue(StartTest.waitFor(() -> { try { return rows() == 0; } catch (Exception e) { return false; } }));
    }

    /**
     * Drains every queued started-service intent and reports whether any of them named the class.
     * The queue is emptied even after a match, so each call uses up what it saw.
     */
    private boolean started(Class<?> service) {
        boolean found = false;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            found |= service.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void mapSettingsSetTheTrackColourAndTurnRecordingOff() throws Exception {
        TrackHomeFragment track = openTrackTab();
        track.getView().findViewById(R.id.ic_location_round).performClick();
        feed(30.0, 120.0);
        assertTrue(started(BDLocationService.class));
        // Today's track, two fixes on the server, is the line the colour is drawn on.
        Map<String, Map<String, Object>> mine = server.store().points.computeIfAbsent(TrStatic.getCurrentUuid(), k -> new java.util.LinkedHashMap<>());
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            Map<String, Object> fix = new java.util.LinkedHashMap<>();
            fix.put("lat", "" + (30.0 + i * 0.0003));
            fix.put("lng", "120.0");
            fix.put("localTime", now + i);
            fix.put("dateTime", Store.dayText(now));
            mine.put("fix" + i, fix);
        }
        ZujiWrapFragment wrap = find(home.getSupportFragmentManager().getFragments(), ZujiWrapFragment.class);
        ((Indicator) wrap.getView().findViewById(R.id.fragment_tabmain_indicator)).getItemView(0).performClick();
        MapView map = track.getView().findViewById(R.id.map);
        assertTrue(StartTest.waitFor(() -> !map.getMap().getPolylines().isEmpty()));

        track.getView().findViewById(R.id.ic_setting_round).performClick();
        ShadowLooper.idleMainLooper();
        android.view.View popup = home.getWindow().getDecorView();
        com.github.naz013.colorslider.ColorSlider slider = popup.findViewById(R.id.color_slider_gradient_array);
        // An ACTION_UP at x = width - 1, y = 5 picks the colour at the slider's right end. The
        // test then reads back whatever colour the slider selected instead of expecting a fixed
        // value.
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, slider.getWidth() - 1, 5, 0));
        ShadowLooper.idleMainLooper();
        int colour = slider.getSelectedColor();
        // The chosen colour is cached as its decimal text and applied to the polyline already on
        // the map.
        assertEquals("" + colour, TrStatic.getCacheValue("CacheKey_PolyColor"));
        assertEquals(colour, map.getMap().getPolylines().get(0).getColor());

        com.github.iielse.switchbutton.SwitchView recording = popup.findViewById(R.id.switchView);
        // Recording was switched on by the location button, so the switch starts opened. Clicking
        // it must write close to the cache and stop the service.
        assertTrue(recording.isOpened());
        recording.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("close", TrStatic.getCacheValue("CacheKey_LocationIngOpened"));
        // Like started, this drains the stopped-service queue and looks for the recording service.
        boolean stopped = false;
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped |= BDLocationService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(stopped);
    }

    @Test
    public void bootStartsRecording() {
        // No sign-in and no activity: the boot-completed broadcast alone must start the recording
        // service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertTrue(started(BDLocationService.class));
    }
}
