/*
 * Drives the taximeter end to end under Robolectric: each test stores an affiliation whose server
 * parameters point at DispatchLink's server and at an AffiliationApiServer, opens CalvevioActivity
 * and posts location events on the default EventBus for CalvevioService to meter. Assertions then
 * read the screen, the shared preferences, the BAL beacons the dispatch server received and the
 * JSON reports the API collected. TaximeterImpl, LocationHolder and FusedLocationSource are
 * process-wide singletons, so setUp and tearDown reset or stop them around every test. Most steps
 * are followed by link.pump() or link.await(...), because the service, the API calls and the
 * beacons complete asynchronously.
 */
package ar.com.dratania.hq64.feature.calvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.feature.main.MainActivity;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import app.core.LocationHolder;
import app.core.TaximeterImpl;
import events.LocationUpdateEvent;
import events.SignificantLocationUpdateEvent;
import events.TaximetroImporteUpdateEvent;
import events.TaximetroTimeOutEvent;
import location.FusedLocationSource;
import location.Position;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.api.AffiliationApiServer;
import testsupport.DispatchLink;

/**
 * The taximeter as the driver runs it: CalvevioActivity fetches the tariff from the stand-in
 * affiliation API, CalvevioService meters the positions posted on the bus, and the reports reach the
 * stand-in; free and busy go to the stand-in dispatch server. Conscrypt is off for the JDK's TLS.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CalvevioActivityTest {

    private static final String DNI = "30123456", ANDROID_ID = "a1b2c3d4e5f60718";
    /**
     * Worked numbers used below: the fare starts at importeBajadaBandera 100 and stays there for
     * the first distInicial 200 m, so a fix 150 m away still shows 100.00 and one 250 m away adds
     * one importeFichaDist of 10, giving 110.00.
     */
    private static final String TARIFA = "{id:'T1',nombre:'Diurna',descripcion:'Tarifa diurna',distInicial:200,"
            + "distFicha:100,tiempoDistInicial:60,tiempoFicha:2,importeBajadaBandera:100,importeFichaDist:10,"
            + "importeFichaTiempo:5,toleranciaPosicion:30}";
    /**
     * Company 2 alone has reporte:true and a copy of the tariff renamed Nocturna. The DNI is
     * affiliated to both companies, as movil 12 of company 1 and movil 7 of company 2, so the
     * tests switch tariff and reporting just by storing id 2 with movil 7.
     */
    private static final String DATA = "{auth:{user:'YOUR_API_USER',password:'YOUR_API_PASSWORD'},main:{name:'Central'},"
            + "update:{appBundle:'105',forceUpdate:false},companies:[{id:1,name:'Remises Sur',tarifa:" + TARIFA + "},"
            + "{id:2,name:'Taxis Norte',reporte:true,tarifa:" + TARIFA.replace("Diurna", "Nocturna") + "}],"
            + "affiliations:{" + DNI + ":[{id:1,movil:'12',affiliated:2},{id:2,movil:'7',affiliated:2}]}}";

    /**
     * A new Application per test, so setUp must redo everything stored on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPref prefs = new SharedPref();
    /**
     * Every screen opened through open(...) is recorded here so tearDown can destroy it, whichever
     * test opened it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private DispatchLink link;
    private AffiliationApiServer api;

    /**
     * Hosts CalvevioService on the link, starts the API and stores the DNI and the default
     * affiliation (company 1, movil 12) that most tests use unchanged.
     */
    @Before
    public void setUp() throws Exception {
        link = new DispatchLink();
        link.host(CalvevioService.class);
        // The port arguments are 0, and the domain it serves is read back with getDomain() and
        // written into the stored affiliation.
        api = new AffiliationApiServer(JsonParser.parseString(DATA).getAsJsonObject(), 0, 0, 0);
        api.trustInThisProcess();
        prefs.setDni(DNI);
        // LocationHolder outlives the test, so a fix left by an earlier test is cleared before any
        // screen reads it.
        LocationHolder.getInstance().setLocation(null);
        // The empty fields string keeps the default affiliation; tests that need another one call
        // this again before opening a screen.
        affiliation(1, "12", api.getDomain(), "");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // The meter is a singleton and would otherwise stay active into the next test, where it
        // would break the isActive() checks.
        TaximeterImpl.getInstance().stop();
        link.close();
        api.stop();
    }

    /** Stores the affiliation as the affiliation flow does: its server names both stand-ins. */
    private void affiliation(int id, String movil, String domain, String fields) {
        prefs.saveAffiliation(new Gson().fromJson("{id:" + id + ",name:'Remises Sur',alias:'M" + movil + "',movil:'"
                + movil + "',affiliated:2,moduloDespacho:true,moduloCalvevio:true,parameters:{server:{ip1:'127.0.0.1',"
                + "tcp:'" + link.server.getTcpPort() + "',targetUdp:'" + link.server.getUdpPort() + "',sourceUdp:'0',"
                + "tcpKeepAlive:'1',domain:'" + domain + "'}}" + fields + "}", Affiliation.class));
    }

    /**
     * setup() runs the activity through create, start and resume; the pump afterwards lets
     * whatever the screen started at once reach the link before the caller asserts.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        link.pump();
        return screen.get();
    }

    private CalvevioActivity open(Intent intent) {
        return open(CalvevioActivity.class, intent);
    }

    /**
     * Waits on isActive() rather than on the screen, because the tariff fetch finishes
     * asynchronously after the click.
     */
    private CalvevioActivity openAndStart() throws InterruptedException {
        CalvevioActivity screen = open(new Intent(app, CalvevioActivity.class));
        screen.findViewById(R.id.iniciarButton).performClick();
        link.await(() -> TaximeterImpl.getInstance().isActive());
        return screen;
    }

    private static String text(android.app.Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    private static boolean visible(android.app.Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether a view under view shows text (a Snackbar's message). */
    private static boolean shows(View view, String text) {
        // Matches the whole text exactly, not a substring.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        // Depth-first over the view tree; the loop condition is false for a plain View, so leaves
        // end the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A fix, north of the first one by metres, as the location source hands it on. */
    private static Position fix(double metres) {
        Location location = new Location("gps");
        // Dividing by 110940 turns the distance into a latitude offset, so fix(250) lies 250 m
        // north of fix(0) on the same longitude.
        location.setLatitude(-34.6037 + metres / 110940.0);
        location.setLongitude(-58.3816);
        location.setAccuracy(5);
        return new Position(location, 1.0);
    }

    /**
     * Posts as the location source would, so the service meters the event exactly like a real fix.
     */
    private void move(Object event) {
        EventBus.getDefault().post(event);
        link.pump();
    }

    /**
     * Returns every report collected so far, which can be more than count.
     */
    private List<JsonObject> awaitReports(int count) throws InterruptedException {
        link.await(() -> api.getReports().size() >= count);
        return api.getReports();
    }

    /**
     * Each report must carry the field, otherwise get(name) yields null and the call fails.
     */
    private List<String> field(List<JsonObject> reports, String name) {
        List<String> values = new ArrayList<>();
        for (JsonObject report : reports) {
            values.add(report.get(name).getAsString());
        }
        return values;
    }

    /** The status code of each BAL beacon that reached the dispatch server. */
    private List<Integer> beaconCodes(int count) throws InterruptedException {
        // The code is the int value of the character right after "BAL", kept in arrival order;
        // this test has no sorting step like MainActivityTest's.
        List<Integer> codes = new ArrayList<>();
        for (String beacon : link.awaitUdp("BAL", count)) {
            codes.add((int) beacon.charAt(beacon.indexOf("BAL") + 3));
        }
        return codes;
    }

    /**
     * Clears the private static singleton by reflection and initialises it again on this test's
     * Application, so the MainActivity opened next gets a fresh source.
     */
    private void resetLocationSource() throws Exception {
        Field instance = FusedLocationSource.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FusedLocationSource.initializeInstance(app);
    }

    @Test
    public void thePanelMenuOpensTheTaximeterAndBoardingStartsItWithTheFetchedTariff() throws Exception {
        // MainActivity is opened in this test, so its location source has to be bound to the
        // current Application first.
        resetLocationSource();
        MainActivity panel = open(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(panel).clickMenuItem(R.id.action_taximeter);
        link.pump();
        // The menu only starts the screen; with no start extra the meter must stay idle until
        // iniciarButton is pressed.
        CalvevioActivity fromMenu = open(link.started(CalvevioActivity.class).get(0));
        assertTrue(visible(fromMenu, R.id.iniciarButton));
        assertFalse(visible(fromMenu, R.id.valorTextView));
        assertFalse(TaximeterImpl.getInstance().isActive());

        // Behaves like a boarding, and starts the screen again with the start extra.
        panel.startTaximeterAuto();
        link.pump();
        // Index 1 because started(...) accumulates: index 0 is the intent the menu produced.
        Intent boarding = link.started(CalvevioActivity.class).get(1);
        assertTrue(boarding.hasExtra("ar.com.dratania.hq64.EXTRA_START_CALVEVIO"));
        CalvevioActivity screen = open(boarding);
        // No click here: the extra alone makes the screen fetch the tariff and start metering,
        // which shows detenerButton.
        link.await(() -> visible(screen, R.id.detenerButton));
        assertEquals("Diurna", text(screen, R.id.tariffNameText));
        assertFalse(visible(screen, R.id.iniciarButton));
        // The run's instance id is the device id, an underscore, the DNI and a dash, followed by a
        // suffix the test does not check.
        assertTrue(awaitReports(1).get(0).get("instancia").getAsString().startsWith(ANDROID_ID + "_" + DNI + "-"));
    }

    @Test
    public void startRunsTheServiceInTheForegroundAndTheAmountFollowsDistanceAndWaiting() throws Exception {
        CalvevioActivity screen = openAndStart();
        CalvevioService service = link.service(CalvevioService.class);
        // The service must be in the foreground under this notification id while the meter runs.
        assertEquals(1705, shadowOf(service).getLastForegroundNotificationId());
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals("100.00", text(screen, R.id.valorTextView));

        // The first fix sets the origin, and the 150 m fix stays inside distInicial, so the amount
        // remains at the flag-drop of 100.00.
        move(new LocationUpdateEvent(fix(0)));
        move(new LocationUpdateEvent(fix(150)));
        assertEquals("100.00", text(screen, R.id.valorTextView));
        // A significant update is metered like a plain one: reaching 250 m adds one distance ficha
        // of 10.
        move(new SignificantLocationUpdateEvent(fix(250)));
        assertEquals("110.00", text(screen, R.id.valorTextView));
        // Waiting just over tiempoFicha 2 with no movement makes one time ficha of 5 accrue when
        // the next fix arrives, taking 110.00 to 115.00.
        Thread.sleep(2100);
        move(new LocationUpdateEvent(fix(250)));
        assertEquals("115.00", text(screen, R.id.valorTextView));
        // Counts every amount update posted on the bus during the run.
        assertEquals(3, link.events(TaximetroImporteUpdateEvent.class).size());
    }

    @Test
    public void iniciadoEnCursoAndFinalizadoReachTheApiWithTheirAmounts() throws Exception {
        // Switching to company 2 turns reporte on and selects the Nocturna tariff, whose amounts
        // are the same as Diurna's.
        affiliation(2, "7", api.getDomain(), "");
        CalvevioActivity screen = openAndStart();
        assertEquals("Nocturna", text(screen, R.id.tariffNameText));
        awaitReports(1);
        move(new LocationUpdateEvent(fix(0)));
        move(new LocationUpdateEvent(fix(250)));
        // With reporte on, a move that changes the amount sends an enCurso report, the second one.
        awaitReports(2);
        screen.findViewById(R.id.detenerButton).performClick();
        link.pump();
        List<JsonObject> reports = awaitReports(3);

        assertEquals(Arrays.asList("iniciado", "enCurso", "finalizado"), field(reports, "estado"));
        // Stopping without moving keeps 110: finalizado repeats the last amount and ficha count.
        assertEquals(Arrays.asList(100f, 110f, 110f),
                reports.stream().map(r -> r.get("importe").getAsFloat()).collect(Collectors.toList()));
        assertEquals(Arrays.asList("0", "1", "1"), field(reports, "fichasDistancia"));
        // All three reports of one run share a single instancia.
        assertEquals(1, reports.stream().map(r -> r.get("instancia").getAsString()).distinct().count());
        JsonObject last = reports.get(2);
        assertEquals(ANDROID_ID + "_" + DNI, last.get("appid").getAsString());
        assertEquals("7", last.get("movil").getAsString());
        assertEquals("T1", last.get("idTarifa").getAsString());
        // The reported distance and position are the last fix's, i.e. fix(250).
        assertEquals(250, last.get("distancia").getAsInt());
        assertEquals(-34.6037 + 250 / 110940.0, last.getAsJsonObject("posicion").get("lat").getAsDouble(), 1e-9);
    }

    @Test
    public void theStopButtonAndThePanelsFreeStopTheMeterShowTheAmountAndTurnFree() throws Exception {
        CalvevioActivity screen = openAndStart();
        // Starting the meter marks the driver busy.
        assertFalse(prefs.isLibre());
        move(new LocationUpdateEvent(fix(0)));
        move(new LocationUpdateEvent(fix(250)));
        screen.findViewById(R.id.detenerButton).performClick();
        link.pump();
        assertFalse(link.running(CalvevioService.class));
        assertEquals("110.00", text(screen, R.id.valorTextView));
        assertTrue(visible(screen, R.id.valorTextView) && visible(screen, R.id.iniciarButton));
        assertFalse(visible(screen, R.id.detenerButton));
        assertTrue(prefs.isLibre());
        // Two beacons, one sent at start and one at stop.
        assertEquals(Arrays.asList(88, 87), beaconCodes(2));
        // The intermediate report is off for this affiliation.
        assertEquals(Arrays.asList("iniciado", "finalizado"), field(awaitReports(2), "estado"));

        // Second half: the panel's free button must stop a meter that is running but not on
        // screen.
        screen.findViewById(R.id.iniciarButton).performClick();
        link.await(() -> TaximeterImpl.getInstance().isActive());
        // A MainActivity is opened below, so its location source must be rebound to this
        // Application.
        resetLocationSource();
        MainActivity panel = open(MainActivity.class, new Intent(app, MainActivity.class));
        panel.findViewById(R.id.libre_button).performClick();
        link.pump();
        // Index 0: the screens this test opened were built directly, not started through the
        // application, so the panel's intent is the only one recorded.
        Intent stop = link.started(CalvevioActivity.class).get(0);
        assertTrue(stop.hasExtra("ar.com.dratania.hq64.EXTRA_STOP_CALVEVIO"));
        CalvevioActivity stopping = open(stop);
        assertFalse(link.running(CalvevioService.class));
        // No fix was posted in this run, so the amount is still the flag-drop.
        assertEquals("100.00", text(stopping, R.id.valorTextView));
        assertTrue(visible(stopping, R.id.valorTextView) && visible(stopping, R.id.iniciarButton));
        assertTrue(prefs.isLibre());
        assertEquals(Arrays.asList("iniciado", "finalizado", "iniciado", "finalizado"), field(awaitReports(4), "estado"));
    }

    @Test
    public void anExpiredMeterTimesOutOnTheScreen() throws Exception {
        // A timeout of 0 makes the meter expire on the first fix it handles.
        affiliation(1, "12", api.getDomain(), ",calvevioTimeout:0");
        CalvevioActivity screen = openAndStart();
        move(new LocationUpdateEvent(fix(0)));
        // One timeout event; the meter then ends as a normal stop does, turning free and sending
        // finalizado.
        assertEquals(1, link.events(TaximetroTimeOutEvent.class).size());
        assertFalse(TaximeterImpl.getInstance().isActive());
        assertFalse(link.running(CalvevioService.class));
        assertTrue(visible(screen, R.id.iniciarButton));
        assertTrue(prefs.isLibre());
        assertEquals("finalizado", awaitReports(2).get(1).get("estado").getAsString());
    }

    @Test
    public void aFailedFetchShowsTheErrorWhetherTheApiRefusesOrNeverAnswers() throws Exception {
        int closed;
        // Closing the socket at once frees an OS-assigned port, so connecting to it afterwards is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String error = app.getString(R.string.calvevio_error);
        // Two failures in one loop: movil 99 is not affiliated to this DNI, so the API refuses;
        // the second target points the domain at the closed port, so no answer ever comes.
        for (String[] target : new String[][] {{"99", api.getDomain()}, {"12", "127.0.0.1:" + closed}}) {
            affiliation(1, target[0], target[1], "");
            CalvevioActivity screen = open(new Intent(app, CalvevioActivity.class));
            screen.findViewById(R.id.iniciarButton).performClick();
            // A progress dialog is up while the fetch runs, and it is dismissed once the fetch
            // fails.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            link.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(target[1], shows(screen.getWindow().getDecorView(), error));
            assertTrue(visible(screen, R.id.iniciarButton));
            // A failed fetch must neither start the service nor mark the driver busy.
            assertTrue(link.started(CalvevioService.class).isEmpty());
            assertTrue(prefs.isLibre());
        }
        // Neither failure may reach the report endpoint.
        assertTrue(api.getReports().isEmpty());
    }

    @Test
    public void backWhileMeteringOnlyWarnsAndLeavesOnceStopped() throws Exception {
        CalvevioActivity screen = openAndStart();
        // While the meter runs, back only shows the warning and the activity stays open.
        screen.onBackPressed();
        link.pump();
        assertTrue(shows(screen.getWindow().getDecorView(), app.getString(R.string.calvevio_warning)));
        assertFalse(screen.isFinishing());
        assertTrue(TaximeterImpl.getInstance().isActive());

        screen.findViewById(R.id.detenerButton).performClick();
        link.pump();
        // Once stopped, back finishes the screen normally.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
