/*
 * Exercises the app's UDP dispatch link end to end under Robolectric. Each test gets a fresh
 * DispatchLink (the app plus a dispatch server with its own TCP and UDP ports) and a
 * UdpMessageSender. The test then sends frames from the app or pushes them from the server, and
 * waits on the server's log of received frames, on started services and activities, or on the
 * PendingCommands table. linkUp is the common opening: it starts the link and checks the
 * cumulative count of RINFO frames the server has heard. awaitStarted also takes a cumulative
 * index, so both helpers expect running totals within one test.
 */
package ar.com.dratania.hq64.cx.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.udp.client.UDP_service;
import ar.com.dratania.hq64.cx.udp.retry.UDPTxRetryService;
import ar.com.dratania.hq64.feature.affiliation.check_affiliation.CheckAffiliationActivity;
import ar.com.dratania.hq64.feature.affiliation.locked.LockedActivity;
import ar.com.dratania.hq64.feature.invitacion.InvitacionViajeActivity;
import ar.com.dratania.hq64.feature.mensaje.MensajePopUpActivity;
import ar.com.dratania.hq64.feature.tts.TTS_Service;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import app.udp.UdpMessageSender;
import command.Command;
import location.Position;
import session.PendingCommands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.api.AffiliationApiServer;
import standin.dispatch.DispatchServer;
import testsupport.DispatchLink;

