/*
 * Runs a foreground service that owns a UDP client: each start can send one pending command frame,
 * and the first start also posts a blocking receive loop onto a dedicated HandlerThread. onCreate
 * builds a single PrefsStore and UdpMessageSender and shares them with the dispatcher and the
 * incoming packet handler, then opens the client that the packet handler is handed to.
 * onStartCommand sends and starts the loop, and onDestroy closes the socket and ends it. The
 * static running flag is shared state that keeps a second loop from being posted. As the CxView
 * passed to the dispatcher, the service turns dispatch events into activities, notifications and
 * text-to-speech requests.
 */
package ar.com.dratania.hq64.cx.udp.client;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.bussiness.CxManagerDespacho;
import ar.com.dratania.hq64.cx.bussiness.CxManagerDespachoImpl;
import ar.com.dratania.hq64.cx.bussiness.CxView;
import ar.com.dratania.hq64.cx.udp.retry.UDPTxRetryService;
import ar.com.dratania.hq64.feature.affiliation.locked.LockedActivity;
import ar.com.dratania.hq64.feature.invitacion.InvitacionViajeActivity;
import ar.com.dratania.hq64.feature.main.MainActivity;
import ar.com.dratania.hq64.feature.mensaje.MensajePopUpActivity;
import ar.com.dratania.hq64.feature.tts.TTS_Service;
import ar.com.dratania.hq64.model.MensajeTexto;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import ar.com.dratania.hq64.tracking.TrackingService;

import org.greenrobot.eventbus.EventBus;
import command.Command;
import command.FrameCodec;
import app.core.BaseHolder;
import app.core.NotificationHelper;
import app.core.StatsTracker;
import transport.UdpMessages;
import json.JsonMapper;
import session.PendingCommands;
import app.udp.IncomingPacketHandler;
import app.udp.PacketListener;
import app.udp.UdpClient;
import app.udp.UdpMessageSender;

import java.net.SocketException;
import java.util.concurrent.atomic.AtomicBoolean;

public class UDP_service extends Service implements CxView {

	/**
	 * Static, so every instance of the service and isRunning() see the same value. It becomes true
	 * only when a loop is posted with a live client, and is cleared by a receive failure or by
	 * onDestroy.
	 */
	private static final AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * The handler below is bound to this thread's looper, so the blocking receive loop stays off
	 * the main thread; the thread is created in onCreate and quit in onDestroy.
	 */
	private volatile HandlerThread handlerThread;
	private Handler handler;

	// Referencias UDP
	private UdpClient udpClient;
	/**
	 * Given to UdpClient at construction, and wraps the dispatcher, frame codec, sender and stats
	 * tracker.
	 */
	private PacketListener packetHandler;

	// Referencias Gestores
	private UdpMessages messageSender;
	private CxManagerDespacho cxManager;
	private PrefsStore preferences;

	// =========================================================================
	// 1. HELPERS (Lógica Pura)
	// =========================================================================

	/**
	 * Extrae el mensaje del Intent si existe.
	 */
	private byte[] extractMessageBytes(Intent intent) {
		// A start without the message id extra sends nothing but still makes sure the receive loop
		// is posted. A null intent, as a sticky restart delivers, takes this path too.
		if (intent == null || !intent.hasExtra("ar.com.dratania.hq64.KEY_NRO_MENSAJE")) {
			return null;
		}

		String idMensaje = intent.getStringExtra("ar.com.dratania.hq64.KEY_NRO_MENSAJE");
		// The extra is looked up as an id string; an id with no pending command gives null, so
		// nothing is sent.
		Command command = PendingCommands.getInstance().findCommand(idMensaje);

		if (command != null) {
			// Only a command found in PendingCommands is encoded into the frame that is sent.
			byte[] bytes = FrameCodec.getInstance().encode(command);

			String cmdName = command.getCommand();
			String resp = command.getSequenceId();

			return bytes;
		}

		return null;
	}

	// =========================================================================
	// 2. INTERFACE CxView (Lógica de Vista)
	// =========================================================================

	/**
	 * Indica si el bucle de recepcion UDP esta activo.
	 */
	public static boolean isRunning() {
		return running.get();
	}

	@Override
	public String getAppId() {
		return App.getAndroidId();
	}

	@Override
	public PowerManager getPowerManager() {
		return ((PowerManager) getSystemService(Context.POWER_SERVICE));
	}

	@Override
	public android.app.KeyguardManager getKeyguardManager() {
		return ((android.app.KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE));
	}

	@Override
	public void showTextMessage(MensajeTexto mensajeTexto) {
		// The message travels as a JSON string in an intent extra, and the activity is reached
		// through a notification, not launched directly.
		JsonMapper mapper = new JsonMapper();
		String data = mapper.toJson(mensajeTexto);

		Intent intent = new Intent(getApplicationContext(), MensajePopUpActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("ar.com.dratania.hq64.EXTRA_MENSAJE_DATA", data);

		android.app.Notification notification = MensajePopUpActivity.buildNotification(getApplicationContext(), intent);
		android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// The fixed id 1812 means a newer text message replaces the notification of the previous
		// one instead of adding another.
		notificationManager.notify(1812, notification);
	}

	@Override
	public void onAffiliationActive() {
		Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
		// NEW_TASK together with CLEAR_TASK discards the existing task, so the main activity
		// becomes its only screen.
		mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mainActivityIntent);
	}

