/*
 * Tests trip invitations end to end: DispatchLink's server pushes an invitation frame over UDP,
 * the app's UDP service starts InvitacionViajeActivity (or posts a notification when the screen is
 * off), and each answer comes back as a "[answer|id]" frame. Sounds come from SoundPlayer's static
 * SoundPool, which setUp marks as loaded so playback can be checked through ShadowSoundPool. Time
 * is driven by idling the main Looper, while the barrier text message proves that earlier frames
 * have already been handled. Stored answers in SharedPref decide whether a repeated invitation is
 * shown again or answered at once.
 */
package ar.com.dratania.hq64.feature.invitacion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.ProgressBar;
import android.widget.TextView;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.feature.main.MainActivity;
import ar.com.dratania.hq64.model.RtaInvitacionViaje;

import app.core.SoundPlayer;
import app.udp.UdpMessageSender;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import testsupport.DispatchLink;

/** Trip invitations pushed as [PQH] frames by the stand-in dispatch server, and their answers. */
@RunWith(RobolectricTestRunner.class)
public class InvitacionViajeTest {

    private static final String TEXT = "Retirar en Av. Mitre 123";

    private DispatchLink link;
    /**
     * Shadow of the pool shared by the whole app, read through reflection from SoundPlayer.
     */
    private ShadowSoundPool sounds;

