/*
 * Stand-in for the se.lublin.humla voice library, which no package registry serves. The service
 * takes the CONNECT action with a "server" extra and opens a plain TCP connection to that host and
 * port. It tells its observers when it connects, when the connection is synchronized (as soon as
 * it is up: there is no voice protocol here) and when it drops. It carries no audio.
 */
package se.lublin.humla;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import se.lublin.humla.model.Server;
import se.lublin.humla.util.HumlaException;
import se.lublin.humla.util.HumlaObserver;

public class HumlaService extends Service {

    public static final String ACTION_CONNECT = "se.lublin.humla.CONNECT";
    public static final String EXTRAS_SERVER = "server";

    private static final int CONNECT_TIMEOUT = 10000;

    private final List<HumlaObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Socket socket;

    @Override
    public IBinder onBind(Intent intent) {
        // This returns null, so the service can't be bound, unlike Humla's service, which returns
        // a binder that clients use to reach it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CONNECT.equals(intent.getAction()))
            connect(intent.getParcelableExtra(EXTRAS_SERVER));
        return START_NOT_STICKY;
    }

    public void registerObserver(HumlaObserver observer) {
        observers.add(observer);
    }

    public void unregisterObserver(HumlaObserver observer) {
        observers.remove(observer);
    }

    /**
     * The connection is up: observers hear onConnected.
     */
    public void onConnectionSynchronized() {
        for (HumlaObserver observer : observers)
            observer.onConnected();
    }

    /**
     * The connection failed or dropped: observers hear onDisconnected.
     */
    public void onConnectionDisconnected(HumlaException e) {
        for (HumlaObserver observer : observers)
            observer.onDisconnected(e);
    }

    private void disconnect() {
        Socket current = socket;
        socket = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private void connect(final Server server) {
        disconnect();
        for (HumlaObserver observer : observers)
            observer.onConnecting();
        final Socket connection = new Socket();
        socket = connection;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only host and port are read; the username and password in server are never
                    // sent, unlike Humla, which logs in with them.
                    connection.connect(new InetSocketAddress(server.getHost(), server.getPort()), CONNECT_TIMEOUT);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onConnectionSynchronized();
                        }
                    });
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    while (in.read(buffer) != -1) {
                        // Nothing the server sends is used.
                    }
                    throw new IOException("The server closed the connection");
                } catch (IOException | RuntimeException e) {
                    // A connection closed through disconnect() is not reported.
                    if (socket != connection)
                        return;
                    socket = null;
                    final HumlaException error = new HumlaException(e.getMessage(), e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onConnectionDisconnected(error);
                        }
                    });
                }
            }
        }, "HumlaConnection");
        thread.setDaemon(true);
        thread.start();
    }
}