	@Override
	public void onAffiliationLocked() {
		// Stops this service, the retry loop and tracking, then clears pending commands so nothing
		// queued is resent. It cancels the service notification and opens the lock screen with the
		// mobile and company name from the stored affiliation.
		stopService(new Intent(getApplicationContext(), UDP_service.class));
		stopService(new Intent(getApplicationContext(), UDPTxRetryService.class));
		stopService(new Intent(getApplicationContext(), TrackingService.class));
		PendingCommands.getInstance().clear();
		NotificationHelper.cancelNotification(this);

		Intent intentLock = new Intent(getApplicationContext(), LockedActivity.class);
		intentLock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		Affiliation affiliation = preferences.getAffiliation();
		intentLock.putExtra("ar.com.dratania.hq64.EXTRA_MOVIL", affiliation.getMovil());
		intentLock.putExtra("ar.com.dratania.hq64.EXTRA_NAME_COMPANY", affiliation.getName());
		startActivity(intentLock);
	}

	@Override
	public void showInvitacionViaje() {
		Intent intent = new Intent(getApplicationContext(), InvitacionViajeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// isScreenOn is used below API 20 (KITKAT_WATCH), isInteractive from then on.
		boolean screenOn = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH
				? ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()
				: ((PowerManager) getSystemService(POWER_SERVICE)).isInteractive();

		// When the screen is off or the keyguard blocks input, the invitation is posted as a
		// notification with id 2212; otherwise the activity opens at once.
		if (!screenOn || myKM.inKeyguardRestrictedInputMode()) {
			Notification noti = InvitacionViajeActivity.createNotification(getApplicationContext(), intent);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(2212, noti);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void showMessage(String text) {
		// Speech is delegated to TTS_Service, with the text passed as an extra.
		Intent tts_intent = new Intent(getApplicationContext(), TTS_Service.class);
		tts_intent.putExtra("ar.com.dratania.hq64.EXTRA_TTS_TEXT", text);
		startService(tts_intent);
	}

	@Override
	public void showNotification(
	        ar.com.dratania.hq64.model.Notification notification) {
		throw new RuntimeException("Unimplemented method! Implemented in TCP");
	}

	// =========================================================================
	// 3. CICLO DE VIDA DEL SERVICIO
	// =========================================================================

	@Override
	public void onCreate() {
		super.onCreate();
		// Entering the foreground first, before any setup work, keeps the service from running as
		// a plain background service while it builds its collaborators.
		startForeground(NotificationHelper.getNotificationId(), NotificationHelper.getNotification(this));

		// This one PrefsStore is shared by the sender, dispatcher, packet handler and client.
		preferences = new SharedPref();
		messageSender = new UdpMessageSender(getApplicationContext(), preferences);

		// The dispatcher receives the same UdpMessageSender instance as messageSender.
		CxManagerDespachoImpl gestorDespacho = new CxManagerDespachoImpl(this,
                preferences,
                null,
                messageSender,
                EventBus.getDefault(),
                BaseHolder.getInstance());
		cxManager = gestorDespacho;

		// Gestor de mensajes UDP
		packetHandler = new IncomingPacketHandler(
		        gestorDespacho,
		        FrameCodec.getInstance(),
		        messageSender,
		        preferences,
		        StatsTracker.getInstance());

		handlerThread = new HandlerThread("UDP.HandlerThread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());

		// If the socket cannot be opened, udpClient stays null. onStartCommand then sends
		// nothing, and the posted loop exits immediately and stops the service.
		try {
			udpClient = new UdpClient(packetHandler, preferences);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Closing the client and clearing running lets the loop end after its current receive
		// returns.
		if (udpClient != null) udpClient.close();
		if (handlerThread != null) {
			running.set(false);
			handlerThread.quit();
		}

		// The dispatcher's outstanding requests are cancelled after the network side is shut down.
		cxManager.cancelRequests();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command re-asserts the foreground state with the same id and notification.
		startForeground(NotificationHelper.getNotificationId(), NotificationHelper.getNotification(this));

		byte[] messageToSend = extractMessageBytes(intent);
		if (messageToSend != null && udpClient != null) {
			udpClient.send(messageToSend);
		}

		// Only one receive loop is posted while running is true. running is set only when a
		// client exists; otherwise the loop body is skipped and stopSelf() runs.
		if (!running.get()) {
			// With no client, running stays false, so the posted runnable skips its loop and goes
			// straight to stopSelf.
			if (udpClient != null) running.set(true);
			handler.post(new Runnable() {
				@Override
				public void run() {
					while (running.get()) {
						try {
							// Blocks until a packet arrives. Any RuntimeException ends the loop
							// instead of retrying.
							udpClient.receive();
						} catch (RuntimeException e) {
							e.printStackTrace();
							running.set(false);
						}
					}
					// Runs on the handler thread once the loop ends, whether from an error, a
					// missing client or onDestroy clearing the flag.
					stopSelf();
				}
			});
		}
		// START_STICKY asks the system to recreate the service after it is killed, restarting it
		// with a null intent.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
