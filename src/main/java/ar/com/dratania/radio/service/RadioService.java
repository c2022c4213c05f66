package ar.com.dratania.radio.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import se.lublin.humla.HumlaService;
import se.lublin.humla.util.HumlaException;

import xb.d_2;

import yb.a_2;

/**
 * HumlaService subclass that registers its callback for its own lifetime and hands out RadioBinder
 * to clients.
 */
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
        // Registered after super.onCreate. It is removed in onDestroy before super.onDestroy runs.
        s(callback);
    }

    @Override
    public void onDestroy() {
        u(callback);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and d() may already have removed it.
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void d(HumlaException humlaException) {
        super.d(humlaException);
        try {
            // Same guard as in onDestroy, since onDestroy will try to unregister again later.
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void f() {
        try {
            // A RuntimeException from the superclass does not reach callers of f().
            super.f();
        } catch (RuntimeException r) {
            r.getMessage();
        }
    }

    private d_2 callback = new d_2() {

        @Override
        public void b(String text) {
        }

        @Override
        public void c() {
            reconnectPending = false;
        }

        @Override
        public void g(tb.d_2 user) {
        }

        @Override
        public void h(HumlaException e) {
            if (e != null)
                e.getMessage();
        }

        @Override
        public void j() {
        }

        @Override
        public void k(tb.d_2 user) {
            a_2.b("User: %s", user.b());
        }

        @Override
        public void n(String text) {
        }

        @Override
        public void o(tb.d_2 user) {
        }

        @Override
        public void p(String text) {
        }

    };

    /**
     * Returned from onBind and holds the service instance it was created for.
     */
    public static class RadioBinder extends Binder {
        private final RadioService service;

        private RadioBinder(RadioService service) {
            this.service = service;
        }
    }
}
