/*
 * Runs as a started foreground Android service that owns one TCP connection and runs its connect,
 * send and receive loop on its own HandlerThread. onCreate wires the chain, in which a
 * TcpConnection hands server data to a ServerDataDispatcher, which feeds a CxManagerDespachoImpl
 * that reports back through this CxView via showMessage and showNotification. The static running
 * flag lets only the first onStartCommand post the loop. Later starts just send their optional
 * payload over the open connection. The loop ends when receive throws or a LogoutEvent arrives
 * over EventBus, and then the service stops itself.
 */
package ar.com.dratania.hq64.cx.tcp.client;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;

import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.bussiness.CxManagerDespacho;
import ar.com.dratania.hq64.cx.bussiness.CxManagerDespachoImpl;
import ar.com.dratania.hq64.cx.bussiness.CxStatusNotifier;
import ar.com.dratania.hq64.cx.bussiness.CxView;
import ar.com.dratania.hq64.feature.notification.NotificationActivity;
import ar.com.dratania.hq64.feature.tts.TTS_Service;
import ar.com.dratania.hq64.model.MensajeTexto;
import ar.com.dratania.hq64.model.Notification;

import app.core.BaseHolder;
import app.core.LocationHolder;
import app.core.NotificationHelper;
import app.tcp.ServerDataDispatcher;
import app.tcp.ServerDataListener;
import app.tcp.TcpConnection;
import app.udp.UdpMessageSender;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import events.LogoutEvent;

public class TCP_service extends Service implements CxView {

    /**
     * Static, so it is shared by every instance of the service. It is true from the first start
     * until the loop sees a receive failure or the logout handler clears it. The loop checks it
     * only between receive calls.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Built in onCreate with this service as its view, so the commands it handles come back
     * through showMessage and showNotification.
     */
    private CxManagerDespacho dispatchManager;
    /**
     * The worker thread connects and receives on this connection, while later onStartCommand calls
     * send on it from the main thread.
     */
    private TcpConnection tcpClient;
    private ServerDataListener protocolHandler;

    /**
     * Volatile because the logout handler reads it on the main thread. Its looper runs the
     * blocking loop so the main thread stays free.
     */
    private volatile HandlerThread handlerThread;
    private Handler handler;

    /**
     * Returns the KEY_DATA_TO_SEND extra, or null when the intent is null or has no such extra.
     */
    private String getDataToSend(Intent intent) {

        String data = null;

        if (intent != null) {
            if (intent.hasExtra("ar.com.dratania.hq64.KEY_DATA_TO_SEND")) {
                data = intent.getStringExtra("ar.com.dratania.hq64.KEY_DATA_TO_SEND");
            }
        }

        return data;
    }

