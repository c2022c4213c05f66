/*
 * Hands FirebaseMessagingServiceImpl the raw intents the messaging library routes by action, then
 * reads the results from the shadow NotificationManager and from SharedPref. deliver builds,
 * creates and starts a new service for each intent, so no instance carries over while posted
 * notifications and stored prefs do. A push's data extra is JSON: its id becomes the notification
 * id, and title and message become the texts.
 */
package ar.com.dratania.hq64.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.feature.main.MainActivity;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Pushes and tokens handed to the service as the Firebase stand-in hands them on. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceImplTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadowed in the tests to read notifications back by the id they were posted under.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void deliver(Intent intent) {
        ServiceController<FirebaseMessagingServiceImpl> service = Robolectric.buildService(FirebaseMessagingServiceImpl.class,
                intent).create();
        // The intent given to buildService reaches onStartCommand here; startId 1 is fine because
        // every call uses a new instance.
        service.startCommand(0, 1);
    }

    @Test
    public void pushBecomesANotificationOpeningThePanelAndTheNewTokenIsStored() {
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("data", "{\"id\":7,\"title\":\"Aviso\",\"message\":\"Cierre de base 3\"}"));
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Aviso", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cierre de base 3", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The token is read back through a new SharedPref instance rather than from the service
        // itself.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-123"));
        assertEquals("tok-123", new SharedPref().getFirebaseId());
    }

    @Test
    public void pushWithNoDataPostsNothingAndOneWithNoIdPostsUnderZero() {
        // A push with no data extra and one whose data is empty must both post nothing before the
        // id-less push is checked.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "/topics/all"));
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("data", ""));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("data", "{\"title\":\"Aviso\",\"message\":\"Sin número\"}"));
        // JSON without an id falls back to notification id 0.
        assertEquals("Aviso", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
