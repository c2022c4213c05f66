/*
 * Runs the TCP link end to end. DispatchCommandSender asks for something, TCP_service connects to
 * the server held by DispatchLink, and the tests read back the lines that server received, the
 * events posted, and the services and activities started. Each test gets a fresh DispatchLink and
 * sender, and the link is closed afterwards. connected reads the TCP flag from the shared
 * StatsTracker singleton, so the tests also check that this state follows the socket.
 */
package ar.com.dratania.hq64.cx.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.tcp.client.TCP_service;
import ar.com.dratania.hq64.feature.notification.NotificationActivity;
import ar.com.dratania.hq64.feature.tts.TTS_Service;
import ar.com.dratania.hq64.model.Base;
import ar.com.dratania.hq64.model.PositionSimple;

import app.core.BaseHolder;
import app.core.StatsTracker;
import app.tcp.DispatchCommandSender;
import events.BasesUpdateEvent;
import events.LibreOcupadoEvent;
import location.Position;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.DispatchLink;

/** The TCP dispatch link, from DispatchCommandSender through TCP_service, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TcpLinkTest {

    private DispatchLink link;
    private DispatchCommandSender sender;

    @Before
    public void setUp() throws Exception {
        link = new DispatchLink();
        sender = new DispatchCommandSender(link.app, new SharedPref());
    }

    @After
    public void tearDown() {
        link.close();
    }

    private static boolean connected() {
        return StatsTracker.getInstance().getStats().isConnectedTCP();
    }

    @Test
    public void linkComesUpWithKeepAliveAndStateRequestAndTheBasesArrive() throws Exception {
        sender.requestBases();
        // requestBases alone brings the link up and sends keepAlive, getLibreOcupado and getBases;
        // the keepAlive JSON holds only alias and cmd, in that key order.
        assertEquals("{\"alias\":\"M012\",\"cmd\":\"keepAlive\"}", link.awaitTcp("keepAlive", 1).get(0));
        link.awaitTcp("getLibreOcupado", 1);
        link.awaitTcp("getBases", 1);
        // Replies arrive asynchronously, so the test polls with await instead of asserting at
        // once.
        link.await(() -> !link.events(BasesUpdateEvent.class).isEmpty());
        List<Base> bases = link.events(BasesUpdateEvent.class).get(0).getBases();
        assertEquals(2, bases.size());
        assertEquals("Terminal", bases.get(1).getNombre());
        assertTrue(connected());
    }

    @Test
    public void ownBaseIsHeldAndSpokenUntilRemoved() throws Exception {
        sender.joinBase(new PositionSimple(new Position()));
        // hasBase becomes true only once the server's answer to joinBase has been handled.
        link.await(() -> BaseHolder.getInstance().hasBase());
        assertEquals("1", BaseHolder.getInstance().getBase().getNro());
        assertEquals(Arrays.asList("12"), BaseHolder.getInstance().getBase().getMoviles());

        sender.leaveBase();
        link.await(() -> !BaseHolder.getInstance().hasBase());
        // Two speech requests are expected: 'Base 1 asignada.' on assignment and msg_base_removed
        // on leaving.
        link.await(() -> link.started(TTS_Service.class).size() == 2);
        List<Intent> spoken = link.started(TTS_Service.class);
        assertEquals("Base 1 asignada.", spoken.get(0).getStringExtra("ar.com.dratania.hq64.EXTRA_TTS_TEXT"));
        assertEquals(link.app.getString(R.string.msg_base_removed),
                spoken.get(1).getStringExtra("ar.com.dratania.hq64.EXTRA_TTS_TEXT"));
    }

    @Test
    public void notificationOpensItsScreenWhoseAnswerGoesBack() throws Exception {
        sender.sendKeepAlive();
        link.awaitTcp("keepAlive", 1);
        link.server.pushNotification("N1", "Aviso", "Hay demoras");
        link.await(() -> !link.started(NotificationActivity.class).isEmpty());
        // The Intent the link started is fed to a built activity, so the screen sees the extras
        // the link put into it.
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                link.started(NotificationActivity.class).get(0)).setup().get();
        assertEquals("Aviso", screen.getTitle().toString());

        screen.findViewById(R.id.notification_positive).performClick();
        // trim drops trailing whitespace such as the line end; the reply carries the notification
        // id N1 and which button was pressed.
        assertEquals("{\"alias\":\"M012\",\"cmd\":\"notificacion\",\"data\":{\"id\":\"N1\",\"response\":\"positive\"}}",
                link.awaitTcp("notificacion", 1).get(0).trim());
    }

    @Test
    public void absentOrResettingServerEndsTheLinkAndBadOrUnknownLinesAreSkipped() throws Exception {
        int closedPort;
        // Binding port 0 and closing at once yields a port that is very likely unused, so the
        // connection there is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        link.store(1, "12", closedPort);
        sender.sendKeepAlive();
        // The service is started once and then stops by itself after the refused connect, leaving
        // the TCP flag false.
        link.await(() -> link.started(TCP_service.class).size() == 1 && !link.running(TCP_service.class));
        assertFalse(connected());

        try (ServerSocket resetting = new ServerSocket(0)) {
            // accept gives up after 10 s, so a link that never connects fails the test instead of
            // hanging it.
            resetting.setSoTimeout(10000);
            link.store(1, "12", resetting.getLocalPort());
            sender.sendKeepAlive();
            link.await(() -> link.running(TCP_service.class));
            Socket peer = resetting.accept();
            link.await(TcpLinkTest::connected);
            // Linger on with timeout 0 makes close send a TCP reset rather than a normal close,
            // and the service must end the link on that too.
            peer.setSoLinger(true, 0);
            peer.close();
        }
        link.await(() -> !link.running(TCP_service.class));
        assertFalse(connected());

        link.store(1, "12", link.server.getTcpPort());
        sender.sendKeepAlive();
        link.awaitTcp("keepAlive", 1);
        // Four lines are pushed before setLibre: an unknown command, a truncated bases payload, an
        // empty bases list and an empty basePropia. Once two LibreOcupadoEvents have arrived,
        // those lines have been read, and they must have posted no BasesUpdateEvent and left the
        // service running.
        link.server.pushTcp("desconocido", "[]");
        link.server.pushTcp("bases", "[{\"nro\":");
        link.server.pushTcp("bases", "[]");
        link.server.pushTcp("basePropia", "[]");
        link.server.setLibre(false);
        link.await(() -> link.events(LibreOcupadoEvent.class).size() == 2);
        assertTrue(link.events(BasesUpdateEvent.class).isEmpty());
        assertTrue(link.running(TCP_service.class));
    }
}
