/*
 * Resends pending commands once per second through its own UdpMessageSender by asking
 * PendingCommands to retry them. The Runnable reposts itself, so after each start the cycle runs
 * on the main looper until onDestroy removes every callback.
 */
package ar.com.dratania.hq64.cx.udp.retry;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.SharedPref;

import transport.UdpMessages;
import session.PendingCommands;
import app.udp.UdpMessageSender;

public class UDPTxRetryService extends Service {

	/**
	 * Serves both as the delay before the first retry and as the gap between retries.
	 */
	private final int retryIntervalMs = 1000; // Tiempo entre intentos

	private Handler retryHandler = null;
	private PrefsStore preferences;
	private UdpMessages messageSender;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = new SharedPref();
		messageSender = new UdpMessageSender(getApplicationContext(), preferences);
		// Handler() binds to the looper of the thread running onCreate, which is the main thread
		// for a service.
		retryHandler = new Handler();
	}

	@Override
	public void onDestroy() {
		if (retryHandler != null) retryHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (retryHandler != null) {
			// Each start replaces the self-rescheduling chain, so one chain runs until onDestroy
			// removes all callbacks.
			retryHandler.removeCallbacksAndMessages(null);
			retryHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Which commands are resent is left to PendingCommands, the same store the UDP
					// service clears when the affiliation is locked.
					PendingCommands.getInstance().retryPending(messageSender);
					retryHandler.postDelayed(this, retryIntervalMs);
				}
			}, retryIntervalMs);
		}
		return Service.START_STICKY;
	}
}
