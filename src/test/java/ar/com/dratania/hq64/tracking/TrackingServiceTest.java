/*
 * Each test starts from a stored affiliation whose server addresses point at the DispatchLink
 * server's loopback ports, with location permissions granted, GPS enabled and the location
 * singletons reset. Fixes go in through the shadow LocationManager, and pass moves the main looper
 * clock on so that fixes fall seconds or minutes apart. BAL frames reaching the server are read
 * byte by byte with at, degrees and seq, and beacons sorts them by the app's sequence number. The
 * link also records posted events, running services and started intents, which the assertions
 * read.
 */
package ar.com.dratania.hq64.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.tcp.client.TCP_service;
import ar.com.dratania.hq64.cx.udp.client.UDP_service;
import ar.com.dratania.hq64.feature.affiliation.check_affiliation.CheckAffiliationActivity;
import ar.com.dratania.hq64.feature.calvevio.CalvevioService;
import ar.com.dratania.hq64.feature.main.MainActivity;
import ar.com.dratania.hq64.feature.wake.WakeActivity;
import ar.com.dratania.hq64.model.Tarifa;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import app.core.LocationHolder;
import app.core.TaximeterImpl;
import events.LocationUpdateEvent;
import events.SignificantLocationUpdateEvent;
import location.FusedLocationSource;
import location.Position;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowKeyguardManager;

import testsupport.DispatchLink;

