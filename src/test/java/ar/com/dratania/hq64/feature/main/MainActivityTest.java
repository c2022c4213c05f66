/*
 * Exercises the dispatch panel, MainActivity, against DispatchLink's server: each test stores an
 * affiliation pointing at the server's ports, opens the panel and lets TrackingService and the TCP
 * and UDP services talk to the server. Fixes are fed through the shadow LocationManager, the
 * panel's periodic refresh is run by idling the main Looper, and effects are read from the views,
 * SharedPref, StatsTracker and the TCP and UDP frames the server received. Location, stats and the
 * location source are process-wide singletons, so setUp resets them and grants the permissions and
 * policy consent the panel needs before tracking starts.
 */
package ar.com.dratania.hq64.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.tcp.client.TCP_service;
import ar.com.dratania.hq64.cx.udp.client.UDP_service;
import ar.com.dratania.hq64.feature.about.AboutActivity;
import ar.com.dratania.hq64.feature.affiliation.delete_affiliation.DeleteAffiliationActivity;
import ar.com.dratania.hq64.feature.bases.BasesActivity;
import ar.com.dratania.hq64.feature.calvevio.CalvevioActivity;
import ar.com.dratania.hq64.model.DespachoInfo;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import ar.com.dratania.hq64.tracking.TrackingService;

import app.core.LocationHolder;
import app.core.StatsTracker;
import location.FusedLocationSource;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowToast;

import standin.api.AffiliationApiServer;
import standin.dispatch.DispatchServer;
import testsupport.DispatchLink;

