/*
 * Starts and checks the voice connection by queueing one-time WorkManager jobs. Each job carries
 * the host, port, username and password of the server last given to connect. connect stores that
 * server and queues the connect worker. ping queues the ping worker and watches its WorkInfo until
 * the work finishes. Results reach the single static observer through onReady and onError, and are
 * dropped while no observer is set. connect must have run once before ping, because both read the
 * stored server.
 */
package radio;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import ar.com.dratania.hq64.App;
import ar.com.dratania.radio.worker.ConnectServerWorker;
import ar.com.dratania.radio.worker.PingServerWorker;

import se.lublin.humla.model.Server;
import se.lublin.humla.util.HumlaException;

/**
 * The radio's connection to the affiliation's voice server, through WorkManager:
 * ConnectServerWorker starts RadioService on it, PingServerWorker pings it. The observer hears
 * when the radio is ready (connected, or the server answered the ping) and when it is lost.
 */
public class RadioConnection {

    private static RadioObserver observer;

    /**
     * Set by connect and read by every enqueue; it stays null until connect has run.
     */
    private static Server server;

    public static void setObserver(RadioObserver radioObserver) {
        observer = radioObserver;
    }

    public static void connect(Server voipServer) {
        server = voipServer;
        enqueue(ConnectServerWorker.class);
    }

    /**
     * Pings the server last connected to. Must run on the main thread, which hears the result.
     */
    public static void ping() {
        // observeForever needs no lifecycle owner, so the observer removes itself at the first
        // finished state and does not outlive the request.
        final LiveData<WorkInfo> status = WorkManager.getInstance(App.getContext())
                .getWorkInfoByIdLiveData(enqueue(PingServerWorker.class).getId());
        status.observeForever(new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // Enqueued, blocked and running states come first. Only SUCCEEDED, FAILED or
                // CANCELLED end the watch, and only SUCCEEDED counts as ready.
                if (workInfo == null || !workInfo.getState().isFinished())
                    return;
                status.removeObserver(this);
                if (workInfo.getState() == WorkInfo.State.SUCCEEDED)
                    onReady();
                else
                    onError(new HumlaException("The voice server did not answer the ping", null));
            }
        });
    }

    public static void onReady() {
        if (observer != null)
            observer.onReady();
    }

    public static void onError(HumlaException e) {
        if (observer != null)
            observer.onError(e);
    }

    /**
     * Returns the built request so that ping can look up its WorkInfo by id.
     */
    private static OneTimeWorkRequest enqueue(Class<? extends ListenableWorker> worker) {
        Data input = new Data.Builder()
                .putString("host", server.getHost())
                .putInt("port", server.getPort())
                .putString("username", server.getUsername())
                .putString("password", server.getPassword())
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setInputData(input).build();
        WorkManager.getInstance(App.getContext()).enqueue(request);
        return request;
    }

    private RadioConnection() {}
}
