/*
 * Launches the program under Robolectric and checks its start path. It covers the App class and
 * notification channel from the manifest, the splash's timed hand-off to CheckAffiliationActivity,
 * and whether the splash enqueues certificate work. TestWorkManager is set up before and reset
 * after each test, so the work counted through WorkManager belongs to the current test only.
 */
package ar.com.dratania.hq64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import ar.com.dratania.hq64.feature.affiliation.check_affiliation.CheckAffiliationActivity;
import ar.com.dratania.hq64.feature.splash.SplashActivity;
import ar.com.dratania.radio.worker.GenerateCertificateWorker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.CertificateStore;
import testsupport.TestWorkManager;

/**
 * The program starts as from the launcher: App from the manifest, then the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each splash asks for a certificate when none is stored. The work runs at once here, so no
     * generation outlives its test and stores a certificate in the next one.
     */
    @Before
    public void setUp() {
        TestWorkManager.initialize();
    }

    @After
    public void tearDown() {
        TestWorkManager.reset();
    }

    /**
     * Looks work up by tag, the worker's class name, and blocks on the future; requests are
     * counted whatever their state.
     */
    private List<WorkInfo> certificateRequests() throws Exception {
        return WorkManager.getInstance(context)
                .getWorkInfosByTag(GenerateCertificateWorker.class.getName()).get();
    }

    @Test
    public void splashOpensTheAffiliationCheckAfterItsWaitWhenNoUdpLinkRuns() {
        assertTrue(context instanceof App);
        assertNotNull(context.getSystemService(NotificationManager.class)
                .getNotificationChannel("ar.com.dratania.hq64.notiChannel"));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // A splash left before its wait opens nothing.
        Robolectric.buildActivity(SplashActivity.class, launch).setup().pause().stop().destroy();
        // 1500 ms of looper time is at least the splash's wait, so a callback left scheduled by
        // the destroyed splash would have started an activity by now.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf((App) context).getNextStartedActivity());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Nothing has started at 1400 ms, and after another 100 it has, so the splash's wait is
        // over 1400 ms and at most 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CheckAffiliationActivity.class.getName(), next.getComponent().getClassName());
        // The hand-off also calls finish on the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void certificateIsRequestedOnlyWhenNoneIsStored() throws Exception {
        // Six stored bytes count as a certificate, so this splash enqueues nothing.
        CertificateStore.getInstance().saveCertificate(new byte[]{1, 2, 3, 4, 5, 6});
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(0, certificateRequests().size());

        // An empty array counts as none stored, so this splash enqueues one request; the total of
        // 1 also shows the first splash added none.
        CertificateStore.getInstance().saveCertificate(new byte[0]);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, certificateRequests().size());
    }
}
