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
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.tcp.client.TCP_service;
import ar.com.dratania.hq64.cx.udp.client.UDP_service;
import ar.com.dratania.hq64.feature.calvevio.CalvevioActivity;
import ar.com.dratania.hq64.model.DespachoInfo;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import ar.com.dratania.hq64.tracking.TrackingService;

import app.core.LocationHolder;
import app.core.StatsTracker;
import location.FusedLocationSource;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;

import standin.dispatch.DispatchServer;
import testsupport.DispatchLink;

/**
 * The dispatch panel as the driver uses it, with the affiliation stored as the affiliation flow
 * stores it, tracking and the two dispatch links running against the stand-in dispatch server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPref prefs = new SharedPref();
    private DispatchLink link;
    private DispatchServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        link = new DispatchLink();
        link.host(TrackingService.class);
        server = link.server;
        prefs.setGooglePolicyLocationAccepted();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Field instance = FusedLocationSource.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FusedLocationSource.initializeInstance2(app);
        LocationHolder.getInstance().setLocation(null);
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
        prefs.saveAffiliation(new Gson().fromJson("{id:1,name:'Remises Sur',alias:'12',movil:'12',affiliated:2,"
                + "moduloDespacho:true,agregarseBase:true,parameters:{server:{ip1:'127.0.0.1',tcp:'" + server.getTcpPort()
                + "',targetUdp:'" + server.getUdpPort() + "',sourceUdp:'0',tcpKeepAlive:'1'}}" + fields + "}",
                Affiliation.class));
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        link.pump();
    }

    /** A fix on the device, which tracking hands on. */
    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        link.pump();
    }

    /** Lets the panel's 2 s refresh run. */
    private void refresh() {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        link.pump();
    }

    /** The dispatch the driver accepted, stored as the invitation screen stores it. */
    private void accepted(String id, String text, Double lat, Double lng) {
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

    /** The status code of each BAL beacon that reached the server. */
    private List<Integer> beaconCodes(int count) throws InterruptedException {
        List<Integer> codes = new ArrayList<>();
        for (String beacon : link.awaitUdp("BAL", count)) {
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
        prefs.clearLibre();
        open();
        assertEquals("OCUPADO (central)", text(R.id.status_text));
        assertEquals(View.GONE, visibility(R.id.status_buttons));
        assertEquals(View.VISIBLE, visibility(R.id.external_text));
        fix(-34.6037, -58.3816);
        link.await(() -> "LIBRE (central)".equals(text(R.id.status_text)));

        server.setLibre(false);
        link.await(() -> "OCUPADO (central)".equals(text(R.id.status_text)));
        assertFalse(prefs.isLibre());
        // The panel itself sends no status: the beacons are the fix's and the server's.
        assertEquals(Arrays.asList(90, 87, 88), beaconCodes(3));
    }

    @Test
    public void panicSendsThePanicBeacon() throws Exception {
        affiliation(",botonPanico:true");
        open();
        click(R.id.panic_button);
        assertEquals(Arrays.asList(87, 84), beaconCodes(2));
    }

    @Test
    public void joiningAndLeavingABaseShowTheQueue() throws Exception {
        affiliation("");
        server.joinBase("7", "1");
        open();
        fix(-34.6037, -58.3816);
        refresh();
        assertEquals(View.VISIBLE, visibility(R.id.join_base_button));

        click(R.id.join_base_button);
        assertEquals("Anotándose en la base…", text(R.id.notice_text));
        String join = link.awaitTcp("anotarseBase", 1).get(0);
        assertTrue(join, join.contains("-34.6037") && join.contains("-58.3816"));
        link.await(() -> visibility(R.id.base_panel) == View.VISIBLE);
        assertEquals("Base 1", text(R.id.group_text));
        assertEquals("Turno #2", text(R.id.index_text));
        assertEquals(View.GONE, visibility(R.id.join_base_button));
        click(R.id.join_base_button);
        assertEquals("Espere unos segundos para volver a anotarse.", text(R.id.notice_text));

        click(R.id.leave_base_button);
        link.awaitTcp("desanotarseBase", 1);
        link.await(() -> visibility(R.id.base_panel) == View.GONE);
        assertEquals(1, server.awaitTcp("anotarseBase", 2, 0).size());
    }

    @Test
    public void theAcceptedDispatchIsShownAndEachStepIsSentAndMarked() throws Exception {
        affiliation(",botonPasajeroABordo:true,botonCancelarDespacho:true,moduloCalvevio:true,calvevioAuto:true");
        prefs.clearLibre();
        accepted("D1", "Av. Corrientes 1234", -34.6037, -58.3816);
        open();
        assertEquals("Av. Corrientes 1234", text(R.id.despacho_text));
        assertEquals(View.VISIBLE, visibility(R.id.despacho_text));
        assertEquals(View.VISIBLE, visibility(R.id.en_destino_button));
        assertEquals(View.VISIBLE, visibility(R.id.on_board_button));
        assertEquals(View.VISIBLE, visibility(R.id.cancel_despacho_button));
        assertEquals(View.GONE, visibility(R.id.status_buttons));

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
        Intent taximeter = link.started(CalvevioActivity.class).get(0);
        assertTrue(taximeter.getBooleanExtra("ar.com.dratania.hq64.EXTRA_START_CALVEVIO", false));

        accepted("D2", "Florida 100", null, null);
        controller.pause().resume();
        click(R.id.cancel_despacho_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        link.pump();
        String cancel = link.awaitTcp("cancelarDespacho", 1).get(0);
        assertTrue(cancel, cancel.contains("\"D2\"") && cancel.contains("\"motivo\":2"));
        assertFalse(prefs.getAcceptedDespachoInfo().isActive());
        assertEquals(View.GONE, visibility(R.id.cancel_despacho_button));
    }

    @Test
    public void theLastTextMessageIsShownUntilRead() throws Exception {
        affiliation("");
        open();
        link.awaitUdp("BAL", 1);
        server.pushText("77", "Presentarse en la base");
        link.await(() -> visibility(R.id.message_panel) == View.VISIBLE);
        assertEquals("Presentarse en la base", text(R.id.message_text));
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
        assertEquals("GPS: sin posición", text(R.id.gps_text));
        fix(-34.6037, -58.3816);
        refresh();
        assertEquals("GPS: posición actual", text(R.id.gps_text));
        assertEquals("Posición: -34.60370, -58.38160 (±10 m)", text(R.id.position_text));
        assertEquals("Destino: -34.61000, -58.39000", text(R.id.destination_text));
        assertEquals("Ruta: (-34.60370, -58.38160) → (-34.61000, -58.39000)", text(R.id.route_text));
        assertTrue(text(R.id.distance_text), text(R.id.distance_text).matches("A 10\\d\\d m del destino"));
    }

    @Test
    public void withNoAffiliationStoredThePanelResetsAndSendsNothing() throws Exception {
        prefs.saveAffiliation(null);
        open();
        refresh();
        assertEquals("Sin despacho en curso.", text(R.id.notice_text));
        assertFalse(prefs.isLibre());
        assertTrue(link.started(UDP_service.class).isEmpty());
        assertTrue(link.started(TCP_service.class).isEmpty());
    }
}
