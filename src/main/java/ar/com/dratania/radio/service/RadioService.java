/*
 * Extends HumlaService to report connection state to RadioConnection. An observer registered in
 * onCreate calls RadioConnection.onReady() on connect and RadioConnection.onError() on disconnect,
 * and onDestroy removes it again. Binding returns a RadioBinder in place of the superclass's
 * binder, and runtime exceptions raised while the superclass handles synchronization are
 * swallowed.
 */
package ar.com.dratania.radio.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import radio.RadioConnection;

import se.lublin.humla.HumlaService;
import se.lublin.humla.util.HumlaException;

import se.lublin.humla.model.IUser;
import se.lublin.humla.util.HumlaObserver;

import timber.log.Timber;

public class RadioService extends HumlaService {

    private BroadcastReceiver broadcastReceiver;

    private boolean reconnectPending;

    @Override
    public IBinder onBind(Intent intent) {
        return new RadioBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The callback field is assigned during construction, so it is already set when it is
        // registered here, after super.onCreate().
        registerObserver(callback);
    }

    @Override
    public void onDestroy() {
        // The observer and the receiver are removed before super.onDestroy(), the reverse of the
        // order used in onCreate.
        unregisterObserver(callback);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and onConnectionDisconnected() may already have removed it.
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionDisconnected(HumlaException humlaException) {
        super.onConnectionDisconnected(humlaException);
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSynchronized() {
        try {
            // A RuntimeException from the superclass does not reach callers of
            // onConnectionSynchronized().
            super.onConnectionSynchronized();
        } catch (RuntimeException r) {
            r.getMessage();
        }
    }

    private HumlaObserver callback = new HumlaObserver() {

        @Override
        public void onLogInfo(String text) {
        }

        @Override
        public void onConnected() {
            reconnectPending = false;
            RadioConnection.onReady();
        }

        @Override
        public void onUserStateUpdated(IUser user) {
        }

        @Override
        public void onDisconnected(HumlaException e) {
            if (e != null)
                e.getMessage();
            // The exception is forwarded even when it is null, so RadioConnection.onError()
            // receives null for a disconnect that has no exception.
            RadioConnection.onError(e);
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onUserConnected(IUser user) {
            // Only the names of joining users are logged, at Timber debug level; the other log and
            // user-state events are ignored.
            Timber.d("User: %s", user.getName());
        }

        @Override
        public void onLogWarning(String text) {
        }

        @Override
        public void onUserTalkStateUpdated(IUser user) {
        }

        @Override
        public void onLogError(String text) {
        }

    };

    /**
     * Each onBind call creates a new binder that holds the bound RadioService instance. The
     * private constructor means only RadioService can create one.
     */
    public static class RadioBinder extends Binder {
        private final RadioService service;

        private RadioBinder(RadioService service) {
            this.service = service;
        }
    }
}