/**
 * The dispatch panel as the driver uses it, with the affiliation stored as the affiliation flow
 * stores it, tracking and the two dispatch links running against the stand-in dispatch server (and
 * the stand-in affiliation API for QR codes, over the JDK's TLS: Conscrypt off).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPref prefs = new SharedPref();
    /**
     * Rebuilt in every setUp; server is its dispatch server, kept under a shorter name.
     */
    private DispatchLink link;
    private DispatchServer server;
    /**
     * Only the last opened panel is destroyed in tearDown, so a test that reopens the panel
     * destroys the previous one itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        link = new DispatchLink();
        link.host(TrackingService.class);
        server = link.server;
        // Policy consent, location permissions and an enabled GPS provider are all set so tracking
        // can start and take fixes.
        prefs.setGooglePolicyLocationAccepted();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Clears the singleton by reflection so it is initialised on this test's Application
        // instead of an earlier one.
        Field instance = FusedLocationSource.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FusedLocationSource.initializeInstance(app);
        LocationHolder.getInstance().setLocation(null);
        // StatsTracker outlives the test, so connection state left over from a previous test would
        // satisfy the connection checks too early.
        StatsTracker.getInstance().setConnectedTCP(false);
        StatsTracker.getInstance().setLastRxUDP(null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        link.close();
    }

    /** Stores the affiliation, its server parameters naming the stand-in, plus the given fields. */
    private void affiliation(String fields) {
        // Points both links at the running server; the other overload lets a test make one of them
        // dead.
        affiliation(server.getTcpPort(), server.getUdpPort(), fields);
    }

    /**
     * fields is inserted before the closing brace, so it must be empty or start with a comma.
     * Unlike CalvevioActivityTest's version, no domain is stored.
     */
    private void affiliation(int tcpPort, int udpPort, String fields) {
        prefs.saveAffiliation(new Gson().fromJson("{id:1,name:'Remises Sur',alias:'M012',movil:'12',affiliated:2,"
                + "moduloDespacho:true,agregarseBase:true,parameters:{server:{ip1:'127.0.0.1',tcp:'" + tcpPort
                + "',targetUdp:'" + udpPort + "',sourceUdp:'0',tcpKeepAlive:'1'}}" + fields + "}", Affiliation.class));
    }

    /**
     * The socket is closed when this returns, leaving a port where connections are refused.
     */
    private static int deadPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        link.pump();
    }

    /** A fix on the device, which tracking hands on. */
    private void fix(double lat, double lng) {
        // Accuracy 10 is what the position text shows as "(±10 m)".
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        // Both timestamps are taken from now, so the fix is current when tracking receives it.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        link.pump();
    }

    /** Lets the panel's 2 s refresh run. */
    private void refresh() {
        // Advances the main Looper clock so the delayed refresh runs, then pumps its effects
        // through the link.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        link.pump();
    }

    /** The dispatch the driver accepted, stored as the invitation screen stores it. */
    private void accepted(String id, String text, Double lat, Double lng) {
        // lat and lng may be null, as for a dispatch with no position.
        DespachoInfo despacho = new DespachoInfo();
        despacho.setActive(true);
        despacho.setDespachoId(id);
        despacho.setText(text);
        despacho.setLat(lat);
        despacho.setLng(lng);
        despacho.setShowEnDestino(true);
        prefs.saveAcceptedDespachoInfo(despacho);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        link.pump();
    }

    /** The status code of each BAL beacon that reached the server, in the order the app numbered them. */
    private List<Integer> beaconCodes(int count) throws InterruptedException {
        // Copied because the list is sorted in place.
        List<String> beacons = new ArrayList<>(link.awaitUdp("BAL", count));
        // Sorting by the last six characters as strings restores the app's numbering, since UDP
        // frames may arrive out of order.
        beacons.sort(Comparator.comparing(beacon -> beacon.substring(beacon.length() - 6)));
        List<Integer> codes = new ArrayList<>();
        for (String beacon : beacons) {
            codes.add((int) beacon.charAt(beacon.indexOf("BAL") + 3));
        }
        return codes;
    }

    private String text(int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void thePanelShowsTheAffiliationAndBothLinks() throws Exception {
        affiliation(",moduloCalvevio:true,moduloQR:true,botonPanico:true,whatsapp:'5491155550000'");
        open();
        fix(-34.6037, -58.3816);
        // Both links have to be up before the refresh that draws the connection line.
        link.await(() -> StatsTracker.getInstance().getStats().isConnectedTCP()
                && StatsTracker.getInstance().getStats().getLastRxUDP() != null);
        refresh();

        assertEquals("Remises Sur", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Móvil 12", text(R.id.movil_text));
        assertEquals(View.VISIBLE, visibility(R.id.taximeter_button));
        assertEquals(View.VISIBLE, visibility(R.id.qr_panel));
        assertEquals(View.VISIBLE, visibility(R.id.panic_button));
        assertEquals(View.GONE, visibility(R.id.radio_button));
        assertTrue(activity.findViewById(R.id.whatsapp_button).isEnabled());
        assertEquals("Conectado (TCP y UDP)", text(R.id.connection_text));
    }

    /**
     * Four feature flags are set in the affiliation, and the radio button stays hidden because
     * nothing enables it.
     */
    @Test
    public void freeAndBusyAreSentAsBeaconsAndSwapTheButtons() throws Exception {
        affiliation("");
        open();
        assertEquals("LIBRE", text(R.id.status_text));
        assertEquals(View.GONE, visibility(R.id.libre_button));

        click(R.id.ocupado_button);
        assertEquals("OCUPADO", text(R.id.status_text));
        assertEquals(View.VISIBLE, visibility(R.id.libre_button));
        assertEquals(View.GONE, visibility(R.id.ocupado_button));
        assertFalse(prefs.isLibre());

        click(R.id.libre_button);
        assertEquals("LIBRE", text(R.id.status_text));
        assertTrue(prefs.isLibre());
        // Opening the panel re-sends the stored state.
        assertEquals(Arrays.asList(87, 88, 87), beaconCodes(3));
    }

    @Test
    public void externalFreeBusyFollowsTheServer() throws Exception {
        affiliation(",libreOcupadoExterno:true");
        // With no stored state the panel shows busy, labelled as set by the central.
        prefs.clearLibre();
        open();
        assertEquals("OCUPADO (central)", text(R.id.status_text));
        assertEquals(View.GONE, visibility(R.id.status_buttons));
        assertEquals(View.VISIBLE, visibility(R.id.external_text));
        fix(-34.6037, -58.3816);
        // The server answers the first fix and marks the movil free; the panel only follows it.
        link.await(() -> "LIBRE (central)".equals(text(R.id.status_text)));

        server.setLibre(false);
        link.await(() -> "OCUPADO (central)".equals(text(R.id.status_text)));
        assertFalse(prefs.isLibre());
        // The panel itself sends no status: the beacons are the fix's and the server's.
        assertEquals(Arrays.asList(90, 87, 88), beaconCodes(3));
    }

    @Test
    public void joiningAndLeavingABaseShowTheQueue() throws Exception {
        affiliation("");
        // Movil 7 already waits in base 1, so this movil's join puts it at turn 2.
        server.joinBase("7", "1");
        open();
        fix(-34.6037, -58.3816);
        refresh();
        assertEquals(View.VISIBLE, visibility(R.id.join_base_button));

        click(R.id.join_base_button);
        assertEquals("Anotándose en la base…", text(R.id.notice_text));
        // The join carries the current fix's coordinates.
        String join = link.awaitTcp("anotarseBase", 1).get(0);
        assertTrue(join, join.contains("-34.6037") && join.contains("-58.3816"));
        link.await(() -> visibility(R.id.base_panel) == View.VISIBLE);
        assertEquals("Base 1", text(R.id.group_text));
        assertEquals("Turno #2", text(R.id.index_text));
        assertEquals(View.GONE, visibility(R.id.join_base_button));
        // A second join right after the first is refused on the device with a wait notice, so no
        // frame is sent.
        click(R.id.join_base_button);
        assertEquals("Espere unos segundos para volver a anotarse.", text(R.id.notice_text));

        click(R.id.leave_base_button);
        link.awaitTcp("desanotarseBase", 1);
        link.await(() -> visibility(R.id.base_panel) == View.GONE);
        // Only one anotarseBase ever reached the server, proving the second click sent nothing.
        assertEquals(1, server.awaitTcp("anotarseBase", 2, 0).size());
    }

    @Test
    public void withAlertsOnAChangeInTheBaseQueueIsNoticedAndTheTurnFollows() throws Exception {
        affiliation("");
        server.joinBase("7", "1");
        open();
        fix(-34.6037, -58.3816);
        refresh();
        click(R.id.join_base_button);
        link.await(() -> "Turno #2".equals(text(R.id.index_text)));
        // Alerts are toggled from the menu once the movil is in a base.
        shadowOf(activity).clickMenuItem(R.id.action_base_alerts);
        assertEquals("Avisos de cambios en la base: activados", text(R.id.notice_text));

        // Another movil joining the same base changes the queue and raises the notice.
        server.joinBase("78", "1");
        link.await(() -> "Cambió el turno en la base.".equals(text(R.id.notice_text)));
        // Movil 7 ahead of us leaving moves this movil from turn 2 to turn 1.
        server.leaveBase("7");
        link.await(() -> "Turno #1".equals(text(R.id.index_text)));
    }

    @Test
    public void theAcceptedDispatchIsShownAndEachStepIsSentAndMarked() throws Exception {
        affiliation(",botonPasajeroABordo:true,botonCancelarDespacho:true,moduloCalvevio:true,calvevioAuto:true");
        // A dispatch in progress replaces the free and busy buttons with its own steps.
        prefs.clearLibre();
        accepted("D1", "Av. Corrientes 1234", -34.6037, -58.3816);
        open();
        assertEquals("Av. Corrientes 1234", text(R.id.despacho_text));
        assertEquals(View.VISIBLE, visibility(R.id.despacho_text));
        assertEquals(View.VISIBLE, visibility(R.id.en_destino_button));
        assertEquals(View.VISIBLE, visibility(R.id.on_board_button));
        assertEquals(View.VISIBLE, visibility(R.id.cancel_despacho_button));
        assertEquals(View.GONE, visibility(R.id.status_buttons));
        // The menu shows the dispatch text in a dialog, dismissed before the steps are clicked.
        shadowOf(activity).clickMenuItem(R.id.action_despacho);
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Av. Corrientes 1234", String.valueOf(((TextView) details.findViewById(android.R.id.message)).getText()));
        details.dismiss();

        // Each step sends its TCP frame with the dispatch id, marks it in the stored dispatch and
        // hides its button.
        click(R.id.en_destino_button);
        assertTrue(link.awaitTcp("enDestino", 1).get(0).contains("\"D1\""));
        assertTrue(prefs.getAcceptedDespachoInfo().isEnDestino());
        assertEquals(View.GONE, visibility(R.id.en_destino_button));

        click(R.id.on_board_button);
        assertTrue(link.awaitTcp("pasajeroABordo", 1).get(0).contains("\"D1\""));
        assertTrue(prefs.getAcceptedDespachoInfo().isPassengerOnBoard());
        assertEquals(View.GONE, visibility(R.id.on_board_button));
        assertEquals(View.GONE, visibility(R.id.despacho_text));
        assertEquals(View.VISIBLE, visibility(R.id.status_buttons));
        // calvevioAuto makes the on-board step start the taximeter with the start extra, as
        // CalvevioActivityTest's boarding case expects.
        Intent taximeter = link.started(CalvevioActivity.class).get(0);
        assertTrue(taximeter.getBooleanExtra("ar.com.dratania.hq64.EXTRA_START_CALVEVIO", false));

        // A second dispatch with no position is stored, and the pause and resume makes the panel
        // reload it.
        accepted("D2", "Florida 100", null, null);
        controller.pause().resume();
        click(R.id.cancel_despacho_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        link.pump();
        String cancel = link.awaitTcp("cancelarDespacho", 1).get(0);
        // The dialog item at position 1 is sent as motivo 2; cancelling deactivates the stored
        // dispatch.
        assertTrue(cancel, cancel.contains("\"D2\"") && cancel.contains("\"motivo\":2"));
        assertFalse(prefs.getAcceptedDespachoInfo().isActive());
        assertEquals(View.GONE, visibility(R.id.cancel_despacho_button));
    }

    @Test
    public void theLastTextMessageIsShownUntilRead() throws Exception {
        affiliation("");
        open();
        // The first beacon shows the UDP link is up before the text is pushed.
        link.awaitUdp("BAL", 1);
        server.pushText("77", "Presentarse en la base");
        link.await(() -> visibility(R.id.message_panel) == View.VISIBLE);
        assertEquals("Presentarse en la base", text(R.id.message_text));
        // The panel acknowledges the message with a KPPMJ frame carrying its id.
        link.awaitUdp("[KPPMJ|77", 1);

        click(R.id.message_read_button);
        assertEquals(View.GONE, visibility(R.id.message_panel));
    }

    @Test
    public void thePositionAndTheRouteToTheDispatchShowAsText() throws Exception {
        affiliation("");
        prefs.clearLibre();
        accepted("D1", "Hospital", -34.6100, -58.3900);
        open();
        // Before any fix the GPS line says there is no position and the route stays hidden.
        assertEquals("GPS: sin posición", text(R.id.gps_text));
        fix(-34.6037, -58.3816);
        refresh();
        assertEquals("GPS: posición actual", text(R.id.gps_text));
        assertEquals("Posición: -34.60370, -58.38160 (±10 m)", text(R.id.position_text));
        assertEquals("Destino: -34.61000, -58.39000", text(R.id.destination_text));
        assertEquals("Ruta: (-34.60370, -58.38160) → (-34.61000, -58.39000)", text(R.id.route_text));
        // The two points are about 1040 m apart; the pattern accepts 1000 to 1099 m so the exact
        // distance formula does not matter.
        assertTrue(text(R.id.distance_text), text(R.id.distance_text).matches("A 10\\d\\d m del destino"));
    }

    @Test
    public void withNoAffiliationStoredThePanelResetsAndSendsNothing() throws Exception {
        // With no affiliation the panel resets to busy and starts neither dispatch link.
        prefs.saveAffiliation(null);
        open();
        refresh();
        assertEquals("Sin despacho en curso.", text(R.id.notice_text));
        assertFalse(prefs.isLibre());
        assertTrue(link.started(UDP_service.class).isEmpty());
        assertTrue(link.started(TCP_service.class).isEmpty());
    }

    @Test
    public void withNoPositionYetTheStatusAndTheJoinAreSentWithoutOne() throws Exception {
        affiliation("");
        open();
        refresh();
        assertEquals("GPS: sin posición", text(R.id.gps_text));
        assertEquals(View.GONE, visibility(R.id.route_text));
        click(R.id.join_base_button);
        // With no fix the join is still sent, with latitude and longitude 0.0.
        assertTrue(link.awaitTcp("anotarseBase", 1).get(0).contains("\"lat\":0.0,\"lon\":0.0"));
        // The only beacon is the stored state re-sent on open.
        assertEquals(Arrays.asList(87), beaconCodes(1));
    }

    @Test
    public void withTcpDownAndUdpUpThePanelSaysUdpOnlyAndHidesTheTaximeter() throws Exception {
        // TCP points at a closed port while UDP reaches the server.
        affiliation(deadPort(), server.getUdpPort(), "");
        open();
        fix(-34.6037, -58.3816);
        link.await(() -> StatsTracker.getInstance().getStats().getLastRxUDP() != null && !link.running(TCP_service.class));
        // The connection line is only redrawn on resume, so the panel is cycled once the state is
        // known.
        controller.pause().resume();
        link.pump();
        assertEquals("Conectado solo por UDP", text(R.id.connection_text));
        assertEquals(View.GONE, visibility(R.id.taximeter_text));
    }

    @Test
    public void withTcpUpAndUdpDownThePanelSaysTcpOnly() throws Exception {
        // Here UDP points at the closed port; the taximeter text stays visible because TCP is up.
        affiliation(server.getTcpPort(), deadPort(), "");
        open();
        fix(-34.6037, -58.3816);
        link.await(() -> StatsTracker.getInstance().getStats().isConnectedTCP());
        controller.pause().resume();
        link.pump();
        assertEquals("Conectado solo por TCP", text(R.id.connection_text));
        assertEquals(View.VISIBLE, visibility(R.id.taximeter_text));
    }

    @Test
    public void aQrCodeIsRegisteredWithTheApiOrRefused() throws Exception {
        // The QR request goes to the app's built-in affiliation domain, not to a stored one, so
        // the API is started on the port written after the colon in that string.
        String domain = app.getString(R.string.affiliation_domain);
        AffiliationApiServer api = new AffiliationApiServer(JsonParser.parseString("{auth:{user:'YOUR_API_USER',"
                + "password:'YOUR_API_PASSWORD'},main:{},update:{},companies:[{id:1,name:'Remises Sur'}],"
                + "affiliations:{'30123456':[{id:1,movil:'12',alias:'12',affiliated:2}]}}").getAsJsonObject(),
                Integer.parseInt(domain.substring(domain.indexOf(':') + 1)), 0, 0);
        try {
            api.trustInThisProcess();
            prefs.setDni("30123456");
            affiliation(",moduloQR:true");
            open();
            ((EditText) activity.findViewById(R.id.qr_code_edit)).setText("QR-0001");
            click(R.id.qr_button);
            link.await(() -> "Recibido".equals(ShadowToast.getTextOfLatestToast()));

            // A refusal resets the panel (as an answer does) with no message.
            ShadowToast.reset();
            // Setting free first makes the reset visible: a refused code leaves the panel busy.
            prefs.setLibre();
            prefs.setDni("20333444");
            click(R.id.qr_button);
            // DNI 20333444 has no affiliation in the API data, so the request is refused.
            link.await(() -> !prefs.isLibre());
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            api.stop();
        }
    }

    @Test
    public void whatsappOpensTheChatOrShowsThereIsNoNumber() throws Exception {
        affiliation(",whatsapp:'5491155550000'");
        open();
        activity.findViewById(R.id.whatsapp_button).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://wa.me/5491155550000", chat.getDataString());

        // The first panel is destroyed here because tearDown only destroys the last one.
        controller.pause().stop().destroy();
        affiliation("");
        open();
        assertFalse(activity.findViewById(R.id.whatsapp_button).isEnabled());
        assertEquals("Sin WhatsApp", text(R.id.whatsapp_button));
    }

    @Test
    public void theMenuOpensItsScreensAndLogsOut() throws Exception {
        affiliation(",moduloCalvevio:true");
        open();
        for (int item : new int[]{R.id.action_bases, R.id.action_taximeter, R.id.action_about,
                R.id.action_delete_affiliation}) {
            shadowOf(activity).clickMenuItem(item);
        }
        link.pump();
        // Each menu item starts its screen exactly once; the about screen is then built to check
        // the version it shows.
        assertEquals(1, link.started(BasesActivity.class).size());
        assertEquals(1, link.started(CalvevioActivity.class).size());
        assertEquals(1, link.started(DeleteAffiliationActivity.class).size());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                link.started(AboutActivity.class).get(0)).setup().get();
        assertEquals("18.5.3 (105)", String.valueOf(((TextView) about.findViewById(R.id.app_version)).getText()));
        assertEquals(Build.VERSION.RELEASE, String.valueOf(((TextView) about.findViewById(R.id.os_version)).getText()));
    }
}