    private void registerEventBus() {

        // Cuidado...  si ya esta registrado -> llamará múltiples veces a los métodos el crashes.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Start-only service: returning null refuses binding.
     */
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Of the CxView methods, this service implements only showMessage and showNotification. Any
     * other call reaches one of these throwing stubs.
     */
    @Override
    public String getAppId() {
        throw new RuntimeException("Unimplemented method! Implemented in UDP");
    }

    @Override
    public PowerManager getPowerManager() {
        throw new RuntimeException("Unimplemented method! Implemented in UDP");
    }

    @Override
    public KeyguardManager getKeyguardManager() {
        throw new RuntimeException("Unimplemented method! Implemented in UDP");
    }

    @Override
    public void showTextMessage(MensajeTexto mensajeTexto) {
        throw new RuntimeException("Unimplemented method! Implemented in UDP");
    }

    @Override
    public void onAffiliationActive() {
        throw new RuntimeException("Unimplemented method! Implemented in UDP");
    }

    @Override
    public void onAffiliationLocked() {
        throw new RuntimeException("Unimplemented method! Implemented in UDP");
    }

    @Override
    public void showInvitacionViaje() {
        throw new RuntimeException("Unimplemented method! Implemented in UDP");
    }

    @Override
    public void showMessage(String text) {
        // Speaking happens in TTS_Service; this only forwards the text as an extra.
        Intent i = new Intent(getApplicationContext(), TTS_Service.class);
        i.putExtra("ar.com.dratania.hq64.EXTRA_TTS_TEXT", text);
        startService(i);
    }

    @Override
    public void showNotification(Notification notification) {
        // The notification travels as a JSON string extra, because the intent carries it to
        // NotificationActivity as text.
        Gson gMapper = new Gson();
        String notificationSerialized = gMapper.toJson(notification);
        Intent intent_notification = new Intent(getApplicationContext(), NotificationActivity.class);
        // NEW_TASK is needed because the activity is started from a service context, which has no
        // task of its own.
        intent_notification.setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_NO_USER_ACTION
        );
        intent_notification.putExtra(
                "ar.com.dratania.hq64.EXTRA_NOTIFICATION_DATA", notificationSerialized
        );

        KeyguardManager kgMgr = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean showLockedNotification = kgMgr.inKeyguardRestrictedInputMode();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Below KITKAT_WATCH the older isScreenOn is used, and from then on isInteractive is used.
        boolean isScreenOn = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? pm.isScreenOn() : pm.isInteractive();

        // With the screen on and no keyguard, the activity opens at once. With the screen off or
        // the device locked, a notification is posted instead under the fixed id 1806, so a newer
        // one replaces the last.
        if (isScreenOn && !showLockedNotification) {
            startActivity(intent_notification);
        } else {
            android.app.Notification n = NotificationActivity.buildNotification(getApplicationContext(), intent_notification);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(1806, n);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Enters the foreground first, before the connection objects are built.
        startForeground(NotificationHelper.getNotificationId(), NotificationHelper.getNotification(this));

        SharedPref mPrefs = new SharedPref();
        UdpMessageSender msgSender = new UdpMessageSender(this.getApplicationContext(), mPrefs);
        CxStatusNotifier cxStatusNotifier = new CxStatusNotifier(
                LocationHolder.getInstance(),
                mPrefs,
                msgSender
        );

        this.dispatchManager = new CxManagerDespachoImpl(
                this, mPrefs, cxStatusNotifier, msgSender, EventBus.getDefault(), BaseHolder.getInstance()
        );
        this.protocolHandler = new ServerDataDispatcher(this.dispatchManager);
        // The connection gets its own SharedPref instance, not mPrefs.
        this.tcpClient = new TcpConnection(protocolHandler, new SharedPref());

        handlerThread = new HandlerThread("TCP.HandlerThread");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());

        // Subscribes last, once handlerThread and tcpClient exist for the logout handler to use.
        registerEventBus();
    }

    @Override
    public void onDestroy() {

        // Drops the subscription so a destroyed instance gets no further LogoutEvent.
        unregisterEventBus();

        super.onDestroy();
    }

    /**
     * Runs on the main thread. It clears running so the loop exits once its current receive
     * returns, quits the looper so queued posts are dropped, closes the connection and stops the
     * service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestStopTCP_EventReceived(LogoutEvent event) {

        //TODO ver si es necesario(y posible) matar el looper.
        if (handlerThread != null) {
            running.set(false);
            handlerThread.quit();
        }

        // cerrar la conexion tcp.
        if (tcpClient != null) {
            tcpClient.close();
        }

        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeated on every start because each start may be the one that creates the service.
        startForeground(NotificationHelper.getNotificationId(), NotificationHelper.getNotification(this));

        final String dataToSend = getDataToSend(intent);

        // The first start posts the loop. For example, a start carrying "A" connects, sends A,
        // then receives. A second start carrying "B" while running is true sends B directly from
        // the main thread.
        if (!running.get()) {
            running.set(true);
            handler.post(new Runnable() {
                @Override
                public void run() {

                    //Start connection:
                    tcpClient.connect();

                    //Send if necessary:
                    if (dataToSend != null) {
                        tcpClient.send(dataToSend);
                    }

                    // Each pass does one receive. A RuntimeException counts as a disconnection and
                    // clears running, which ends the loop.
                    while (running.get()) {

                        //Receive:
                        try {
                            tcpClient.receive();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            // disconnection!!!
                            running.set(false);
                        }

                    }

                    // closing
                    tcpClient.close();
                    // Reached on either exit path, whether a receive failure or running cleared by
                    // logout.
                    stopSelf(); // destruir el servicio
                }
            });
        } else {
            if (dataToSend != null) {
                tcpClient.send(dataToSend);
            }
        }
        // If the process is killed, the system will not recreate the service, so a new start
        // intent is needed to reconnect.
        return Service.START_NOT_STICKY;
    }
}
