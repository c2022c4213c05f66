/*
 * Builds the app's notifications: a cached, low-priority one for the foreground service that opens
 * SplashActivity when tapped, and a high-priority full-screen alert for a caller's Intent.
 * getNotification creates the foreground channel on Android O and later, builds the notification
 * on its first call and returns that same object afterwards. cancelNotification removes whatever
 * is posted under the fixed id from getNotificationId. createChannel does the channel setup on its
 * own and, like getNotification, skips it before O, where channels do not exist.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import ar.com.dratania.hq64.ColorIds;
import ar.com.dratania.hq64.DrawableIds;
import ar.com.dratania.hq64.StringIds;
import ar.com.dratania.hq64.feature.splash.SplashActivity;

/**
 * Crea y cancela la notificacion del servicio en primer plano.
 */
public abstract class NotificationHelper {

    /**
     * Shared by createChannel and getNotification, so the built notification lands on the channel
     * they create.
     */
    private static final String FOREGROUND_CHANNEL_ID = "ar.com.dratania.foreground";

    /**
     * Filled on the first getNotification call and never rebuilt, so title, colour and tap target
     * come from that first Context.
     */
    private static Notification notification;
    /**
     * The same fixed id must be used to post and to cancel the foreground notification.
     */
    public static int getNotificationId() { return 1705; }

    public static void createChannel(Context context) {
        // NotificationChannel exists only from API 26 (O), so older devices return without
        // creating anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        NotificationChannel channel = new NotificationChannel(FOREGROUND_CHANNEL_ID,
                "Example Background Service",
                NotificationManager.IMPORTANCE_NONE
        );

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    public static void cancelNotification (Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NotificationHelper.getNotificationId());
    }

    public static Notification getNotification (Context context) {
        if (notification == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel channel = new NotificationChannel(FOREGROUND_CHANNEL_ID,
                        "Example Background Service",
                        NotificationManager.IMPORTANCE_NONE
                );

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }

            // PRIORITY_LOW only affects devices before O; from O on, the channel's IMPORTANCE_NONE
            // decides how it is shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FOREGROUND_CHANNEL_ID)
                    .setSmallIcon(DrawableIds.notificationIcon)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCategory("service")
                    .setContentTitle(context.getString(StringIds.notificationText))
                    .setColor(ContextCompat.getColor(context, ColorIds.notificationColor));

            long now = System.currentTimeMillis();
            int mask;
            // Android 12 (S) and later require a PendingIntent to state its mutability, so
            // FLAG_IMMUTABLE is added only there; FLAG_UPDATE_CURRENT reuses a matching
            // PendingIntent and replaces its extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                mask = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            else
                mask = PendingIntent.FLAG_UPDATE_CURRENT;
            // Masking with 0xFFFFFFF keeps the low 28 bits of the time, so the request code always
            // fits a non-negative int; a time whose low 28 bits equal 5 gives request code 5.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (now & 0xFFFFFFFL),
                    new Intent(context, SplashActivity.class),
                    mask);
            builder.setContentIntent(pendingIntent);

            notification = builder.build();
        }

        return notification;
    }

    /**
     * A high-priority notification on the app's channel that opens intent when tapped, and full
     * screen while the device is off or locked.
     */
    public static Notification fullScreen(Context context, Intent intent, String title, String text) {
        // Request code 0 is fixed, so a later call with an Intent that matches an earlier one
        // reuses that PendingIntent and only replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses a channel id other than FOREGROUND_CHANNEL_ID; on O and later the notification
        // shows only if a channel with this id exists when it is posted.
        return new NotificationCompat.Builder(context, "ar.com.dratania.hq64.notiChannel")
                .setSmallIcon(DrawableIds.notificationIcon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentText(text)
                .setColor(ContextCompat.getColor(context, ColorIds.notificationColor))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .build();
    }
}