/**
 * Tracking as the panel starts it, with fixes set on the device: they reach LocationHolder, the
 * position events, the meter and, as BAL beacons, the stand-in dispatch server. Then the status
 * beacons, the location settings check, the wake notification and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {

    private DispatchLink link;
    private LocationManager locationManager;
    private final SharedPref prefs = new SharedPref();

    @Before
    public void setUp() throws Exception {
        link = new DispatchLink();
        link.host(TrackingService.class, CalvevioService.class);
        // tcp and targetUdp are the link server's own ports, so keep-alives and beacons reach it.
        // Alias M012 is what every BAL frame and keep-alive carries, and tcpKeepAlive '1' gives
        // the minutes the keep-alive test spaces its fixes by.
        prefs.saveAffiliation(new Gson().fromJson("{id:1,name:'Remises Sur',alias:'M012',movil:'12',affiliated:2,"
                + "moduloDespacho:true,parameters:{server:{ip1:'127.0.0.1',tcp:'" + link.server.getTcpPort()
                + "',targetUdp:'" + link.server.getUdpPort() + "',sourceUdp:'0',tcpKeepAlive:'1',domain:'127.0.0.1:1'}}}",
                Affiliation.class));
        prefs.setGooglePolicyLocationAccepted();
        // Permissions and an enabled GPS provider let the panel's location settings check pass;
        // single tests turn GPS off or remove it to take the other paths.
        shadowOf(link.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) link.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A device has one Application per process; here each test has its own, and singletons stay.
        Field instance = FusedLocationSource.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FusedLocationSource.initializeInstance(link.app);
        // A position held from an earlier test would show in the first status beacon, which must
        // carry an empty position.
        LocationHolder.getInstance().setLocation(null);
    }

    @After
    public void tearDown() {
        link.close();
    }

    /** Sets a fix on the device, taken ageSeconds ago, and lets the app handle it. */
    private Location fix(double lat, double lng, float accuracy, float speed, float bearing, int ageSeconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setBearing(bearing);
        // Wall-clock time is now, while elapsed realtime is moved back so the fix's age reads as
        // ageSeconds: 12 s puts it 12,000,000,000 ns earlier.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - ageSeconds * 1_000_000_000L);
        shadowOf(locationManager).simulateLocation(location);
        link.pump();
        return location;
    }

    private Location fix(double lat) {
        // Defaults for most tests: a fixed longitude, 10 m accuracy, 10 m/s speed, bearing 270 and
        // no age, so only latitude moves between fixes.
        return fix(lat, -58.3816, 10, 10, 270, 0);
    }

    private static void pass(int seconds) {
        // Idling the paused main looper advances the test clock, so these seconds count as time
        // between fixes.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private MainActivity openPanel() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        link.pump();
        return activity;
    }

    private void startTracking() {
        link.app.startForegroundService(new Intent(link.app, TrackingService.class));
        link.pump();
    }

    /** The byte at index of a whole BAL frame: '>' 'BAL' ev rumbo entr velo sats lng(4) lat(4) sign edad prec ext2 alias seq cc. */
    private static int at(String frame, int index) {
        // Each frame char holds one byte; masking to 0..255 makes values such as 129 or 255
        // compare as unsigned.
        return frame.charAt(index) & 0xFF;
    }

    /** The 4-byte degrees field at index: whole degrees, then millionths in 3 bytes. */
    private static double degrees(String frame, int index) {
        // Example: 58.3816 is byte 58, then 381600 = 0x05D2A0 as bytes 0x05, 0xD2, 0xA0. The field
        // holds no sign, so -58.3816 reads as 58.3816.
        return at(frame, index) + ((at(frame, index + 1) << 16) + (at(frame, index + 2) << 8) + at(frame, index + 3)) / 1e6;
    }

    private static int seq(String frame) {
        // The four hex digits just before the two-char cc trailer, so "002A" gives 42.
        return Integer.parseInt(frame.substring(frame.length() - 6, frame.length() - 2), 16);
    }

    /** The first count BAL frames at the server, in the order the app numbered them (each leaves on its own thread). */
    private List<String> beacons(int count) throws InterruptedException {
        // Copied so it can be sorted whatever list type awaitUdp returns.
        List<String> frames = new ArrayList<>(link.awaitUdp("BAL", count));
        frames.sort(Comparator.comparingInt(TrackingServiceTest::seq));
        return frames;
    }

    @Test
    public void thePanelStartsTrackingAndFixesReachTheHolderTheEventsAndTheMeter() {
        openPanel();
        // The link's record of running services and the service's own flag must both show that the
        // panel started it.
        assertTrue(link.running(TrackingService.class));
        assertTrue(TrackingService.isRunning());

        Tarifa tarifa = new Gson().fromJson("{id:'D1',nombre:'Diurna',distInicial:100,distFicha:100,tiempoFicha:600,"
                + "tiempoDistInicial:600,importeBajadaBandera:100,importeFichaDist:10,toleranciaPosicion:50}", Tarifa.class);
        // Starting CalvevioService with this fare makes the meter count the later fixes;
        // importeBajadaBandera 100 and importeFichaDist 10 give the amounts checked below.
        link.app.startService(new Intent(link.app, CalvevioService.class)
                .putExtra("ar.com.dratania.hq64.EXTRA_CALVEVIO_TARIFA", tarifa)
                .putExtra("ar.com.dratania.hq64.EXTRA_CALVEVIO_INSTANCIA", "I1"));
        link.pump();

        fix(-34.6000);
        pass(10);
        fix(-34.6010);
        // 111 m on, 10 s later: a plain update, which the meter takes too.
        assertEquals(110f, TaximeterImpl.getInstance().getData().getImporteViaje(), 0.01);
        pass(30);
        // 30 s on and about 222 m farther: this fix and the first are significant, while the one
        // at 10 s is only a plain update.
        fix(-34.6030);

        List<SignificantLocationUpdateEvent> significant = link.events(SignificantLocationUpdateEvent.class);
        List<LocationUpdateEvent> updates = link.events(LocationUpdateEvent.class);
        assertEquals(2, significant.size());
        assertEquals(-34.6000, significant.get(0).getPosition().getLatitude(), 1e-9);
        assertEquals(1, updates.size());
        assertEquals(-34.6010, updates.get(0).getPosition().getLatitude(), 1e-9);
        Position held = LocationHolder.getInstance().getLocation();
        // The holder keeps the latest significant fix, the same Position the second event carried.
        assertEquals(significant.get(1).getPosition(), held);
        assertEquals(-34.6030, held.getLatitude(), 1e-9);
        // 120 is two distance amounts of 10 on top of the flag drop, after about 333 m in all.
        assertEquals(120f, TaximeterImpl.getInstance().getData().getImporteViaje(), 0.01);
    }

    @Test
    public void significantFixesGiveBalBeaconsAtTheDispatchServer() throws Exception {
        startTracking();
        // First fix: bearing 270, 10 m/s, 10 m accuracy, no age, taken before libre is cleared.
        fix(-34.6037, -58.3816, 10, 10, 270, 0);
        pass(10);
        fix(-34.6040);
        pass(40);
        // Clearing libre before the third fix changes the entr byte from 129 to 128.
        prefs.clearLibre();
        // Third fix, 50 s after the first: another position, 25 m accuracy, speed 0, bearing 91,
        // 12 s old.
        fix(-34.6090, -58.3700, 25, 0, 91, 12);

        List<String> frames = beacons(2);
        // A further wait for a third BAL still finds two, so the fix 10 s after the first sent
        // none.
        assertEquals(2, link.server.awaitUdp("BAL", 3, 500).size());
        String first = frames.get(0);
        assertEquals(90, at(first, 4));
        // rumbo is the bearing halved: 270 gives 135 and, in the second frame, 91 gives 45.
        assertEquals(135, at(first, 5));
        assertEquals(129, at(first, 6));
        // velo is 19 for 10 m/s here and 0 for speed 0 below.
        assertEquals(19, at(first, 7));
        assertEquals(0, at(first, 8));
        assertEquals(58.3816, degrees(first, 9), 2e-6);
        assertEquals(34.6037, degrees(first, 13), 2e-6);
        assertEquals(0x11, at(first, 17));
        assertEquals(0, at(first, 18));
        // prec is 1 for 10 m accuracy and 2 for 25 m; the no-provider test expects 255.
        assertEquals(1, at(first, 19));
        assertEquals(0, at(first, 20));
        // The alias from the affiliation sits between ext2 at index 20 and the seq-plus-cc
        // trailer.
        assertEquals("M012", first.substring(21, first.length() - 6));

        String second = frames.get(1);
        assertEquals(90, at(second, 4));
        assertEquals(45, at(second, 5));
        assertEquals(128, at(second, 6));
        assertEquals(0, at(second, 7));
        assertEquals(58.37, degrees(second, 9), 2e-6);
        assertEquals(34.609, degrees(second, 13), 2e-6);
        // edad is 2 for the fix 12 s old, against 0 for the fresh first fix.
        assertEquals(2, at(second, 18));
        assertEquals(2, at(second, 19));
        // Numbered one after the other even though the fix in between sent nothing.
        assertEquals(seq(first) + 1, seq(second));
    }

    @Test
    public void statusBeaconsCarryTheTrackedFixAndTheStateJustStored() throws Exception {
        MainActivity activity = openPanel();
        fix(-34.6037);
        activity.findViewById(R.id.ocupado_button).performClick();
        pass(5);
        fix(-34.6047);
        activity.findViewById(R.id.libre_button).performClick();
        activity.findViewById(R.id.panic_button).performClick();

        // Free (87), busy (88), panic (84) as CxStatusNotifier sends them; opening the panel re-sends
        // the stored state (free) before any fix is held, so that beacon carries an empty position.
        int[][] expected = {{87, 129, 0}, {90, 129, 346037}, {88, 128, 346037}, {87, 129, 346047}, {84, 129, 346047}};
        // Each row is ev, entr and latitude times 1e4 rounded, so 34.6037 gives 346037. entr is
        // 128 only while busy, and the ev 90 row is the first fix's own beacon. The fix 5 s later
        // has no row of its own, yet the beacons after it carry 346047.
        List<String> frames = beacons(expected.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], at(frames.get(i), 4));
            assertEquals(expected[i][1], at(frames.get(i), 6));
            assertEquals(expected[i][2], Math.round(degrees(frames.get(i), 13) * 1e4));
        }
    }

    @Test
    public void withGpsOffThePanelAsksForTheSettingsAndTracksOnceTheyAreOn() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = openPanel();

        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // The panel asks under request code 1910, and the same code is fed back below.
        assertEquals(1910, request.requestCode);
        // FLAG_NO_CREATE only returns a PendingIntent that already exists, so equality shows the
        // panel's request wraps the location-source settings screen.
        PendingIntent settings = PendingIntent.getActivity(link.app, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertEquals(settings.getIntentSender(), request.intentSender);
        assertFalse(link.running(TrackingService.class));

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turning GPS on and answering that request with RESULT_OK is enough for the panel to
        // start tracking.
        shadowOf(activity).callOnActivityResult(1910, Activity.RESULT_OK, null);
        link.pump();
        assertTrue(link.running(TrackingService.class));
    }

    @Test
    public void lockedForHalfAnHourTrackingWakesTheDeviceThroughWakeActivity() {
        NotificationManager notifications = (NotificationManager) link.app.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs.setWakePeriodicallyWhenLocked();
        startTracking();
        fix(-34.6000);
        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) link.app.getSystemService(Context.KEYGUARD_SERVICE));
        keyguard.setKeyguardLocked(true);
        keyguard.setinRestrictedInputMode(true);
        // 20 minutes locked, which stays short of half an hour.
        pass(20 * 60);
        fix(-34.6010);
        assertNull(shadowOf(notifications).getNotification(2808));
        pass(11 * 60);
        // 31 minutes locked in all, past half an hour, so this fix posts the wake notification.
        fix(-34.6020);

        Notification wake = shadowOf(notifications).getNotification(2808);
        Intent intent = shadowOf(wake.fullScreenIntent).getSavedIntent();
        assertEquals(WakeActivity.class.getName(), intent.getComponent().getClassName());
        WakeActivity activity = Robolectric.buildActivity(WakeActivity.class, intent).setup().get();
        // WakeActivity, opened from the full-screen intent, finishes at once, and the notification
        // is gone afterwards.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(notifications).getNotification(2808));
    }

    @Test
    public void logoutFromThePanelStopsTracking() throws Exception {
        MainActivity activity = openPanel();
        fix(-34.6000);
        // Waits until both connection services run, so that their stopping after logout can be
        // observed.
        link.await(() -> link.running(UDP_service.class) && link.running(TCP_service.class));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_logout));
        link.pump();
        // App.logout's steps: the services stop, the stored session is cleared, the check screen opens.
        assertFalse(link.running(TrackingService.class));
        assertFalse(TrackingService.isRunning());
        assertFalse(link.running(UDP_service.class));
        // TCP_service is awaited rather than checked at once.
        link.await(() -> !link.running(TCP_service.class));
        assertNull(prefs.getAffiliation());
        assertFalse(prefs.isLibre());
        // The last started intent is the check screen, opened with the close motive.
        Intent check = link.started.get(link.started.size() - 1);
        assertEquals(CheckAffiliationActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("ar.com.dratania.hq64.EXTRA_MOTIVE_CLOSE", check.getStringExtra("ar.com.dratania.hq64.EXTRA_MOTIVE"));

        pass(5);
        fix(-34.6010);
        // A fix after logout changes nothing: the holder keeps the pre-logout latitude and no new
        // event is posted.
        assertEquals(-34.6000, LocationHolder.getInstance().getLocation().getLatitude(), 1e-9);
        assertEquals(1, link.events(SignificantLocationUpdateEvent.class).size());
        assertTrue(link.events(LocationUpdateEvent.class).isEmpty());
    }

    @Test
    public void withoutAGpsProviderThePanelWarnsAndBeaconsSayGpsOff() throws Exception {
        shadowOf(locationManager).removeProvider(LocationManager.GPS_PROVIDER);
        Location held = new Location(LocationManager.GPS_PROVIDER);
        held.setAccuracy(10);
        // A held fix with 10 m accuracy, to show that the prec byte ignores it once the provider
        // is gone.
        LocationHolder.getInstance().setLocation(new Position(held, 50));
        MainActivity activity = openPanel();

        // The settings check says the device cannot locate: no resolution is asked, tracking does not start.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(link.running(TrackingService.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gps_warning_text).getVisibility());
        activity.findViewById(R.id.panic_button).performClick();
        // Two frames, the state re-sent on opening and the panic, both with prec 255 despite the
        // 10 m fix held.
        for (String frame : link.awaitUdp("BAL", 2)) {
            assertEquals(255, at(frame, 19));
        }
    }

    @Test
    public void keepAlivesGoWithSignificantFixesOncePerTheAffiliationsMinutes() {
        startTracking();
        // Fixes fall 0, 35 and 70 s in, and all three are significant.
        fix(-34.6000);
        pass(35);
        fix(-34.6010);
        pass(35);
        fix(-34.6020);

        assertEquals(3, link.events(SignificantLocationUpdateEvent.class).size());
        List<Intent> keepAlives = link.started(TCP_service.class);
        // Three significant fixes but two keep-alives: with tcpKeepAlive '1', this fits the fix at
        // 35 s falling inside the minute after the first.
        assertEquals(2, keepAlives.size());
        for (Intent keepAlive : keepAlives) {
            // trim drops any whitespace around the JSON before it is compared.
            assertEquals("{\"alias\":\"M012\",\"cmd\":\"keepAlive\"}",
                    keepAlive.getStringExtra("ar.com.dratania.hq64.KEY_DATA_TO_SEND").trim());
        }
    }
}
