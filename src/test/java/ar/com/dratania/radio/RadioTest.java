package ar.com.dratania.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.feature.main.MainActivity;
import ar.com.dratania.hq64.feature.splash.SplashActivity;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import ar.com.dratania.radio.service.RadioService;
import ar.com.dratania.radio.worker.ConnectServerWorker;
import ar.com.dratania.radio.worker.PingServerWorker;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.lublin.humla.model.Server;
import standin.voice.VoiceServer;
import storage.CertificateStore;
import testsupport.DispatchLink;
import testsupport.TestWorkManager;

/**
 * The radio: its certificate, and the panel of an affiliation with the radio module connected to
 * the stand-in voice server through WorkManager's workers and RadioService.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built with only RadioService, so its server is null and nothing is registered on the bus.
     * Other services the panel starts are recorded but never run.
     */
    private final DispatchLink host = new DispatchLink(RadioService.class);
    private VoiceServer voice;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The same fixed ANDROID_ID that DispatchLink's full constructor writes, so every test
        // starts from one device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Must come before any activity is built, so the workers the panel enqueues run inline on
        // the enqueuing thread.
        TestWorkManager.initialize();
        voice = new VoiceServer(0, 50, 72000);
    }

    @After
    public void tearDown() {
        // Stays null in tests that never keep a MainActivity: the splash test and the bad-port
        // test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        host.close();
        voice.close();
        TestWorkManager.reset();
    }

    /** Stores an affiliation with the radio module, its voip parameters naming the stand-in. */
    private void affiliation(String port) {
        // Lenient Gson JSON with unquoted keys and single quotes. The port is a string field, so a
        // non-numeric value such as "64738a" reaches the app unparsed.
        new SharedPref().saveAffiliation(new Gson().fromJson("{id:1,name:'Remises Sur',alias:'12',movil:'12',"
                + "affiliated:2,moduloRadio:true,parameters:{voip:{serverName:'Radio Sur',host:'127.0.0.1',port:'"
                + port + "',user:'movil12',pass:'clave'}}}", Affiliation.class));
    }

    /** Opens the panel and waits until the radio is connected and shown ready. */
    private void openConnected() throws InterruptedException {
        affiliation(String.valueOf(voice.getPort()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // A visible radio_text is the panel's "ready" state. await keeps pumping the looper and
        // RadioService, and fails after 10 s.
        host.await(() -> activity.findViewById(R.id.radio_text).getVisibility() == View.VISIBLE);
    }

    private List<WorkInfo> work(Class<?> worker) throws Exception {
        // Found by a tag equal to the worker's class name, which WorkManager adds to every
        // request. get() returns at once because the work already ran inline.
        return WorkManager.getInstance(app).getWorkInfosByTag(worker.getName()).get();
    }

    /** Whether the panel shows its radio timeout dialog. */
    private static boolean timeoutShown() {
        // getShownDialogs keeps every dialog shown so far, dismissed ones included. isShowing and
        // the message text pick out the timeout dialog that is still up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && "La radio no tiene conexión.".contentEquals(message.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSplashMakesASelfSignedCertificateAndStoresIt() throws Exception {
        // An empty certificate first, so the await below ends only after the splash has stored a
        // new, non-empty one.
        CertificateStore.getInstance().saveCertificate(new byte[0]);
        Robolectric.buildActivity(SplashActivity.class).setup();
        host.await(() -> CertificateStore.getInstance().getCertificate().length > 0);

        KeyStore store = KeyStore.getInstance("PKCS12");
        // The stored bytes are read as a PKCS12 keystore with an empty password.
        store.load(new ByteArrayInputStream(CertificateStore.getInstance().getCertificate()), "".toCharArray());
        X509Certificate certificate = (X509Certificate) store.getCertificate("HQ64-Radio Key");
        // Self-signed: issuer equals subject, and verify throws unless the certificate was signed
        // with its own public key.
        assertEquals(certificate.getIssuerX500Principal(), certificate.getSubjectX500Principal());
        certificate.verify(certificate.getPublicKey());
        // The alias also holds a private key entry, not only the certificate.
        assertTrue(store.isKeyEntry("HQ64-Radio Key"));
    }

    @Test
    public void theRadioConnectsToTheVoiceServerAndThePanelShowsItReady() throws Exception {
        // Arbitrary bytes, used only to check that they reach RadioService unchanged in the
        // CONNECT intent.
        byte[] certificate = {1, 2, 3, 4, 5, 6};
        CertificateStore.getInstance().saveCertificate(certificate);
        affiliation(String.valueOf(voice.getPort()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Right after setup, before anything is pumped, the button is visible and the timeout
        // dialog is already up. It must be gone once connected.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_button).getVisibility());
        assertTrue(timeoutShown());

        // Robolectric records every startService call. The first one whose component is
        // RadioService is the connect request.
        Intent connect = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(RadioService.class.getName())).findFirst().get();
        assertEquals("se.lublin.humla.CONNECT", connect.getAction());
        Server server = connect.getParcelableExtra("server");
        assertEquals(voice.getPort(), server.getPort());
        assertEquals("movil12", server.getUsername());
        assertArrayEquals(certificate, connect.getByteArrayExtra("certificate"));

        // The service only runs with that intent here, when the link pumps it.
        host.await(() -> activity.findViewById(R.id.radio_text).getVisibility() == View.VISIBLE);
        assertEquals(1, voice.getUsers());
        assertFalse(timeoutShown());
        assertEquals(WorkInfo.State.SUCCEEDED, work(ConnectServerWorker.class).get(0).getState());
    }

    @Test
    public void theRadioButtonPingsTheServerForItsVersionUsersAndBandwidth() throws Exception {
        openConnected();
        activity.findViewById(R.id.radio_button).performClick();
        // One pump is enough, because the ping worker runs inline when the click enqueues it.
        host.pump();

        WorkInfo ping = work(PingServerWorker.class).get(0);
        assertEquals(WorkInfo.State.SUCCEEDED, ping.getState());
        assertEquals("1.3.4", ping.getOutputData().getString("version"));
        assertEquals(12345, ping.getOutputData().getLong("id", 0));
        // 1 is the radio's own session; maxUsers and bandwidth are the 50 and 72000 given to
        // VoiceServer in setUp.
        assertEquals(1, ping.getOutputData().getInt("curUsers", 0));
        assertEquals(50, ping.getOutputData().getInt("maxUsers", 0));
        assertEquals(72000, ping.getOutputData().getInt("bandwidth", 0));
    }

    @Test
    public void aDroppedConnectionShowsTheTimeoutDialog() throws Exception {
        openConnected();
        voice.close();
        host.await(RadioTest::timeoutShown);
    }

    @Test
    public void aServerThatDoesNotAnswerThePingShowsTheTimeoutDialog() throws Exception {
        openConnected();
        assertFalse(timeoutShown());
        // The connection stays open but pings get no answer. The user count of 1 below shows the
        // session was not dropped.
        voice.setAnswering(false);
        activity.findViewById(R.id.radio_button).performClick();
        host.await(RadioTest::timeoutShown);
        assertEquals(WorkInfo.State.FAILED, work(PingServerWorker.class).get(0).getState());
        assertEquals(1, voice.getUsers());
    }

    @Test
    public void aVoipPortThatIsNotANumberStopsThePanelBeforeAnyConnect() throws Exception {
        affiliation("64738a");
        // The port is parsed during setup, so NumberFormatException escapes it. The check below
        // shows no connect work was enqueued first.
        assertThrows(NumberFormatException.class, () -> Robolectric.buildActivity(MainActivity.class).setup());
        assertTrue(work(ConnectServerWorker.class).isEmpty());
    }
}
