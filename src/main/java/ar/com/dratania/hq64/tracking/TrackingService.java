/*
 * Runs location tracking as a foreground service. Each start promotes it to the foreground with
 * NotificationHelper's notification, and onCreate builds a LocationUpdateHandler wired to a UDP
 * sender, a dispatch command sender and the default EventBus. The service also acts as that
 * handler's PlatformServices: it supplies the power and keyguard managers and posts a wake
 * notification on reconnect(). onStartCommand returns START_STICKY, so the system may recreate the
 * service after killing it.
 */
package ar.com.dratania.hq64.tracking;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.feature.wake.WakeActivity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import app.core.LocationHolder;
import app.core.NotificationHelper;

import location.FusedLocationSource;
import location.LocationUpdateHandler;
import location.PlatformServices;

import app.tcp.DispatchCommandSender;

import app.udp.UdpMessageSender;

public class TrackingService extends Service implements PlatformServices {

    /**
     * Static, so it holds one value per process and reads false again after a process restart. It
     * turns true only in onStartCommand, not in onCreate, and false in onDestroy.
     */
    private static boolean running = false;
    /**
     * Null when location permission was missing at onCreate, which is why onDestroy checks it
     * before stopping.
     */
    private LocationUpdateHandler tracker;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void reconnect() {
        new Gson();
        Intent intent = new Intent(getApplicationContext(), WakeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Notification notification = WakeActivity.buildNotification(getApplicationContext(), intent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        // The fixed id means repeated reconnect() calls replace one notification instead of
        // stacking new ones.
        notificationManager.notify(2808, notification);
    }

    @Override
    public PowerManager getPowerManager() {
        return (PowerManager) getSystemService(POWER_SERVICE);
    }

    @Override
    public KeyguardManager getKeyguardManager() {
        return (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // From Android 10 (API 29) the location foreground-service type is passed. Older versions
        // have no overload that takes a type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            startForeground(NotificationHelper.getNotificationId(),
                    NotificationHelper.getNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        }else {
            startForeground(NotificationHelper.getNotificationId(),
                    NotificationHelper.getNotification(this));
        }

        // Tracking starts only when both fine and coarse location are granted. Otherwise the
        // service stays in the foreground with no tracker.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            UdpMessageSender udpSender = new UdpMessageSender(getApplicationContext(), new SharedPref());
            DispatchCommandSender dispatchSender = new DispatchCommandSender(getApplicationContext(), new SharedPref());
            tracker = new LocationUpdateHandler(this, FusedLocationSource.getInstance(), LocationHolder.getInstance(),
                    EventBus.getDefault(),
                    udpSender,
                    dispatchSender);
            tracker.startTracking();
        }

    }

    @Override
    public void onDestroy() {
        // From Android 7 (API 24), DETACH keeps the notification visible after the service leaves
        // the foreground. Earlier versions use stopForeground(true), which removes it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_DETACH);
        } else {
            stopForeground(true);
        }
        running = false;
        if (tracker != null) {
            tracker.stopTracking();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground runs again on every start command with the same notification id, so the
        // one notification is updated rather than duplicated.
        startForeground(NotificationHelper.getNotificationId(),
                NotificationHelper.getNotification(this));
        running = true;
        return START_STICKY;
    }
}
