/*
 * Bootstraps the process-wide Application and exposes static helpers that reach a Context through
 * a self-reference stored in the constructor, so the helpers work only once the framework has
 * built the Application. onCreate plants the debug log tree first, then sets up the message codec,
 * sounds, location source and analytics, and registers the notification channels. logout tears a
 * session down: it stops the UDP and tracking services, posts a LogoutEvent, cancels
 * notifications, wipes pending commands and stored session state, and restarts at the affiliation
 * check in a fresh task. It also hands WorkManager a default configuration.
 */
package ar.com.dratania.hq64;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.work.Configuration;

import analytics.AnalyticsInitializer;
import ar.com.dratania.hq64.cx.udp.client.UDP_service;
import ar.com.dratania.hq64.feature.affiliation.check_affiliation.CheckAffiliationActivity;
import ar.com.dratania.hq64.tracking.TrackingService;
import codec.MessageCodecProvider;
import app.core.NotificationHelper;
import app.core.SoundPlayer;
import events.LogoutEvent;
import location.FusedLocationSource;
import logging.DebugLogTree;
import session.PendingCommands;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class App extends Application implements Configuration.Provider {

    /**
     * Non-final statics read by createNotificationChannel on each call, so any change made before
     * onCreate alters the channel that gets registered.
     */
    public static String channelName = "Notificaciones";
    public static String channelDescription = "Canal de avisos y alertas";

    private static App instance;
    /**
     * Assigned here rather than in onCreate, so getContext is already non-null while onCreate is
     * still running its setup steps.
     */
    public App() {
        instance = this;
    }
    /**
     * Only the GPS provider is checked, so a device with network location on but GPS off returns
     * false.
     */
    public static boolean isGpsEnabled() {
        // if gps is disabled
        if (!((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }
        return true;
    }

    public static void logout(String motive) {
        // A new SharedPref holds no state of its own; every call below writes straight to the
        // default shared preferences.
        PrefsStore sharedPref = new SharedPref();

        //Desactivamos servicios
        Intent i1 = new Intent(App.getContext(), UDP_service.class);
        // The UDP service is stopped before LogoutEvent is posted, and tracking only after it, so
        // subscribers receive the event while tracking may still be running.
        App.getContext().stopService(i1);

        EventBus.getDefault().post(new LogoutEvent());

        Intent i3 = new Intent(App.getContext(), TrackingService.class);
        App.getContext().stopService(i3);

        //Cancelamos las notificaciones que podemos tener pendientes
        NotificationHelper.cancelNotification(App.getContext());

        //Limpiamos los serializables que guardamos
        PendingCommands.getInstance().clear();
        sharedPref.clearAffiliated();
        // Passing null makes Gson write the text null, so getAffiliation afterwards returns null
        // rather than an empty Affiliation.
        sharedPref.saveAffiliation(null);
        sharedPref.clearAcceptedDespachoInfo();
        sharedPref.clearMensajeTextoNew();

        //Ir a check-affiliation
        i3 = new Intent(App.getContext(), CheckAffiliationActivity.class);
        // NEW_TASK is required because this starts an activity from the application context, not
        // from an Activity; CLEAR_TASK removes the old activities, so Back cannot return into the
        // logged-out session.
        i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The receiving activity must read the motive under this same key.
        i3.putExtra("ar.com.dratania.hq64.EXTRA_MOTIVE", motive);
        App.getContext().startActivity(i3);

        // The free flag is cleared last, after the affiliation activity has already been
        // requested.
        sharedPref.clearLibre();
    }

    /**
     * The id given here is the one notifications must name to post into this channel; the channel
     * is registered with high importance.
     */
    public static void createNotificationChannel(Context context, String id) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = channelName;
            String description = channelDescription;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Left-pads the secure id with zeros to exactly sixteen characters; an id longer than sixteen
     * keeps only its last sixteen.
     */
    public static String getAndroidId() {
        String id = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder sb = new StringBuilder("0000000000000000" + id);
        // The builder holds sixteen zeros plus the id, so cutting off id.length() leading
        // characters leaves sixteen: for an id "abc123" the result is "0000000000abc123".
        return sb.substring(id.length());
    }
    public static Context getContext() {
        // Returns whatever the constructor stored, which is null before the Application has been
        // constructed.
        return instance;
    }

    private void initLogging() {
        Timber.plant(new DebugLogTree());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is planted first because Timber drops calls made before any tree exists, so
        // messages from the later setup steps would otherwise be lost.
        initLogging();
        MessageCodecProvider.init();

        SoundPlayer.load();

        FusedLocationSource.initializeInstance(instance);
        AnalyticsInitializer.init(instance);

        //Inicializar el canal de notificaciones ar.com.dratania.hq64.notiChannel
        createNotificationChannel(getApplicationContext(), "ar.com.dratania.hq64.notiChannel");
        NotificationHelper.createChannel(this.getApplicationContext());
    }

    /**
     * WorkManager initialises itself from this on first use, as no library manifest is merged in
     * to declare its initializer.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // An unmodified builder, so WorkManager runs on its library defaults.
        return new Configuration.Builder().build();
    }
}
