/*
 * Receives Firebase Cloud Messaging pushes, turns each one into a system notification that opens
 * MainActivity when tapped, and stores the latest registration token in preferences. onNewToken
 * writes through the PrefsStore created in onCreate, and the service lifecycle calls onCreate
 * first. Payloads are read only from the JSON string under the "data" key, and only its title,
 * message and id are used.
 */
package ar.com.dratania.hq64.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import ar.com.dratania.hq64.ColorIds;
import ar.com.dratania.hq64.DrawableIds;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.feature.main.MainActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class FirebaseMessagingServiceImpl extends FirebaseMessagingService {

    private PrefsStore prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        this.prefs = new SharedPref();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData();
        // The whole payload arrives as one JSON string under the "data" key; Gson returns null for
        // a null or empty string, and such a push shows nothing.
        String data = remoteMessage.getData().get("data");
        FirebaseMessage msgData = new Gson()
                .fromJson(data, FirebaseMessage.class);
        if (msgData == null)
            return;

        Intent reIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Android 12 (API 31) and later reject a PendingIntent created without a mutability flag,
        // so FLAG_IMMUTABLE is added there. FLAG_UPDATE_CURRENT makes repeated pushes reuse the
        // single request-code-0 PendingIntent for MainActivity.
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, reIntent, flags);
        // On Android 8 and later the notification appears only if a channel with this id exists,
        // and that channel's importance, not setPriority or setDefaults, decides sound and
        // vibration.
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), "ar.com.dratania.hq64.notiChannel")
                .setSmallIcon(DrawableIds.notificationIcon)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentTitle(msgData.getTitle())
                .setContentText(msgData.getMessage())
                .setColor(ContextCompat.getColor(getApplicationContext(), ColorIds.notificationColor))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A push without an id is shown under id 0. A push with an id already shown replaces that
        // notification.
        notificationManager.notify(msgData.getId() == null ? 0 : msgData.getId(), notification);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The token is stored only when non-null, so each later onNewToken call overwrites the
        // previous value.
        if (token != null)
            prefs.setFirebaseId(token);
    }

}