    @Before
    public void setUp() throws Exception {
        link = new DispatchLink();
        // The five sounds App.onCreate loaded finish loading.
        sounds = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundPlayer.class, "pool"));
        // Without a load callback the shadow pool would not count these resources as played.
        for (int sound : new int[]{R.raw.first_sound, R.raw.second_sound, R.raw.third_sound, R.raw.fourth_sound,
                R.raw.fifth_sound}) {
            sounds.notifyResourceLoaded(sound, true);
        }
        // A ping must reach the server, shown by its RINFO frame, before the first push is sent.
        new UdpMessageSender(link.app, new SharedPref()).sendPing(null);
        link.awaitUdp("RINFO", 1);
    }

    @After
    public void tearDown() {
        link.close();
    }

    /** Pushes invitation id and opens the screen UDP_service starts for it. */
    private InvitacionViajeActivity open(String id) throws Exception {
        // The coordinates are arbitrary; the screen is built from the very intent the UDP service
        // started.
        link.server.pushInvitation(id, TEXT, -34.6037, -58.3816);
        link.await(() -> !link.started(InvitacionViajeActivity.class).isEmpty());
        return Robolectric.buildActivity(InvitacionViajeActivity.class,
                link.started(InvitacionViajeActivity.class).get(0)).setup().get();
    }

    /** Waits until the UDP_service has handled every frame pushed so far (the text message's ack). */
    private void barrier() throws Exception {
        // Frames are handled in order, so once M1's ack arrives every frame pushed before it has
        // been processed.
        link.server.pushText("M1", "Hola");
        link.awaitUdp("[KPPMJ|M1]", 1);
        link.pump();
    }

    @Test
    public void invitationOpensWithTextCountdownTickAlarmAndVibration() throws Exception {
        InvitacionViajeActivity screen = open("D1");
        assertEquals(TEXT, ((TextView) screen.findViewById(R.id.message_text)).getText().toString());
        ProgressBar bar = screen.findViewById(R.id.countdown_progress);
        // The bar spans 400 steps over the 20 s countdown that the tests below show.
        assertEquals(400, bar.getMax());
        assertTrue(sounds.wasResourcePlayed(R.raw.first_sound));
        assertFalse(sounds.wasResourcePlayed(R.raw.second_sound));
        // Repeat index 0 makes the 0/500/500 pattern loop from its start until it is cancelled.
        assertArrayEquals(new long[]{0, 500, 500}, shadowOf(vibrator()).getPattern());
        assertEquals(0, shadowOf(vibrator()).getRepeat());

        // One simulated second: the countdown drops to 19 and the second sound plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bar.getProgress() < 400);
        assertEquals("19", ((TextView) screen.findViewById(R.id.countdown_text)).getText().toString());
        assertTrue(sounds.wasResourcePlayed(R.raw.second_sound));
    }

    @Test
    public void invitationWithTheScreenOffPostsNotification2212WithAFullScreenIntent() throws Exception {
        // With the device not interactive the invitation becomes notification 2212 instead of an
        // activity.
        shadowOf((PowerManager) link.app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        NotificationManager notifications = (NotificationManager) link.app.getSystemService(Context.NOTIFICATION_SERVICE);
        link.server.pushInvitation("D2", TEXT, -34.6, -58.4);
        link.await(() -> shadowOf(notifications).getNotification(2212) != null);

        Notification notification = shadowOf(notifications).getNotification(2212);
        assertNotNull(notification.fullScreenIntent);
        assertEquals(InvitacionViajeActivity.class.getName(),
                shadowOf(notification.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        // The activity is only reached through the full-screen intent, never started directly.
        assertTrue(link.started(InvitacionViajeActivity.class).isEmpty());
    }

    @Test
    public void acceptSendsAceptadoStoresItAndOpensThePanel() throws Exception {
        InvitacionViajeActivity screen = open("D1");
        screen.findViewById(R.id.accept_button).performClick();

        link.awaitUdp("[aceptado|D1]", 1);
        SharedPref prefs = new SharedPref();
        // The answer and the accepted dispatch are both stored; MainActivityTest reads the latter
        // as the dispatch on screen.
        assertEquals(new RtaInvitacionViaje("aceptado", "D1"), prefs.getRtaInvitacionViaje());
        assertEquals("D1", prefs.getAcceptedDespachoInfo().getDespachoId());
        assertFalse(prefs.isLibre());
        // The panel is started asynchronously after the answer, hence the wait.
        link.await(() -> !link.started(MainActivity.class).isEmpty());
        assertTrue(screen.isFinishing());
        assertFalse(shadowOf(vibrator()).isVibrating());
    }

    @Test
    public void rejectSendsRechazado() throws Exception {
        open("D1").findViewById(R.id.reject_button).performClick();
        link.awaitUdp("[rechazado|D1]", 1);
        assertEquals("rechazado", new SharedPref().getRtaInvitacionViaje().getRta());
    }

    @Test
    public void countdownEndSendsTimeout() throws Exception {
        InvitacionViajeActivity screen = open("D1");
        // At 19 s no timeout may have been sent yet; the barrier proves the check runs after every
        // pending frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        barrier();
        // A wait of 0 only reports frames already received, so an empty list means none was sent.
        assertTrue(link.server.awaitUdp("[timeout|D1]", 1, 0).isEmpty());

        // One more second ends the 20 s countdown and sends the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        link.awaitUdp("[timeout|D1]", 1);
        assertEquals("0", ((TextView) screen.findViewById(R.id.countdown_text)).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void repeatedInvitationGetsTheStoredAnswerAgain() throws Exception {
        // A stored answer for D3 makes every repeat of D3 get that answer again with no screen.
        new SharedPref().saveRtaInvitacionViaje(new RtaInvitacionViaje("rechazado", "D3"));
        link.server.pushInvitation("D3", TEXT, -34.6, -58.4);
        link.awaitUdp("[rechazado|D3]", 1);
        link.server.pushInvitation("D3", TEXT, -34.6, -58.4);
        link.awaitUdp("[rechazado|D3]", 2);
        // Lets any activity start the second push caused reach the link before the check.
        link.pump();
        assertTrue(link.started(InvitacionViajeActivity.class).isEmpty());
    }

    /** A repeat of the invitation on screen, not answered yet: neither shown again nor answered. */
    @Test
    public void invitationWithNoStoredAnswerIsShownOnce() throws Exception {
        // The first push shows the screen and leaves no stored answer.
        open("D1");
        // The repeat is pushed while the invitation is still on screen and unanswered.
        link.server.pushInvitation("D1", TEXT, -34.6037, -58.3816);
        barrier();
        assertEquals(1, link.started(InvitacionViajeActivity.class).size());
        // Empty pattern with count and wait 0: all frames received so far, none of which may
        // answer D1.
        for (String frame : link.server.awaitUdp("", 0, 0)) {
            assertFalse(frame, frame.contains("|D1]"));
        }
    }

    private Vibrator vibrator() {
        return (Vibrator) link.app.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