/** The UDP dispatch link, from UdpMessageSender through UDP_service, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UdpLinkTest {

    /**
     * Recreated before every test and closed after it, so no sockets, services or recorded frames
     * carry over from one test to the next.
     */
    private DispatchLink link;
    private UdpMessageSender sender;

    @Before
    public void setUp() throws Exception {
        link = new DispatchLink();
        // A new SharedPref is created wherever one is needed, and the tests rely on every instance
        // seeing the same persisted values.
        sender = new UdpMessageSender(link.app, new SharedPref());
    }

    @After
    public void tearDown() {
        link.close();
    }

    /** Starts UDP_service by a first frame and waits until the server heard it (count RINFO frames). */
    private void linkUp(int count) throws Exception {
        // Sending the first frame is what starts UDP_service, so the wait on running can only come
        // after it; the null argument means no callback.
        sender.sendPing(null);
        link.await(() -> link.running(UDP_service.class));
        // count is a running total: the frame log is never cleared, so a second linkUp in the same
        // test must pass 2 because the first RINFO is still there.
        assertEquals(count, link.awaitUdp("RINFO,,,,APP-001;ID=M012;", count).size());
    }

    private Intent awaitStarted(Class<?> type, int count) throws Exception {
        // count is 1-based. With count 1 the call waits for one start and returns index 0; with
        // count 2 it returns the second start of that type.
        link.await(() -> link.started(type).size() >= count);
        return link.started(type).get(count - 1);
    }

    /** Conscrypt off: the JDK's TLS talks to the HTTPS affiliation stand-in. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void linkComesUpAndLoginRepliesLockOrLogOut() throws Exception {
        // One DNI with a single affiliation that is enabled but locked, at a company that has the
        // dispatch module.
        JsonObject data = JsonParser.parseString("{auth:{user:'YOUR_API_USER',"
                + "password:'YOUR_API_PASSWORD'},main:{},companies:[{id:1,name:'Remises Sur',moduloDespacho:true}],"
                + "affiliations:{'30123456':[{id:1,movil:'12',alias:'M012',affiliated:2,enabled:true,locked:true}]}}")
                .getAsJsonObject();
        // The API answers on 8443 and hands out the link server's TCP and UDP ports as
        // provisioning, so a login the app makes reaches the same server the test listens on.
        AffiliationApiServer api = new AffiliationApiServer(data, 8443, link.server.getTcpPort(), link.server.getUdpPort());
        try {
            api.trustInThisProcess();
            // The DNI has to be stored before the link comes up, because the reload below looks
            // the driver up by it.
            new SharedPref().setDni("30123456");
            linkUp(1);
            // Waits until the ping, command 0000, has been acknowledged and removed, so the reload
            // is not mixed into the first exchange.
            link.await(() -> PendingCommands.getInstance().findCommand("0000") == null);

            // RELOADAPP makes the app ask the API again. Because the affiliation is locked,
            // LockedActivity opens with the company name and UDP_service stops.
            link.server.pushUdp("RELOADAPP");
            assertEquals("Remises Sur", awaitStarted(LockedActivity.class, 1)
                    .getStringExtra("ar.com.dratania.hq64.EXTRA_NAME_COMPANY"));
            link.await(() -> !link.running(UDP_service.class));

            // The driver's only affiliation is deleted at the API, which then answers 404.
            data.getAsJsonObject("affiliations").getAsJsonArray("30123456").remove(0);
            // The stored affiliation is saved again so the link can be brought back up after the
            // lock stopped it.
            link.store(1, "12", link.server.getTcpPort());
            // Passes 2 because the RINFO from the first linkUp is still counted.
            linkUp(2);
            link.server.pushUdp("RELOADAPP");
            // The API now answers 404, so the app logs out to CheckAffiliationActivity with the
            // deleted-affiliation motive; it is the first start of that screen in this test.
            assertEquals("ar.com.dratania.hq64.EXTRA_MOTIVE_DELETE_AFFILITAION", awaitStarted(
                    CheckAffiliationActivity.class, 1).getStringExtra("ar.com.dratania.hq64.EXTRA_MOTIVE"));
        } finally {
            // Stopped in finally so the port is released even when an assertion above fails.
            api.stop();
        }
    }

    @Test
    public void outgoingFramesCarrySequenceChecksumAndTheBeacon() throws Exception {
        // The GPS provider is enabled before the beacon is built from the fix.
        shadowOf((LocationManager) link.app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location("gps");
        fix.setLatitude(-34.6037);
        fix.setLongitude(-58.3816);
        fix.setBearing(270);
        fix.setSpeed(10);
        fix.setAccuracy(10);
        // The fix is stamped with the current elapsed-realtime clock, so its age is zero when the
        // beacon is built.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Frames take sequence numbers in send order: M1 gets #0000, M2 gets #0001 and the beacon
        // gets 0002.
        sender.sendText("KPPMJ", "M1", null);
        sender.sendText("KPPMJ", "M2", null);
        sender.sendBaliza(new Position(fix, 1), 90, null);
        link.await(() -> link.running(UDP_service.class));

        // A text frame is wrapped in > and <\r\n and carries the alias, the sequence number and a
        // checksum, which differs between M1 and M2 because their contents differ.
        assertEquals(">[KPPMJ|M1];ID=M012;#0000;*22<\r\n", link.awaitUdp("[KPPMJ|M1]", 1).get(0));
        assertEquals(">[KPPMJ|M2];ID=M012;#0001;*20<\r\n", link.awaitUdp("[KPPMJ|M2]", 1).get(0));
        // Expected binary body of the beacon. Below it is turned into a string with ISO-8859-1,
        // which maps each byte to exactly one character.
        byte[] fields = {90, (byte) 135, (byte) 129, 19, 0, 58, 0x05, (byte) 0xd2, (byte) 0x9f, 34, 0x09, 0x36, 0x34,
                0x11, 0, 1, 0};
        String beacon = link.awaitUdp("BAL", 1).get(0);
        // Only the first 29 characters are compared: 4 for ">BAL", 17 field bytes, then 8 for
        // "M0120002", which is the alias M012 followed by sequence 0002.
        assertEquals(">BAL" + new String(fields, StandardCharsets.ISO_8859_1) + "M0120002", beacon.substring(0, 29));
        // The beacon's command, 0002, leaves PendingCommands once the server acknowledges it.
        link.await(() -> PendingCommands.getInstance().findCommand("0002") == null);
        assertEquals(4, new SharedPref().nextNroMensaje());
    }

    @Test
    public void frameForAServerNameThatDoesNotResolveIsNotSent() throws Exception {
        // The server host is replaced with a name under the reserved .invalid domain, which never
        // resolves.
        Affiliation affiliation = new SharedPref().getAffiliation();
        affiliation.getParameters().getServer().setIp1("dispatch.invalid");
        new SharedPref().saveAffiliation(affiliation);
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions thrown on any thread, so a crash on the service's sending thread
        // fails the assertion below instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            sender.sendText("KPPMJ", "M1", null);
            link.await(() -> link.running(UDP_service.class));
            // Gives the send attempt 200 ms to run and fail before the checks.
            Thread.sleep(200);
        } finally {
            // The previous handler is restored in finally so other tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(new ArrayList<>(), uncaught);
        // A timeout of 0 only looks at frames already received; nothing may have reached the
        // server.
        assertTrue(link.server.awaitUdp("[KPPMJ|M1]", 1, 0).isEmpty());
    }

    @Test
    public void invitationOpensItsScreenWhenFreeAndIsAnsweredBusyOtherwise() throws Exception {
        linkUp(1);
        // While the movil is free, an invitation opens InvitacionViajeActivity and is stored under
        // its id.
        link.server.pushInvitation("D1", "Retirar en Av. X 123", -34.6037, -58.3816);
        awaitStarted(InvitacionViajeActivity.class, 1);
        assertEquals("D1", new SharedPref().getInvitacionViaje().getId());

        // After clearLibre the movil is no longer free. Each delivery of an invitation is then
        // answered with [BUSY|id], and a repeat of the same id gets a second BUSY.
        new SharedPref().clearLibre();
        link.server.pushInvitation("D2", "Retirar en Centro", -34.6, -58.4);
        link.awaitUdp("[BUSY|D2]", 1);
        link.server.pushInvitation("D2", "Retirar en Centro", -34.6, -58.4);
        assertEquals(2, link.awaitUdp("[BUSY|D2]", 2).size());
        // pump runs pending main-thread work, so a late second start of the invitation screen
        // would be counted; there must still be only one.
        link.pump();
        assertEquals(1, link.started(InvitacionViajeActivity.class).size());
    }

    @Test
    public void textMessageIsAckedEachTimeShownAndSpokenOnce() throws Exception {
        // With the screen not interactive, the test checks that the message goes both to a
        // notification and to TTS_Service.
        shadowOf((PowerManager) link.app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        linkUp(1);
        link.server.pushText("M55", "Hola");
        link.awaitUdp("[KPPMJ|M55]", 1);
        // The same message id pushed again is acknowledged again, which makes 2 acks, yet it is
        // spoken only once.
        link.server.pushText("M55", "Hola");
        assertEquals(2, link.awaitUdp("[KPPMJ|M55]", 2).size());

        link.pump();
        List<Intent> spoken = link.started(TTS_Service.class);
        assertEquals(1, spoken.size());
        assertEquals("Tiene un mensaje nuevo.", spoken.get(0).getStringExtra("ar.com.dratania.hq64.EXTRA_TTS_TEXT"));
        // The content intent of notification 1812 is read back through the shadows to confirm it
        // opens MensajePopUpActivity with the message text.
        Intent popup = shadowOf(shadowOf((NotificationManager) link.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1812).contentIntent).getSavedIntent();
        assertEquals(MensajePopUpActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(popup.getStringExtra("ar.com.dratania.hq64.EXTRA_MENSAJE_DATA").contains("Hola"));
    }

    @Test
    public void closeAppLogsOut() throws Exception {
        linkUp(1);
        // CLOSEAPP logs the driver out to the check screen with the close motive.
        link.server.pushUdp("CLOSEAPP");
        assertEquals("ar.com.dratania.hq64.EXTRA_MOTIVE_CLOSE", awaitStarted(CheckAffiliationActivity.class, 1)
                .getStringExtra("ar.com.dratania.hq64.EXTRA_MOTIVE"));
    }

    @Test
    public void unacknowledgedCommandIsSentTwiceMoreThenDropped() throws Exception {
        // With the server not answering, the text command is never acknowledged and stays pending
        // until its retries run out.
        link.server.setAnswering(false);
        // The retry service is started twice on purpose; the assertion in the loop shows the
        // second start adds no faster schedule.
        link.app.startService(new Intent(link.app, UDPTxRetryService.class));
        link.app.startService(new Intent(link.app, UDPTxRetryService.class));
        List<Command> exhausted = new ArrayList<>();
        // The callback receives the command once it is given up on.
        sender.sendText("KPPMJ", "M7", exhausted::add);
        link.await(() -> link.running(UDPTxRetryService.class) && link.running(UDP_service.class));
        // Moves the clock forward one second at a time for 30 seconds. The command is dropped only
        // on the last step, when second is 29.
        for (int second = 0; second < 30; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            link.pump();
            // A second start of the service retries no faster.
            assertEquals(second < 29 ? 0 : 1, exhausted.size());
        }
        // Three sends in total: the original and two retries. The third is identical to the first,
        // with the same sequence number and checksum.
        List<String> sent = link.awaitUdp("[KPPMJ|M7]", 3);
        assertEquals(3, sent.size());
        assertEquals(sent.get(0), sent.get(2));
        assertEquals(1, exhausted.size());
        // The dropped command is gone from PendingCommands as well.
        assertNull(PendingCommands.getInstance().findCommand("0000"));
    }

    @Test
    public void queryIsAnsweredWhileBadFramesAreIgnoredAndAMalformedOneEndsTheLink() throws Exception {
        linkUp(1);
        // A well-formed QINFO addressed to the app's alias.
        String query = DispatchServer.frame("QINFO", DispatchLink.ALIAS, "8100");
        // The last five characters, the two checksum digits and <\r\n, are replaced with
        // "00<\r\n", so the frame carries a different checksum.
        link.server.sendUdp(query.substring(0, query.length() - 5) + "00<\r\n");
        // The same query addressed to another alias.
        link.server.sendUdp(query.replace(DispatchLink.ALIAS, "X999"));
        // An unknown command, which must also go unanswered.
        link.server.pushUdp("[XYZ|1]");
        // Only this frame is answered, bringing the RINFO total to 2 together with the one from
        // linkUp.
        link.server.sendUdp(query);
        assertEquals(2, link.awaitUdp("RINFO", 2).size());
        Thread.sleep(200);
        link.pump();
        // After 200 ms and a pump there is still no third RINFO, so none of the bad frames
        // produced a reply.
        assertEquals(2, link.server.awaitUdp("RINFO", 3, 0).size());

        // [PQH|D9] ends the link: the service stops and isRunning reports false.
        link.server.pushUdp("[PQH|D9]");
        link.await(() -> !link.running(UDP_service.class));
        assertFalse(UDP_service.isRunning());
        // The link comes back with a new first frame, which makes the third RINFO.
        linkUp(3);
    }
}
