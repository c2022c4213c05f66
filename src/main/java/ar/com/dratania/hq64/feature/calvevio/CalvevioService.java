/*
 * Runs the taximeter as a sticky foreground service: each start command promotes it to foreground,
 * reads the tariff, instance and intermediate-report flag from the intent and passes them to
 * CalvevioServicePresenter, which shares the TaximeterImpl singleton with the screen. Regular and
 * significant position updates from the default EventBus both go to the same presenter method on
 * the main thread. Intents lacking the tariff or instance stop the service, and onDestroy stops
 * the presenter and leaves the notification detached.
 */
package ar.com.dratania.hq64.feature.calvevio;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.model.Tarifa;

import app.core.NotificationHelper;
import app.core.TaximeterImpl;
import events.LocationUpdateEvent;
import events.SignificantLocationUpdateEvent;
import calvevio.CalvevioServicePresenter;
import calvevio.CalvevioServiceView;
import app.calvevio.CalvevioSender;
import app.calvevio.CalvevioSenderImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalvevioService extends Service implements CalvevioServiceView {

    private static Runnable stopRunnable = null;
    /**
     * Static, so it outlives an instance; set true at the end of every onStartCommand and false in
     * onDestroy.
     */
    private static boolean isRunning = false;
    private Handler handler = null;
    private CalvevioServicePresenter presenter;
    private PrefsStore preferences;
    private CalvevioSender sender;

    @Override
    public void refreshEventBusRegistration() {
        // Unregistering first makes the call repeatable, since registering an already registered
        // subscriber throws.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Foreground is entered here and again in onStartCommand.
        startForeground(NotificationHelper.getNotificationId(), NotificationHelper.getNotification(this));
        preferences = new SharedPref();
        sender = new CalvevioSenderImpl();
        presenter = new CalvevioServicePresenter(TaximeterImpl.getInstance(), this, EventBus.getDefault(), preferences, sender);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null)
            handler.removeCallbacks(stopRunnable);

        // STOP_FOREGROUND_DETACH needs API 24; both branches leave foreground while keeping the
        // notification shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_DETACH);
        } else {
            stopForeground(false);
        }

        isRunning = false;
        // Guards a destroy that comes before onCreate finished building the presenter.
        if (presenter != null)
            presenter.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationUpdateEventReceived(LocationUpdateEvent event) {
        presenter.onPositionUpdate(event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignificantLocationUpdateEventReceived(SignificantLocationUpdateEvent event) {
        presenter.onPositionUpdate(event.getPosition());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated on every start so each startForegroundService call is matched.
        startForeground(NotificationHelper.getNotificationId(), NotificationHelper.getNotification(this));

        if (intent != null) {
            if (intent.hasExtra("ar.com.dratania.hq64.EXTRA_CALVEVIO_TARIFA") && intent.hasExtra("ar.com.dratania.hq64.EXTRA_CALVEVIO_INSTANCIA")) {
                // Keys must match those CalvevioActivity puts; the tariff comes back through Java
                // serialization and is cast.
                Tarifa tariffToUse = (Tarifa) intent.getExtras().getSerializable("ar.com.dratania.hq64.EXTRA_CALVEVIO_TARIFA");
                String instancia = intent.getExtras().getString("ar.com.dratania.hq64.EXTRA_CALVEVIO_INSTANCIA");
                // A missing report flag counts as false.
                boolean sendIntermediaReport = intent.getBooleanExtra("ar.com.dratania.hq64.EXTRA_CALVEVIO_SEND_INTERMEDIATE_REPORT", false);
                presenter.start(tariffToUse, instancia, sendIntermediaReport);
            } else {
                stopSelf();
            }
        } else {
            // A sticky restart delivers a null intent, which ends here and stops the service.
            stopSelf();
        }

        isRunning = true;
        // The system may recreate the service after killing it, which leads to the null intent
        // branch.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
